/*
 * Looks up the activity's three bound views by id and assigns them to its fields, then clears
 * those fields on unbind.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;

public class BrandListActivity_ViewBinding implements Unbinder {
  private BrandListActivity target;

  @UiThread
  public BrandListActivity_ViewBinding(BrandListActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandListActivity_ViewBinding(BrandListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the quoted
    // field in the error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.acount_store = Utils.findRequiredViewAsType(source, R.id.acount_store, "field 'acount_store'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BrandListActivity target = this.target;
    // Target is nulled on the first unbind, so a second call fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.acount_store = null;
  }
}
