/*
 * Copies plain text to the system clipboard, doing nothing when the clipboard service is
 * unavailable.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * Puts text on the clipboard under the given label.
     */
    public static void copyFromEdit(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            // The label describes the clip to the system and is not part of the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }
}
