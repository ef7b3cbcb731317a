/*
 * Connects MineFragment's six view fields and its onClick handler to the inflated layout. The
 * constructor finds each view by id and stores the typed ones in the fragment. It also attaches a
 * debouncing listener to each of the ten entry layouts, keeping every one in a field so unbind can
 * detach it later. unbind clears the fragment's fields and all ten listeners, and it may run only
 * once.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so unbind can remove the listeners. These are not fields of the fragment, and the
   * fragment never sees them.
   */
  private View layoutUserinfoClick;
  private View layoutSettingClick;
  private View layoutIntegralClick;
  private View layoutCouponsClick;
  private View layoutShareClick;
  private View layoutStoresorderClick;
  private View layoutAttentionClick;
  private View layoutMycircleClick;
  private View layoutOpinionClick;
  private View layoutCustomerServiceClick;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is missing or the view has another
    // type, so binding fails at once rather than leaving a null field.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.swiperereshlayout = Utils.findRequiredViewAsType(source, R.id.swiperereshlayout, "field 'swiperereshlayout'", SwipeRefreshLayout.class);
    target.count_contribution = Utils.findRequiredViewAsType(source, R.id.count_contribution, "field 'count_contribution'", TextView.class);
    target.coin_contribution = Utils.findRequiredViewAsType(source, R.id.coin_contribution, "field 'coin_contribution'", TextView.class);
    target.count_integral = Utils.findRequiredViewAsType(source, R.id.count_integral, "field 'count_integral'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // Entry layouts are found as plain Views because only their clicks matter. Each one forwards
    // to the same onClick, which switches on the id.
    view = Utils.findRequiredView(source, R.id.layout_userinfo, "method 'onClick'");
    layoutUserinfoClick = view;
    // Debouncing drops rapid repeat taps, so a double tap on an entry starts its screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_setting, "method 'onClick'");
    layoutSettingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_integral, "method 'onClick'");
    layoutIntegralClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_coupons, "method 'onClick'");
    layoutCouponsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_share, "method 'onClick'");
    layoutShareClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_storesorder, "method 'onClick'");
    layoutStoresorderClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_attention, "method 'onClick'");
    layoutAttentionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mycircle, "method 'onClick'");
    layoutMycircleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_opinion, "method 'onClick'");
    layoutOpinionClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The customer service entry is bound like the others. Its different behaviour lives entirely
    // inside onClick.
    view = Utils.findRequiredView(source, R.id.layout_customer_service, "method 'onClick'");
    layoutCustomerServiceClick = view;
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
    MineFragment target = this.target;
    // target is set to null right after this check, so a repeated unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views stops the fragment from holding the view hierarchy after unbinding.
    target.head = null;
    target.swiperereshlayout = null;
    target.count_contribution = null;
    target.coin_contribution = null;
    target.count_integral = null;
    target.name = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners hold the
    // fragment, so leaving them on the views would keep it reachable from them.
    layoutUserinfoClick.setOnClickListener(null);
    layoutUserinfoClick = null;
    layoutSettingClick.setOnClickListener(null);
    layoutSettingClick = null;
    layoutIntegralClick.setOnClickListener(null);
    layoutIntegralClick = null;
    layoutCouponsClick.setOnClickListener(null);
    layoutCouponsClick = null;
    layoutShareClick.setOnClickListener(null);
    layoutShareClick = null;
    layoutStoresorderClick.setOnClickListener(null);
    layoutStoresorderClick = null;
    layoutAttentionClick.setOnClickListener(null);
    layoutAttentionClick = null;
    layoutMycircleClick.setOnClickListener(null);
    layoutMycircleClick = null;
    layoutOpinionClick.setOnClickListener(null);
    layoutOpinionClick = null;
    layoutCustomerServiceClick.setOnClickListener(null);
    layoutCustomerServiceClick = null;
  }
}
