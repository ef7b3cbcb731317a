/*
 * Finds NearbyStreetFragment's views in the inflated layout, assigns them to the fragment's fields
 * and sends clicks on four of them to the fragment's onClick. The constructor fails on any missing
 * id or wrong view type. It keeps its own references to the clickable views, so unbind can detach
 * their listeners after clearing the fragment's fields.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.wiget.CustomViewPager;

public class NearbyStreetFragment_ViewBinding implements Unbinder {
  private NearbyStreetFragment target;

  /**
   * Kept here because unbind sets the fragment's fields to null before it removes the listeners
   * from these views.
   */
  private View textNearbyView;
  private View textHotView;
  private View imgAddView;
  private View textAddrView;

  @UiThread
  public NearbyStreetFragment_ViewBinding(final NearbyStreetFragment target, View source) {
    this.target = target;

    // One variable is reused: each clickable view is looked up as a plain View, then cast and
    // stored.
    View view;
    view = Utils.findRequiredView(source, R.id.text_nearby, "field 'textNearby' and method 'onClick'");
    target.textNearby = Utils.castView(view, R.id.text_nearby, "field 'textNearby'", TextView.class);
    textNearbyView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so a fast
    // double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so onClick can switch on its id.
        target.onClick(clicked);
      }
    });
    target.lineTextNearby = Utils.findRequiredViewAsType(source, R.id.line_text_nearby, "field 'lineTextNearby'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_hot, "field 'textHot' and method 'onClick'");
    target.textHot = Utils.castView(view, R.id.text_hot, "field 'textHot'", TextView.class);
    textHotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.lineTextHot = Utils.findRequiredViewAsType(source, R.id.line_text_hot, "field 'lineTextHot'", TextView.class);
    // The view pager is not clickable, so it is only looked up and cast.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imgAdd' and method 'onClick'");
    target.imgAdd = Utils.castView(view, R.id.img_add, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_addr, "field 'text_addr' and method 'onClick'");
    target.text_addr = Utils.castView(view, R.id.text_addr, "field 'text_addr'", TextView.class);
    textAddrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyStreetFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textNearby = null;
    target.lineTextNearby = null;
    target.textHot = null;
    target.lineTextHot = null;
    target.viewPager = null;
    target.imgAdd = null;
    target.text_addr = null;

    // Removing the listeners stops the views from holding references to the fragment's onClick
    // after unbind.
    textNearbyView.setOnClickListener(null);
    textNearbyView = null;
    textHotView.setOnClickListener(null);
    textHotView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    textAddrView.setOnClickListener(null);
    textAddrView = null;
  }
}
