/*
 * Keeps a reference to its view between attach and detachView, so subclass code running after
 * detach finds mView null.
 */
package com.yuntongxun.plugin.common.presentercore.presenter;

/**
 * Holds the view a presenter reports to while it is attached.
 */
public class BasePresenter<V> {
    protected V mView;

    /**
     * Takes Object, because CCPFragment attaches itself, which the compiler cannot see as a V;
     * the fragment subclass is the V.
     */
    @SuppressWarnings("unchecked")
    public void attach(Object view) {
        mView = (V) view;
    }

    public void detachView() {
        // Dropping the reference lets the view be collected once it is gone.
        mView = null;
    }
}
