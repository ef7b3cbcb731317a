/*
 * Shows a paged list of stores for one brand; the brand id and display name arrive as intent
 * extras. initView prepares the request and the list, then findStore fetches page 1.
 * Pull-to-refresh goes back to page 1, and load-more moves to the next page until totalPage is
 * reached. One SearchRequest is shared by every fetch and changed before each call. The response
 * callback reads its pageNum to decide whether to record the totals. Follow toggles from the
 * adapter flip the flag on one row and redraw just that row.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.BrandListAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.AttentionLinstener;
import com.lorvario.wardrobe.model.SearchStore;
import com.lorvario.wardrobe.model.StoreData;
import com.lorvario.wardrobe.model.request.SearchRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BrandListActivity extends BaseActivity implements AttentionLinstener {

    /**
     * Page size sent with each request; also passed to refreshComplete after a successful page.
     */
    private static final int REQUEST_COUNT = 10;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.acount_store)
    TextView acount_store;

    private BrandListAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Page count taken from the first page's response; load-more stops once pageNum reaches it.
     */
    private int totalPage = 0;
    private String id, name;
    /**
     * Reused by every fetch: pageNum, brand and the location fields are overwritten before each
     * call, so only one request state exists at a time.
     */
    private SearchRequest request = new SearchRequest();

    @Override
    protected int setLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        // Paging starts at 1, and both the refresh handler and the first-page check in findStore
        // rely on that.
        request.pageNum = 1;
        request.pageSize = REQUEST_COUNT;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
        }

        // With no name extra, the title keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(name)) {
            title.setText(name);
        }
        // The activity is passed as the listener, so follow and unfollow taps on a row arrive in
        // onAttention and noAttention.
        adapter = new BrandListAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);// 显示下拉刷新的view的颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);// 加载更多的view的颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");// 设置底部加载文字提示
        recyclerView.setHasFixedSize(true);
        findStore();

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                request.pageNum = 1;
                // Rows are cleared before the page 1 fetch so its results are not appended after
                // the old rows.
                adapter.clear();
                findStore();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: with totalPage 3, the load-more calls fetch pages 2 and 3, and the next
                // one shows the no-more footer instead of fetching.
                if (request.pageNum < totalPage) {
                    request.pageNum++;
                    findStore();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    /**
     * Fills the shared request with the brand id and the current location held by the application,
     * then posts it. On success the rows are appended to the adapter.
     */
    private void findStore() {
        request.brand = id;
        request.areaCode = BaseApplication.getIntance().aMapLocation.getAdCode();
        request.latitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude());
        request.longitude = String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude());
        Net.findStore(config.getKeySsessionId(), request, new Callback<BaseResponse<SearchStore>>() {
            @Override
            public void onResponse(Call<BaseResponse<SearchStore>> call, Response<BaseResponse<SearchStore>> response) {
                if(response.body() != null && response.body().code == 200) {
                    // Totals are read only from the first page, so later pages never rewrite
                    // totalPage or the store count label.
                    if (request.pageNum == 1) {
                        totalPage = response.body().data.totalPage;
                        acount_store.setText("你附近共有" + response.body().data.totalRow + "家" + name + "门店");
                    }
                    recyclerView.refreshComplete(REQUEST_COUNT);
                    adapter.addAll(response.body().data.list);
                } else {
                    // A null body or a code other than 200 ends the loading state without adding
                    // rows; a network failure does the same below.
                    recyclerView.refreshComplete(0);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<SearchStore>> call, Throwable t) {
                recyclerView.refreshComplete(0);
            }
        });
    }

    /**
     * Marks the row at position as followed and redraws only that item. Position indexes the
     * adapter's data list.
     */
    @Override
    public void onAttention(View view, int position) {
        adapter.getDataList().get(position).follow = true;
        adapter.notifyItemChanged(position);
    }

    @Override
    public void noAttention(View view, int position) {
        adapter.getDataList().get(position).follow = false;
        adapter.notifyItemChanged(position);
    }

}
