/*
 * Shows a grid of photo slots for a share post, each sized to the add-photo placeholder's bitmap.
 * A slot with no tImage shows the placeholder, and a slot with an image loads the original file
 * through Glide. Taps on any slot go to the supplied item-click listener with the slot position.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.model.ShareInfo;

import java.io.File;

public class ShareOrderAdapter extends ListBaseAdapter<ShareInfo> {
  private OnRecyclerViewItemClickListener mOnItemClickListener = null;
  /**
   * Cell size in pixels, taken once from the placeholder bitmap by getWidthAndHeight in the
   * constructor.
   */
  private int w = 0;
  private int h = 0;

  public ShareOrderAdapter(Context context, OnRecyclerViewItemClickListener mOnItemClickListener) {
    super(context);
    this.mOnItemClickListener = mOnItemClickListener;
    getWidthAndHeight();
  }

  @Override
  public int getLayoutId(int viewType) {
    return R.layout.adapter_share_image;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override public void onBindItemHolder(SuperViewHolder holder, final int position) {
    final ImageView imageView = holder.getView(R.id.brand_image);
    imageView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
    // Lays the view out at the same fixed size right away, before the list's own layout pass.
    imageView.layout(0, 0, w, h);
    ShareInfo info = mDataList.get(position);
    if (info.tImage == null ) {
      imageView.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_add_takephoto));
    } else {
      Glide.with(mContext)
          .load(new File(info.tImage.getOriginalPath()))
          .into(imageView);
    }
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        mOnItemClickListener.onItemClick(imageView, position);
      }
    });
  }

  private void getWidthAndHeight() {
    // Casts the drawable to BitmapDrawable, so the placeholder resource must be a bitmap image.
    Bitmap bitmap = ((BitmapDrawable) mContext.getResources().getDrawable(R.mipmap.ic_add_takephoto)).getBitmap();
    w = bitmap.getWidth();
    h = bitmap.getHeight();
  }
}
