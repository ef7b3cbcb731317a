/*
 * Binds OpinionActivity's edit_details and submit fields to their views by id, and sends taps on
 * the submit view to the activity's OnClick through a debouncing listener. The one-argument
 * constructor uses the window's decor view as the root for the lookups. unbind clears both fields
 * and detaches the listener, and a second call to it throws.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;

public class OpinionActivity_ViewBinding implements Unbinder {
  private OpinionActivity target;

  /**
   * Holds the submit view so that unbind can remove its click listener later.
   */
  private View view2131297189;

  @UiThread
  public OpinionActivity_ViewBinding(OpinionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpinionActivity_ViewBinding(final OpinionActivity target, View source) {
    this.target = target;

    View view;
    // Fails if no view has this id, or if the view found is not an EditText.
    target.edit_details = Utils.findRequiredViewAsType(source, R.id.edit_details, "field 'edit_details'", EditText.class);
    // This single lookup serves both the submit field and its click handler.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'OnClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    view2131297189 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpinionActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind lands here and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_details = null;
    target.submit = null;

    // Detaches the listener so that the view no longer calls into the activity.
    view2131297189.setOnClickListener(null);
    view2131297189 = null;
  }
}
