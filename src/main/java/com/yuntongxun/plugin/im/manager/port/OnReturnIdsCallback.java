/*
 * Callback that hands back any number of ids as strings.
 */
package com.yuntongxun.plugin.im.manager.port;

public interface OnReturnIdsCallback {
    void returnIds(String... ids);
}
