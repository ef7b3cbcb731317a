/*
 * Resolves a file path to a MIME type by asking the platform MimeTypeMap first and then a locally
 * registered extension table, and keeps an optional icon for each type.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

public class MimeTypes {
    private Map<String, String> mMimeTypes = new HashMap<String, String>();
    private Map<String, Integer> mIcons = new HashMap<>();

    public void put(String extension, String type, int icon) {
        put(extension, type);
        mIcons.put(type, icon);
    }

    /**
     * Types are stored lowercased, but extensions are stored as given while getMimeType looks them
     * up lowercased, so extensions must be registered in lower case.
     */
    public void put(String extension, String type) {
        String value = type.toLowerCase();
        mMimeTypes.put(extension, value);
    }

    public String getMimeType(String path) {
        String extension = FileUtils.getExtension(path);

        if (extension.length() > 0) {
            // substring(1) drops the extension's first character before the platform lookup, while
            // the local table below is keyed by the whole extension.
            String mine = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.substring(1));

            if (mine != null) {
                return mine;
            }
        }

        String lower = extension.toLowerCase();
        String map = mMimeTypes.get(lower);
        return map == null ? "*/*" : map;
    }

    /**
     * Icons are keyed by the type string exactly as it was passed to put; 0 means none is
     * registered.
     */
    public int getIcon(String mimeType) {
        Integer icon = mIcons.get(mimeType);
        if (icon == null) {
            return 0;
        }
        return icon;
    }
}
