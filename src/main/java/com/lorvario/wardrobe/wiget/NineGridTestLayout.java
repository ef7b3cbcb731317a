/*
 * setUrlList rebuilds one image view per shown URL and starts loading it. onMeasure and onLayout
 * then make every view a square cell sized from the width and place the cells row by row. The
 * width is always taken straight from the measure spec, and the height follows from the number of
 * rows.
 */
package com.lorvario.wardrobe.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvario.wardrobe.loader.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of square images, three to a row, loaded with Glide from full URLs. At most the first
 * nine show unless setIsShowAll(true) was called, which shows every URL.
 */
public class NineGridTestLayout extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;
    /**
     * Four density-independent pixels between cells, across and down; that is 8 px on a screen
     * with density 2.
     */
    private final int spacing;
    private boolean isShowAll = false;
    private List<String> urlList = new ArrayList<>();

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * getResources().getDisplayMetrics().density);
    }

    /**
     * Takes effect on the next setUrlList.
     */
    public void setIsShowAll(boolean isShowAll) {
        this.isShowAll = isShowAll;
    }

    public void setUrlList(List<String> urlList) {
        // A null list becomes an empty one, which removes every image and leaves the grid with
        // zero content height.
        this.urlList = urlList == null ? new ArrayList<String>() : urlList;
        // Old image views are dropped first, so repeated calls never stack images.
        removeAllViews();
        int count = isShowAll ? this.urlList.size() : Math.min(MAX_COUNT, this.urlList.size());
        GlideImageLoader loader = new GlideImageLoader();
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(image);
            loader.displayNineGridImage(getContext(), this.urlList.get(i), image, null);
        }
    }

    private int cellSize(int width) {
        // With width 330, no padding and 8 px spacing: (330 - 16) / 3 = 104 px per cell, and the
        // remainder is left unused at the right.
        return (width - getPaddingLeft() - getPaddingRight() - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A width too small for the spacing would give a negative cell, so the cell is clamped to
        // 0.
        int cell = Math.max(0, cellSize(width));
        // Rounds up: five images need (5 + 2) / 3 = 2 rows.
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(spec, spec);
        }
        // Two rows of 104 px give 2 * 104 + 8 = 216 px before padding.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = Math.max(0, cellSize(r - l));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With the sizes above, index 4 lands in column 1 of row 1, at left = top = 112 px.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
