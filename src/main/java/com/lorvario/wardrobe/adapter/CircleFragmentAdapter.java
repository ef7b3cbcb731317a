/*
 * Binds street-circle store cards from StreetCircle items into the adapter_fm_circle layout: a
 * CoverView2 of goodsVOList, name, distance, address and a follow label. Distance taps offer a
 * choice of map apps for the store's coordinates. Taps on the store area open StoresActivity with
 * the id, name and isFollow. Label taps call Net.followStore or Net.cancelFollowStore with the
 * session id from Config, and successful replies go to the AttentionLinstener given at
 * construction, together with the label view and row position.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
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
import com.lorvario.wardrobe.model.StreetCircle;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.lorvario.wardrobe.ui.view.CoverView2;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.MapUtils;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CircleFragmentAdapter extends ListBaseAdapter<StreetCircle> {
    /**
     * Shared by every row. It must be set before the follow label is tapped, since the success
     * callbacks call it directly.
     */
    private AttentionLinstener linstener;

    public CircleFragmentAdapter(Context context , AttentionLinstener listener){
        super(context);
        linstener=listener;
    }
    @Override
    public int getLayoutId(int i) {
        return R.layout.adapter_fm_circle;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // Captured as final for the listeners below. Each rebind of the holder installs fresh
        // listeners tied to the new item.
        final StreetCircle streetCircle =mDataList.get(position);
        CoverView2 gridView = (CoverView2) holder.getView(R.id.gridView);
        gridView.setData(streetCircle.goodsVOList);
        final TextView textName = (TextView) holder.getView(R.id.store_name) ;
        final TextView textDistans = (TextView) holder.getView(R.id.store_distans) ;
        final TextView textAddr = (TextView) holder.getView(R.id.addr) ;
        RelativeLayout layoutStores = (RelativeLayout) holder.getView(R.id.layout_stores);
        final TextView textAttention = (TextView) holder.getView(R.id.text_attention) ;
        textName.setText(streetCircle.storeName);
        // Utils.strDistans turns the raw distance into the text shown.
        textDistans.setText(Utils.strDistans(streetCircle.distance));
        textAddr.setText(streetCircle.detailedAddress);
        textDistans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each chosen map callback hands latitude and longitude to MapUtils. The dialog
                // itself is shown on mContext.
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(mContext,streetCircle.latitude,streetCircle.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(mContext ,"test",null,streetCircle.latitude,streetCircle.longitude,"1","2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(mContext,streetCircle.latitude,streetCircle.longitude);
                    }
                },mContext);
            }
        });
        layoutStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",streetCircle.storeId);
                bundle.putString("name",streetCircle.storeName);
                // isFollow is passed as the follow extra, next to id and name.
                bundle.putBoolean("follow",streetCircle.isFollow);
                IntentUtil.qStartActivity(mContext, StoresActivity.class,bundle);
            }
        });
        // Setting the drawable, text and colour in both branches resets every part of a recycled
        // label, so no styling from a previous item survives.
        if(streetCircle.isFollow){
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.ic_tick);
            textAttention.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
            textAttention.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            textAttention.setText("已关注");
        }else{
            Drawable drawableLeft = mContext.getResources().getDrawable(R.mipmap.ic_add);
            textAttention.setCompoundDrawablesWithIntrinsicBounds(drawableLeft,null,null,null);
            textAttention.setText("关注");
            textAttention.setTextColor(mContext.getResources().getColor(R.color.color_eb687e));
        }
        textAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFollow is read at tap time and is not changed in this class. The listener gets
                // the label and position instead.
                if(!streetCircle.isFollow){
                    Net.followStore(new Config(mContext).getKeySsessionId(), streetCircle.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            // Only a non-null body with code 200 counts. Any other reply leaves
                            // the label untouched and shows no toast.
                            if(response.body()!=null&&response.body().code==200){
                                linstener.onAttention(textAttention,position);
                                ToastUtils.toastShow(mContext,"已关注");
                            }
                        }

                        // Failures are dropped without feedback.
                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                }else{
                    Net.cancelFollowStore(new Config(mContext).getKeySsessionId(), streetCircle.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            // On success, noAttention gets the label view and the position
                            // captured when the row was bound, and then an unfollow toast is
                            // shown.
                            if(response.body()!=null&&response.body().code==200){
                                linstener.noAttention(textAttention,position);
                                ToastUtils.toastShow(mContext,"取消关注");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                }
            }
        });
    }
    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        // Adds nothing to the base behaviour.
        super.onViewRecycled(holder);
    }
    @Override
    public int getItemCount() {
        // The size comes straight from mDataList, the same list that onBindItemHolder indexes.
        return mDataList.size();
    }
}
