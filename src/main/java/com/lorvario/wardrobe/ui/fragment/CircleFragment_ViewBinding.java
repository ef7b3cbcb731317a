/*
 * Connects CircleFragment's annotated view fields and its click handler to views inside a given
 * root view, and later undoes that link. The constructor finds each view by id, checks its type
 * and stores it on the fragment. Six of those views also get a click listener that forwards to
 * CircleFragment.onClick. unbind clears the fragment's view fields and detaches those listeners,
 * and may run only once per binding.
 */
package com.lorvario.wardrobe.ui.fragment;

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

public class CircleFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CircleFragment target;

  /**
   * The clickable views are kept here as well, because unbind nulls the fragment's fields before
   * it removes these listeners.
   */
  private View tabAllDynamicClick;
  private View tabFriendDynamicClick;
  private View tabStoresDynamicClick;
  private View myCircleClick;
  private View imgPublishClick;
  private View imgFriendClick;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source holds no view with this id; the message names the field
    // and method so the error shows which binding failed.
    view = Utils.findRequiredView(source, R.id.tab_all_dynamic, "field 'tabAllDynamic' and method 'onClick'");
    // castView checks the found view against LinearLayout and fails with the field name if the
    // layout holds another type.
    target.tabAllDynamic = Utils.castView(view, R.id.tab_all_dynamic, "field 'tabAllDynamic'", LinearLayout.class);
    tabAllDynamicClick = view;
    // Butter Knife's debouncing listener ignores further clicks on any view using it until a
    // re-enable posted to the main thread has run, so a quick double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_friend_dynamic, "field 'tabFriendDynamic' and method 'onClick'");
    target.tabFriendDynamic = Utils.castView(view, R.id.tab_friend_dynamic, "field 'tabFriendDynamic'", LinearLayout.class);
    tabFriendDynamicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_stores_dynamic, "field 'tabStoresDynamic' and method 'onClick'");
    target.tabStoresDynamic = Utils.castView(view, R.id.tab_stores_dynamic, "field 'tabStoresDynamic'", LinearLayout.class);
    tabStoresDynamicClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found and type-checked in a single call.
    target.allDynamic = Utils.findRequiredViewAsType(source, R.id.all_dynamic, "field 'allDynamic'", TextView.class);
    target.lineAllDynamic = Utils.findRequiredViewAsType(source, R.id.line_all_dynamic, "field 'lineAllDynamic'", TextView.class);
    target.friendDynamic = Utils.findRequiredViewAsType(source, R.id.friend_dynamic, "field 'friendDynamic'", TextView.class);
    target.lineFriendDynamic = Utils.findRequiredViewAsType(source, R.id.line_friend_dynamic, "field 'lineFriendDynamic'", TextView.class);
    target.storesDynamic = Utils.findRequiredViewAsType(source, R.id.stores_dynamic, "field 'storesDynamic'", TextView.class);
    target.lineStoresDynamic = Utils.findRequiredViewAsType(source, R.id.line_stores_dynamic, "field 'lineStoresDynamic'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.my_circle, "field 'myCircle' and method 'onClick'");
    target.myCircle = Utils.castView(view, R.id.my_circle, "field 'myCircle'", TextView.class);
    myCircleClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_publish, "field 'imgPublish' and method 'onClick'");
    target.imgPublish = Utils.castView(view, R.id.img_publish, "field 'imgPublish'", ImageView.class);
    imgPublishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image_friend id binds to the field named imgFriend; the field name does not follow the
    // id.
    view = Utils.findRequiredView(source, R.id.image_friend, "field 'imgFriend' and method 'onClick'");
    target.imgFriend = Utils.castView(view, R.id.image_friend, "field 'imgFriend'", ImageView.class);
    imgFriendClick = view;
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
    CircleFragment target = this.target;
    // The field is read into a local and nulled first, so any later unbind throws instead of
    // clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment holds no references to the bound views.
    target.tabAllDynamic = null;
    target.tabFriendDynamic = null;
    target.tabStoresDynamic = null;
    target.allDynamic = null;
    target.lineAllDynamic = null;
    target.friendDynamic = null;
    target.lineFriendDynamic = null;
    target.storesDynamic = null;
    target.lineStoresDynamic = null;
    target.viewPager = null;
    target.myCircle = null;
    target.imgPublish = null;
    target.imgFriend = null;

    // Removing each listener drops the view's reference back to the fragment through the
    // forwarding anonymous class.
    tabAllDynamicClick.setOnClickListener(null);
    tabAllDynamicClick = null;
    tabFriendDynamicClick.setOnClickListener(null);
    tabFriendDynamicClick = null;
    tabStoresDynamicClick.setOnClickListener(null);
    tabStoresDynamicClick = null;
    myCircleClick.setOnClickListener(null);
    myCircleClick = null;
    imgPublishClick.setOnClickListener(null);
    imgPublishClick = null;
    imgFriendClick.setOnClickListener(null);
    imgFriendClick = null;
  }
}
