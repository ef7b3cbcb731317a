/*
 * Has one callback, given the DemoGroup of the row tapped in the group list.
 */
package com.yuntongxun.plugin.im.ui.group;

import com.yuntongxun.plugin.im.ui.group.model.DemoGroup;

/**
 * Implemented by an activity hosting GroupListFragment that takes the tapped group itself instead
 * of opening its chat.
 */
public interface OnClickInGroupListFragment {
    void onlistItemClick(DemoGroup group);
}
