/*
 * Order detail screen. It loads an order by the "id" extra and shows its items between a header
 * view and a footer view. It also handles the ShareListener and DialogListener callbacks. gotoIm
 * opens a dialog that reports back through sure or cancel. sure looks up a phone number and dials
 * it. cancel opens an in-app chat with the store: it asks the server for an existing conversation,
 * and if there is none it fetches the store staff, creates a group with their accounts, records
 * the group through Net.conversationAdd and opens it. cancel does nothing until findOrder has
 * stored orderDetails.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.OrderDetailsAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.listener.ShareListener;
import com.lorvario.wardrobe.model.Conversation;
import com.lorvario.wardrobe.model.FindStaff;
import com.lorvario.wardrobe.model.OrderInfo;
import com.lorvario.wardrobe.ui.view.OrderDetailsFooterView;
import com.lorvario.wardrobe.ui.view.OrderDetailsHeaderView;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;
import com.yuntongxun.plugin.im.manager.port.OnCreateGroupStateListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderDetailsActivity extends BaseActivity  implements ShareListener, DialogListener {

    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;

    /*标题*/
    @BindView(R.id.title)
    TextView title;

    private String id;
    private OrderDetailsAdapter adapter;

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private LinearLayoutManager manager;
    private OrderDetailsFooterView orderDetailsFooterView;
    private OrderDetailsHeaderView orderDetailsHeaderView;

    /**
     * Loaded order, null until findOrder succeeds. cancel reads its storeId, storeName and
     * customerUserId.
     */
    private OrderInfo orderDetails;

    @Override
    protected void initView() {
        initSwipeBackFinish();
        // Callers must start this screen with an extras Bundle holding "id". Without it, getExtras
        // returns null and this line throws.
        id = getIntent().getExtras().getString("id");
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        manager = new LinearLayoutManager(this);
        adapter = new OrderDetailsAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        // Stable ids are switched on for the inner adapter before the wrapper is attached to the
        // list.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
        orderDetailsHeaderView = new OrderDetailsHeaderView(this, this);
        orderDetailsFooterView = new OrderDetailsFooterView(this);
        // The header and footer are added to the wrapper, so they sit above and below the item
        // rows.
        mLRecyclerViewAdapter.addHeaderView(orderDetailsHeaderView);
        mLRecyclerViewAdapter.addFooterView(orderDetailsFooterView);
        findOrder();
        setBack();
    }

    @OnClick({})
    protected void onClick(View v){
        switch (v.getId()){

        }
    }

    private void findOrder() {
        Net.findOrder(
                config.getKeySsessionId(),
                id,
                new Callback<BaseResponse<OrderInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<OrderInfo>> call, Response<BaseResponse<OrderInfo>> response) {
                        // A null body or a code other than 200 is ignored without notice. Only a
                        // transport failure shows the error toast.
                        if (response.body() != null && response.body().code == 200){
                            orderDetails = response.body().data;
                            // The adapter, the header and the footer are all filled from the same
                            // OrderInfo object.
                            adapter.setDataList(response.body().data.orderItemVOList);
                            orderDetailsHeaderView.updateData(response.body().data);
                            orderDetailsFooterView.updateData(response.body().data);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<OrderInfo>> call, Throwable t) {
                        ToastUtils.toastShow(OrderDetailsActivity.this, "请求出错了");
                    }
                }
        );
    }

    @Override
    public void share() {
        // Sharing only shows a notice toast.
        ToastUtils.toastShow(this, "功能暂未开放");
    }

    @Override
    public void gotoIm() {
        // The dialog gets this activity as its DialogListener, so the user's choice comes back as
        // sure or cancel.
        DialogUtils.showDialogSallAfter(this, this);
    }

    @Override
    public void sure() {
        // Asks the server for a phone number and dials data only on code 200. Every failure is
        // silent.
        Net.telephone(config.getKeySsessionId(), new Callback<BaseResponse<String>>() {
            @Override
            public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                if (response.body() != null && response.body().code == 200){
                    Utils.diallPhone(OrderDetailsActivity.this, response.body().data);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
            }
        });
    }

    @Override
    public void cancel() {
        // There is no loaded order, so there is no storeId to open a chat with.
        if (orderDetails == null) return;
        // Every exit path below, including the nested findStaff calls, dismisses this dialog
        // before or when the chat opens.
        final Dialog dialog = DialogUtils.showLoading(OrderDetailsActivity.this, "请稍后");
        Net.conversationFind(
                config.getKeySsessionId(),
                orderDetails.storeId, new Callback<BaseResponse<Conversation>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<Conversation>> call, Response<BaseResponse<Conversation>> response) {
                        if (response.body() != null && response.body().code == 200) {
                            // If a conversation already exists, it opens that chat. If not, it
                            // builds a group from the store's staff.
                            if (response.body().data != null) {
                                if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                // Reopens the stored conversation by its sessionId, using the
                                // store name as the chat title.
                                IMPluginManager.getManager().startChatting(OrderDetailsActivity.this, response.body().data.sessionId, orderDetails.storeName);
                            } else {
                                Net.findStaff(config.getKeySsessionId(), orderDetails.storeId, new Callback<BaseResponse<List<FindStaff>>>() {
                                    @Override
                                    public void onResponse(Call<BaseResponse<List<FindStaff>>> call, Response<BaseResponse<List<FindStaff>>> response) {
                                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                        // Each staff member becomes the account
                                        // "<SHOP_APP_KEY>#<phoneNum>", and these accounts are the
                                        // group's members.
                                        List<String> accounts = new ArrayList<>();
                                        // With a null body, a code other than 200 or no staff,
                                        // accounts stays empty, and group creation is still
                                        // attempted with that empty list.
                                        if (response.body() != null && response.body().code == 200 && response.body().data.size() > 0) {
                                            for (int i = 0; i < response.body().data.size(); i++) {
                                                accounts.add(BaseApplication.SHOP_APP_KEY + "#" + response.body().data.get(i).phoneNum);
                                            }
                                        }

                                        // This startChatting overload creates a group from the
                                        // accounts and reports the result through the listener.
                                        IMPluginManager.getManager().startChatting(OrderDetailsActivity.this, accounts, orderDetails.storeName, new OnCreateGroupStateListener() {
                                            @Override
                                            public void onStart() {

                                            }

                                            @Override
                                            public void onSuccess(Context context, String groupId) {
                                                // Records the new group against the store and the
                                                // customer. Its reply is not acted on, and the chat
                                                // opens without waiting for it.
                                                Net.conversationAdd(
                                                        config.getKeySsessionId(),
                                                        orderDetails.storeId,
                                                        groupId,
                                                        orderDetails.customerUserId, new Callback<BaseResponse<Boolean>>() {
                                                            @Override
                                                            public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                                                                if (response.body() != null) {
                                                                    int code = response.body().code;
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {

                                                            }
                                                        }
                                                );
                                                // Opens the new group right away, whatever the
                                                // outcome of conversationAdd.
                                                IMPluginManager.getManager().startChatting(OrderDetailsActivity.this, groupId, orderDetails.storeName);
                                            }

                                            @Override
                                            public void onFailed(int errorCode) {
                                                // A failed group creation shows the IM error code
                                                // inside the toast text.
                                                ToastUtils.toastShow(OrderDetailsActivity.this, "创建群聊失败[" + errorCode + "]");
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(Call<BaseResponse<List<FindStaff>>> call, Throwable t) {
                                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                                    }
                                });
                            }
                        }else{
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<Conversation>> call, Throwable t) {
                        if (dialog != null && dialog.isShowing()) dialog.dismiss();
                    }
                }
        );
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_orderdetails;
    }
}
