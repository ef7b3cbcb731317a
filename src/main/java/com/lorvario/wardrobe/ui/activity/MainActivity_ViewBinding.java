/*
 * Binds MainActivity's five tab TextViews and its message badge from a root view, and sends each
 * tab's click to MainActivity.onClick through a debouncing listener. The one-argument constructor
 * uses the activity window's decor view as the root. unbind clears the activity's fields and the
 * click listeners; a second call throws.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is set to null in unbind, which marks the bindings as cleared.
   */
  private MainActivity target;

  /**
   * Each tab's view is kept here so that unbind can remove its click listener.
   */
  private View view2131296931;

  private View view2131296935;

  private View view2131296929;

  private View view2131296933;

  private View view2131296934;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Delegates with the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // A required view: if it is missing or is not a TextView, binding fails with an exception
    // naming the field and the method.
    view = Utils.findRequiredView(source, R.id.main_first_page, "field 'tabFirstPage' and method 'onClick'");
    target.tabFirstPage = Utils.castView(view, R.id.main_first_page, "field 'tabFirstPage'", TextView.class);
    view2131296931 = view;
    // DebouncingOnClickListener lets rapid repeat clicks through only once, then forwards the
    // clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nearby_street, "field 'tabNearbyStreet' and method 'onClick'");
    target.tabNearbyStreet = Utils.castView(view, R.id.main_nearby_street, "field 'tabNearbyStreet'", TextView.class);
    view2131296935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_circle, "field 'tabCircle' and method 'onClick'");
    target.tabCircle = Utils.castView(view, R.id.main_circle, "field 'tabCircle'", TextView.class);
    view2131296929 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_message, "field 'tabMessage' and method 'onClick'");
    target.tabMessage = Utils.castView(view, R.id.main_message, "field 'tabMessage'", TextView.class);
    view2131296933 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_mine, "field 'tabMine' and method 'onClick'");
    target.tabMine = Utils.castView(view, R.id.main_mine, "field 'tabMine'", TextView.class);
    view2131296934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The badge is only assigned to its field and gets no listener.
    target.message_number = Utils.findRequiredViewAsType(source, R.id.message_number, "field 'message_number'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFirstPage = null;
    target.tabNearbyStreet = null;
    target.tabCircle = null;
    target.tabMessage = null;
    target.tabMine = null;
    target.message_number = null;

    // Removing the listeners stops the views from holding the activity after unbinding.
    view2131296931.setOnClickListener(null);
    view2131296931 = null;
    view2131296935.setOnClickListener(null);
    view2131296935 = null;
    view2131296929.setOnClickListener(null);
    view2131296929 = null;
    view2131296933.setOnClickListener(null);
    view2131296933 = null;
    view2131296934.setOnClickListener(null);
    view2131296934 = null;
  }
}
