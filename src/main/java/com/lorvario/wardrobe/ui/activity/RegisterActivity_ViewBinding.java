/*
 * Binds a RegisterActivity's views to its fields and sends clicks on four of them to its onClick,
 * then undoes both on unbind. The constructors look up each id under a root view, cast it to the
 * field's type, and keep each clickable view so unbind can detach its listener later. unbind may
 * run only once: it clears target, and a second call throws.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how unbind detects that the
   * bindings were already cleared.
   */
  private RegisterActivity target;

  /**
   * Each of these four views gets a click listener; they are held only so unbind can remove those
   * listeners.
   */
  private View view2131296660;

  private View view2131296716;

  private View view2131296924;

  private View view2131297228;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window from its decor view, so the activity's layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup is required: a missing id or a wrong view type fails here, and this description
    // names the field or method in the error.
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'onClick'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    view2131296716 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", TextView.class);
    view2131296924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    target.edit_share_code = Utils.findRequiredViewAsType(source, R.id.edit_share_code, "field 'edit_share_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    view2131296660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    // text_agree gets only the click handler; no field on the activity holds it.
    view = Utils.findRequiredView(source, R.id.text_agree, "method 'onClick'");
    view2131297228 = view;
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
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageClose = null;
    target.login = null;
    target.editPhone = null;
    target.editCode = null;
    target.edit_share_code = null;
    target.getCode = null;
    target.agree = null;

    // Each listener captures target, so removing the listeners keeps the views from holding on to
    // the activity after unbind.
    view2131296716.setOnClickListener(null);
    view2131296716 = null;
    view2131296924.setOnClickListener(null);
    view2131296924 = null;
    view2131296660.setOnClickListener(null);
    view2131296660 = null;
    view2131297228.setOnClickListener(null);
    view2131297228 = null;
  }
}
