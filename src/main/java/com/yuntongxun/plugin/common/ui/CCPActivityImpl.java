/*
 * Adapts a BaseECSuperActivity to CCPActivityBase by forwarding the layout id and the attach and
 * init hooks to it; it never supplies a ready-made view, so the layout is always inflated from
 * getLayoutId.
 */
package com.yuntongxun.plugin.common.ui;

import android.view.View;

/**
 * The CCPActivityBase of a BaseECSuperActivity: the layout, hooks and attach step come from the
 * activity.
 */
public class CCPActivityImpl extends CCPActivityBase {

    private final BaseECSuperActivity mActivity;

    public CCPActivityImpl(BaseECSuperActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public View getContentLayoutView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return mActivity.getLayoutId();
    }

    @Override
    public void onBaseContentViewAttach(View contentView) {
        mActivity.onBaseContentViewAttach(contentView);
    }

    @Override
    public void onInit() {
        // onInit maps to onActivityInit, which therefore runs before any view is inflated.
        mActivity.onActivityInit();
    }
}
