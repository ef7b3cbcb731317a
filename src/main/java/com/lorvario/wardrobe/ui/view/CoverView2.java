/*
 * Shows the same row as CoverView, with the same cap and weights. Both setters clear the row,
 * leave it empty on null, and hand at most the first three items to CoverView.addCover; they
 * differ only in the goods type they read.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lorvario.wardrobe.model.OfListOfStoreVO;
import com.lorvario.wardrobe.model.StreetCircle;

import java.util.List;

/**
 * The covers row of CoverView for the store cards of a street circle or a brand, which carry
 * their goods either as StreetCircle.GoodsVO (setData) or as OfListOfStoreVO.GoodsList (setData1).
 */
public class CoverView2 extends LinearLayout {

    public CoverView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Shares CoverView's weight sum, so a cover here is as wide as one there.
        setWeightSum(CoverView.MAX_COUNT);
    }

    public void setData(List<StreetCircle.GoodsVO> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < Math.min(CoverView.MAX_COUNT, list.size()); i++) {
            StreetCircle.GoodsVO goods = list.get(i);
            CoverView.addCover(this, goods.indexImgUrl, goods.presentPrice, goods.originalPrice);
        }
    }

    /**
     * Replaces whatever either setter added before, in the same way as setData.
     */
    public void setData1(List<OfListOfStoreVO.GoodsList> list) {
        removeAllViews();
        if (list == null) {
            return;
        }
        for (int i = 0; i < Math.min(CoverView.MAX_COUNT, list.size()); i++) {
            OfListOfStoreVO.GoodsList goods = list.get(i);
            CoverView.addCover(this, goods.indexImgUrl, goods.presentPrice, goods.originalPrice);
        }
    }
}
