/*
 * Binds the views of a BrandFragment's layout to its fields and sends clicks on four of those
 * views to its onClick, and unbind undoes all of it. The constructor looks up each view id in
 * source, casts the view to the field's type and stores it on target. Views that take clicks also
 * get a DebouncingOnClickListener and are kept in private fields so that unbind can detach those
 * listeners later. Create it on the UI thread, and call unbind at most once.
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

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;

public class BrandFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private BrandFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the three fields below serve the
   * same purpose for their views.
   */
  private View sentimentClickView;

  private View sallsClickView;

  private View layoutDistansClickView;

  private View layoutAreaClickView;

  @UiThread
  public BrandFragment_ViewBinding(final BrandFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the quoted text names the
    // field or method in that error.
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = Utils.castView(view, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    // sentiment is both a field and a click source, so one lookup fills the field and also records
    // the view for unbind.
    view = Utils.findRequiredView(source, R.id.sentiment, "field 'sentiment' and method 'onClick'");
    target.sentiment = Utils.castView(view, R.id.sentiment, "field 'sentiment'", TextView.class);
    sentimentClickView = view;
    // The listener drops rapid repeat taps; all four listeners call the same onClick, which tells
    // the sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.salls, "field 'salls' and method 'onClick'");
    target.salls = Utils.castView(view, R.id.salls, "field 'salls'", TextView.class);
    sallsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These four views are only stored as fields and get no listener.
    view = Utils.findRequiredView(source, R.id.distans, "field 'distans'");
    target.distans = Utils.castView(view, R.id.distans, "field 'distans'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_distans, "field 'img_distans'");
    target.img_distans = Utils.castView(view, R.id.img_distans, "field 'img_distans'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.area, "field 'area'");
    target.area = Utils.castView(view, R.id.area, "field 'area'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_area, "field 'img_area'");
    target.img_area = Utils.castView(view, R.id.img_area, "field 'img_area'", ImageView.class);
    // layout_distans and layout_area are only click sources and are not stored on target.
    view = Utils.findRequiredView(source, R.id.layout_distans, "method 'onClick'");
    layoutDistansClickView = view;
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
    BrandFragment target = this.target;
    // target is cleared before anything else, so a repeated unbind stops here and touches no
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fragment's view references so it no longer holds the old view hierarchy.
    target.recyclerView = null;
    target.sentiment = null;
    target.salls = null;
    target.distans = null;
    target.img_distans = null;
    target.area = null;
    target.img_area = null;

    // Detaching the listeners stops these views from calling onClick on a fragment whose bindings
    // are gone.
    sentimentClickView.setOnClickListener(null);
    sentimentClickView = null;
    sallsClickView.setOnClickListener(null);
    sallsClickView = null;
    layoutDistansClickView.setOnClickListener(null);
    layoutDistansClickView = null;
    layoutAreaClickView.setOnClickListener(null);
    layoutAreaClickView = null;
  }
}
