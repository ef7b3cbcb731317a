/*
 * Binds the choose screen's views to the activity's fields by id and sends clicks on seven of them
 * to ChooseActivity.onClick. For each clickable view, the constructor looks it up once, casts it
 * into the activity field, keeps it in a private field and attaches a debouncing listener. unbind
 * then nulls the activity's fields and removes those listeners. A required view that is missing or
 * has another type makes the constructor throw.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.wiget.CustomViewPager;

public class ChooseActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a repeated unbind is detected.
   */
  private ChooseActivity target;

  /**
   * These seven fields hold the clickable views only so unbind can remove their click listeners.
   */
  private View view2131297205;

  private View view2131297208;

  private View view2131297207;

  private View view2131297185;

  private View view2131297227;

  private View view2131296846;

  private View view2131297116;

  @UiThread
  public ChooseActivity_ViewBinding(ChooseActivity target) {
    // The window's decor view is the root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseActivity_ViewBinding(final ChooseActivity target, View source) {
    this.target = target;

    View view;
    // Views that also get a click handler use findRequiredView and castView, so one lookup serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tab_all, "field 'tabAll' and method 'onClick'");
    target.tabAll = Utils.castView(view, R.id.tab_all, "field 'tabAll'", LinearLayout.class);
    view2131297205 = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener forwards to the same onClick, which dispatches on the view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_business_circle, "field 'tabBusinessCircle' and method 'onClick'");
    target.tabBusinessCircle = Utils.castView(view, R.id.tab_business_circle, "field 'tabBusinessCircle'", LinearLayout.class);
    view2131297208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_stores, "field 'tabStores' and method 'onClick'");
    target.tabStores = Utils.castView(view, R.id.tab_stores, "field 'tabStores'", LinearLayout.class);
    view2131297185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_brand, "field 'tabBrand' and method 'onClick'");
    target.tabBrand = Utils.castView(view, R.id.tab_brand, "field 'tabBrand'", LinearLayout.class);
    view2131297207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and type-checked in a single call.
    target.all = Utils.findRequiredViewAsType(source, R.id.all, "field 'all'", TextView.class);
    target.lineAll = Utils.findRequiredViewAsType(source, R.id.line_all, "field 'lineAll'", TextView.class);
    target.businessCircle = Utils.findRequiredViewAsType(source, R.id.business_circle, "field 'businessCircle'", TextView.class);
    target.lineBusinessCircle = Utils.findRequiredViewAsType(source, R.id.line_business_circle, "field 'lineBusinessCircle'", TextView.class);
    target.stores = Utils.findRequiredViewAsType(source, R.id.stores, "field 'stores'", TextView.class);
    target.lineStores = Utils.findRequiredViewAsType(source, R.id.line_stores, "field 'lineStores'", TextView.class);
    target.brand = Utils.findRequiredViewAsType(source, R.id.brand, "field 'brand'", TextView.class);
    target.lineBrand = Utils.findRequiredViewAsType(source, R.id.line_brand, "field 'lineBrand'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.text_addr, "field 'textAddr' and method 'onClick'");
    target.textAddr = Utils.castView(view, R.id.text_addr, "field 'textAddr'", TextView.class);
    view2131297227 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_search, "field 'layoutSearch' and method 'onClick'");
    target.layoutSearch = Utils.castView(view, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.search_content = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'search_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'search_clear' and method 'onClick'");
    target.search_clear = Utils.castView(view, R.id.search_clear, "field 'search_clear'", ImageView.class);
    view2131297116 = view;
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
    ChooseActivity target = this.target;
    // A second unbind throws instead of touching fields already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references leaves the activity holding none of the bound views.
    target.tabAll = null;
    target.tabBusinessCircle = null;
    target.tabStores = null;
    target.tabBrand = null;
    target.all = null;
    target.lineAll = null;
    target.businessCircle = null;
    target.lineBusinessCircle = null;
    target.stores = null;
    target.lineStores = null;
    target.brand = null;
    target.lineBrand = null;
    target.viewPager = null;
    target.textAddr = null;
    target.layoutSearch = null;
    target.search_content = null;
    target.search_clear = null;

    // Each listener holds the activity as its final target, so listeners are detached before the
    // stored views are released.
    view2131297205.setOnClickListener(null);
    view2131297205 = null;
    view2131297208.setOnClickListener(null);
    view2131297208 = null;
    view2131297207.setOnClickListener(null);
    view2131297207 = null;
    view2131297185.setOnClickListener(null);
    view2131297185 = null;
    view2131297227.setOnClickListener(null);
    view2131297227 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131297116.setOnClickListener(null);
    view2131297116 = null;
  }
}
