/*
 * Finds image files by walking the shared camera and pictures folders recursively, keeping files
 * whose names end in a known image extension. It then sorts them by last-modified time, newest
 * first, and returns their absolute paths.
 */
package com.yuntongxun.plugin.photopicker.photopicker.utils;

import android.content.Context;
import android.os.Environment;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the photo picker.
 */
public class PhotoUtils {

    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    public static int dip2px(Context context, int dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * The paths of the images in the camera and pictures folders of the shared storage (and their
     * subfolders), newest first.
     */
    public static ArrayList<String> getImagePaths() {
        List<File> images = new ArrayList<>();
        // A missing or unreadable folder adds nothing, since collectImages returns when listFiles
        // gives null.
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images);
        collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped, so a larger timestamp sorts earlier.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        ArrayList<String> paths = new ArrayList<>();
        for (File image : images) {
            paths.add(image.getAbsolutePath());
        }
        return paths;
    }

    private static void collectImages(File dir, List<File> images) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recurses depth-first into every subfolder; images from both roots end up in one
                // list before the sort.
                collectImages(file, images);
            } else if (isImage(file.getName())) {
                images.add(file);
            }
        }
    }

    /**
     * Case-insensitive suffix test: PHOTO.JPG lowers to photo.jpg and matches. Locale.US keeps the
     * lowering the same under any device locale.
     */
    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.US);
        for (String extension : IMAGE_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
