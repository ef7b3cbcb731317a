/*
 * Renders a list of StoreData rows, each showing name, distance, address, a CoverView of
 * recommended goods and a follow label. Binding wires three click paths per row. The map area
 * opens a map-chooser dialog that navigates to the store's coordinates. The row body opens
 * StoresActivity with the store's id, name and follow flag. The follow label calls Net.followStore
 * or Net.cancelFollowStore, depending on the current flag. That flag on the StoreData object is
 * the shared state: binding reads it to style the label, and a successful network reply flips it
 * and restyles the label in place.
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
import com.lorvario.wardrobe.listener.MapListener;
import com.lorvario.wardrobe.model.StoreData;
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

public class StoresFragmentAdapter extends ListBaseAdapter<StoreData> {

    public StoresFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_fm_stores;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        // The item is final so the anonymous listeners below can capture it. They read
        // store.follow when clicked, not when bound.
        final StoreData store = mDataList.get(position);
        RelativeLayout layout_stores = (RelativeLayout) holder.getView(R.id.layout_stores);
        TextView store_name = (TextView) holder.getView(R.id.store_name);
        LinearLayout layout_map = (LinearLayout) holder.getView(R.id.layout_map);
        TextView store_distans = (TextView) holder.getView(R.id.store_distans);
        TextView addr = (TextView) holder.getView(R.id.addr);
        final TextView attention = (TextView) holder.getView(R.id.text_attention);
        // The CoverView receives the store's recommended goods list directly. What it draws is
        // decided inside CoverView.
        CoverView gridView = (CoverView) holder.getView(R.id.gridView);
        gridView.setData(store.recommendGoodsList);


        store_name.setText(store.storeName);
        store_distans.setText(Utils.strDistans(store.distance));
        addr.setText(store.detailedAddress);

        layout_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each callback of the chooser dialog hands the same latitude and longitude to a
                // different MapUtils launcher. The gaode path also passes fixed extra arguments as
                // they stand.
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(mContext, store.latitude, store.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(mContext, "test", null, store.latitude, store.longitude, "1", "2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(mContext, store.latitude, store.longitude);
                    }
                }, mContext);
            }
        });

        layout_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", store.storeId);
                bundle.putString("name", store.storeName);
                // The follow flag is read at click time, so it includes any toggle the server has
                // already confirmed on this row.
                bundle.putBoolean("follow", store.follow);
                IntentUtil.qStartActivity(mContext, StoresActivity.class, bundle);

            }
        });
        // Both branches set icon, colour and text on every bind because row views are recycled.
        // Otherwise a previous store's follow styling would stay on the label.
        if (store.follow) {
            attention.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_tick), null, null, null);
            attention.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
            attention.setText("已关注");
        } else {
            attention.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_add), null, null, null);
            attention.setTextColor(mContext.getResources().getColor(R.color.color_eb687e));
            attention.setText("关注");
        }

        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is chosen by the flag at click time: false sends followStore and
                // true sends cancelFollowStore. Both are keyed by the session id from Config and
                // the store id.
                if (!store.follow) {
                    Net.followStore(new Config(mContext).getKeySsessionId(), store.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            BaseResponse<String> baseResponse = response.body();
                            // Only a non-null body with code 200 counts as success. Any other
                            // reply leaves the flag and the label unchanged.
                            if (baseResponse != null && baseResponse.code == 200) {
                                // The model is updated before the label so that a later rebind of
                                // this row shows the same state the label now shows.
                                store.follow = true;

                                // This styling repeats the followed branch used at bind time, so
                                // keep the two in step when changing either.
                                attention.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_tick), null, null, null);
                                attention.setTextColor(mContext.getResources().getColor(R.color.color_aaaaaa));
                                attention.setText("已关注");
                                ToastUtils.toastShow(mContext, "已关注");
                            }
                        }

                        // A transport failure shows nothing and leaves the flag and label as they
                        // were.
                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                } else {
                    Net.cancelFollowStore(new Config(mContext).getKeySsessionId(), store.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            BaseResponse<String> baseResponse = response.body();
                            if (baseResponse != null && baseResponse.code == 200) {
                                // This mirrors the follow path. The flag is cleared first, then
                                // the label takes the unfollowed styling used at bind time.
                                store.follow = false;

                                attention.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_add), null, null, null);
                                attention.setTextColor(mContext.getResources().getColor(R.color.color_eb687e));
                                attention.setText("关注");
                                ToastUtils.toastShow(mContext, "取消关注");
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
    public int getItemCount() {
        // The count comes straight from mDataList, so the list must be non-null before the adapter
        // is attached.
        return mDataList.size();
    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
