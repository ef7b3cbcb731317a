/*
 * Shows a paged list of the user's followed stores under four filter tabs, and keeps each row's
 * follow flag in step with that row's buttons. Initial load, pull-to-refresh, load-more and tab
 * switches all set pageNum and type, then call requestData. requestData sends the session id,
 * filter, current location and page to the server and appends the returned rows. requestSeq tags
 * each request so that only the newest response is applied. The adapter calls back into
 * onAttention and noAttention, which flip a row's follow flag locally and redraw that row.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.MyAttentionAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.AttentionLinstener;
import com.lorvario.wardrobe.model.OfListOfStoreVO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyAttentionActivity extends BaseActivity implements AttentionLinstener {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.discout)
    TextView discout;
    @BindView(R.id.up_new)
    TextView up_new;
    @BindView(R.id.distans)
    TextView distans;
    @BindView(R.id.salled)
    TextView salled;

    /**
     * Holds the loaded rows; mLRecyclerViewAdapter wraps it so the LRecyclerView can add its
     * refresh header and load-more footer.
     */
    private MyAttentionAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page count taken from the latest successful response; load-more fetches another page only
     * while pageNum is below it.
     */
    private int totalPage = 0;
    /**
     * Page size sent with each request, and also the count passed to refreshComplete after a
     * successful page.
     */
    private int REQUEST_COUNT = 10;
    /**
     * 1-based page requested next; refresh and tab switches reset it to 1, and load-more raises
     * it.
     */
    private int pageNum = 1;
    /**
     * Incremented by every request; a response whose number is no longer current is ignored.
     */
    private int requestSeq = 0;
    /**
     * Filter sent as the second argument of findMyFollow; onClick compares against it so tapping
     * the active tab does nothing.
     */
    private String type = "DISCOUNT";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_myattention;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        title.setText(getResources().getString(R.string.my_attention));
        // The activity is passed as the AttentionLinstener, so row buttons in the adapter call
        // onAttention or noAttention here.
        adapter = new MyAttentionAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark ,android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark ,android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        requestData();
        setBack();

        // Refresh resets to page 1 and clears the rows before requesting, so the new first page
        // replaces the list instead of being appended.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                adapter.clear();
                requestData();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pageNum 2 and totalPage 3, page 3 is fetched; the next call sees 3 < 3 is
                // false and ends the list without a request; while totalPage is still 0, any
                // load-more ends the list.
                if (pageNum < totalPage) {
                    pageNum++;
                    requestData();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * Each case acts only when its tab is not already active: it clears rows, resets to page 1,
     * sets type, highlights the chosen tab and dims the other three, then requests page 1.
     */
    @OnClick({R.id.discout,R.id.up_new, R.id.distans, R.id.salled})
    protected void onClick(View v) {
        switch (v.getId()) {
            case R.id.discout:
                if (!type.equals("DISCOUNT")) {
                    adapter.clear();
                    pageNum = 1;
                    type = "DISCOUNT";
                    discout.setBackground(getResources().getDrawable(R.drawable.attention_white_circle));
                    discout.setTextColor(getResources().getColor(R.color.color_333333));
                    up_new.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    up_new.setTextColor(getResources().getColor(R.color.color_888888));
                    distans.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    distans.setTextColor(getResources().getColor(R.color.color_888888));
                    salled.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    salled.setTextColor(getResources().getColor(R.color.color_888888));
                    requestData();
                }
                break;
            case R.id.up_new:
                if (!type.equals("UPNEW")) {
                    adapter.clear();
                    pageNum = 1;
                    type = "UPNEW";
                    discout.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    discout.setTextColor(getResources().getColor(R.color.color_888888));
                    up_new.setBackground(getResources().getDrawable(R.drawable.attention_white_circle));
                    up_new.setTextColor(getResources().getColor(R.color.color_333333));
                    distans.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    distans.setTextColor(getResources().getColor(R.color.color_888888));
                    salled.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    salled.setTextColor(getResources().getColor(R.color.color_888888));
                    requestData();
                }
                break;
            case R.id.distans:
                if (!type.equals("DISTANS")) {
                    adapter.clear();
                    pageNum = 1;
                    type = "DISTANS";
                    discout.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    discout.setTextColor(getResources().getColor(R.color.color_888888));
                    up_new.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    up_new.setTextColor(getResources().getColor(R.color.color_888888));
                    distans.setBackground(getResources().getDrawable(R.drawable.attention_white_circle));
                    distans.setTextColor(getResources().getColor(R.color.color_333333));
                    salled.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    salled.setTextColor(getResources().getColor(R.color.color_888888));
                    requestData();
                }
                break;
            case R.id.salled:
                // This tab sends the filter "BOUGHT", not a value matching its view name.
                if (!type.equals("BOUGHT")) {
                    adapter.clear();
                    pageNum = 1;
                    type = "BOUGHT";
                    discout.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    discout.setTextColor(getResources().getColor(R.color.color_888888));
                    up_new.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    up_new.setTextColor(getResources().getColor(R.color.color_888888));
                    distans.setBackground(getResources().getDrawable(R.drawable.attention_white_1_circle));
                    distans.setTextColor(getResources().getColor(R.color.color_888888));
                    salled.setBackground(getResources().getDrawable(R.drawable.attention_white_circle));
                    salled.setTextColor(getResources().getColor(R.color.color_333333));
                    requestData();
                }
                break;
        }
    }

    //请求关注列表
    private void requestData() {
        // Clearing the no-more state on page 1 lets load-more work again after an earlier list
        // reached its end.
        if (pageNum == 1) {
            recyclerView.setNoMore(false);
        }
        // The callback keeps its own seq; any later requestData bumps requestSeq, so an older
        // response sees a mismatch and is dropped, e.g. a page of one filter arriving after the
        // user switched tabs.
        final int seq = ++requestSeq;
        // Arguments in order: session id, filter, longitude then latitude from the application's
        // location as strings, page, page size, then an empty string.
        Net.findMyFollow(
                config.getKeySsessionId(),
                type,
                String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude()),
                String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude()),
                pageNum,
                REQUEST_COUNT,
                "",
                new Callback<BaseResponse<OfListOfStoreVO>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<OfListOfStoreVO>> call, Response<BaseResponse<OfListOfStoreVO>> response) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // Success needs a body, code 200 and non-null data; totalPage is refreshed
                        // from every such page and the rows are appended.
                        if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                            totalPage = response.body().data.totalPage;
                            adapter.addAll(response.body().data.list);
                            recyclerView.refreshComplete(REQUEST_COUNT);
                        } else {
                            // Undoes the load-more increment, so if page 3 fails, pageNum returns
                            // to 2 and the next load-more asks for 3 again; page 1 is never
                            // lowered.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                            // Ends the refresh or load-more indicator without reporting new rows.
                            recyclerView.refreshComplete(0);
                        }
                    }
                    @Override
                    public void onFailure(Call<BaseResponse<OfListOfStoreVO>> call, Throwable t) {
                        if (seq != requestSeq) {
                            return;
                        }
                        // A transport failure rolls pageNum back the same way as a rejected
                        // response.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        recyclerView.refreshComplete(0);
                    }
                }
        );
    }

    @Override
    public void onAttention(View v, int position) {
        // position indexes the adapter's data list directly; only the local flag changes and only
        // that row is redrawn, with no request made here.
        adapter.getDataList().get(position).follow=true;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void noAttention(View v, int position) {
        adapter.getDataList().get(position).follow=false;
        adapter.notifyItemChanged(position);
    }
}
