/*
 * Runs a search screen that shows saved search history from the local cache and hot terms from the
 * server. While the user types, it fetches matching terms and swaps the history panel for a result
 * list; clearing the text brings the history panel back. Every way of choosing a term does the
 * same three steps: the keyboard search action, the search button, and tapping a history or hot
 * label. Those steps open ChooseActivity with the text as "content", post a SearchMessageEvent
 * with it, and finish this screen. An optional "content" extra prefills the box and starts a match
 * at once.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.adapter.SearchAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.event.SearchMessageEvent;
import com.lorvario.wardrobe.model.HotTop;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.Utils;
import com.lorvario.wardrobe.wiget.FlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.flowlayout_history)
    FlowLayout flowlayoutHistory;
    @BindView(R.id.flowlayout_all)
    FlowLayout flowlayoutAll;
    @BindView(R.id.content)
    EditText search;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.nodata)
    TextView nodata;
    @BindView(R.id.search_clear)
    ImageView search_clear;
    @BindView(R.id.layout_history)
    LinearLayout layout_history;
    @BindView(R.id.layout_list)
    FrameLayout layout_list;
    /**
     * Holds matching terms for the result list; it is cleared whenever the box becomes empty.
     */
    private SearchAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Created in setLayoutId; addHistory and initAllData inflate their labels with it.
     */
    private LayoutInflater mInflater;
    /**
     * Prefill text from the "content" extra; it is null when no extras were passed.
     */
    private String content;
    /**
     * Sent as the result count for both the hot-term request and the matching request.
     */
    private int pageSize = 10;
    /**
     * Hot terms from the last non-empty successful hotTop reply; initAllData reads it.
     */
    private List<HotTop> list;
    private InputMethodManager imm;

    @Override
    protected int setLayoutId() {
        mInflater = LayoutInflater.from(this);
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            content = bundle.getString("content");
        }
        adapter = new SearchAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        // hotTop fills the hot panel when its reply arrives, while addHistory fills the history
        // panel at once from the cache.
        hotTop();
        addHistory();
        // The watcher is registered before the prefill below, so setting the extra text runs
        // afterTextChanged: for "coat" the clear icon appears and hotTopMatching fetches matches
        // at once.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box means there is no query, so this hides the clear icon, empties the
                // results and shows the history again.
                if (TextUtils.isEmpty(s.toString())) {
                    search_clear.setVisibility(View.GONE);
                    layout_history.setVisibility(View.VISIBLE);
                    adapter.clear();
                    layout_list.setVisibility(View.GONE);
                } else {
                    search_clear.setVisibility(View.VISIBLE);
                    hotTopMatching();
                }
            }
        });
        if (!TextUtils.isEmpty(content)) {
            search.setText(content);
            // Puts the cursor after the last character, e.g. position 4 for "coat".
            search.setSelection(search.getText().length());
        }
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftInput(SearchActivity.this, search);
                    Bundle bundle = new Bundle();
                    bundle.putString("content", search.getText().toString());
                    IntentUtil.qStartActivity(SearchActivity.this, ChooseActivity.class, bundle);
                    // The typed text, which may be empty, is both handed to ChooseActivity and
                    // broadcast on the default EventBus; the screen then closes.
                    EventBus.getDefault().post(new SearchMessageEvent(search.getText().toString()));
                    SearchActivity.this.finish();
                    return true;
                }
                return false;
            }
        });
    }

    @OnClick({
            R.id.search_clear,
            R.id.text_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                search.setText("");
                layout_history.setVisibility(View.VISIBLE);
                adapter.clear();
                layout_list.setVisibility(View.GONE);
                break;
            // Same steps as the keyboard search action.
            case R.id.text_search:
                Utils.hideSoftInput(SearchActivity.this, search);
                Bundle bundle = new Bundle();
                bundle.putString("content", search.getText().toString());
                IntentUtil.qStartActivity(SearchActivity.this, ChooseActivity.class, bundle);
                EventBus.getDefault().post(new SearchMessageEvent(search.getText().toString()));
                SearchActivity.this.finish();
                break;
        }
    }

    public void addHistory() {
        // Removes old labels first so a repeat call does not add duplicates.
        flowlayoutHistory.removeAllViews();
        final List<String> list = ACacheHelper.getSearchHistory(SearchActivity.this);
        for (int i = 0; i < list.size(); i++) {
            final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv,
                    flowlayoutHistory, false);
            tv.setText(list.get(i));
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // Reads the label's text at click time and submits it as a typed search would,
                    // but without hiding the keyboard.
                    bundle.putString("content", tv.getText().toString());
                    IntentUtil.qStartActivity(SearchActivity.this, ChooseActivity.class, bundle);
                    EventBus.getDefault().post(new SearchMessageEvent(tv.getText().toString()));
                    SearchActivity.this.finish();
                }
            });
            flowlayoutHistory.addView(tv);
        }
    }

    /**
     * Appends one label per hot term in list without clearing flowlayoutAll; hotTop calls it only
     * after list has been set from a non-empty reply.
     */
    protected void initAllData() {
        for (int i = 0; i < list.size(); i++) {
            final TextView tv = (TextView) mInflater.inflate(R.layout.search_label_tv,
                    flowlayoutAll, false);
            tv.setText(list.get(i).content);
            final String str = tv.getText().toString();
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("content", tv.getText().toString());
                    IntentUtil.qStartActivity(SearchActivity.this, ChooseActivity.class, bundle);
                    EventBus.getDefault().post(new SearchMessageEvent(tv.getText().toString()));
                    SearchActivity.this.finish();
                }
            });
            flowlayoutAll.addView(tv);
        }
    }

    private void hotTop() {
        Net.hotTop(config.getKeySsessionId(),pageSize, new retrofit2.Callback<BaseResponse<List<HotTop>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<HotTop>>> call, Response<BaseResponse<List<HotTop>>> response) {
                // A bodiless or non-200 reply, or an empty term list, leaves the hot panel empty
                // without a message.
                if (response.body() != null && response.body().code == 200) {
                    if (response.body().data != null && response.body().data.size() > 0) {
                        list = response.body().data;
                        initAllData();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<HotTop>>> call, Throwable t) {
            }
        });
    }

    private void hotTopMatching() {
        // Snapshot of the box at request time; this local shadows the content field, and an empty
        // box sends no request.
        final String content = search.getText().toString();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Net.hotTopMatching(config.getKeySsessionId(),pageSize, content, new retrofit2.Callback<BaseResponse<List<HotTop>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<HotTop>>> call, Response<BaseResponse<List<HotTop>>> response) {
                // The box may have been cleared while the request was in flight; in that case the
                // reply is dropped and the history panel is restored.
                if (TextUtils.isEmpty(search.getText().toString())) {
                    layout_history.setVisibility(View.VISIBLE);
                    adapter.clear();
                    layout_list.setVisibility(View.GONE);
                    return;
                }
                if (response.body() != null && response.body().code == 200) {
                    // Clearing before adding makes each reply replace the previous results rather
                    // than extend them.
                    adapter.clear();
                    if (response.body().data != null && response.body().data.size() > 0) {
                        nodata.setVisibility(View.GONE);
                        adapter.addAll(response.body().data);
                    }else{
                        // A successful reply with no terms still shows the result panel, with the
                        // no-data text in it.
                        nodata.setVisibility(View.VISIBLE);
                    }
                    layout_list.setVisibility(View.VISIBLE);
                    layout_history.setVisibility(View.GONE);
                }
            }

            // On a network failure the panels stay as they were, with no message.
            @Override
            public void onFailure(Call<BaseResponse<List<HotTop>>> call, Throwable t) {
            }
        });
    }
}
