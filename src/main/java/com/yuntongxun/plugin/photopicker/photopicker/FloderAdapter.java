/*
 * Supplies rows for a list of photo directories. Each row shows the directory name, its photo
 * count, a thumbnail of its first photo loaded with Glide, and a select marker when the directory
 * is selected. Rows are recycled through a ViewHolder kept in each view's tag. The adapter reads
 * the list passed to the constructor directly, so the row count follows that list's current size.
 */
package com.yuntongxun.plugin.photopicker.photopicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yuntongxun.plugin.photopicker.R;
import com.yuntongxun.plugin.photopicker.photopicker.model.Photo;
import com.yuntongxun.plugin.photopicker.photopicker.model.PhotoDirectory;
import com.yuntongxun.plugin.photopicker.photopicker.utils.PhotoUtils;

import java.util.List;

public class FloderAdapter extends BaseAdapter {

    List<PhotoDirectory> mDatas;
    Context mContext;
    /**
     * 90 dp converted to pixels for this context.
     */
    int mWidth;

    public FloderAdapter(Context context, List<PhotoDirectory> data) {
        mDatas = data;
        mContext = context;
        mWidth = PhotoUtils.dip2px(mContext, 90);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.picker_item_floder_layout, null);
            viewHolder.photoIV = (ImageView) view.findViewById(R.id.imageview_floder_img);
            viewHolder.floderNameTV = (TextView) view.findViewById(R.id.textview_floder_name);
            viewHolder.photoNumTV = (TextView) view.findViewById(R.id.textview_photo_num);
            viewHolder.selectIV = (ImageView) view.findViewById(R.id.imageview_floder_select);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Recycled views keep state from their previous row, so the marker and placeholder are
        // reset before binding.
        viewHolder.selectIV.setVisibility(View.GONE);
        viewHolder.photoIV.setImageResource(R.drawable.picker_ic_photo_loading);
        PhotoDirectory photoDirectory = mDatas.get(i);
        // A null directory or one with no photos is left with the hidden marker and the loading
        // placeholder.
        if (photoDirectory != null && photoDirectory.getPhotos().size() > 0) {
            if (photoDirectory.isSelected()) {
                viewHolder.selectIV.setVisibility(View.VISIBLE);
            }
            viewHolder.floderNameTV.setText(photoDirectory.getName());
            // Appending "" makes this setText(CharSequence); setText(int) would treat the count as
            // a resource id.
            viewHolder.photoNumTV.setText(photoDirectory.getPhotos().size() + "");
            Glide.with(mContext)
                    .load(photoDirectory.getPhotos().get(0).getPath())
                    .dontAnimate()
                    .thumbnail(0.1f)
                    .into(viewHolder.photoIV);
        }
        return view;
    }

    /**
     * Holds the four child views of a row so findViewById runs only when a row is inflated.
     */
    private class ViewHolder {
        private ImageView photoIV;
        private TextView floderNameTV;
        private TextView photoNumTV;
        private ImageView selectIV;
    }
}
