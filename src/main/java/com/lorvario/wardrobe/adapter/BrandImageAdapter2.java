/*
 * Shows store brand icons from a list of RecommendModel.StoreBrand and opens StoresActivity for
 * the tapped brand. getCount and getItem read straight from the list given to the constructor, so
 * the caller owns that list and must notify the adapter after changing it. getView loads each icon
 * with GlideImageLoader, showing brand_placeholder until it arrives, and attaches the click.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.RecommendModel;
import com.lorvario.wardrobe.ui.activity.StoresActivity;
import com.lorvario.wardrobe.utils.IntentUtil;

import java.util.List;

public class BrandImageAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater mInflater;
    private List<RecommendModel.StoreBrand> brandList;

    public BrandImageAdapter2(Context context, List<RecommendModel.StoreBrand> brandList) {
        this.context = context;
        this.brandList = brandList;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return brandList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row instead of reusing convertView, and the row is not attached
        // to parent here.
        View inflate = mInflater.inflate(R.layout.adapter_brand_image, null);
        ImageView brandImage = inflate.findViewById(R.id.brand_image);
        new GlideImageLoader().displayImage(context,brandList.get(position).iconImgUrl,brandImage,R.drawable.brand_placeholder);
        brandImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", brandList.get(position).id);
                bundle.putString("name", brandList.get(position).brandName);
                // Brand taps always pass follow as false. The id and name come from the brand at
                // this row's position.
                bundle.putBoolean("follow", false);
                IntentUtil.qStartActivity(context, StoresActivity.class,bundle);
            }
        });
        return inflate;
    }
}
