/*
 * A vertical list whose layout manager is set once in the constructor; every setData call replaces
 * the adapter with a new one, so no rows carry over.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorvario.wardrobe.adapter.AllBuyAdapter;
import com.lorvario.wardrobe.model.RecommendModel;

import java.util.List;

/**
 * One page of the "everyone loves to visit" section: the stores of the page, one under another,
 * in AllBuyAdapter rows.
 */
public class AllBuyView extends RecyclerView {

    /**
     * Only the XML-inflation constructor is defined, so creating the view in code needs an
     * AttributeSet.
     */
    public AllBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    public void setData(List<RecommendModel.LoveStore> list) {
        setAdapter(new AllBuyAdapter(getContext(), list));
    }
}
