/*
 * Binds each store row with its name, distance, address, a CoverView of recommended goods, and a
 * follow label whose icon, color and text depend on item.follow. Taps on the store area and on the
 * follow label both go through onItemClick, which switches on the clicked view's id. The follow
 * label calls the follow or unfollow endpoint and tells the AttentionLinstener only after a 200
 * code. The store area opens StoresActivity with the store's id, name and follow state. Tapping
 * the map area opens a chooser that hands the store's coordinates to the picked callback.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class MyAttentionAdapter extends ListBaseAdapter<OfListOfStoreVO.GoodsVO> implements OnRecyclerViewItemClickListener {
    /**
     * Told about follow and unfollow results; the adapter never writes item.follow itself, so a
     * row only changes look if the listener updates the data and rebinds.
     */
    private AttentionLinstener linstener;

    public MyAttentionAdapter(Context context, AttentionLinstener linstener) {
        super(context);
        this.linstener = linstener;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // position is captured by the click listeners below, so a click reports the position the
        // row had when it was bound.
        final OfListOfStoreVO.GoodsVO item = mDataList.get(position);
        final TextView textAttention = holder.getView(R.id.text_attention);
        LinearLayout layoutMap = holder.getView(R.id.layout_map);
        TextView storeName = holder.getView(R.id.store_name);
        storeName.setText(item.storeName);
        RelativeLayout layoutStore = holder.getView(R.id.layout_stores);
        layoutStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onItemClick(v,position);
            }
        });
        // Both branches set the drawable, color and text because holders are reused; without the
        // else branch a reused view could keep another row's followed look.
        if (item.follow) {
            textAttention.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            textAttention.setTextColor(mContext.getResources().getColor(R.color.color_888888));
            textAttention.setText(mContext.getResources().getString(R.string.have_attention));
        } else {
            textAttention.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_add), null, null, null);
            textAttention.setTextColor(mContext.getResources().getColor(R.color.color_eb687e));
            textAttention.setText("关注");
        }
        // This goes through the same onItemClick as the store area; the switch on v.getId() tells
        // the two apart.
        textAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v, position);
            }
        });
        TextView storeDistans = holder.getView(R.id.store_distans);
        storeDistans.setText(Utils.strDistans(item.distance));
        TextView addr = holder.getView(R.id.addr);
        addr.setText("" + item.detailedAddress);
        CoverView mskView = holder.getView(R.id.gridView);
        mskView.setData(item.recommendGoodsList);

//地图打开
        layoutMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is built on each tap, and each callback uses the latitude and
                // longitude of the item captured at bind time.
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(mContext, item.latitude, item.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(mContext, "test", null, item.latitude, item.longitude, "1", "2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(mContext, item.latitude, item.longitude);
                    }
                }, mContext);

            }
        });
    }

    /**
     * Only delegates to the superclass; nothing per row is released here.
     */
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_fm_stores;
    }

    /**
     * The count comes straight from mDataList, so the list must be non-null whenever the
     * RecyclerView asks for it.
     */
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The item is looked up again by position, so the follow flag is read as it is at click time,
     * not at bind time.
     */
    @Override
    public void onItemClick(View v, int position) {
        final OfListOfStoreVO.GoodsVO vo = mDataList.get(position);
        Bundle bundle;
        // Clicks from any other view id match no case and do nothing.
        switch (v.getId()) {
            case R.id.text_attention:
                if (!vo.follow) {//未关注
                    // The session id is read from a new Config on each call and sent with the
                    // store id.
                    Net.followStore(new Config(mContext).getKeySsessionId(), vo.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            // Only a non-null body with code 200 counts as success; any other
                            // code, and onFailure, leave the data and label as they are and show
                            // no toast.
                            if (response.body() != null && response.body().code == 200) {
                                // The clicked view and position are passed on so the listener can
                                // update that one row.
                                linstener.onAttention(v, position);
                                ToastUtils.toastShow(mContext, "已关注");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                } else {//已关注
                    Net.cancelFollowStore(new Config(mContext).getKeySsessionId(), vo.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            if (response.body() != null && response.body().code == 200) {
                                // Mirrors the follow branch: the listener, not this adapter, is
                                // expected to turn the flag off.
                                linstener.noAttention(v, position);
                                ToastUtils.toastShow(mContext, "取消关注");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        }
                    });
                }
                break;
            case R.id.layout_stores:
                // StoresActivity receives the keys id, name and follow; follow is the value at the
                // moment of the click.
                bundle = new Bundle();
                bundle.putString("id", vo.storeId);
                bundle.putString("name", vo.storeName);
                bundle.putBoolean("follow", vo.follow);
                IntentUtil.qStartActivity(mContext, StoresActivity.class, bundle);
                break;
        }

    }


}
