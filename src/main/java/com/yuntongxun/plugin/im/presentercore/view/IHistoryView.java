/*
 * Callbacks the presenter makes: a page of messages, the end of the history, or a failure with its
 * code and message.
 */
package com.yuntongxun.plugin.im.presentercore.view;

import com.yuntongxun.ecsdk.ECMessage;

import java.util.List;

/**
 * The message history screen, fed page by page by IMHistoryPresenter.
 */
public interface IHistoryView {
    void onLoadComplete(List<ECMessage> messages);

    /** No more history to load. */
    void onLoadFinish();

    void onFailure(String code, String message);
}
