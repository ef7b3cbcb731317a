/*
 * Drives a store page in one list: position 0 is the store header filled from storeInfo, position
 * 1 is a tab bar for sorting and category filtering, and every later position is a goods card. The
 * first two entries of mDataList are never read as goods, so goods start at index 2 and clearData
 * keeps those two entries. Tab taps are reported to SelectedListener and card taps to
 * OnItemClickListener. The owner pushes state back through setType, setGoodsType and setStoreInfo.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.SelectedListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.GoodsInfo;
import com.lorvario.wardrobe.model.StoreInfo;
import com.lorvario.wardrobe.ui.view.StoreActionView;
import com.lorvario.wardrobe.utils.Utils;

public class StoreAdapter extends ListBaseAdapter<GoodsInfo> {
  private int setChooseType = 0;
  private String goodsTypeName = "全部";
  /**
   * Selected sort tab; the tab row highlights sales for 1, discount for 2 and latest for any other
   * value.
   */
  private int type = 1;// 0最新 1销量 2折扣
  private static final int TYPE_ITEM_HEADER = 0;
  private static final int TYPE_ITEM_TAB = 1;
  private static final int TYPE_ITEM_CONTENT = 2;
  private StoreInfo storeInfo;
  /**
   * Last measured card width, overwritten on every content bind.
   */
  private int width;
  private SelectedListener selectedListener;
  private OnItemClickListener onItemClickListener;

  /**
   * onItemClickListener must be non-null, since card taps call it without a check;
   * selectedListener calls are null-checked.
   */
  public StoreAdapter(Context context, OnItemClickListener onItemClickListener,
      SelectedListener selectedListener) {
    super(context);
    this.onItemClickListener = onItemClickListener;
    this.selectedListener = selectedListener;
  }

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setStoreInfo(StoreInfo info) {
    this.storeInfo = info;
  }

  /**
   * Changes the category label and rebinds only the tab row at position 1.
   */
  public void setGoodsType(String name) {
    this.goodsTypeName = name;
    notifyItemChanged(1);
  }

  @Override
  public int getLayoutId(int viewType) {
    if (viewType == TYPE_ITEM_HEADER) {
      return R.layout.activity_stores_header;
    }
    if (viewType == TYPE_ITEM_TAB) {
      return R.layout.activity_stores_header_choose;
    }
    return R.layout.adapter_fm_all;
  }

  @Override public void onBindItemHolder(final SuperViewHolder holder, final int position) {
    if (getItemViewType(position) == TYPE_ITEM_HEADER) {
      // Without storeInfo the header stays unbound; setStoreInfo alone does not rebind, so the
      // owner must notify after setting it.
      if (storeInfo == null) {
        return;
      }
      ImageView imageShop = holder.getView(R.id.image_shop);
      TextView textTraffic = holder.getView(R.id.text_traffic);
      TextView textLike = holder.getView(R.id.text_like);
      TextView businessTime = holder.getView(R.id.business_time);
      TextView textBrand = holder.getView(R.id.text_brand);
      TextView textBrandName = holder.getView(R.id.text_brand_name);
      TextView textShopType = holder.getView(R.id.text_shop_type);
      TextView textAddr = holder.getView(R.id.text_addr);
      ImageView call = holder.getView(R.id.call);

      LinearLayout layoutActionList = holder.getView(R.id.layout_action_list);
      // Cleared first because the holder may be rebound, and activity views would otherwise pile
      // up.
      layoutActionList.removeAllViews();
      new GlideImageLoader().displayImage(mContext, storeInfo.imageIndex, imageShop,
          R.drawable.cover_placeholder);
      textTraffic.setText(storeInfo.monthlySales + "");
      textLike.setText(storeInfo.attCount + "");
      if (!TextUtils.isEmpty(storeInfo.storeName)) {
        textBrand.setText(storeInfo.storeName);
      }
      textBrandName.setText(storeInfo.streetCircle.name);
      if (!TextUtils.isEmpty(storeInfo.openStartTime)) {
        businessTime.setText("营业时间：" +
            storeInfo.openStartTime +
            "-" +
            storeInfo.openEndTime +
            "(" +
            storeInfo.openInfo +
            ")");
      } else {
        businessTime.setText("营业时间：(未设置)");
      }
      if (storeInfo.storeType != null) {
        textShopType.setText(storeInfo.storeType.typeName);
      }
      if (TextUtils.isEmpty(storeInfo.detailedAddress)) {
        // The address line always starts with the formatted distance from Utils.strDistans, with
        // the detailed address appended when there is one.
        textAddr.setText(Utils.strDistans(storeInfo.distance));
      } else {
        textAddr.setText(Utils.strDistans(storeInfo.distance) + storeInfo.detailedAddress);
      }
      // The activity strip shows one StoreActionView per storeActivity entry and is hidden when
      // the list is null or empty.
      if (storeInfo.storeActivity != null && storeInfo.storeActivity.size() > 0) {
        layoutActionList.setVisibility(View.VISIBLE);
        for (int i = 0; i < storeInfo.storeActivity.size(); i++) {
          layoutActionList.addView(new StoreActionView(mContext, storeInfo.storeActivity.get(i)));
        }
      } else {
        layoutActionList.setVisibility(View.GONE);
      }
      // Dials storeInfo.businessPhone as it stands at click time.
      call.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Utils.diallPhone(mContext, storeInfo.businessPhone);
        }
      });
    }
    if (getItemViewType(position) == TYPE_ITEM_TAB) {
      final LinearLayout layout_choose = holder.getView(R.id.layout_choose);
      LinearLayout layoutScreening = holder.getView(R.id.layout_screening);
      TextView textScreening = holder.getView(R.id.text_screening);
      final TextView text_salls = holder.getView(R.id.text_salls);
      final TextView text_discount = holder.getView(R.id.text_discount);
      final TextView text_new = holder.getView(R.id.text_new);
      final ImageView imageScreening = holder.getView(R.id.image_screening);
      // The screening arrow is reset to point down on every bind and flipped up on tap, so a
      // rebind such as the one from setGoodsType puts it back down.
      imageScreening.setImageResource(R.mipmap.ic_main_arrow_bottom);
      textScreening.setText(goodsTypeName);
      // The initial highlight comes from type: color_333333 marks the chosen tab and color_888888
      // the others.
      if (type == 1) {
        text_salls.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        text_discount.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        text_new.setTextColor(mContext.getResources().getColor(R.color.color_888888));
      } else if (type == 2) {
        text_salls.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        text_discount.setTextColor(mContext.getResources().getColor(R.color.color_333333));
        text_new.setTextColor(mContext.getResources().getColor(R.color.color_888888));
      } else {
        text_salls.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        text_discount.setTextColor(mContext.getResources().getColor(R.color.color_888888));
        text_new.setTextColor(mContext.getResources().getColor(R.color.color_333333));
      }
      layoutScreening.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          imageScreening.setImageResource(R.mipmap.ic_main_arrow_top);
          if (selectedListener != null) {
            selectedListener.screening(layout_choose);
          }
        }
      });
      // Tab taps recolor the labels directly and call the listener but leave type unchanged, so a
      // later rebind reverts the highlight unless the owner also calls setType.
      text_salls.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          text_salls.setTextColor(mContext.getResources().getColor(R.color.color_333333));
          text_discount.setTextColor(mContext.getResources().getColor(R.color.color_888888));
          text_new.setTextColor(mContext.getResources().getColor(R.color.color_888888));
          if (selectedListener != null) {
            selectedListener.salls();
          }
        }
      });
      text_discount.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          text_salls.setTextColor(mContext.getResources().getColor(R.color.color_888888));
          text_discount.setTextColor(mContext.getResources().getColor(R.color.color_333333));
          text_new.setTextColor(mContext.getResources().getColor(R.color.color_888888));
          if (selectedListener != null) {
            selectedListener.discount();
          }
        }
      });
      text_new.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          text_salls.setTextColor(mContext.getResources().getColor(R.color.color_888888));
          text_discount.setTextColor(mContext.getResources().getColor(R.color.color_888888));
          text_new.setTextColor(mContext.getResources().getColor(R.color.color_333333));
          if (selectedListener != null) {
            selectedListener.news();
          }
        }
      });
    }
    if (getItemViewType(position) == TYPE_ITEM_CONTENT) {
      // With only the two header entries there are no goods to show.
      if (mDataList.size() <= 2) {
        return;
      }
      final GoodsInfo info = mDataList.get(position);
      // Padding is in pixels: 10 on the left, top and right, and none at the bottom.
      holder.itemView.setPadding(10, 10, 10, 0);
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Reports the position captured when this holder was bound.
          onItemClickListener.onItemClick(holder.itemView, position);
        }
      });
      ImageView storeImage = holder.getView(R.id.store_image);
      TextView discountPrice = holder.getView(R.id.discout_price);
      TextView price = holder.getView(R.id.price);
      TextView name = holder.getView(R.id.name);
      FrameLayout itemLayout = holder.getView(R.id.item_layout);
      // measure(0, 0) passes UNSPECIFIED specs, so the width is the frame's natural width; the
      // image height is then 1.6 times that width, so a width of 300 gives a height of 480.
      itemLayout.measure(0, 0);
      width = itemLayout.getMeasuredWidth();
      ViewGroup.LayoutParams layoutParams = storeImage.getLayoutParams();
      layoutParams.width = width;
      layoutParams.height = (int) (width * 1.6);
      storeImage.setLayoutParams(layoutParams);
      new GlideImageLoader().displayImage(mContext, info.imgUrlIndex, storeImage,
          R.drawable.brand_placeholder);
      discountPrice.setText(info.presentPrice + "");
      price.setText(info.originalPrice + "");
      // Replaces the paint flags, so the original price is struck through and anti-aliased.
      price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      name.setText(info.name);
    }
  }

  @Override
  public void onViewRecycled(SuperViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override
  public int getItemCount() {
    // Counts the two header entries too, so an adapter holding only those shows just the header
    // and tab rows.
    return mDataList.size();
  }

  /**
   * Removes all goods but keeps entries 0 and 1 for the header and tab. With 10 entries it
   * notifies removal of range (2, 8), then deletes indices 9 down to 2, working from the end so
   * earlier indices stay valid.
   */
  public void clearData() {
    if (mDataList.size() > 2) {
      notifyItemRangeRemoved(2, mDataList.size() - 2);
      for (int i = mDataList.size() - 1; i > 1; i--) {
        mDataList.remove(i);
      }
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Fixed layout: 0 is the header, 1 the tab bar, and any other position a goods card.
    if (position == 0) {
      return TYPE_ITEM_HEADER;
    }
    if (position == 1) {
      return TYPE_ITEM_TAB;
    }
    return TYPE_ITEM_CONTENT;
  }
}
