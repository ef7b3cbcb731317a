/*
 * Base fragment that hands its layout, title bar, soft keyboard and lifecycle calls to a
 * CCPFragmentImpl helper held as mBaseActivity, and ties a presenter to the fragment's life. The
 * order matters: onAttach picks up the host's OnGetViewListener, and onCreate then asks
 * getTitleLayoutId for the title layout, builds the base layout through the helper, runs
 * onFragmentInit and attaches the presenter. onCreateView returns the layout the helper built.
 * Subclasses may listen for broadcasts through registerReceiver and handleReceiver. Going back
 * goes through finish, which either closes the host activity or pops the back stack, depending on
 * isFinish.
 */
package com.yuntongxun.plugin.common.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.view.SwipeBackLayout;
import com.yuntongxun.plugin.common.presentercore.IBase;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

public abstract class CCPFragment<V, T extends BasePresenter<V>> extends Fragment implements IBase<V, T> {

    private static final String TAG = "RongXin.CCPFragment";

    /**
     * Created on the first registerReceiver call and reused by later calls; onDetach unregisters
     * it.
     */
    private CCPFragment<V, T>.InternalReceiver internalReceiver;
    /**
     * When true, finish closes the whole host activity; when false, it pops only this fragment's
     * back stack entry.
     */
    private boolean isFinish = false;
    private CCPActivityBase mBaseActivity = new CCPFragmentImpl(this);
    /**
     * Set in onAttach only when the host activity implements OnGetViewListener, and cleared in
     * onDetach.
     */
    protected OnGetViewListener mOnGetCustomTopBarListener;
    public SwipeBackLayout mSwipeBackLayout;

    protected T mPresenter;

    public CCPFragment() {
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(paramBundle);
        // mOnGetCustomTopBarListener has already been set in onAttach, so getTitleLayoutId can
        // return the host's custom title layout here.
        mBaseActivity.init(getActivity(), getTitleLayoutId());
        onFragmentInit();
        // The presenter is created after the helper and onFragmentInit have run; a null presenter
        // is allowed and is then never attached or detached.
        mPresenter = getPresenter();
        if(mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        LogUtil.d(TAG, "onCreateView");
        // The inflater and container are not used: the view returned is the base layout that
        // mBaseActivity.init built in onCreate.
        ViewGroup layout = (ViewGroup) mBaseActivity.mBaseLayoutView;
        if(mOnGetCustomTopBarListener != null) {
            mOnGetCustomTopBarListener.initCustomTopBar(this);
        }
        return layout;
    }

    public void onDetach() {
        LogUtil.d(TAG, "onDetach");
        super.onDetach();
        // If registerReceiver was never called, internalReceiver is null or unregistered and the
        // call throws; any such exception is ignored so detaching goes on.
        try {
            getActivity().unregisterReceiver(internalReceiver);
        } catch (Exception e) {
        }
        if(mOnGetCustomTopBarListener != null) {
            mOnGetCustomTopBarListener = null;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        mBaseActivity.onDestroy();
        if(mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    protected void handleReceiver(Context paramContext, Intent paramIntent) {
    }

    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // The helper gets the first chance to handle the key; only if it does not consume it is a
        // back-key press turned into finish.
        if (mBaseActivity.onKeyDown(paramInt, paramKeyEvent)) {
            return true;
        }
        if ((paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
            finish();
            return true;
        }
        return false;
    }

    protected final void registerReceiver(String[] paramArrayOfString) {
        // A null array registers nothing, so handleReceiver will never be called for that request.
        if (paramArrayOfString == null)
            return;
        IntentFilter localIntentFilter = new IntentFilter();
        int i = paramArrayOfString.length;
        for (int j = 0; j < i; j++) {
            String str = paramArrayOfString[j];
            localIntentFilter.addAction(str);
        }
        // Each call registers the same receiver again with a new filter built from the given
        // actions.
        if (this.internalReceiver == null)
            this.internalReceiver = new InternalReceiver();
        getActivity().registerReceiver(this.internalReceiver, localIntentFilter);
    }

    /**
     * Built while the fragment is constructed, so it is bound to the looper of the thread that
     * creates the fragment.
     */
    final Handler mSupperHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
        }
    };

    public Handler getSupperHandler() {
        return mSupperHandler;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public void finish() {
        // Once the fragment has no host activity, there is nothing to close or pop.
        if (getActivity() == null) {
            return;
        }
        if(isFinish) {
            getActivity().finish();
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    public void onResume() {
        long start = System.currentTimeMillis();
        super.onResume();
        this.mBaseActivity.onResume();
        long end = System.currentTimeMillis();
        LogUtil.d(TAG, "KEVIN MMActivity onPause:" + (end - start));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onPause() {
        long start = System.currentTimeMillis();
        super.onPause();
        this.mBaseActivity.onPause();
        long end = System.currentTimeMillis();
        LogUtil.d(TAG, "KEVIN MMActivity onPause:" + (end - start));
    }

    public final View findViewById(int id) {
        // Valid only after onCreateView has returned a view; before that, getView() is null.
        return getView().findViewById(id);
    }

    public abstract int getLayoutId();

    public void onBaseContentViewAttach(View view) {

    }

    /**
     * 可以重载
     */
    public int getTitleLayoutId() {
        // A custom title layout is used only when the listener returns a positive id; zero or a
        // negative id falls back to the default title view.
        if(mOnGetCustomTopBarListener != null && mOnGetCustomTopBarListener.getTitleLayoutId(this) > 0) {
            return mOnGetCustomTopBarListener.getTitleLayoutId(CCPFragment.this);
        }
        return R.layout.ytx_ec_title_view_base;
    }

    public void onFragmentInit() {
        // Hides the helper's translucent layer if it is showing; it runs right after
        // mBaseActivity.init, so that layer may already exist.
        if (this.mBaseActivity != null
                && this.mBaseActivity.mTransLayerView != null
                && this.mBaseActivity.mTransLayerView.getVisibility() == View.VISIBLE) {
            this.mBaseActivity.mTransLayerView.setVisibility(View.GONE);
        }

    }

    public View getTopBarView() {
        return mBaseActivity.getTopBarView();
    }

    public View getContentView() {
        return mBaseActivity.getContentView();
    }

    /**
     * Set the Title string.
     * @param titleId resource id of the string.
     */
    public void setActionBarTitle(int titleId) {
        mBaseActivity.setActionBarTitle(getString(titleId));
    }

    /**
     * Set the Title string.
     * @param title string name of first title.
     */
    public void setActionBarTitle(CharSequence title) {
        mBaseActivity.setActionBarTitle(title);
    }

    public final CharSequence getActionBarTitle() {
        return mBaseActivity.getActionBarTitle();
    }

    public void toggleSoftInput() {
        mBaseActivity.toggleSoftInput();
    }

    public void displaySoftKeyboard() {
        mBaseActivity.displaySoftKeyboard();
    }

    public void hideSoftKeyboard() {
        mBaseActivity.hideSoftKeyboard();
    }

    @Override
    public void onAttach(Context context) {
        LogUtil.d(TAG, "onAttach");
        super.onAttach(context);
        if(context instanceof OnGetViewListener) {
            mOnGetCustomTopBarListener = (OnGetViewListener) context;
        }
    }

    private class InternalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts with no intent or no action are dropped before they reach the subclass.
            if ((intent != null)
                    && (intent.getAction() != null))
                handleReceiver(context, intent);
        }

    }

}
