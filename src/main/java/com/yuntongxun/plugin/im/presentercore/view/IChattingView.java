package com.yuntongxun.plugin.im.presentercore.view;

/**
 * The chat screen as ChattingPresenter sees it.
 */
public interface IChattingView {
}
