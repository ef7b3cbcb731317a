/*
 * Wires a presenter and a layout helper into the Android activity lifecycle. onCreate gets the
 * presenter from getPresenter and attaches this activity as its view. It then passes the title
 * layout to the CCPActivityImpl helper, which holds the top bar, content view, soft keyboard and
 * volume-key handling. Most public methods here forward to that helper. Pause, resume, destroy and
 * key events go to the helper too, and a key event stops there when the helper reports it handled.
 * The activity also keeps one lazily built progress dialog and an overflow menu helper.
 */
package com.yuntongxun.plugin.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.dialog.ECProgressDialog;
import com.yuntongxun.plugin.common.common.overflow.OverflowAdapter;
import com.yuntongxun.plugin.common.common.overflow.OverflowHelper;
import com.yuntongxun.plugin.common.presentercore.IBase;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.view.TopBarView;

public abstract class BaseECSuperActivity<V, T extends BasePresenter<V>> extends RongXinFragmentActivity implements IBase<V, T> {

    /**
     * Built at field initialization, so it exists before onCreate runs and getActivityImpl can
     * return it at any point of the lifecycle.
     */
    protected CCPActivityImpl mBaseActivity = new CCPActivityImpl(this);

    protected OverflowHelper mOverflowHelper;

    private ECProgressDialog mPostingDialog;

    protected T mPresenter;

    public CCPActivityImpl getActivityImpl() {
        return mBaseActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null presenter is allowed; both the attach here and the detach in onDestroy are then
        // skipped.
        mPresenter = getPresenter();
        if (null != mPresenter) {
            mPresenter.attach((V) this);
        }
        // The title layout id goes in as the helper's first layout argument, so getTitleLayout
        // decides whether a top bar is added at all.
        mBaseActivity.init(this, getTitleLayout());
        mOverflowHelper = new OverflowHelper(this);
        // Runs last, once the presenter, the base layout and the overflow helper all exist.
        onActivityCreate();
    }

    public void onActivityInit() {
        // requestWindowFeature only takes effect before content is set, so this has to run before
        // the base layout is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void onBaseContentViewAttach(View layoutView) {
        setContentView(layoutView);
    }

    public FragmentActivity getActionBarActivityContext() {
        return mBaseActivity.getFragmentActivity();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBaseActivity.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBaseActivity.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaseActivity.onDestroy();
        // The field is cleared after detaching, so this destroyed activity no longer points to the
        // presenter.
        if (null != mPresenter) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The helper sees the key first; when it consumes it (volume up or down), the platform's
        // default handling is skipped.
        if (mBaseActivity.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mBaseActivity.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void hideSoftKeyboard() {
        mBaseActivity.hideSoftKeyboard();
    }

    public void toggleSoftInput() {
        mBaseActivity.toggleSoftInput();
    }

    protected void startCCPActivity(Class<? extends Activity> activityClass, Intent intent) {
        // The caller's intent is changed in place: any target it already had is replaced by
        // activityClass before launch.
        intent.setClass(this, activityClass);
        startActivity(intent);
    }

    public Activity getActivitContext() {
        // getParent is set only for an activity embedded in another one; a standalone activity
        // gets null here, not itself.
        if (getParent() != null) {
            return getParent();
        }
        return null;
    }

    public TopBarView getTopBarView() {
        return (TopBarView) mBaseActivity.getTopBarView();
    }

    public void setActionBarTitle(int id) {
        mBaseActivity.setActionBarTitle(getString(id));
    }

    public void setActionBarTitle(CharSequence title) {
        mBaseActivity.setActionBarTitle(title);
    }

    public final CharSequence getActionBarTitle() {
        return mBaseActivity.getActionBarTitle();
    }

    public View getActivityLayoutView() {
        return mBaseActivity.getActivityLayoutView();
    }

    public final void showTitleView() {
        mBaseActivity.showTitleView();
    }

    public final void hideTitleView() {
        mBaseActivity.hideTitleView();
    }

    public void showSoftKeyboard() {
        mBaseActivity.displaySoftKeyboard();
    }

    /**
     * Default top bar layout. Override it to change the bar, or return 0 or less and the helper
     * adds no top bar.
     */
    public int getTitleLayout() {
        return R.layout.ytx_ec_title_view_base;
    }

    public void initDialog(final int notice) {
        // Replaces the held dialog reference without showing it; showDialog then shows this one.
        mPostingDialog = new ECProgressDialog(this, notice);
    }

    public void initDialog(final String notice) {
        mPostingDialog = new ECProgressDialog(this, notice);
    }

    public void showDialog() {
        // Builds a default loading dialog when none was set up or the last one was dismissed; a
        // dialog that is already visible is not shown again.
        if (mPostingDialog == null) {
            initDialog(R.string.request_loading);
        }
        if (!mPostingDialog.isShowing()) {
            mPostingDialog.show();
        }
    }

    public void dismissDialog() {
        if (mPostingDialog != null && mPostingDialog.isShowing()) {
            mPostingDialog.dismiss();
            // The field is cleared only after a visible dialog is dismissed, so the next
            // showDialog builds a fresh default dialog and not the earlier custom notice.
            mPostingDialog = null;
        }

    }

    /**
     * Works as a toggle: a call while the menu is open only closes it. Before showing, the window
     * alpha is set to 0.9, and the drop-down is anchored to the view found by actionId.
     */
    protected void controlPlusSubMenu(OverflowAdapter.OverflowItem[] items, AdapterView.OnItemClickListener listener, int actionId) {
        if (mOverflowHelper == null) {
            return;
        }
        if (mOverflowHelper.isOverflowShowing()) {
            mOverflowHelper.dismiss();
            return;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.9f;
        getWindow().setAttributes(params);
        mOverflowHelper.setOverflowItems(items);
        mOverflowHelper.setOnOverflowItemClickListener(listener);
        View anchor = findViewById(actionId);
        mOverflowHelper.showAsDropDown(anchor);
    }

    /**
     * Closes the overflow menu if it is open; otherwise, or before onCreate has built the helper,
     * it does nothing.
     */
    protected void closelPlusSubMenu() {
        if (mOverflowHelper == null) {
            return;
        }
        if (mOverflowHelper.isOverflowShowing()) {
            mOverflowHelper.dismiss();
        }
    }

    public abstract int getLayoutId();
}
