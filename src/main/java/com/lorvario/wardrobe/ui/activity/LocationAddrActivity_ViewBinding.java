/*
 * Assigns the RecyclerView with id recyclerView to the activity's field, searching the given root
 * or the window's decor view, and clears the field on unbind. The target field is the only state:
 * once unbind nulls it, any further unbind throws IllegalStateException.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;

/**
 * Binds the address list of LocationAddrActivity, a plain RecyclerView; unbind() clears it once.
 */
public class LocationAddrActivity_ViewBinding implements Unbinder {
  private LocationAddrActivity target;

  @UiThread
  public LocationAddrActivity_ViewBinding(LocationAddrActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationAddrActivity_ViewBinding(LocationAddrActivity target, View source) {
    this.target = target;

    // The view must be a plain RecyclerView; any other type fails the type check here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationAddrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
