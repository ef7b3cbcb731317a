/*
 * Fills UpdatePhoneActivity's title, two phone fields, code field and getCode button from a root
 * view. Clicks on get_code and sure_update go to the activity's onClick through
 * DebouncingOnClickListener, which drops a click that follows another too closely. The two clicked
 * views are kept so unbind can remove their listeners. unbind also nulls the fields and may run
 * only once.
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

/**
 * Binds UpdatePhoneActivity's views and routes get_code and sure_update to its single onClick.
 */
public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  private UpdatePhoneActivity target;

  private View view2131296660;

  private View viewSureUpdate;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.editOldPhone = Utils.findRequiredViewAsType(source, R.id.edit_oldphone, "field 'editOldPhone'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // get_code is looked up once and used for both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    // castView checks that the view found is a TextView.
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // sure_update gets only a click listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.sure_update, "method 'onClick'");
    viewSureUpdate = view;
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
    UpdatePhoneActivity target = this.target;
    // Throws on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.editOldPhone = null;
    target.editPhone = null;
    target.getCode = null;
    target.editCode = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through them.
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    viewSureUpdate.setOnClickListener(null);
    viewSureUpdate = null;
  }
}
