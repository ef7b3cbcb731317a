/*
 * Lets an activity extend BaseECSuperActivity without defining a presenter of its own.
 */
package com.yuntongxun.plugin.common.ui;

import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;

/**
 * A BaseECSuperActivity for screens without a presenter of their own.
 */
public abstract class ECSuperActivity extends BaseECSuperActivity {

    @Override
    public BasePresenter getPresenter() {
        // null means there is no presenter, so callers of getPresenter must allow for it.
        return null;
    }

    /**
     * Whether the page may turn a translucent window opaque once it is shown; no plugin window is
     * translucent, so it is a flag for subclasses only.
     */
    public boolean enableConvertFromTranslucent() {
        return false;
    }
}
