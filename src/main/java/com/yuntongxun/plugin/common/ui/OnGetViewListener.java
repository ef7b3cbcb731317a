package com.yuntongxun.plugin.common.ui;

/**
 * Implemented by an activity that styles the top bar of the CCPFragment it hosts.
 */
public interface OnGetViewListener {

    /**
     * A title layout for the fragment; 0 or less keeps the default one.
     */
    int getTitleLayoutId(CCPFragment fragment);

    /**
     * Called once the fragment's view, top bar included, is built.
     */
    void initCustomTopBar(CCPFragment fragment);
}
