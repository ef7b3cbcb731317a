/*
 * Lists search result brands, each with an icon loaded through Glide, a name, an intro and a store
 * count. Tapping a row opens BrandListActivity for that brand.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.SearchBrand;
import com.lorvario.wardrobe.ui.activity.BrandListActivity;
import com.lorvario.wardrobe.utils.IntentUtil;

public class BrandFragmentAdapter extends ListBaseAdapter<SearchBrand.BrandData> {

    public BrandFragmentAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final SearchBrand.BrandData item = mDataList.get(position);
        ImageView image = holder.getView(R.id.image_brand);
        TextView nameView = holder.getView(R.id.name);
        TextView infoView = holder.getView(R.id.info);
        TextView allNumberView = holder.getView(R.id.all_number);
        GlideImageLoader glideImageLoader = new GlideImageLoader();
        glideImageLoader.displayImage(mContext, item.iconImgUrl, image, R.drawable.brand_placeholder);
        nameView.setText(item.brandName);
        infoView.setText(item.intro);
        // Wraps the count in the label, e.g. storeTotal 12 shows "共12家".
        allNumberView.setText("共" + item.storeTotal + "家");

        // Passes the brand id and name under the keys "id" and "name", the extras
        // BrandListActivity is opened with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("id", item.id);
                bundle.putString("name", item.brandName);
                IntentUtil.qStartActivity(mContext, BrandListActivity.class, bundle);
            }
        });
    }

    @Override
    public void onViewRecycled(SuperViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // Row count is the data list size, so an empty list shows no rows.
        return mDataList.size();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_fm_brand;
    }
}
