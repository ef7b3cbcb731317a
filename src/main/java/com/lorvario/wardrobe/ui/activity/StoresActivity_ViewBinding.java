/*
 * Binds StoresActivity's views by id from a root view and routes taps on the follow and contact
 * views to its onClick through debouncing listeners; unbind undoes all of it.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.ui.view.StoreHeaderChooseView;

public class StoresActivity_ViewBinding implements Unbinder {
  private StoresActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131297237;

  private View view2131296505;

  /**
   * Uses the window's decor view as the root, so the layout must already be set.
   */
  @UiThread
  public StoresActivity_ViewBinding(StoresActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoresActivity_ViewBinding(final StoresActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.text_follow, "field 'textFollow' and method 'onClick'");
    target.textFollow = Utils.castView(view, R.id.text_follow, "field 'textFollow'", TextView.class);
    view2131297237 = view;
    // DebouncingOnClickListener ignores a second tap that arrives before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contact, "field 'contact' and method 'onClick'");
    target.contact = Utils.castView(view, R.id.contact, "field 'contact'", TextView.class);
    view2131296505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.headerChoose = Utils.findRequiredViewAsType(source, R.id.header_choose, "field 'headerChoose'", StoreHeaderChooseView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoresActivity target = this.target;
    // Calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.textFollow = null;
    target.contact = null;
    target.headerChoose = null;

    // Removing the listeners keeps the views from holding on to the activity after unbind.
    view2131297237.setOnClickListener(null);
    view2131297237 = null;
    view2131296505.setOnClickListener(null);
    view2131296505 = null;
  }
}
