/*
 * Lists the user's orders page by page from Net.findOrderAll, with pull-to-refresh and load-more
 * on an LRecyclerView. A refresh starts again at page 1, and the first page's response sets
 * totalPage, which limits load-more. Tapping an order opens a chat with its store. The code first
 * looks up an existing conversation. If there is none, it fetches the store's staff, creates a
 * group chat with them, records the new group through conversationAdd, and opens it. A
 * FinishMessageEvent delivered on the main thread closes the screen.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.lorvario.wardrobe.adapter.StoresOrderAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.decoration.RecycleViewDivider;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.event.FinishMessageEvent;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.model.BasePage;
import com.lorvario.wardrobe.model.Conversation;
import com.lorvario.wardrobe.model.FindStaff;
import com.lorvario.wardrobe.model.OrderInfo;
import com.lorvario.wardrobe.model.StoreInfo;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.yuntongxun.plugin.im.manager.port.OnCreateGroupStateListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 门店订单
 */
public class StoresOrderActivity extends BaseActivity implements OnRecyclerViewItemClickListener {
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager manager;
    private StoresOrderAdapter adapter;
    private List<StoreInfo> list;

    /**
     * Read only from the page-1 response, so it stays 0 until that arrives and load-more does
     * nothing but mark the list as having no more.
     */
    private int totalPage = 0;//总页数
    /**
     * Sent as the page size and also passed to refreshComplete after a successful page.
     */
    private int REQUEST_COUNT = 10;//页码对应的条数
    /**
     * One-based; the refresh listener resets it to 1.
     */
    private int pageNum = 1;

    @OnClick({})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_storesorder;
    }

    @Override
    protected void initData() {
        initImmersionBar();
        setEventBus();
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        title.setText(getResources().getString(R.string.stores_order));
        setBack();
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        manager = new LinearLayoutManager(this);
        adapter = new StoresOrderAdapter(this, this);
        // The list uses this wrapper, built once the adapter exists; the wrapper from the earlier
        // line is replaced.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        //添加分割线
        int space = getResources().getDimensionPixelSize(R.dimen.dimen_5);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, space, getResources().getColor(R.color.white)));
        recyclerView.setHasFixedSize(true);
        //下拉刷新
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list before the fetch so page 1 is not added twice; fetching page 1
                // also rereads totalPage.
                pageNum = 1;
                adapter.clear();
                findOrderAll();
            }
        });

        //加载更多
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With totalPage 3, pageNum 2 moves on to fetch page 3, while pageNum 3 marks the
                // list as having no more.
                if (pageNum < totalPage) {
                    pageNum++;
                    findOrderAll();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });
        // Initial load of page 1.
        findOrderAll();
    }

    /**
     * 获取订单列表
     */
    private void findOrderAll() {
        // Each request shows its own loading dialog, and both callbacks dismiss it.
        final Dialog dialog = DialogUtils.showLoading(this, "");
        Net.findOrderAll(config.getKeySsessionId(), pageNum, REQUEST_COUNT, new Callback<BaseResponse<BasePage<OrderInfo>>>() {
            @Override
            public void onResponse(Call<BaseResponse<BasePage<OrderInfo>>> call, Response<BaseResponse<BasePage<OrderInfo>>> response) {
                dialog.dismiss();
                // Only a non-null body with a code of 200 and data appends the page.
                if (response.body() != null && response.body().code == 200 && response.body().data != null) {
                    // Later pages keep the page count read from the first page.
                    if (pageNum == 1) {
                        totalPage = response.body().data.totalPage;
                    }
                    adapter.addAll(response.body().data.list);
                    // Ends the refresh or load-more indicator; the failure paths pass 0 instead of
                    // the page size.
                    recyclerView.refreshComplete(REQUEST_COUNT);
                } else {
                    recyclerView.refreshComplete(0);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<BasePage<OrderInfo>>> call, Throwable t) {
                dialog.dismiss();
                recyclerView.refreshComplete(0);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FinishMessageEvent event) {
        finish();
    }

    /**
     * position indexes adapter.getDataList() and is read again in every later callback, so it
     * refers to whatever item is at that index when each response arrives.
     */
    @Override
    public void onItemClick(View view, final int position) {
        final Dialog dialog = DialogUtils.showLoading(this, "请稍后");
        /**
         * 查询会话信息
         */
        Net.conversationFind(config.getKeySsessionId(), adapter.getDataList().get(position).storeId, new Callback<BaseResponse<Conversation>>() {
            @Override
            public void onResponse(Call<BaseResponse<Conversation>> call, Response<BaseResponse<Conversation>> response) {
                if (response.body() != null && response.body().code == 200) {
                    // A conversation already exists, so its sessionId is opened with the store
                    // name as the chat title.
                    if (response.body().data != null) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        IMPluginManager.getManager().startChatting(StoresOrderActivity.this, response.body().data.sessionId, adapter.getDataList().get(position).storeName);
                        return;
                    } else {
                        //查询门店人员信息
                        Net.findStaff(config.getKeySsessionId(), adapter.getDataList().get(position).storeId, new Callback<BaseResponse<List<FindStaff>>>() {
                            @Override
                            public void onResponse(Call<BaseResponse<List<FindStaff>>> call, Response<BaseResponse<List<FindStaff>>> response) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                                // Builds each member id as SHOP_APP_KEY, "#" and a staff phone
                                // number; an empty or failed staff response leaves the list empty,
                                // and startChatting is still called with it.
                                List<String> list = new ArrayList<>();
                                if(response.body()!=null&&response.body().code==200&&response.body().data!=null&&response.body().data.size()>0){
                                for (int i = 0; i < response.body().data.size(); i++) {
                                    list.add(BaseApplication.SHOP_APP_KEY + "#" + response.body().data.get(i).phoneNum);
                                }
                                }
                                IMPluginManager.getManager().startChatting(StoresOrderActivity.this, list, adapter.getDataList().get(position).storeName, new OnCreateGroupStateListener() {
                                    @Override
                                    public void onSuccess(Context context, String s) {
                                        /***
                                         * 添加到会话
                                         */
                                        Net.conversationAdd(config.getKeySsessionId(), adapter.getDataList().get(position).storeId, s, config.getUserId(), new Callback<BaseResponse<Boolean>>() {
                                            @Override
                                            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                                                if(response.body()!=null){
                                                    int code=response.body().code;
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {

                                            }
                                        });
                                        IMPluginManager.getManager().startChatting(StoresOrderActivity.this, s, adapter.getDataList().get(position).storeName);
                                    }

                                    @Override
                                    public void onFailed(int i) {
                                        // Shows the chat library's failure code in brackets.
                                        ToastUtils.toastShow(StoresOrderActivity.this, "创建群聊失败[" + String.valueOf(i) + "]");
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                            }

                            @Override
                            public void onFailure(Call<BaseResponse<List<FindStaff>>> call, Throwable t) {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                } else {
                    // A null body or a code other than 200 only closes the dialog, with no
                    // message.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<Conversation>> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
