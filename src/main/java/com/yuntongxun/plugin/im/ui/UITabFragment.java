package com.yuntongxun.plugin.im.ui;

import com.yuntongxun.plugin.common.ui.CCPFragment;

/**
 * A CCPFragment shown as a tab of a host screen (the conversation list in the message tab).
 */
public abstract class UITabFragment extends CCPFragment {
}
