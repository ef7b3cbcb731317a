/*
 * Connects StoresOrderActivity's recyclerView and title fields to views under a root. The
 * one-argument constructor takes the window's decor view as that root. A missing id fails with a
 * message naming the field. unbind clears both fields and may run only once.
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

/**
 * Binds the order list and the title of StoresOrderActivity; its @OnClick names no ids, so no click
 * is bound.
 */
public class StoresOrderActivity_ViewBinding implements Unbinder {
  private StoresOrderActivity target;

  @UiThread
  public StoresOrderActivity_ViewBinding(StoresOrderActivity target) {
    // Lookups start at the decor view, which contains the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoresOrderActivity_ViewBinding(StoresOrderActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresOrderActivity target = this.target;
    // Throws on a second call, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
  }
}
