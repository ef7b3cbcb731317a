/*
 * Ties the fragment's list field to its view in two steps: the constructor fills it from the
 * inflated root, and unbind sets it back to null, only once.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;

/**
 * Binds the list of ChooseTypesFragment3 from the fragment's root view and clears it again on
 * unbind.
 */
public class ChooseTypesFragment3_ViewBinding implements Unbinder {
  private ChooseTypesFragment3 target;

  @UiThread
  public ChooseTypesFragment3_ViewBinding(ChooseTypesFragment3 target, View source) {
    this.target = target;

    // Throws an exception that names the field if the root lacks R.id.recyclerView or that view is
    // not an LRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTypesFragment3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing means a second unbind stops at the check above rather
    // than touching the fragment.
    this.target = null;

    target.recyclerView = null;
  }
}
