/*
 * Static helpers with no shared state: null checks on strings, a group-chat test on the "g" id
 * prefix, dp-to-pixel conversion from display density, and writing a JPEG-named thumbnail beside a
 * video file.
 */
package com.yuntongxun.plugin.common.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.yuntongxun.plugin.common.common.utils.BitmapUtil;

import java.io.File;

public class BackwardSupportUtil {

    public static boolean isNullOrNil(String text) {
        return text == null || text.length() == 0;
    }

    public static String nullAsNil(String text) {
        return text == null ? "" : text;
    }

    /**
     * True for a group chat ("g" ids), as IMPluginManager.isPeerChat; false for a one-to-one chat
     * or no recipient.
     */
    public static boolean isPeerChat(String recipient) {
        // Case-insensitive, so "G123" counts as a group too.
        return !isNullOrNil(recipient) && recipient.toLowerCase().startsWith("g");
    }

    /**
     * The pixel size of a length given in dp.
     */
    public static int px2dip(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5, which rounds to 28 pixels.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static float px2dip(Context context, int dp) {
        // The same product without rounding; 10 at density 2.75 gives 27.5.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Writes a frame of the video as "thumb_" + its name + ".jpg" next to it.
     */
    public static void generateThumbnail(String videoPath) {
        // Null when the file has no decodable frame, in which case nothing is written.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            File video = new File(videoPath);
            BitmapUtil.saveBitmapToLocalSDCard(bitmap,
                    new File(video.getParentFile(), "thumb_" + video.getName() + ".jpg").getAbsolutePath());
            // Recycled only after saving, since the save reads its pixels.
            bitmap.recycle();
        }
    }
}
