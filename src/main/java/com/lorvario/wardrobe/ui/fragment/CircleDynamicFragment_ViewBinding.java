/*
 * Binds CircleDynamicFragment's recyclerView and empt_dess fields to views found by id in the
 * given root, failing if either view is missing or has the wrong type. unbind clears both fields,
 * and a second call throws IllegalStateException.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;

public class CircleDynamicFragment_ViewBinding implements Unbinder {
  private CircleDynamicFragment target;

  @UiThread
  public CircleDynamicFragment_ViewBinding(CircleDynamicFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is absent or the view is
    // not of the given class.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.empt_dess = Utils.findRequiredViewAsType(source, R.id.empt_dess, "field 'empt_dess'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDynamicFragment target = this.target;
    // target is nulled before the fields are cleared, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.empt_dess = null;
  }
}
