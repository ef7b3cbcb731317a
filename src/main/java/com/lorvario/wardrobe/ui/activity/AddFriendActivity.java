/*
 * Searches for users by text and lets the user send a friend request to a result. Search runs
 * through findFriends, which is triggered by the search button, the keyboard search action or
 * pull-to-refresh. All three reset pageNum to 1 and clear the adapter first, so results are never
 * mixed across queries. Load-more raises pageNum until it reaches totalPage, which is read from
 * the first page's response. accept sends the request for one row and marks it as sent once the
 * server replies with success.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.NearbyAddFriendAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.AddFriendListener;
import com.lorvario.wardrobe.model.BasePage;
import com.lorvario.wardrobe.model.Friends;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 附近的人   添加好友
 *
 */
public class AddFriendActivity extends BaseActivity implements AddFriendListener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.content)
    EditText search;

    @BindView(R.id.search_clear)
    ImageView search_clear;

    private NearbyAddFriendAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;


    /**
     * totalPage is 0 until a first page succeeds, so load-more before any search sets no-more at
     * once.
     */
    private int totalPage = 0;
    /**
     * Page size sent to the server, also reported to the list through refreshComplete after a
     * successful page.
     */
    private int REQUEST_COUNT = 10;
    private int pageNum = 1;

    private String searchContent = "";

    @OnClick({R.id.search_clear, R.id.text_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                //清除搜索框中的内容
                search.setText("");
                // Only the clear icon clears the results here; the text watcher also clears them
                // once the field is empty.
                adapter.clear();
                break;
            case R.id.text_search:
                Utils.hideSoftInput(AddFriendActivity.this, search);
                // A new search starts at page one on an empty list, so results from the old query
                // don't stay in front of the new ones.
                pageNum = 1;
                adapter.clear();
                findFriends(search.getText().toString());
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_addfriend;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();

        title.setText("添加逛街好友");

        adapter = new NearbyAddFriendAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载文字提示

        recyclerView.setHasFixedSize(true);

        setBack();

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text hides the clear icon and drops the shown results; any non-empty text
                // shows the icon.
                if (TextUtils.isEmpty(editable.toString())) {
                    search_clear.setVisibility(View.GONE);
                    adapter.clear();
                } else {
                    search_clear.setVisibility(View.VISIBLE);
                }
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                adapter.clear();
                //搜索
                findFriends(search.getText().toString());
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, load-more fetches page 2, then page 3; the next
                // attempt finds 3 < 3 false and marks the list as having no more.
                if (pageNum < totalPage) {
                    //搜索加载更多
                    pageNum++;
                    //搜索
                    findFriends(search.getText().toString());
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    pageNum = 1;
                    adapter.clear();
                    //搜索
                    findFriends(search.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * 查找好友
     *
     * @param content
     */
    private void findFriends(String content) {
        // Empty text makes no request, but refreshComplete(0) still ends any refresh spinner that
        // is running.
        if (TextUtils.isEmpty(content)) {
            adapter.clear();
            recyclerView.refreshComplete(0);
            return;
        }

        // Text equal to searchContent only shows a toast and sends no request.
        if (content.equals(searchContent)) {
            ToastUtils.toastShow(AddFriendActivity.this, "请输入手机号或用户名查找");
            return;
        }

        Net.findUser(config.getKeySsessionId(), content, pageNum, REQUEST_COUNT, new Callback<BaseResponse<BasePage<Friends>>>() {
            @Override
            public void onResponse(Call<BaseResponse<BasePage<Friends>>> call, Response<BaseResponse<BasePage<Friends>>> response) {
                // A reply counts as success only with a body, code 200 and non-null data; anything
                // else just ends the loading state with zero items.
                if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                    // totalPage is taken from the first page only, and later pages reuse it for
                    // the load-more bound.
                    if (pageNum == 1) {
                        totalPage = response.body().data.totalPage;
                    }
                    // Pages are appended, so page two lands after page one, and the first row of
                    // each new search comes from the clear done before the call.
                    adapter.addAll(response.body().data.list);
                    recyclerView.refreshComplete(REQUEST_COUNT);
                } else {
                    recyclerView.refreshComplete(0);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BasePage<Friends>>> call, Throwable t) {
                recyclerView.refreshComplete(0);
            }
        });
    }


    @Override
    public void accept(final int position) {
        // The item is taken once here; the callback looks it up again, since the list may have
        // been cleared or reordered while the request was in flight.
        final Friends friend = adapter.getDataList().get(position);
        Net.apply(config.getKeySsessionId(), friend.userId, new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                if (response.body() != null && response.body().code == 200) {
                    ToastUtils.toastShow(AddFriendActivity.this, "申请成功！");

                    //画面显示为(等待对方确认)
                    friend.friendsState = "SEND";
                    // An index of -1 means the object is no longer in the list, for example after
                    // a new search cleared it, so no row is redrawn; the state change then only
                    // lives on the detached object.
                    int index = adapter.getDataList().indexOf(friend);
                    if (index >= 0) {
                        adapter.notifyItemChanged(index);
                    }
                } else {
                    ToastUtils.toastShow(AddFriendActivity.this, "申请失败！");
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                ToastUtils.toastShow(AddFriendActivity.this, "申请失败！");
            }
        });
    }

    @Override
    public void refuse(int position) {

    }
}
