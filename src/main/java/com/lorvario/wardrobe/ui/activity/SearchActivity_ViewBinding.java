/*
 * Binds a SearchActivity's views to its fields and sends clicks on the clear icon and the search
 * button to its onClick, then undoes both on unbind. The constructors look up each id under a root
 * view and cast it to the field's type, keeping the two clickable views so unbind can detach their
 * listeners. unbind may run only once; a second call throws because target is already null.
 */
package com.lorvario.wardrobe.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.wiget.FlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Held only so unbind can remove the click listeners set on them.
   */
  private View view2131297255;

  private View view2131297116;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.flowlayoutHistory = Utils.findRequiredViewAsType(source, R.id.flowlayout_history, "field 'flowlayoutHistory'", FlowLayout.class);
    target.flowlayoutAll = Utils.findRequiredViewAsType(source, R.id.flowlayout_all, "field 'flowlayoutAll'", FlowLayout.class);
    // The search box is the view with the id content.
    target.search = Utils.findRequiredViewAsType(source, R.id.content, "field 'search'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LRecyclerView.class);
    target.nodata = Utils.findRequiredViewAsType(source, R.id.nodata, "field 'nodata'", TextView.class);
    // Required lookup: a missing view or a wrong type fails with this description in the error.
    view = Utils.findRequiredView(source, R.id.search_clear, "field 'search_clear' and method 'onClick'");
    target.search_clear = Utils.castView(view, R.id.search_clear, "field 'search_clear'", ImageView.class);
    view2131297116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layout_history = Utils.findRequiredViewAsType(source, R.id.layout_history, "field 'layout_history'", LinearLayout.class);
    target.layout_list = Utils.findRequiredViewAsType(source, R.id.layout_list, "field 'layout_list'", FrameLayout.class);
    // text_search is bound only for clicks; no field holds it.
    view = Utils.findRequiredView(source, R.id.text_search, "method 'onClick'");
    view2131297255 = view;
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
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowlayoutHistory = null;
    target.flowlayoutAll = null;
    target.search = null;
    target.recyclerView = null;
    target.nodata = null;
    target.search_clear = null;
    target.layout_history = null;
    target.layout_list = null;

    // The listeners capture target, so removing them stops the views from keeping the activity
    // reachable.
    view2131297116.setOnClickListener(null);
    view2131297116 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
  }
}
