/*
 * Binds AllFragment's view fields and its four filter-bar click targets to a root view, then
 * releases them again. The constructor looks up each required view by id and stores it in the
 * fragment, then gives each layout a DebouncingOnClickListener that forwards the click to
 * target.onClick. The four view fields keep those layouts so that unbind can detach their
 * listeners. unbind clears everything and can succeed only once.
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

public class AllFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private AllFragment target;

  private View view2131296845;

  private View view2131296860;

  private View view2131296823;

  private View view2131296806;

  @UiThread
  public AllFragment_ViewBinding(final AllFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing from source or has the wrong type; the quoted text
    // names the field in that error.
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
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open two
    // popups or dialogs.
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
    AllFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.zonghe = null;
    target.img_zonghe = null;
    target.distans = null;
    target.img_distans = null;
    target.area = null;
    target.img_area = null;
    target.screening = null;
    target.img_screening = null;

    // Removing each listener stops the layouts from holding a reference to the fragment through
    // the forwarding click handlers.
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
