/*
 * Static helpers for the chat screens: audio length, image bounds, downscaling and rotation, EXIF
 * orientation, SDK enum labels, path and id parsing, an asset sound, and copying files into the
 * camera folder. The bitmap methods decode and transform, then hand the result to save, which
 * writes through BitmapUtil.saveImageFile and always recycles it, so no decoded bitmap leaves
 * these methods. Failures come back as false, 0, null or a toast rather than exceptions, except in
 * playNotifycationMusic, which throws IOException.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.support.v4.content.ContextCompat;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.plugin.common.SDKCoreHelper;

import java.io.File;
import java.io.IOException;

public class DemoUtils {

    /**
     * The length of an audio file in whole seconds, rounded up; 0 when it cannot be read.
     */
    public static int calculateVoiceTime(String path) {
        if (!FileUtils.checkFile(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // The retriever reports milliseconds. A missing value makes parseLong throw, and the
            // catch turns that into 0.
            long ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Rounds up: 1000 ms gives 1 and 1001 ms gives 2, so a clip shorter than a second
            // shows 1, not 0.
            return (int) ((ms + 999) / 1000);
        } catch (Exception e) {
            LogUtil.e("calculateVoiceTime " + e.getMessage());
            return 0;
        } finally {
            try {
                // A failure here is only printed, so the length already computed is still
                // returned.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bounds only (outWidth, outHeight, outMimeType) of the image file; null when it is no image.
     */
    public static BitmapFactory.Options getBitmapOptions(String path) {
        if (!FileUtils.checkFile(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header; no pixels are allocated, and only the out fields are filled.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A file that cannot be decoded leaves width or height non-positive, so null means "not an
        // image".
        return options.outWidth > 0 && options.outHeight > 0 ? options : null;
    }

    /**
     * Scales the image down to fit maxWidth x maxHeight (never up) and writes it to dir/name.
     */
    public static boolean createThumbnailFromOrig(String origPath, int maxWidth, int maxHeight,
                                                  Bitmap.CompressFormat format, int quality, String dir, String name) {
        BitmapFactory.Options options = getBitmapOptions(origPath);
        if (options == null) {
            return false;
        }
        int sample = 1;
        // Doubles the power-of-two sample while both sides would stay at or above the limits after
        // another halving. Example: 4000x3000 into 500x500 stops at 4, because 8 would leave 375
        // rows, so the decode is 1000x750.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(origPath, decode);
        if (bitmap == null) {
            return false;
        }
        // Finishes the fit exactly: for 1000x750 the scale is min(1, 0.5, 0.667) = 0.5, giving
        // 500x375. Images already within the limits keep scale 1 and are not enlarged.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, ...) keeps a very thin image from rounding to a side of zero pixels.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // Guards the case where the source itself comes back, which must not be recycled while
            // still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return save(bitmap, format, quality, dir, name);
    }

    /**
     * Rotates the image by degrees and writes it to dir/name (which may be the image itself).
     */
    public static boolean rotateCreateBitmap(String path, int degrees, Bitmap.CompressFormat format,
                                             String dir, String name) {
        // The whole image is decoded before anything is written, which is why the output may
        // overwrite the source.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Recycled only when a new bitmap was made, since a rotation by 0 can return the same one.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        // Quality 100 keeps the re-encoding loss as small as possible.
        return save(rotated, format, 100, dir, name);
    }

    private static boolean save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String dir, String name) {
        try {
            BitmapUtil.saveImageFile(bitmap, quality, format, dir, name);
            return true;
        } catch (IOException e) {
            LogUtil.e("save " + e.getMessage());
            return false;
        } finally {
            // Recycled in every case, so callers hand over the bitmap and must not use it
            // afterwards.
            bitmap.recycle();
        }
    }

    /**
     * The rotation the image's EXIF orientation asks for: 0, 90, 180 or 270.
     */
    public static int getBitmapDegrees(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL; flipped and transposed orientations also
            // map to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file counts as not rotated.
            return 0;
        }
    }

    /**
     * The drawable with its bounds set to its own size, ready for setCompoundDrawables.
     */
    public static Drawable getDrawables(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * The kind of device a user is online on, as shown in the chat title.
     */
    public static String getDeviceWithType(ECDevice.ECDeviceType type) {
        if (type == ECDevice.ECDeviceType.ANDROID_PHONE) {
            return "Android手机";
        }
        // Other types show their enum name; null shows as "".
        return type == null ? "" : type.name();
    }

    public static String getNetWorkWithType(ECDevice.ECNetworkType type) {
        if (type == ECDevice.ECNetworkType.WIFI) {
            return "WIFI";
        }
        if (type == ECDevice.ECNetworkType.MOBILE) {
            return "移动网络";
        }
        return "";
    }

    /**
     * The extension without its dot, such as "jpg", or "" when there is none.
     */
    public static String getExtensionName(String path) {
        String extension = FileUtils.getExtension(path);
        // Drops the first character, which is the dot in FileUtils.getExtension's result; an empty
        // extension stays "".
        return extension.length() > 0 ? extension.substring(1) : "";
    }

    public static String getFilename(String path) {
        return path == null ? null : new File(path).getName();
    }

    /**
     * The group id without its leading "g", as shown to users.
     */
    public static String getGroupShortId(String groupId) {
        if (groupId != null && groupId.toLowerCase().startsWith("g")) {
            return groupId.substring(1);
        }
        return groupId;
    }

    public static int getInt(String text, int defaultValue) {
        try {
            // Surrounding spaces are ignored; null or non-numeric text returns defaultValue
            // through the catch.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String md5(String text) {
        return MD5Util.md5(text);
    }

    /**
     * Plays a sound from the app's assets once.
     */
    public static void playNotifycationMusic(Context context, String assetPath) throws IOException {
        AssetFileDescriptor fd = context.getAssets().openFd(assetPath);
        MediaPlayer player = new MediaPlayer();
        try {
            // The offset and length pick the asset out of the packaged file; the descriptor is
            // closed once the player has been given it.
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        } finally {
            fd.close();
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player after a single play, since no reference to it is kept
                // anywhere.
                mp.release();
            }
        });
        // A synchronous prepare, so the caller blocks until the player is ready.
        player.prepare();
        player.start();
    }

    /**
     * Copies the image into the camera folder so the gallery shows it.
     */
    public static Boolean saveImage(String path) {
        return saveToGallery(path, ".jpg");
    }

    public static Boolean saveMp4(String path) {
        return saveToGallery(path, ".mp4");
    }

    private static Boolean saveToGallery(String path, String ext) {
        // Reads the whole file, from offset 0 for its full decoded length.
        byte[] data = FileUtils.readFlieToByte(path, 0, FileUtils.decodeFileLength(path));
        if (data == null) {
            ToastUtil.showMessage("保存失败");
            return false;
        }
        // Named by the MD5 of the source path, so saving the same path again produces the same
        // name, not a new file.
        String name = md5(path);
        FileUtils.copyFile(FileAccessor.CAMERA_PATH, name, ext, data);
        File saved = new File(FileAccessor.CAMERA_PATH, name + ext);
        // Success is judged by whether the copied file exists, since copyFile's result is not
        // checked here.
        if (!saved.exists()) {
            ToastUtil.showMessage("保存失败");
            return false;
        }
        // Asks the media scanner to index the new file so the gallery lists it; the null callback
        // means nothing waits for the scan.
        MediaScannerConnection.scanFile(SDKCoreHelper.getContext(), new String[]{saved.getAbsolutePath()}, null, null);
        ToastUtil.showMessage("已保存到 " + saved.getAbsolutePath());
        return true;
    }
}
