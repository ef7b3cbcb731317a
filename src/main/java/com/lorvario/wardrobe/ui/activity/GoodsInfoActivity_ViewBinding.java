/*
 * Binds the views of a GoodsInfoActivity layout to the activity's fields, and sends clicks on
 * eight of those views to the activity's single onClick method. The constructor finds each view by
 * id under a source view and casts it to the field's type. For each clickable view, it also keeps
 * the view in a private field so unbind can later remove that view's listener. unbind reverses the
 * work: it nulls every view field on the activity, clears the listeners and drops the target. It
 * may run only once per binding.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.wiget.FlowLayout;
import com.youth.banner.Banner;

public class GoodsInfoActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, and a second unbind call
   * detects that null.
   */
  private GoodsInfoActivity target;

  /**
   * Each view that gets a click listener is kept in one of these fields so unbind can remove the
   * listener. bgSpColView has no matching field on the activity.
   */
  private View layoutSpecificationsView;

  private View textReservedView;

  private View goShopView;

  private View textDismissView;

  private View textLikeView;

  private View layoutBackView;

  private View returnGoodsDesView;

  private View bgSpColView;

  @UiThread
  public GoodsInfoActivity_ViewBinding(GoodsInfoActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window. The
    // content view must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsInfoActivity_ViewBinding(final GoodsInfoActivity target, View source) {
    this.target = target;

    // Reused for each view that gets both a field and a listener. The view is found once, cast
    // into the field, stored for unbind, then given its listener.
    View view;
    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class. The quoted text names the field in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.numIndicator = Utils.findRequiredViewAsType(source, R.id.numIndicator, "field 'numIndicator'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_specifications, "field 'layoutSecifications' and method 'onClick'");
    target.layoutSecifications = Utils.castView(view, R.id.layout_specifications, "field 'layoutSecifications'", LinearLayout.class);
    layoutSpecificationsView = view;
    // The debouncing listener drops a click that arrives too soon after one being handled. It then
    // passes the clicked view to target.onClick, so the activity must branch on which view p0 is.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textSpecifications = Utils.findRequiredViewAsType(source, R.id.text_specifications, "field 'textSpecifications'", TextView.class);
    // activityPopup, layoutFooter and view_specifications are bound as plain View, with no cast.
    target.activityPopup = Utils.findRequiredView(source, R.id.activity_popup, "field 'activityPopup'");
    target.layoutFooter = Utils.findRequiredView(source, R.id.layout_footer, "field 'layoutFooter'");
    view = Utils.findRequiredView(source, R.id.text_reserved, "field 'textReserved' and method 'onClick'");
    target.textReserved = Utils.castView(view, R.id.text_reserved, "field 'textReserved'", TextView.class);
    textReservedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.discoutPrice = Utils.findRequiredViewAsType(source, R.id.discout_price, "field 'discoutPrice'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.salls = Utils.findRequiredViewAsType(source, R.id.salls, "field 'salls'", TextView.class);
    target.reShopsAddr = Utils.findRequiredViewAsType(source, R.id.re_shops_addr, "field 'reShopsAddr'", TextView.class);
    target.follow = Utils.findRequiredViewAsType(source, R.id.follow, "field 'follow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_shop, "field 'goShop' and method 'onClick'");
    target.goShop = Utils.castView(view, R.id.go_shop, "field 'goShop'", TextView.class);
    goShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.courier = Utils.findRequiredViewAsType(source, R.id.courier, "field 'courier'", TextView.class);
    target.count_number = Utils.findRequiredViewAsType(source, R.id.count_number, "field 'count_number'", TextView.class);
    target.count_like = Utils.findRequiredViewAsType(source, R.id.count_like, "field 'count_like'", TextView.class);
    target.view_specifications = Utils.findRequiredView(source, R.id.view_specifications, "field 'view_specifications'");
    target.flowLayoutSize = Utils.findRequiredViewAsType(source, R.id.flowlayout_size, "field 'flowLayoutSize'", FlowLayout.class);
    target.flowLayoutColor = Utils.findRequiredViewAsType(source, R.id.flowlayout_color, "field 'flowLayoutColor'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.text_dismiss, "field 'textDismiss' and method 'onClick'");
    target.textDismiss = Utils.castView(view, R.id.text_dismiss, "field 'textDismiss'", ImageView.class);
    textDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.image_icon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'image_icon'", ImageView.class);
    target.store_name = Utils.findRequiredViewAsType(source, R.id.store_name, "field 'store_name'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_like, "field 'text_like' and method 'onClick'");
    target.text_like = Utils.castView(view, R.id.text_like, "field 'text_like'", TextView.class);
    textLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.introduce = Utils.findRequiredViewAsType(source, R.id.introduce, "field 'introduce'", TextView.class);
    target.layout_introduce = Utils.findRequiredViewAsType(source, R.id.layout_introduce, "field 'layout_introduce'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_back, "field 'layout_back' and method 'onClick'");
    target.layout_back = Utils.castView(view, R.id.layout_back, "field 'layout_back'", RelativeLayout.class);
    layoutBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.return_goods_des, "field 'return_goods_des' and method 'onClick'");
    target.return_goods_des = Utils.castView(view, R.id.return_goods_des, "field 'return_goods_des'", TextView.class);
    returnGoodsDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // bg_sp_col is looked up only to receive a listener. Nothing is cast for it, and unbind has no
    // field to null for it.
    view = Utils.findRequiredView(source, R.id.bg_sp_col, "method 'onClick'");
    bgSpColView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsInfoActivity target = this.target;
    // A second unbind call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer references the activity.
    this.target = null;

    // Nulling the fields lets the views be released while the activity object lives on. Activity
    // code that reads these fields after unbind will get null.
    target.banner = null;
    target.numIndicator = null;
    target.layoutSecifications = null;
    target.textSpecifications = null;
    target.activityPopup = null;
    target.layoutFooter = null;
    target.textReserved = null;
    target.discoutPrice = null;
    target.price = null;
    target.name = null;
    target.salls = null;
    target.reShopsAddr = null;
    target.follow = null;
    target.goShop = null;
    target.courier = null;
    target.count_number = null;
    target.count_like = null;
    target.view_specifications = null;
    target.flowLayoutSize = null;
    target.flowLayoutColor = null;
    target.textDismiss = null;
    target.image_icon = null;
    target.store_name = null;
    target.text_like = null;
    target.introduce = null;
    target.layout_introduce = null;
    target.layout_back = null;
    target.return_goods_des = null;

    // Each listener is an anonymous class that holds the activity as target. Removing it stops the
    // views from keeping the activity reachable, and stops clicks from reaching onClick after
    // unbind. These calls dereference every stored view without a null check, so they rely on the
    // constructor having finished.
    layoutSpecificationsView.setOnClickListener(null);
    layoutSpecificationsView = null;
    textReservedView.setOnClickListener(null);
    textReservedView = null;
    goShopView.setOnClickListener(null);
    goShopView = null;
    textDismissView.setOnClickListener(null);
    textDismissView = null;
    textLikeView.setOnClickListener(null);
    textLikeView = null;
    layoutBackView.setOnClickListener(null);
    layoutBackView = null;
    returnGoodsDesView.setOnClickListener(null);
    returnGoodsDesView = null;
    bgSpColView.setOnClickListener(null);
    bgSpColView = null;
  }
}
