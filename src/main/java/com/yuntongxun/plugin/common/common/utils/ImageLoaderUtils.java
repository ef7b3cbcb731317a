/*
 * Wraps Glide so that a caller loads a URL into an ImageView with one call, using the same
 * drawable or resource for both the loading state and the failed state.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads an image URL into a view with Glide, showing the placeholder while loading and on error.
 */
public class ImageLoaderUtils {

    public static void loadImage(Drawable placeholder, String url, ImageView imageView) {
        // Glide.with on the view's context ties the request to the lifecycle of that context.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(placeholder)
                .into(imageView);
    }

    public static void loadImage(int placeholderResId, String url, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholderResId).error(placeholderResId)
                .into(imageView);
    }
}
