/*
 * Supplies ViewPager pages for a list of StoreData. Each page shows the store icon, name, distance
 * with address, a CoverView of recommended goods and a follow label. Pages are inflated fresh for
 * each position, added to the container and used as their own key. Taps on the distance line open
 * a map chooser, taps on the store block open StoresActivity, and taps on the follow label call
 * Net.followStore or Net.cancelFollowStore. After a successful reply, this adapter changes neither
 * the StoreData nor the label itself. It calls the AttentionLinstener given at construction with
 * the label and the position.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.api.Net;
import com.lorvario.wardrobe.base.BaseResponse;
import com.lorvario.wardrobe.dialog.DialogUtils;
import com.lorvario.wardrobe.listener.AttentionLinstener;
import com.lorvario.wardrobe.listener.MapListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.StoreData;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.lorvario.wardrobe.ui.view.CoverView;
import com.lorvario.wardrobe.utils.Config;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.MapUtils;
import com.lorvario.wardrobe.utils.ToastUtils;
import com.lorvario.wardrobe.utils.Utils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPageAdapter2 extends PagerAdapter {

    private Context context;
    private List<StoreData> list;

    /**
     * Receives onAttention after a confirmed follow and noAttention after a confirmed unfollow,
     * each with the label view and the page position. The branch taken on the next tap depends on
     * store.follow, which this class never writes.
     */
    private AttentionLinstener linstener;

    public ViewPageAdapter2(Context context, List<StoreData> list, AttentionLinstener linstener) {
        this.context = context;
        this.list = list;
        this.linstener = linstener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_viewpage_2, null);
        // The store and the position are final so the listeners can capture them.
        final StoreData store = list.get(position);
        ImageView image_icon = (ImageView) view.findViewById(R.id.image_icon);
        TextView store_name = (TextView) view.findViewById(R.id.store_name);
        TextView store_distans = (TextView) view.findViewById(R.id.store_distans);

        LinearLayout layout_stores = (LinearLayout) view.findViewById(R.id.layout_stores);
        final TextView attention = (TextView) view.findViewById(R.id.add_attention);

        CoverView gridView = (CoverView) view.findViewById(R.id.gridView_2);
        gridView.setData(store.recommendGoodsList);

        new GlideImageLoader().displayImage(context, store.imageIcon, image_icon, R.drawable.brand_placeholder);
        store_name.setText(store.storeName);
        // Distance and address share one line, separated by an ideographic space (U+3000).
        store_distans.setText(Utils.strDistans(store.distance) + "\u3000" + store.detailedAddress);

        // Here the map chooser hangs off the distance line rather than a separate map area. Its
        // callbacks pass the store's coordinates to the matching MapUtils launcher.
        store_distans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showChooseMap(new MapListener() {
                    @Override
                    public void baidu() {
                        MapUtils.goToBaiduActivity(context, store.latitude, store.longitude);
                    }

                    @Override
                    public void gaode() {
                        MapUtils.goToNaviActivity(context, "test", null, store.latitude, store.longitude, "1", "2");
                    }

                    @Override
                    public void tengxun() {
                        MapUtils.gotoTengxun(context, store.latitude, store.longitude);
                    }
                }, context);
            }
        });

        layout_stores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", store.storeId);
                bundle.putString("name", store.storeName);
                // The follow flag is read at tap time, so it reflects the StoreData field at that
                // moment.
                bundle.putBoolean("follow", store.follow);
                IntentUtil.qStartActivity(context, StoresActivity.class, bundle);
            }
        });

        // Only the icon and the text change between the two states here; no text colour is set.
        if (store.follow) {
            attention.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_tick), null, null, null);

            attention.setText("已关注");
        } else {
            attention.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.ic_add_black_1), null, null, null);

            attention.setText("关注");
        }


        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Branches on store.follow at tap time. Both requests use the session id from
                // Config and the store id.
                if (!store.follow) {
                    Net.followStore(new Config(context).getKeySsessionId(), store.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            BaseResponse<String> baseResponse = response.body();
                            // Success means a non-null body with code 200. Any other reply, and
                            // the transport failures below, trigger no listener call and no toast.
                            if (baseResponse != null && baseResponse.code == 200) {
                                linstener.onAttention(attention, position);
                                ToastUtils.toastShow(context, "已关注");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                } else {
                    Net.cancelFollowStore(new Config(context).getKeySsessionId(), store.storeId, new Callback<BaseResponse<String>>() {
                        @Override
                        public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                            BaseResponse<String> baseResponse = response.body();
                            if (baseResponse != null && baseResponse.code == 200) {
                                // position is the page index captured when the page was
                                // instantiated.
                                linstener.noAttention(attention, position);
                                ToastUtils.toastShow(context, "取消关注");

                            }
                        }

                        @Override
                        public void onFailure(Call<BaseResponse<String>> call, Throwable t) {

                        }
                    });
                }
            }
        });


        // Added before returning, so the pager can display it. destroyItem later removes this same
        // view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as its key.
        container.removeView((View) object);
    }


}
