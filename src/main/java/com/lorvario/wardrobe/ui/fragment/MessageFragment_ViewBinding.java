/*
 * Connects MessageFragment's three view fields and its viewOnclick handler to the views of its
 * inflated layout. The constructor looks up each view by id, casts it, stores it in the fragment,
 * and routes clicks on image_friend and img_add to viewOnclick. unbind undoes all of this and may
 * run only once.
 */
package com.lorvario.wardrobe.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  private View imageFriendClick;
  private View imageAddClick;

  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    target.unReadMsg = Utils.findRequiredViewAsType(source, R.id.unreadMsg, "field 'unReadMsg'", TextView.class);
    // The lookup throws with the quoted description if the id is absent, so a layout without
    // image_friend fails at binding time rather than later.
    view = Utils.findRequiredView(source, R.id.image_friend, "field 'imageFriend' and method 'viewOnclick'");
    target.imageFriend = Utils.castView(view, R.id.image_friend, "field 'imageFriend'", ImageView.class);
    imageFriendClick = view;
    // The debouncing listener drops taps that arrive in quick succession, so a double tap does not
    // open the friend list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add, "field 'imageAdd' and method 'viewOnclick'");
    target.imageAdd = Utils.castView(view, R.id.img_add, "field 'imageAdd'", ImageView.class);
    imageAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewOnclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // target is set to null right after this check, so a second unbind throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.unReadMsg = null;
    target.imageFriend = null;
    target.imageAdd = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment through these
    // views.
    imageFriendClick.setOnClickListener(null);
    imageFriendClick = null;
    imageAddClick.setOnClickListener(null);
    imageAddClick = null;
  }
}
