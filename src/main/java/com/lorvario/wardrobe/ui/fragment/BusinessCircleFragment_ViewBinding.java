package com.lorvario.wardrobe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;

/**
 * Binds the views of a BusinessCircleFragment's layout to its fields and sends clicks on four
 * views to its onClick, and unbind undoes all of it. The constructor looks up each view id in
 * source, casts the view to the field's type and stores it on target. The four click sources also
 * get a DebouncingOnClickListener and are kept in private fields so that unbind can detach those
 * listeners. Create it on the UI thread, and call unbind at most once.
 */
public class BusinessCircleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private BusinessCircleFragment target;

  /**
   * Kept only so unbind can remove this view's listener; the other three click-view fields serve
   * the same purpose.
   */
  private View sentimentClickView;

  private View layoutDistansClickView;

  private View layoutTypeClickView;

  private View layoutAreaClickView;

  @UiThread
  public BusinessCircleFragment_ViewBinding(final BusinessCircleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the quoted text names the
    // field or method in the error.
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    // sentiment is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.sentiment, "field 'sentiment' and method 'onClick'");
    target.sentiment = Utils.castView(view, R.id.sentiment, "field 'sentiment'", TextView.class);
    sentimentClickView = view;
    // Each listener drops rapid repeat taps and calls the shared onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.distans, "field 'distans'");
    target.distans = Utils.castView(view, R.id.distans, "field 'distans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_distans, "field 'img_distans'");
    target.img_distans = Utils.castView(view, R.id.img_distans, "field 'img_distans'", ImageView.class);
    // The view with id type is stored in the field txtType, so the field name and the id differ.
    view = Utils.findRequiredView(source, R.id.type, "field 'txtType'");
    target.txtType = Utils.castView(view, R.id.type, "field 'txtType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_type, "field 'img_type'");
    target.img_type = Utils.castView(view, R.id.img_type, "field 'img_type'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.area, "field 'area'");
    target.area = Utils.castView(view, R.id.area, "field 'area'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_area, "field 'img_area'");
    target.img_area = Utils.castView(view, R.id.img_area, "field 'img_area'", ImageView.class);
    // The three layout views only carry listeners and are not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.layout_distans, "method 'onClick'");
    layoutDistansClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_type, "method 'onClick'");
    layoutTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_area, "method 'onClick'");
    layoutAreaClickView = view;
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
    BusinessCircleFragment target = this.target;
    // target is cleared first, so a repeated unbind throws before touching any view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view references so it no longer holds the old view hierarchy.
    target.recyclerView = null;
    target.sentiment = null;
    target.distans = null;
    target.img_distans = null;
    target.txtType = null;
    target.img_type = null;
    target.area = null;
    target.img_area = null;

    // Detaching the listeners stops these views from calling onClick on a fragment whose bindings
    // are gone.
    sentimentClickView.setOnClickListener(null);
    sentimentClickView = null;
    layoutDistansClickView.setOnClickListener(null);
    layoutDistansClickView = null;
    layoutTypeClickView.setOnClickListener(null);
    layoutTypeClickView = null;
    layoutAreaClickView.setOnClickListener(null);
    layoutAreaClickView = null;
  }
}
