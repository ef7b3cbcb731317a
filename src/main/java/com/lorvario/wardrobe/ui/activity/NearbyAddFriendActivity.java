/*
 * Lists nearby users page by page and lets the user send a friend request from a row. Initial
 * load, pull-to-refresh and load-more share pageNum and call findFriendsNear, which appends each
 * returned page to the adapter. Row actions reach accept and refuse through the AddFriendListener
 * passed to the adapter. accept looks up the row's userId and reports the outcome of the apply
 * call only as a toast.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearbyAddFriendActivity extends BaseActivity implements AddFriendListener {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;

    private NearbyAddFriendAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private int totalPage = 0;
    private int REQUEST_COUNT = 10;
    private int pageNum = 1;

    @Override
    protected int setLayoutId() {
        // Uses the same layout resource as the attention-store screen, with only the title
        // changed.
        return R.layout.activity_attention_stores;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        title.setText(getResources().getString(R.string.nearby_friend));
        // Passing the activity as AddFriendListener routes row actions to accept and refuse.
        adapter = new NearbyAddFriendAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark ,android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark ,android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中","已经全部为你呈现了","网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        findFriendsNear();
        setBack();

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 and clearing first makes the refreshed first page replace
                // the list.
                pageNum = 1;
                adapter.clear();
                findFriendsNear();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With pageNum 1 and totalPage 2, page 2 is fetched; afterward 2 < 2 fails and the
                // footer is set to no-more without a request.
                if (pageNum < totalPage) {
                    pageNum++;
                    findFriendsNear();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
    }

    private void findFriendsNear() {
        // Sends only the session id, page and page size; no location is passed from here.
        Net.findFriendsNear(config.getKeySsessionId(), pageNum, REQUEST_COUNT, new Callback<BaseResponse<BasePage<Friends>>>() {
            @Override
            public void onResponse(Call<BaseResponse<BasePage<Friends>>> call, Response<BaseResponse<BasePage<Friends>>> response) {
                if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                    // totalPage is read only from first-page responses, and later pages keep that
                    // value.
                    if (pageNum == 1) {
                        totalPage = response.body().data.totalPage;
                    }
                    adapter.addAll(response.body().data.list);
                    recyclerView.refreshComplete(REQUEST_COUNT);
                } else {
                    // A rejected or empty response ends the indicator without reporting new rows.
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
    public void accept(int position) {
        // The row's userId is read at call time from the adapter list; the row itself is not
        // changed, and the only feedback is a toast for success or failure.
        Net.apply(config.getKeySsessionId(), adapter.getDataList().get(position).userId, new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                if (response.body() != null && response.body().code == 200) {
                    ToastUtils.toastShow(NearbyAddFriendActivity.this, "申请成功！");
                } else {
                    ToastUtils.toastShow(NearbyAddFriendActivity.this, "申请失败！");
                }

            }
            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {
                ToastUtils.toastShow(NearbyAddFriendActivity.this, "申请失败！");
            }
        });
    }

    @Override
    public void refuse(int position) {
    }
}
