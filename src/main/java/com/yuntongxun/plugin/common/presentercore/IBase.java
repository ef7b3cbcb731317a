/*
 * Lets shared screen code reach a view's presenter without knowing its concrete type.
 */
package com.yuntongxun.plugin.common.presentercore;

/**
 * A view (activity or fragment) with the presenter that drives it.
 */
public interface IBase<V, T> {
    T getPresenter();
}
