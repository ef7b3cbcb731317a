/*
 * Forwards the layout id and the attach hook to a CCPFragment; with no ready view to offer, the
 * layout is always inflated from getLayoutId.
 */
package com.yuntongxun.plugin.common.ui;

import android.view.View;

/**
 * The CCPActivityBase of a CCPFragment: the layout and the attach step come from the fragment,
 * whose onCreateView returns the built base layout.
 */
public class CCPFragmentImpl extends CCPActivityBase {

    private final CCPFragment mFragment;

    public CCPFragmentImpl(CCPFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public View getContentLayoutView() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return mFragment.getLayoutId();
    }

    @Override
    public void onBaseContentViewAttach(View contentView) {
        mFragment.onBaseContentViewAttach(contentView);
    }

    /**
     * Left empty: the fragment has no pre-inflation step, whereas CCPActivityImpl forwards onInit
     * to its activity.
     */
    @Override
    public void onInit() {
    }
}
