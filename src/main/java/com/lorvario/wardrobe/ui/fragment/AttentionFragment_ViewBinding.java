/*
 * Connects AttentionFragment's annotated fields to views in its inflated layout and sends clicks
 * on five clickable views to the fragment's onClick, which tells them apart by id. Every lookup is
 * required, so the constructor throws if an id is missing from the layout or has the wrong view
 * type. unbind reverses the binding once: it clears the fragment's view fields and removes every
 * click listener it installed.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;

public class AttentionFragment_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, and that null is how a second unbind is detected.
   */
  private AttentionFragment target;

  /**
   * These five fields keep the views that received click listeners so that unbind can detach them
   * later. The tab views bound only as fields are not stored here.
   */
  private View view2131296479;

  private View view2131296822;

  private View view2131296838;

  private View view2131296826;

  private View view2131296926;

  @UiThread
  public AttentionFragment_ViewBinding(final AttentionFragment target, View source) {
    this.target = target;

    View view;
    target.textDiscount = Utils.findRequiredViewAsType(source, R.id.text_discount, "field 'textDiscount'", TextView.class);
    target.lineDiscount = Utils.findRequiredViewAsType(source, R.id.line_discount, "field 'lineDiscount'", TextView.class);
    target.textNew = Utils.findRequiredViewAsType(source, R.id.text_new, "field 'textNew'", TextView.class);
    target.lineNew = Utils.findRequiredViewAsType(source, R.id.line_new, "field 'lineNew'", TextView.class);
    target.textIlike = Utils.findRequiredViewAsType(source, R.id.text_ilike, "field 'textIlike'", TextView.class);
    target.lineILike = Utils.findRequiredViewAsType(source, R.id.line_ilike, "field 'lineILike'", TextView.class);
    target.view_firstpage = Utils.findRequiredView(source, R.id.view_firstpage, "field 'view_firstpage'");
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.nonet_view = Utils.findRequiredView(source, R.id.nonet_view, "field 'nonet_view'");
    // choose_street is looked up once and serves both as a field and as a click source. The same
    // view is cast to TextView for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.choose_street, "field 'choose_street' and method 'onClick'");
    target.choose_street = Utils.castView(view, R.id.choose_street, "field 'choose_street'", TextView.class);
    view2131296479 = view;
    // Each listener ignores rapid repeated clicks and forwards the clicked view to the fragment's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_discount, "method 'onClick'");
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_new, "method 'onClick'");
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_i_like, "method 'onClick'");
    view2131296826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.look_around, "method 'onClick'");
    view2131296926 = view;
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
    AttentionFragment target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDiscount = null;
    target.lineDiscount = null;
    target.textNew = null;
    target.lineNew = null;
    target.textIlike = null;
    target.lineILike = null;
    target.view_firstpage = null;
    target.empty_view = null;
    target.nonet_view = null;
    target.choose_street = null;

    // Removing the listeners stops the views from holding references that reach the fragment after
    // unbinding.
    view2131296479.setOnClickListener(null);
    view2131296479 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131296826.setOnClickListener(null);
    view2131296826 = null;
    view2131296926.setOnClickListener(null);
    view2131296926 = null;
  }
}
