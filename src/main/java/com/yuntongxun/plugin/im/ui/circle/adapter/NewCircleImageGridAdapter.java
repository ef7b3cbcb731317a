/*
 * Adapts a caller-owned list of CircleImageInfo to a grid of fixed-height, centre-cropped cells,
 * always one more cell than there are images. Position 0 is the add tile, and each later position
 * maps to list index position - 1. Glide loads each photo's URL into its cell. The reference is
 * stored, not copied, so the caller edits the list and then calls notifyDataSetChanged.
 */
package com.yuntongxun.plugin.im.ui.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.im.ui.circle.model.CircleImageInfo;

import java.util.ArrayList;

/**
 * The photo grid of a post: cell 0 is the "add" button while fewer than the maximum are chosen,
 * the chosen photos follow it. The list is the caller's, so notifyDataSetChanged shows its changes.
 */
public class NewCircleImageGridAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<CircleImageInfo> mImages;
    private final int mMaxCount;

    public NewCircleImageGridAdapter(Context context, ArrayList<CircleImageInfo> images, int maxCount) {
        mContext = context;
        mImages = images;
        mMaxCount = maxCount;
    }

    @Override
    public int getCount() {
        // The add cell always counts, even while hidden at the maximum: an empty list gives 1, and
        // 9 photos give 10.
        return mImages.size() + 1;
    }

    /**
     * Null for the add button.
     */
    @Override
    public Object getItem(int position) {
        return position == 0 ? null : mImages.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every cell is a bare ImageView, so any recycled view can be cast and reused for either
        // role.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Cells are 80dp tall whatever the column width; the grid's columns set the width.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(mContext, 80)));
            imageView.setBackgroundColor(0xFFEEEEEE);
        }
        if (position == 0) {
            // Clears any Glide request left on a recycled photo cell, so a late load does not
            // replace the add icon.
            Glide.clear(imageView);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setImageResource(android.R.drawable.ic_input_add);
            imageView.setContentDescription("添加图片");
            // INVISIBLE rather than GONE keeps the cell's slot, so photos stay at the same grid
            // positions; e.g. with a maximum of 9 and 9 chosen, the first cell is blank.
            imageView.setVisibility(mImages.size() < mMaxCount ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Scale type, description and visibility are reset because this view may have been the
            // add cell before.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(null);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mImages.get(position - 1).getImageUrl()).into(imageView);
        }
        return imageView;
    }
}
