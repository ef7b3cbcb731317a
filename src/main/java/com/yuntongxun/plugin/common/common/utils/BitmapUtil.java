/*
 * Writes bitmaps to files. saveBitmapToLocalSDCard picks the format and splits the path.
 * saveImageFile then creates the folder, compresses into it and closes the stream, turning every
 * failure into an IOException.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

    /**
     * Saves the bitmap to path, as PNG when it has transparency and JPEG otherwise; failures are
     * logged.
     */
    public static void saveBitmapToLocalSDCard(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return;
        }
        try {
            File file = new File(path);
            // Quality 90 affects JPEG only; PNG is lossless and ignores it.
            saveImageFile(bitmap, 90, bitmap.hasAlpha() ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                    file.getParent(), file.getName());
        } catch (IOException e) {
            LogUtil.e("saveBitmapToLocalSDCard " + e.getMessage());
        }
    }

    /**
     * Compresses the bitmap into dir/name, making dir when missing.
     */
    public static void saveImageFile(Bitmap bitmap, int quality, Bitmap.CompressFormat format, String dir, String name)
            throws IOException {
        File parent = new File(dir);
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        FileOutputStream out = new FileOutputStream(new File(parent, name));
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("cannot compress into " + name);
            }
        } finally {
            // Closed in finally, so a failed compress does not leave the file open.
            out.close();
        }
    }
}
