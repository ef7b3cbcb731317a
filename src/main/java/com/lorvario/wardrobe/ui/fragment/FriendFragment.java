/*
 * Lists the friends page by page. initView wires the list and asks for page 1; pull-to-refresh
 * starts over from page 1 with an emptied adapter; load-more asks for the next page until
 * totalPage is reached. Each answer appends its rows and tells the list how the load ended.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.MessageAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseFragment;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.model.BasePage;
import com.lorvario.wardrobe.model.Friends;
import com.lorvario.wardrobe.utils.Config;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 好友: the user's friends (first page of FriendListActivity); a row opens the chat with that friend.
 */
public class FriendFragment extends BaseFragment {
    private LRecyclerView recyclerView;
    private MessageAdapter adapter;
    private Config config;
    /**
     * Page count from the last good answer; it stays 0 until then, so a load-more before any
     * answer goes straight to no-more.
     */
    private int totalPage = 0;
    /**
     * Rows asked for per page, and also the count passed to refreshComplete after a good answer.
     */
    private int REQUEST_COUNT = 10;
    private int pageNum = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.fm_hot;
    }

    @Override
    protected void initView() {
        config = new Config(getActivity());
        adapter = new MessageAdapter(getActivity());
        recyclerView = (LRecyclerView) getView().findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new LRecyclerViewAdapter(adapter));
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so the reload asks for page 1, and rows are cleared so
                // the answer is not appended to the old list.
                pageNum = 1;
                adapter.clear();
                requestData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with totalPage 3, load-more fetches pages 2 and 3, then the next
                // pull sets no-more.
                if (pageNum < totalPage) {
                    pageNum++;
                    requestData();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        requestData();
    }

    private void requestData() {
        // The session id comes from Config, and "USER" is sent with every request.
        Net.findFriends(config.getKeySsessionId(), pageNum, REQUEST_COUNT, "USER", new Callback<BaseResponse<BasePage<Friends>>>() {
            @Override
            public void onResponse(Call<BaseResponse<BasePage<Friends>>> call, Response<BaseResponse<BasePage<Friends>>> response) {
                // Only a body with code 200 and data counts; any other answer, like a network
                // failure, ends the load with a count of 0 and adds no rows.
                if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                    totalPage = response.body().data.totalPage;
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
}
