/*
 * Binds nearby store cards in a recycler list. Each StoreData row shows recommended goods in a
 * CoverView2 grid, plus the store name, formatted distance, address and a follow label. Tapping
 * the distance opens a dialog for choosing a map app for the store's coordinates, and tapping the
 * store area opens StoresActivity. Tapping the label calls the follow or unfollow endpoint with
 * the session id from Config. A successful reply is reported to the single AttentionLinstener
 * passed to the constructor, which all rows share.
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
import com.lorvario.wardrobe.model.StoreData;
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

public class BrandListAdapter extends ListBaseAdapter<StoreData> {
    /**
     * Receives follow and unfollow results. It must be non-null before any follow label is tapped,
     * because the success branches call it without a check.
     */
    private AttentionLinstener linstener;

    public BrandListAdapter(Context context , AttentionLinstener listener){
        super(context);
        linstener=listener;
    }
    @Override
    public int getLayoutId(int i) {
        // Every row uses the same layout, so i is ignored.
        return R.layout.adapter_fm_circle;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        // storeData is final so the click handlers below capture the item bound now. When the
        // holder is rebound, new listeners replace these.
        final StoreData storeData = mDataList.get(position);
        CoverView2 gridView = (CoverView2) holder.getView(R.id.gridView);
        /*设置九宫格信息*/
        gridView.setData1(storeData.recommendGoodsList);
        final TextView textName = (TextView) holder.getView(R.id.store_name) ;
        final TextView textDistans = (TextView) holder.getView(R.id.store_distans) ;
        final TextView textAddr = (TextView) holder.getView(R.id.addr) ;
        RelativeLayout layoutStores = (RelativeLayout) holder.getView(R.id.layout_stores);
        final TextView textAttention = (TextView) holder.getView(R.id.text_attention) ;
        textName.setText(storeData.storeName);
        // distance goes to Utils.strDistans unchanged, and the text shown is whatever that method
        // returns.
        textDistans.setText(Utils.strDistans(storeData.distance));
        textAddr.setText(storeData.detailedAddress);
        /*调起第三方地图*/
        textDistans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each MapListener callback passes the store's latitude and longitude to the
                // matching MapUtils launcher. mContext is also used to show the dialog itself.
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(mContext,storeData.latitude,storeData.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(mContext ,"test",null,storeData.latitude,storeData.longitude,"1","2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(mContext,storeData.latitude,storeData.longitude);
                    }
                },mContext);
            }
        });
        /*跳转商店界面*/
        layoutStores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id",storeData.storeId);
                bundle.putString("name",storeData.storeName);
                // The store's follow flag travels with its id and name, under the keys id, name
                // and follow.
                bundle.putBoolean("follow",storeData.follow);
                IntentUtil.qStartActivity(mContext, StoresActivity.class,bundle);
            }
        });
        // Both branches set the icon, text and colour, so a recycled holder never keeps the label
        // styling of the item it showed before.
        if(storeData.follow){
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
                // The request depends on storeData.follow at tap time. This adapter changes
                // neither that flag nor the label itself; it only hands the label view and
                // position to the listener.
                if(!storeData.follow){
                    Net.followStore(new Config(mContext).getKeySsessionId(), storeData.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            // Success means a non-null body whose code field is 200. An empty body
                            // or any other code changes nothing and shows no toast.
                            if(response.body()!=null&&response.body().code==200){
                                linstener.onAttention(textAttention,position);
                                ToastUtils.toastShow(mContext,"已关注");
                            }
                        }
                        // Network failures give no feedback: the label keeps its state and no
                        // toast appears.
                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                }else{
                    Net.cancelFollowStore(new Config(mContext).getKeySsessionId(), storeData.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            // Same success test as the follow call. On success, noAttention gets
                            // the label and the position captured when the row was bound.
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
        // Only delegates to the base class.
        super.onViewRecycled(holder);
    }
    @Override
    public int getItemCount() {
        // The count comes from mDataList, the same list that onBindItemHolder indexes.
        return mDataList.size();
    }
}
