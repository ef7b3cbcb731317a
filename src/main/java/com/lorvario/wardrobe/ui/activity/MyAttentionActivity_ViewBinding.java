/*
 * Connects MyAttentionActivity's annotated fields to views found under a root view, and routes
 * taps on the four filter tabs to the activity's onClick. unbind reverses this: it clears the
 * fields and detaches the tab listeners, and it can succeed only once.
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

public class MyAttentionActivity_ViewBinding implements Unbinder {
  private MyAttentionActivity target;

  /**
   * The tab views are kept here so that unbind can detach their listeners after the activity's
   * fields have been cleared.
   */
  private View discoutView;
  private View upNewView;
  private View distansView;
  private View salledView;

  @UiThread
  public MyAttentionActivity_ViewBinding(MyAttentionActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttentionActivity_ViewBinding(final MyAttentionActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is absent or the view has another type, with a
    // message naming the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.discout, "field 'discout' and method 'onClick'");
    target.discout = Utils.castView(view, R.id.discout, "field 'discout'", TextView.class);
    discoutView = view;
    // ButterKnife's debouncing listener drops a further click until the main thread has posted
    // past the first one, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.up_new, "field 'up_new' and method 'onClick'");
    target.up_new = Utils.castView(view, R.id.up_new, "field 'up_new'", TextView.class);
    upNewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.distans, "field 'distans' and method 'onClick'");
    target.distans = Utils.castView(view, R.id.distans, "field 'distans'", TextView.class);
    distansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.salled, "field 'salled' and method 'onClick'");
    target.salled = Utils.castView(view, R.id.salled, "field 'salled'", TextView.class);
    salledView = view;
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
    MyAttentionActivity target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.discout = null;
    target.up_new = null;
    target.distans = null;
    target.salled = null;

    // Detaching each listener drops the listener's hold on the activity through its captured
    // target.
    discoutView.setOnClickListener(null);
    discoutView = null;
    upNewView.setOnClickListener(null);
    upNewView = null;
    distansView.setOnClickListener(null);
    distansView = null;
    salledView.setOnClickListener(null);
    salledView = null;
  }
}
