/*
 * Lists stores with a follow toggle, name, distance, address, a cover grid of recommended goods
 * and a map button. Both the name and follow-toggle taps go to the adapter's own onItemClick,
 * which dispatches on the view id. A name tap opens StoresActivity. A follow tap calls followStore
 * or cancelFollowStore depending on the item's current follow flag. When the server answers with
 * code 200, AttentionLinstener is told and a toast shown. The map button opens a dialog whose
 * three choices each pass the store's coordinates to a MapUtils helper.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.listener.AttentionLinstener;
import com.lorvario.wardrobe.listener.MapListener;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.model.OfListOfStoreVO;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.lorvario.wardrobe.ui.view.CoverView;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.MapUtils;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttentionAdapter extends ListBaseAdapter<OfListOfStoreVO.GoodsVO> implements OnRecyclerViewItemClickListener {
    /**
     * Called only after a follow or unfollow request succeeds; the adapter does not flip
     * item.follow itself.
     */
    private AttentionLinstener linstener;

    public AttentionAdapter(Context context, AttentionLinstener linstener) {
        super(context);
        this.linstener = linstener;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final OfListOfStoreVO.GoodsVO item = mDataList.get(position);
        final TextView attention = holder.getView(R.id.text_attention);
        LinearLayout map = holder.getView(R.id.layout_map);
        TextView nameView = holder.getView(R.id.name);
        nameView.setText(item.storeName);
        // Routed through onItemClick so the switch on view id there decides what a tap does.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, position);
            }
        });
        // The tick icon and label reflect follow as it was at bind time and change only when the
        // row is bound again.
        if (item.follow) {
            attention.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_tick), null, null, null);
            attention.setText("已关注");
        } else {
            attention.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_add_black_1), null, null, null);
            attention.setText("关注");
        }
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(view, position);
            }
        });
        TextView distans = holder.getView(R.id.distans);
        distans.setText(Utils.strDistans(item.distance));
        TextView addr = holder.getView(R.id.addr);
        addr.setText(item.detailedAddress + "");
        CoverView coverView = holder.getView(R.id.gridView);
        // Feeds the grid from the same list entry bound here.
        coverView.setData(mDataList.get(position).recommendGoodsList);
        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the three callbacks hands the store's latitude and longitude to a
                // different MapUtils helper.
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(mContext, item.latitude, item.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(mContext, "test", null, item.latitude, item.longitude, "1",
                                "2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(mContext, item.latitude, item.longitude);
                    }
                }, mContext);

            }
        });
    }


    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Looks the item up again at click time using the position captured when the row was
        // bound.
        final OfListOfStoreVO.GoodsVO item = mDataList.get(position);
        // Ids other than name and text_attention fall through with no action.
        switch (view.getId()) {
            case R.id.name:
                Bundle bundle = new Bundle();
                bundle.putString("id", item.storeId);
                bundle.putString("name", item.storeName);
                bundle.putBoolean("follow", item.follow);
                IntentUtil.qStartActivity(mContext, StoresActivity.class, bundle);
                break;
            case R.id.text_attention:
                // The session id comes from a new Config read on each tap; the current follow flag
                // chooses between following and unfollowing.
                if (!item.follow) {
                    Net.followStore(new Config(mContext).getKeySsessionId(), item.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            // Only a body code of 200 tells the listener; a null body or a failed
                            // request does nothing.
                            if (response.body() != null && response.body().code == 200) {
                                // Passes the tapped view and row position, so the listener knows
                                // which store changed.
                                linstener.onAttention(view, position);
                                ToastUtils.toastShow(mContext, "已关注");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                } else {
                    Net.cancelFollowStore(new Config(mContext).getKeySsessionId(), item.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            if (response.body() != null && response.body().code == 200) {
                                linstener.noAttention(view, position);
                                ToastUtils.toastShow(mContext, "取消关注");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                }
                break;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_list_attention;
    }

}
