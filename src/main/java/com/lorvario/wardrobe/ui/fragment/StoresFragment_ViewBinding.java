/*
 * Connects StoresFragment's fields and click handling to a layout root, and later releases them.
 * The constructor looks up each required view by id into the target's fields. It also attaches
 * click listeners to the four filter layouts, all forwarding to target.onClick. It keeps those
 * four views so unbind can detach the listeners and drop every reference. unbind works once; a
 * second call throws.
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

public class StoresFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; the null marks bindings that are already cleared.
   */
  private StoresFragment target;

  /**
   * Each stored layout view exists only so unbind can remove its click listener.
   */
  private View view2131296845;

  private View view2131296860;

  private View view2131296823;

  private View view2131296806;

  @UiThread
  public StoresFragment_ViewBinding(final StoresFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an error naming the field when the id is absent from the
    // layout or has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.zonghe = Utils.findRequiredViewAsType(source, R.id.zonghe, "field 'zonghe'", TextView.class);
    target.img_zonghe = Utils.findRequiredViewAsType(source, R.id.img_zonghe, "field 'img_zonghe'", ImageView.class);
    target.distans = Utils.findRequiredViewAsType(source, R.id.distans, "field 'distans'", TextView.class);
    target.img_distans = Utils.findRequiredViewAsType(source, R.id.img_distans, "field 'img_distans'", ImageView.class);
    target.area = Utils.findRequiredViewAsType(source, R.id.area, "field 'area'", TextView.class);
    target.img_area = Utils.findRequiredViewAsType(source, R.id.img_area, "field 'img_area'", ImageView.class);
    target.screening = Utils.findRequiredViewAsType(source, R.id.screening, "field 'screening'", TextView.class);
    target.img_screening = Utils.findRequiredViewAsType(source, R.id.img_screening, "field 'img_screening'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_screening, "method 'onClick'");
    view2131296845 = view;
    // The debouncing listener ignores repeat clicks until the main thread resets it, so a quick
    // double tap opens one popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_zonghe, "method 'onClick'");
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_distans, "method 'onClick'");
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_area, "method 'onClick'");
    view2131296806 = view;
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
    StoresFragment target = this.target;
    // Guards against a second unbind, which would otherwise reach the null view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views from a destroyed layout.
    target.recyclerView = null;
    target.zonghe = null;
    target.img_zonghe = null;
    target.distans = null;
    target.img_distans = null;
    target.area = null;
    target.img_area = null;
    target.screening = null;
    target.img_screening = null;

    // The listener is removed before the reference is dropped, so the view no longer calls into
    // the fragment.
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
  }
}
