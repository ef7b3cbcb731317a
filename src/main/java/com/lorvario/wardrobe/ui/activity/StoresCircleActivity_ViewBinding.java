/*
 * Connects StoresCircleActivity's annotated fields to views found under a root view, and sends
 * clicks on the two tabs and the search icon to target.onClick. Each click view is kept in its own
 * field so unbind can detach its listener. unbind clears those fields, the target's fields and the
 * listeners, and can run only once.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.wiget.CustomViewPager;

public class StoresCircleActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private StoresCircleActivity target;

  /**
   * These three views hold click listeners that point back at the target, which is why they are
   * kept for unbind.
   */
  private View tabStoresView;
  private View tabCircleDynamicView;
  private View imageSearchView;

  @UiThread
  public StoresCircleActivity_ViewBinding(StoresCircleActivity target) {
    // Uses the window's decor view as the search root, so every id must be somewhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoresCircleActivity_ViewBinding(final StoresCircleActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method if the id is absent, rather than leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.tab_stores, "field 'tabStores' and method 'onClick'");
    target.tabStores = Utils.castView(view, R.id.tab_stores, "field 'tabStores'", LinearLayout.class);
    tabStoresView = view;
    // The debouncing listener drops a repeated click that comes in before the previous one has
    // finished being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tab_circle_dynamic, "field 'tabCircleDynamic' and method 'onClick'");
    target.tabCircleDynamic = Utils.castView(view, R.id.tab_circle_dynamic, "field 'tabCircleDynamic'", LinearLayout.class);
    tabCircleDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.stores = Utils.findRequiredViewAsType(source, R.id.stores, "field 'stores'", TextView.class);
    target.lineStores = Utils.findRequiredViewAsType(source, R.id.line_stores, "field 'lineStores'", TextView.class);
    target.circleDynamic = Utils.findRequiredViewAsType(source, R.id.circle_dynamic, "field 'circleDynamic'", TextView.class);
    target.lineCircleDynamic = Utils.findRequiredViewAsType(source, R.id.line_circle_dynamic, "field 'lineCircleDynamic'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.empty_view = Utils.findRequiredView(source, R.id.empty_view, "field 'empty_view'");
    target.data_view = Utils.findRequiredViewAsType(source, R.id.data_view, "field 'data_view'", LinearLayout.class);
    // The search icon is bound only for its click, so it has no field on the target.
    view = Utils.findRequiredView(source, R.id.image_search, "method 'onClick'");
    imageSearchView = view;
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
    StoresCircleActivity target = this.target;
    // A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabStores = null;
    target.title = null;
    target.tabCircleDynamic = null;
    target.stores = null;
    target.lineStores = null;
    target.circleDynamic = null;
    target.lineCircleDynamic = null;
    target.viewPager = null;
    target.empty_view = null;
    target.data_view = null;

    // Detaching the listeners removes the views' references to the target through the click
    // callbacks.
    tabStoresView.setOnClickListener(null);
    tabStoresView = null;
    tabCircleDynamicView.setOnClickListener(null);
    tabCircleDynamicView = null;
    imageSearchView.setOnClickListener(null);
    imageSearchView = null;
  }
}
