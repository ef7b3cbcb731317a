/*
 * Shows brand icons as square tiles sized to a quarter of the screen width less a margin; tapping
 * an icon opens BrandListActivity for that brand.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.RecommendModel;
import com.lorvario.wardrobe.ui.activity.BrandListActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.utils.Utils;

public class BrandImageAdapter extends ListBaseAdapter<RecommendModel.StoreBrand> {
    /**
     * Side length in pixels shared by every tile, computed once when the adapter is built.
     */
    private int wigth;

    public BrandImageAdapter(Context context) {
        super(context);
        // Integer division truncates, e.g. a 1080-pixel screen gives (1080 - 100) / 4 = 245.
        wigth = (Utils.getScreenWidth(mContext) - 100) / 4;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final RecommendModel.StoreBrand item = mDataList.get(position);
        ImageView image = holder.getView(R.id.brand_image);
        image.measure(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
        // Width and height are both set to the same value, so each tile is square.
        layoutParams.width = wigth;
        layoutParams.height = wigth;
        image.setLayoutParams(layoutParams);
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImage(mContext, item.iconImgUrl, image, R.drawable.brand_placeholder);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "id" and "name" extras that BrandFragmentAdapter sends, so both
                // lists open BrandListActivity the same way.
                Bundle bundle = new Bundle();
                bundle.putString("id", item.id);
                bundle.putString("name", item.brandName);
                IntentUtil.qStartActivity(mContext, BrandListActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_brand_image;
    }
}
