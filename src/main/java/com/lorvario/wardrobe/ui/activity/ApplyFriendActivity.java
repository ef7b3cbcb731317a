/*
 * Lists the incoming friend requests and lets the user accept or refuse each one. requestData
 * fetches the list once, when initView runs; pull-to-refresh and load-more are turned off, so
 * nothing reloads it later. accept and refuse both go through approval, which sends the decision
 * for that row's userId. On success, approval writes the same decision into the row and redraws
 * it.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.ApplyActivityAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.listener.AddFriendListener;
import com.lorvario.wardrobe.model.Friends;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 好友申请
 *
 */
public class ApplyFriendActivity extends BaseActivity implements AddFriendListener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    @BindView(R.id.title)
    TextView title;

    private ApplyActivityAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_attention_stores;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        title.setText("好友申请");

        adapter = new ApplyActivityAdapter(this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置头部加载颜色
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);//设置底部加载颜色
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");//设置底部加载文字提示

        recyclerView.setHasFixedSize(true);
        // Both gestures are disabled because the single applyFind call returns the whole list,
        // with no paging.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        requestData();
        setBack();
    }

    private void requestData()
    {
        Net.applyFind(config.getKeySsessionId(), new Callback<BaseResponse<List<Friends>>>() {
            @Override
            public void onResponse(Call<BaseResponse<List<Friends>>> call, Response<BaseResponse<List<Friends>>> response) {
                // Only a body with code 200 and non-null data replaces the rows; on any other
                // reply or a failure the list keeps what it had, which at start is nothing.
                if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                    adapter.setDataList(response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<List<Friends>>> call, Throwable t) {

            }
        });
    }

    @Override
    public void accept(int position) {
        // position indexes the adapter's data list; the userId is read at tap time and the same
        // position is passed on to update the row later.
        approval("ACCEPT", adapter.getDataList().get(position).userId, position);
    }

    @Override
    public void refuse(int position) {
        approval("REFUSE", adapter.getDataList().get(position).userId, position);
    }

    /**
     * approvalType is both sent to the server and, on success, stored in the row, so the row shows
     * the same word that was sent.
     */
    private void approval(final String approvalType, String userId, final int position)
    {
        Net.approval(config.getKeySsessionId(), approvalType, userId, new Callback<BaseResponse<Boolean>>() {
            @Override
            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                //画面状态更新
                if (response.body() != null && response.body().code == 200) {
                    // The item updated is the one at the position captured when the button was
                    // tapped.
                    if (approvalType.equals("ACCEPT")) {
                        adapter.getDataList().get(position).approvalType = "ACCEPT";
                    } else {
                        adapter.getDataList().get(position).approvalType = "REFUSE";
                    }

                    // Only this row is redrawn, so its state can change without rebuilding the
                    // rest of the list.
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {

            }
        });
    }
}
