/*
 * Wires FriendListActivity's fields to its layout views and routes taps on the friend tab, the
 * store tab and the new-friends view to the activity's onClick. The view behind each click
 * listener is kept in its own field, so unbind() can remove the listener after dropping the
 * activity's references. Binding uses the decor view unless another source view is passed, and
 * unbind() may run only once.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.wiget.CustomViewPager;

public class FriendListActivity_ViewBinding implements Unbinder {
  private FriendListActivity target;

  /**
   * These three fields keep the clickable views, so unbind can remove their listeners even after
   * the activity's own fields are cleared.
   */
  private View tabFriendView;
  private View tabMerchantView;
  private View newFriendsView;

  @UiThread
  public FriendListActivity_ViewBinding(FriendListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendListActivity_ViewBinding(final FriendListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tab_friend, "field 'tabFriend' and method 'onClick'");
    target.tabFriend = Utils.castView(view, R.id.tab_friend, "field 'tabFriend'", LinearLayout.class);
    tabFriendView = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap on a tab reaches
    // onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_merchant, "field 'tabMerchant' and method 'onClick'");
    target.tabMerchant = Utils.castView(view, R.id.tab_merchant, "field 'tabMerchant'", LinearLayout.class);
    tabMerchantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.friend = Utils.findRequiredViewAsType(source, R.id.friend, "field 'friend'", TextView.class);
    target.lineFriend = Utils.findRequiredViewAsType(source, R.id.line_friend, "field 'lineFriend'", TextView.class);
    target.merchant = Utils.findRequiredViewAsType(source, R.id.merchant, "field 'merchant'", TextView.class);
    target.lineMerchant = Utils.findRequiredViewAsType(source, R.id.line_merchant, "field 'lineMerchant'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.imageAdd = Utils.findRequiredViewAsType(source, R.id.image_add, "field 'imageAdd'", ImageView.class);
    // The new-friends view has no field in the activity and is bound only for its click. That is
    // why newFriendsView is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.new_friends, "method 'onClick'");
    newFriendsView = view;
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
    FriendListActivity target = this.target;
    // Guards against a second call, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabFriend = null;
    target.tabMerchant = null;
    target.friend = null;
    target.lineFriend = null;
    target.merchant = null;
    target.lineMerchant = null;
    target.viewPager = null;
    target.title = null;
    target.imageAdd = null;

    // Removing the listeners stops a tap that arrives after unbinding from calling onClick on an
    // activity whose fields are now null.
    tabFriendView.setOnClickListener(null);
    tabFriendView = null;
    tabMerchantView.setOnClickListener(null);
    tabMerchantView = null;
    newFriendsView.setOnClickListener(null);
    newFriendsView = null;
  }
}
