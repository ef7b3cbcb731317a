/*
 * Gives static access to one shared MimeTypes instance for looking up a file's MIME type.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;

public class MimeTypesTools {
    /**
     * Created once when the class loads and reused by every call.
     */
    private static final MimeTypes mMimeTypes = new MimeTypes();

    /**
     * The MIME type of the file by its extension; see MimeTypes.getMimeType.
     */
    public static String getMimeType(Context context, String path) {
        return mMimeTypes.getMimeType(path);
    }
}
