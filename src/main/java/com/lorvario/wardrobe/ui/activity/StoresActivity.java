/*
 * Shows one store's page: it reads the store id and an initial follow flag from the intent, loads
 * the store's details, then pages its goods into a two-column grid whose first two rows are a
 * store header and a filter row. The sort callbacks (sales, discount, newest) and the category
 * callback share the fields type, goodTypeId and pagNum, and each change clears the list and
 * fetches page 1 again. Goods loading starts only after store info arrives, because requestData
 * puts in the two placeholder rows and then calls findGoodsByType. The follow button calls the
 * follow or unfollow API and posts an UpdateAttentionEvent. The contact button opens an existing
 * chat session, or builds a group chat with the store's staff and records it.
 */
package com.lorvario.wardrobe.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.adapter.StoreAdapter;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseActivity;
import com.lorvario.wardrobe.base.BaseApplication;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.event.UpdateAttentionEvent;
import com.lorvario.wardrobe.listener.DialogListener;
import com.lorvario.wardrobe.listener.SelectedListener;
import com.lorvario.wardrobe.model.Conversation;
import com.lorvario.wardrobe.model.FindStaff;
import com.lorvario.wardrobe.model.GoodsInfo;
import com.lorvario.wardrobe.model.GoodsType;
import com.lorvario.wardrobe.model.StoreGoods;
import com.lorvario.wardrobe.model.StoreInfo;
import com.lorvario.wardrobe.ui.view.ChoosePopWindow;
import com.lorvario.wardrobe.ui.view.StoreHeaderChooseView;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnCreateGroupStateListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 门店
 */
public class StoresActivity extends BaseActivity implements OnItemClickListener,
        SelectedListener {

    /**
     * These views are filled by StoresActivity_ViewBinding from their layout ids, and are null
     * after unbind.
     */
    @BindView(R.id.recyclerView)
    LRecyclerView recyclerView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text_follow)
    TextView textFollow;
    @BindView(R.id.contact)
    TextView contact;
    @BindView(R.id.header_choose)
    StoreHeaderChooseView headerChoose;


    /**
     * The adapter holds the data list, in which positions 0 and 1 are placeholders and goods
     * follow. LRecyclerViewAdapter wraps it to add the refresh header and the load-more footer.
     */
    private StoreAdapter adapter = null;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * The two-column grid. The scroll listener also reads it to decide when the pinned filter bar
     * shows.
     */
    private GridLayoutManager manager;

    /**
     * Store id from the intent's "id" extra, sent with every request on this screen.
     */
    private String storeId = "";
    /**
     * Current follow state, which decides whether a tap follows or asks to unfollow. It is set
     * from the intent, from the server's isAttStore, and from successful follow or unfollow
     * responses.
     */
    private boolean follow = false;
    /**
     * Rebuilt on every screening call; the sort callbacks dismiss it if it is showing.
     */
    private ChoosePopWindow addPopWindow;
    /**
     * Goods categories, null until a findGoodsType call succeeds. selected() indexes into this
     * list with the popup's position.
     */
    private List<GoodsType> TypeList;

    private StoreInfo storeInfo;
    /**
     * The latest page response. Its totalPage limits load-more, and it stays null until the first
     * page arrives.
     */
    private StoreGoods storeGoods;

    // 每页请求的数据条数
    private static final int REQUEST_COUNT = 10;
    // 记录当前页码
    private static int pagNum = 1;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_stores;
    }


    /**
     * The starting intent must carry extras. "id" names the store, and "follow" gives the initial
     * button state, which getBoolean reads as false when it is absent.
     */
    @Override
    protected void initView() {
        initSwipeBackFinish();
        // pagNum is static, so every instance shares it. Resetting it here keeps a value left by
        // an earlier store screen from carrying over.
        pagNum = 1;
        Bundle bundle = getIntent().getExtras();
        storeId = bundle.getString("id");
        follow = bundle.getBoolean("follow");
        // Shows the followed look at once from the extra, before the server's answer arrives.
        if (follow) {
            textFollow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tick), null, null);
            textFollow.setTextColor(getResources().getColor(R.color.color_aaaaaa));
            textFollow.setText("已关注");
        }
        // Two columns. With the span lookup below, positions 0 and 1 take the full width and each
        // goods item takes one column.
        manager = new GridLayoutManager(this, 2);
        adapter = new StoreAdapter(this, this, this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mLRecyclerViewAdapter);
        recyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        recyclerView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");
        recyclerView.setHasFixedSize(true);
        // The category fetch runs alongside the store-info request; goods are requested only from
        // requestData's success path.
        requestData();
        findGoodsType();
        setBack();
        // Pull-to-refresh starts again at page 1 with the current sort and category.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pagNum = 1;
                // Clearing the data here keeps the two placeholder rows that requestData added, so
                // positions 0 and 1 stay the header and the filter row.
                adapter.clearData();
                findGoodsByType();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // No page has arrived yet, so loading ends with zero new items.
                if (storeGoods == null) {
                    recyclerView.refreshComplete(0);
                } else if (pagNum < storeGoods.totalPage) {
                    pagNum++;
                    findGoodsByType();
                } else {
                    recyclerView.setNoMore(true);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Once the first visible position reaches 3, the pinned filter bar headerChoose
                // shows over the list; scrolling back up hides it.
                if (manager.findFirstVisibleItemPosition() >= 3) {
                    headerChoose.setVisibility(View.VISIBLE);
                } else {
                    headerChoose.setVisibility(View.GONE);
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Positions 0 and 1 return the full span count (2), so the header and filter rows fill a
        // whole line; every other item gets one column, giving two goods per row.
        mLRecyclerViewAdapter.setSpanSizeLookup(new LRecyclerViewAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                if (position == 0) {
                    return gridLayoutManager.getSpanCount();
                } else if (position == 1) {
                    return gridLayoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // The pinned bar reports its sort and filter taps to this activity's SelectedListener
        // methods.
        headerChoose.setSelectedListener(this);
    }


    /**
     * Handles taps on the follow button and the contact button.
     */
    @OnClick({R.id.text_follow, R.id.contact})
    protected void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_follow:
                // Unfollowing asks for confirmation first; only sure() calls the cancel API, and
                // cancel() does nothing.
                if (follow) {
                    DialogUtils.showCancel(new DialogListener() {
                        @Override
                        public void sure() {
                            final Dialog cancelDialog = DialogUtils.showLoading(StoresActivity.this, "加载中...");
                            Net.cancelFollowStore(config.getKeySsessionId(),
                                    storeId, new retrofit2.Callback<BaseResponse<String>>() {
                                        @Override
                                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                            cancelDialog.dismiss();
                                            // Only a body with code 200 changes state. Other codes
                                            // and network failures just dismiss the loading dialog
                                            // and leave follow and the button as they were.
                                            if (response.body() != null && response.body().code == 200) {
                                                follow = false;
                                                // Posted through EventBus after the follow state
                                                // changes, so subscribers elsewhere can react.
                                                EventBus.getDefault().post(new UpdateAttentionEvent("update"));
                                                textFollow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_add_black), null, null);
                                                textFollow.setTextColor(getResources().getColor(R.color.color_333333));
                                                textFollow.setText("关注");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                                            cancelDialog.dismiss();
                                        }
                                    });
                        }

                        @Override
                        public void cancel() {

                        }
                    }, this);

                } else {
                    // Following needs no confirmation; a loading dialog covers the request.
                    final Dialog dialog = DialogUtils.showLoading(this, "加载中...");
                    Net.followStore(config.getKeySsessionId(),
                            storeId, new retrofit2.Callback<BaseResponse<String>>() {
                                @Override
                                public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                                    dialog.dismiss();
                                    if (response.body() != null && response.body().code == 200) {
                                        follow = true;
                                        EventBus.getDefault().post(new UpdateAttentionEvent("update"));
                                        textFollow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tick), null, null);
                                        textFollow.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                                        textFollow.setText("已关注");
                                    }
                                }

                                @Override
                                public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                                    dialog.dismiss();
                                }
                            });
                }
                break;
            case R.id.contact:
                // The chat title comes from storeInfo, so a tap before store info has loaded does
                // nothing.
                if (storeInfo == null) {
                    break;
                }
                // This one dialog is shared by every nested callback below. Each path dismisses
                // it, checking isShowing first.
                final Dialog dialog = DialogUtils.showLoading(this, "请稍后");
                Net.conversationFind(config.getKeySsessionId(),
                        storeId, new retrofit2.Callback<BaseResponse<Conversation>>() {
                            @Override
                            public void onResponse(Call<BaseResponse<Conversation>> call, Response<BaseResponse<Conversation>> response) {
                                // Non-null data means a conversation for this store already
                                // exists, and its sessionId is opened directly. Null data means
                                // staff are fetched and a new group chat is created.
                                if (response.body() != null &&
                                        response.body().code == 200) {
                                    if (response.body().data != null) {
                                        if (dialog != null && dialog.isShowing()) {
                                            dialog.dismiss();
                                        }
                                        IMPluginManager.getManager().startChatting(StoresActivity.this,
                                                response.body().data.sessionId,
                                                storeInfo.storeName);
                                    } else {
                                        Net.findStaff(config.getKeySsessionId(),
                                                storeId, new retrofit2.Callback<BaseResponse<List<FindStaff>>>() {
                                                    @Override
                                                    public void onResponse(Call<BaseResponse<List<FindStaff>>> call, Response<BaseResponse<List<FindStaff>>> response) {
                                                        if (dialog != null && dialog.isShowing()) {
                                                            dialog.dismiss();
                                                        }
                                                        // Each member id is SHOP_APP_KEY + "#" + phoneNum;
                                                        // three staff give three entries. When the response
                                                        // is not code 200, the list stays empty and the
                                                        // group chat is still started with it.
                                                        List<String> members = new ArrayList<String>();
                                                        if (response.body() != null &&
                                                                response.body().code == 200) {
                                                            if (response.body().data.size() > 0) {
                                                                for (int i = 0; i < response.body().data.size(); i++) {
                                                                    members.add(BaseApplication.SHOP_APP_KEY + "#" + response.body().data.get(i).phoneNum);
                                                                }
                                                            }
                                                        }
                                                        IMPluginManager.getManager().startChatting(StoresActivity.this,
                                                                members, new OnCreateGroupStateListener() {
                                                                    @Override
                                                                    public void onStart() {

                                                                    }

                                                                    // s is the new group's id. It is recorded against
                                                                    // this store and the user through conversationAdd,
                                                                    // and the chat opens without waiting for that call.
                                                                    @Override
                                                                    public void onSuccess(Context context, String s) {
                                                                        Net.conversationAdd(config.getKeySsessionId(),
                                                                                storeId,
                                                                                s,
                                                                                config.getUserId(),
                                                                                new retrofit2.Callback<BaseResponse<Boolean>>() {
                                                                                    @Override
                                                                                    public void onResponse(Call<BaseResponse<Boolean>> call, Response<BaseResponse<Boolean>> response) {
                                                                                        if (response.body() != null) {
                                                                                            int s = response.body().code;
                                                                                        }
                                                                                    }

                                                                                    @Override
                                                                                    public void onFailure(Call<BaseResponse<Boolean>> call, Throwable t) {

                                                                                    }
                                                                                });
                                                                        IMPluginManager.getManager().startChatting(StoresActivity.this,
                                                                                s,
                                                                                storeInfo.storeName);
                                                                    }

                                                                    @Override
                                                                    public void onFailed(int i) {
                                                                        // Shows the failure code in brackets.
                                                                        ToastUtils.toastShow(StoresActivity.this, "创建群聊失败[" + i + "]");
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
                break;

            default:
                break;
        }
    }

    /**
     * Sends the app's current longitude and latitude from BaseApplication's aMapLocation, so that
     * location must already be set. On failure only the dialog is dismissed and no goods are
     * requested.
     */
    private void requestData() {
        final Dialog dialog = DialogUtils.showLoading(this, "加载中...");
        Net.findStoreInfo(config.getKeySsessionId(),
                String.valueOf(BaseApplication.getIntance().aMapLocation.getLongitude()),
                String.valueOf(BaseApplication.getIntance().aMapLocation.getLatitude()),
                storeId, new retrofit2.Callback<BaseResponse<StoreInfo>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<StoreInfo>> call, Response<BaseResponse<StoreInfo>> response) {
                        dialog.dismiss();
                        if (response.body() != null && response.body().code == 200) {
                            storeInfo = response.body().data;
                            // The title and the store header both come from this response.
                            title.setText(storeInfo.storeName);
                            // The follow state from the server switches the button to "followed"
                            // and makes a tap ask to unfollow; a false value leaves whatever the
                            // intent's "follow" extra had set.
                            if (storeInfo.isAttStore) {
                                follow = true;
                                textFollow.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.ic_tick), null, null);
                                textFollow.setTextColor(getResources().getColor(R.color.color_aaaaaa));
                                textFollow.setText("已关注");
                            }
                            adapter.setStoreInfo(storeInfo);
                            // Two empty GoodsInfo objects hold positions 0 and 1, which the span
                            // lookup makes the store header and the filter row. Goods pages are
                            // appended after them.
                            List<GoodsInfo> infoList = new ArrayList<>();
                            infoList.add(new GoodsInfo());
                            infoList.add(new GoodsInfo());
                            adapter.setDataList(infoList);
                            findGoodsByType();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<StoreInfo>> call, Throwable t) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * position indexes the adapter's data list directly, and that item's id is passed under "id"
     * to GoodsInfoActivity.
     */
    @Override
    public void onItemClick(View view, int position) {
        String id = adapter.getDataList().get(position).id;
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        IntentUtil.qStartActivity(this, GoodsInfoActivity.class, bundle);
    }

    /**
     * Fetches the categories ahead of time. A failure leaves TypeList null, so screening fetches
     * them again when the filter is opened.
     */
    private void findGoodsType() {
        Net.findGoodsType(config.getKeySsessionId(),
                storeId, new retrofit2.Callback<BaseResponse<List<GoodsType>>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<List<GoodsType>>> call, Response<BaseResponse<List<GoodsType>>> response) {
                        if (response.body() != null && response.body().code == 200) {
                            TypeList = response.body().data;
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<List<GoodsType>>> call, Throwable t) {
                    }
                });
    }

    /**
     * Filter state shared by the callbacks: goodsType is the chosen category's display name, type
     * is the sort key sent to the server, and goodTypeId is the chosen category's id, empty until
     * one is picked.
     */
    private String goodsType = "";
    private String type = "sellCount";
    private String goodTypeId = "";

    /**
     * Requests page pagNum of REQUEST_COUNT (10) items with the current sort and category. On code
     * 200 it appends the list and keeps the response for totalPage.
     */
    private void findGoodsByType() {
        Net.findGoodsByType(config.getKeySsessionId(), type,
                goodTypeId, pagNum, REQUEST_COUNT,
                storeId, new retrofit2.Callback<BaseResponse<StoreGoods>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<StoreGoods>> call, Response<BaseResponse<StoreGoods>> response) {
                        if (response.body() != null && response.body().code == 200) {
                            List<GoodsInfo> tempList = response.body().data.list;
                            // The footer is always told REQUEST_COUNT here, whatever size the
                            // returned list has; error paths report 0.
                            recyclerView.refreshComplete(REQUEST_COUNT);
                            adapter.addAll(tempList);
                            storeGoods = response.body().data;
                        } else {
                            recyclerView.refreshComplete(0);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<StoreGoods>> call, Throwable t) {
                        recyclerView.refreshComplete(0);
                    }
                });
    }

    /**
     * Opens the category popup anchored to the tapped view, with goodsType marking the current
     * choice. If the categories are not loaded yet, it fetches them first; a failed fetch shows
     * nothing.
     */
    @Override
    public void screening(final View view) {
        if (TypeList == null) {
            Net.findGoodsType(config.getKeySsessionId(),
                    storeId, new retrofit2.Callback<BaseResponse<List<GoodsType>>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<List<GoodsType>>> call, Response<BaseResponse<List<GoodsType>>> response) {
                            if (response.body() != null && response.body().code == 200) {
                                TypeList = response.body().data;
                                addPopWindow = new ChoosePopWindow(StoresActivity.this, TypeList, goodsType);
                                addPopWindow.setSelectedListener(StoresActivity.this);
                                addPopWindow.showPopupWindow(view);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<List<GoodsType>>> call, Throwable t) {
                        }
                    });
        } else {
            addPopWindow = new ChoosePopWindow(this, TypeList, goodsType);
            addPopWindow.setSelectedListener(this);
            addPopWindow.showPopupWindow(view);
        }

    }

    /**
     * Marks sales as the sort (index 1) on the bar and in the adapter. A refetch happens only when
     * the sort actually changes, so tapping sales twice sends one request.
     */
    @Override
    public void salls() {
        if (addPopWindow != null && addPopWindow.isShowing()) {
            addPopWindow.dismiss();
        }
        headerChoose.setTypes(1);
        adapter.setType(1);
        if (!type.equals("sellCount")) {
            type = "sellCount";
            adapter.clearData();
            pagNum = 1;
            findGoodsByType();
        }

    }

    /**
     * Same pattern with index 2 and the key "DISCOUNT".
     */
    @Override
    public void discount() {
        if (addPopWindow != null && addPopWindow.isShowing()) {
            addPopWindow.dismiss();
        }
        headerChoose.setTypes(2);
        adapter.setType(2);
        if (!type.equals("DISCOUNT")) {
            type = "DISCOUNT";
            adapter.clearData();
            pagNum = 1;
            findGoodsByType();
        }

    }

    /**
     * Same pattern with index 3 and the key "UPNEW".
     */
    @Override
    public void news() {
        if (addPopWindow != null && addPopWindow.isShowing()) {
            addPopWindow.dismiss();
        }
        headerChoose.setTypes(3);
        adapter.setType(3);
        if (!type.equals("UPNEW")) {
            type = "UPNEW";
            adapter.clearData();
            pagNum = 1;
            findGoodsByType();
        }

    }

    /**
     * position comes from the popup and indexes TypeList. The labels always update, but picking
     * the same category id again makes no new request.
     */
    @Override
    public void selected(int position) {
        goodsType = TypeList.get(position).typeName;
        adapter.setGoodsType(goodsType);
        headerChoose.setGoodsType(goodsType);
        if (!goodTypeId.equals(TypeList.get(position).id)) {
            goodTypeId = TypeList.get(position).id;
            adapter.clearData();
            pagNum = 1;
            findGoodsByType();
        }

    }

    /**
     * When the popup closes, the pinned bar resets and adapter row 1, the filter row, is redrawn
     * to match.
     */
    @Override
    public void dismiss() {
        headerChoose.popDissmiss();
        adapter.notifyItemChanged(1);
    }
}
