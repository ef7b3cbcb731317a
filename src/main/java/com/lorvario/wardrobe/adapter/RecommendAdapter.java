/*
 * Builds a fixed four-row recommendation page where every row reads its data from the first
 * element of mDataList: a business-circle carousel, a discount-store carousel, a brand carousel
 * and a favourite-store carousel. getItemViewType maps positions 0–3 to types 1–4, and getLayoutId
 * picks a layout for each type. onBindItemHolder wires each row's ViewPager, its page-indicator
 * dots built by initDots, and a header click that opens ChooseActivity. Follow and unfollow
 * callbacks from the discount carousel flip the follow flag on that store, rebind the whole list
 * and broadcast an UpdateAttentionEvent.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.event.UpdateAttentionEvent;
import com.lorvario.wardrobe.listener.AttentionLinstener;
import com.lorvario.wardrobe.listener.ViewPageChangeListener;
import com.lorvario.wardrobe.listener.ViewpageListener;
import com.lorvario.wardrobe.model.RecommendModel;
import com.lorvario.wardrobe.ui.activity.ChooseActivity;
import com.lorvario.wardrobe.utils.IntentUtil;
import com.lorvario.wardrobe.wiget.MeaSureViewPage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecommendAdapter extends ListBaseAdapter<RecommendModel> implements
    AttentionLinstener {
  /**
   * Flag only stored and read through getIsHasNotifiy and setHasNotifiy; nothing in this adapter
   * checks it.
   */
  private boolean hasNotifiy = false;
  /**
   * Indicator dots for each carousel row, one list per view type 1 to 4; initDots refills the
   * matching list and onBindItemHolder hands it to that row's ViewpageListener.
   */
  private List<ImageView> dotsList1 = new ArrayList<>();
  private List<ImageView> dotsList2 = new ArrayList<>();
  private List<ImageView> dotsList3 = new ArrayList<>();
  private List<ImageView> dotsList4 = new ArrayList<>();

  public RecommendAdapter(Context context) {
    super(context);
  }

  @Override
  public int getItemCount() {
    // The row count is fixed at four whatever the size of mDataList; all rows draw from
    // mDataList.get(0), and binding is skipped while the list is empty.
    return 4;
  }

  @Override
  public int getItemViewType(int position) {
    // Position n maps to view type n + 1, so types run from 1 to 4, and getLayoutId and
    // onBindItemHolder branch on those values.
    if (position == 0) {
      return 1;
    }
    if (position == 1) {
      return 2;
    }
    if (position == 2) {
      return 3;
    }
    return 4;
  }

  @Override
  public int getLayoutId(int viewType) {
    if (viewType == 1) {
      return R.layout.adapter_fm_recomend_type1;
    }
    if (viewType == 2) {
      return R.layout.adapter_fm_recomend_type2;
    }
    if (viewType == 3) {
      return R.layout.adapter_fm_recomend_type3;
    }
    return R.layout.adapter_fm_recomend_type4;
  }

  @Override public void onBindItemHolder(SuperViewHolder holder, int position) {
    // With no data yet the rows are inflated but left unbound until a later rebind.
    if (mDataList.size() == 0) {
      return;
    }
    if (getItemViewType(position) == 1) {
      LinearLayout shuffling = holder.getView(R.id.shuffling);
      MeaSureViewPage viewPager = holder.getView(R.id.viewpager);
      // Dots are rebuilt before the page listener is attached, so dotsList1 already holds the
      // fresh views that the listener receives.
      initDots(getItemViewType(position), shuffling);
      viewPager.setAdapter(
          new ViewPageAdapter1(mContext, mDataList.get(0).streetCircleVOList));
      viewPager.addOnPageChangeListener(new ViewpageListener(dotsList1, new ViewPageChangeListener() {
        @Override
        public void changed(int index) {
        }
      }));
      ((LinearLayout) holder.getView(R.id.layout_business_circle)).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Each row's header opens ChooseActivity with its own "position" extra: 1 here, 2 for
          // discounts, 3 for brands and 0 for the favourite-store row.
          Bundle bundle = new Bundle();
          bundle.putInt("position", 1);
          IntentUtil.qStartActivity(mContext, ChooseActivity.class, bundle);
        }
      });
    } else if (getItemViewType(position) == 2) {
      LinearLayout shuffling = holder.getView(R.id.shuffling);
      ((LinearLayout) holder.getView(R.id.layout_discount)).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putInt("position", 2);
          IntentUtil.qStartActivity(mContext, ChooseActivity.class, bundle);
        }
      });
      MeaSureViewPage viewPager = holder.getView(R.id.viewpager);
      initDots(getItemViewType(position), shuffling);
      // The current page is read before setAdapter and restored after it without animation,
      // because onAttention and noAttention call notifyDataSetChanged, which rebinds this row;
      // restoring it lets the carousel keep its page across a follow tap.
      int discountPage = viewPager.getCurrentItem();
      // Passes this adapter as the AttentionLinstener, so follow taps inside the discount pages
      // come back to onAttention and noAttention.
      viewPager.setAdapter(
          new ViewPageAdapter2(mContext, mDataList.get(0).discountStoreVOList,
              this));
      viewPager.addOnPageChangeListener(new ViewpageListener(dotsList2, new ViewPageChangeListener() {
        @Override public void changed(int index) {
        }
      }));
      viewPager.setCurrentItem(discountPage, false);
    } else if (getItemViewType(position) == 3) {
      LinearLayout shuffling = holder.getView(R.id.shuffling);
      ((LinearLayout) holder.getView(R.id.layout_brand)).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putInt("position", 3);
          IntentUtil.qStartActivity(mContext, ChooseActivity.class, bundle);
        }
      });
      MeaSureViewPage viewPager = holder.getView(R.id.viewpager);
      initDots(getItemViewType(position), shuffling);
      viewPager.setAdapter(
          new ViewPageAdapter3(mContext, mDataList.get(0).storeBrandList));
      viewPager.addOnPageChangeListener(new ViewpageListener(dotsList3, new ViewPageChangeListener() {
        @Override
        public void changed(int index) {
        }
      }));
    } else if (getItemViewType(position) == 4) {
      LinearLayout shuffling = holder.getView(R.id.shuffling);
      ((LinearLayout) holder.getView(R.id.layout_all_buy)).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putInt("position", 0);
          IntentUtil.qStartActivity(mContext, ChooseActivity.class, bundle);
        }
      });
      MeaSureViewPage viewPager = holder.getView(R.id.viewpager);
      initDots(getItemViewType(position), shuffling);
      viewPager.setAdapter(
          new ViewPageAdapter4(mContext, mDataList.get(0).loveStoreVOList));
      viewPager.addOnPageChangeListener(new ViewpageListener(dotsList4, new ViewPageChangeListener() {
        @Override
        public void changed(int index) {
        }
      }));
    }
  }

  @Override
  public void onViewRecycled(SuperViewHolder holder) {
    super.onViewRecycled(holder);
  }

  /**
   * Rebuilds the dot strip for one row by clearing the type's dot list and the container, then
   * adding dots with the first one showing the current-page image. Types 1 and 2 get one dot per
   * list item; types 3 and 4 get one dot per group of items.
   */
  private void initDots(int type, LinearLayout shuffling) {
    if (mDataList.size() == 0) {
      return;
    }
    if (type == 1) {
      if (dotsList1 != null && dotsList1.size() > 0) {
        dotsList1.clear();
      }
      shuffling.removeAllViews();
      for (int i = 0; i < mDataList.get(0).streetCircleVOList.size(); i++) {
        ImageView iv = new ImageView(mContext);
        if (i == 0) {// 默认选中第一张图片
          iv.setImageResource(R.mipmap.paging_current);
        } else {
          iv.setImageResource(R.mipmap.paging);
        }
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so neighbouring dots sit 10 px apart.
        layoutParams.setMargins(5, 0, 5, 0);
        // 将点点加入到ViewGroup中
        shuffling.addView(iv, layoutParams);
        dotsList1.add(iv);
      }
    } else if (type == 2) {
      if (dotsList2 != null && dotsList2.size() > 0) {
        dotsList2.clear();
      }
      shuffling.removeAllViews();
      for (int i = 0; i < mDataList.get(0).discountStoreVOList.size(); i++) {
        ImageView iv = new ImageView(mContext);
        if (i == 0) {// 默认选中第一张图片
          iv.setImageResource(R.mipmap.paging_current);
        } else {
          iv.setImageResource(R.mipmap.paging);
        }
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 5, 0);
        // 将点点加入到ViewGroup中
        shuffling.addView(iv, layoutParams);
        dotsList2.add(iv);
      }
    } else if (type == 3) {
      if (dotsList3 != null && dotsList3.size() > 0) {
        dotsList3.clear();
      }
      shuffling.removeAllViews();
      // One dot per group of eight brands, rounded up: 17 brands give ceil(17 / 8f) = 3 dots, and
      // an empty list gives none.
      int dots3End = (int) Math.ceil(mDataList.get(0).storeBrandList.size() / 8f);
      for (int i = 0; i < dots3End; i++) {
        ImageView iv = new ImageView(mContext);
        if (i == 0) {// 默认选中第一张图片
          iv.setImageResource(R.mipmap.paging_current);
        } else {
          iv.setImageResource(R.mipmap.paging);
        }
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 5, 0);
        // 将点点加入到ViewGroup中
        shuffling.addView(iv, layoutParams);
        dotsList3.add(iv);
      }
    } else if (type == 4) {
      if (dotsList4 != null && dotsList4.size() > 0) {
        dotsList4.clear();
      }
      shuffling.removeAllViews();
      // One dot per group of three stores, rounded up: 7 stores give ceil(7 / 3f) = 3 dots.
      int dots4End = (int) Math.ceil(mDataList.get(0).loveStoreVOList.size() / 3f);
      for (int i = 0; i < dots4End; i++) {
        ImageView iv = new ImageView(mContext);
        if (i == 0) {// 默认选中第一张图片
          iv.setImageResource(R.mipmap.paging_current);
        } else {
          iv.setImageResource(R.mipmap.paging);
        }
        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(5, 0, 5, 0);
        // 将点点加入到ViewGroup中
        shuffling.addView(iv, layoutParams);
        dotsList4.add(iv);
      }
    }
  }

  public boolean getIsHasNotifiy() {
    return hasNotifiy;
  }

  public void setHasNotifiy(boolean hasNotifiy) {
    this.hasNotifiy = hasNotifiy;
  }

  /**
   * Marks the discount store at position as followed, rebinds every row (the discount row keeps
   * its page) and posts an UpdateAttentionEvent so other EventBus subscribers can refresh.
   * position indexes discountStoreVOList directly.
   */
  @Override public void onAttention(View view, int position) {
    mDataList.get(0).discountStoreVOList.get(position).follow = true;
    notifyDataSetChanged();
    EventBus.getDefault().post(new UpdateAttentionEvent("update"));
  }

  /**
   * Mirror of onAttention that clears the follow flag instead.
   */
  @Override public void noAttention(View view, int position) {
    mDataList.get(0).discountStoreVOList.get(position).follow = false;
    notifyDataSetChanged();
    EventBus.getDefault().post(new UpdateAttentionEvent("update"));
  }
}
