/*
 * Base panel click listener whose defaults set no selection limit and never intercept contact
 * selection.
 */
package com.yuntongxun.plugin.im.manager.port;

import android.content.Context;

public abstract class OnIMPanelClickListener implements IPanelClickListener {

    public int onPanelSelectLimit() {
        // Returns -1 by default; subclasses override this to supply their own limit.
        return -1;
    }

    /**
     * @param context
     * @return 如果是 true 则代表拦截事件
     */
    public boolean onPanelSelectContacts(Context context) {

        // Returning false by default lets the event continue rather than being intercepted.
        return false;
    }

}
