/*
 * Callback for a click on an action-bar view, receiving that view.
 */
package com.yuntongxun.plugin.im.ui.conversation;

import android.view.View;

public interface OnClickInConverstionFragment {

    void OnClickActionBar(View view);

}
