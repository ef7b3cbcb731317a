/*
 * Binds OrderActivity's recycler view, title, pay button, store image, store name and payment text
 * fields by id. Taps on the pay button go to onClick through a debouncing listener. The
 * one-argument constructor searches the activity window's decor view. unbind nulls each bound
 * field and removes the listener, and it throws if it is called a second time.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;

public class OrderActivity_ViewBinding implements Unbinder {
  private OrderActivity target;

  /**
   * Holds the pay view so that unbind can take its click listener off.
   */
  private View view2131296668;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType fails if its id is missing from the layout or the view is of the
    // wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The pay view is looked up once and used both for the gotoPay field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.goto_pay, "field 'gotoPay' and method 'onClick'");
    target.gotoPay = Utils.castView(view, R.id.goto_pay, "field 'gotoPay'", TextView.class);
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgShop = Utils.findRequiredViewAsType(source, R.id.img_shop, "field 'imgShop'", ImageView.class);
    target.reShops = Utils.findRequiredViewAsType(source, R.id.re_shops, "field 'reShops'", TextView.class);
    target.textPayment = Utils.findRequiredViewAsType(source, R.id.text_payment, "field 'textPayment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind hits the IllegalStateException
    // above.
    this.target = null;

    target.recyclerView = null;
    target.title = null;
    target.gotoPay = null;
    target.imgShop = null;
    target.reShops = null;
    target.textPayment = null;

    // Removing the listener stops the view from calling back into an activity whose fields are now
    // null.
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
  }
}
