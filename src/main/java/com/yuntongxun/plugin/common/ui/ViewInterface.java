/*
 * Defines the contract CCPActivityBase uses to build a screen; CCPActivityImpl and CCPFragmentImpl
 * implement it.
 */
package com.yuntongxun.plugin.common.ui;

import android.view.View;

/**
 * What CCPActivityBase asks of the screen it builds: the content layout (or a ready view), a hook
 * before inflation, and where to attach the finished base layout.
 */
public interface ViewInterface {

    /**
     * A ready content view that replaces inflating getLayoutId; null to inflate it.
     */
    View getContentLayoutView();

    /**
     * The content layout; -1 for none.
     */
    int getLayoutId();

    /**
     * Receives the built base layout, which the implementer then uses as its content.
     */
    void onBaseContentViewAttach(View contentView);

    /**
     * Runs before any view is inflated.
     */
    void onInit();
}
