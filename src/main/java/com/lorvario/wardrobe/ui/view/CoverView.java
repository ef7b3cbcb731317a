/*
 * Fills a horizontal row with at most MAX_COUNT covers. setData clears the row and adds one cover
 * per goods item through addCover, which CoverView2 also uses to build the same covers from other
 * goods types.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.OfListOfStoreVO;

import java.util.List;

/**
 * The goods a store recommends, shown in a store card as one row of up to three covers, each with
 * its price and struck-through original price.
 */
public class CoverView extends LinearLayout {
    /**
     * Package-visible so that CoverView2 caps and sizes its rows the same way.
     */
    static final int MAX_COUNT = 3;

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Covers keep a third of the width each, however many there are.
        setWeightSum(MAX_COUNT);
    }

    public void setData(List<OfListOfStoreVO.GoodsList> list) {
        // Cleared first so that repeated calls replace the covers instead of adding to them; a
        // null list leaves the row empty.
        removeAllViews();
        if (list == null) {
            return;
        }
        // Goods past the third are not shown. Fewer goods give fewer covers: two covers fill two
        // thirds of the row and leave a third blank.
        for (int i = 0; i < Math.min(MAX_COUNT, list.size()); i++) {
            OfListOfStoreVO.GoodsList goods = list.get(i);
            addCover(this, goods.indexImgUrl, goods.presentPrice, goods.originalPrice);
        }
    }

    /**
     * Adds one cover to a row; the image path is relative to Net.imageBaseUrl.
     */
    static void addCover(LinearLayout row, String image, float presentPrice, float originalPrice) {
        View item = LayoutInflater.from(row.getContext()).inflate(R.layout.view_cover_item, row, false);
        ImageView imageView = item.findViewById(R.id.cover_image);
        TextView present = item.findViewById(R.id.cover_present_price);
        TextView original = item.findViewById(R.id.cover_original_price);
        new GlideImageLoader().displayImage(row.getContext(), image, imageView, R.drawable.brand_placeholder);
        // Prices are floats joined into the text, so a price of 59 shows as "￥59.0".
        present.setText("￥" + presentPrice);
        original.setText("￥" + originalPrice);
        // setFlags replaces all of the paint's flags, so anti-aliasing is set again together with
        // the strike-through.
        original.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Width 0 with weight 1 lets the row's weight sum decide each cover's width.
        row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
