/*
 * A Glide transformation that calls GlideShapeTransform.circle with a zero border width, so no
 * ring is drawn. The output is a square bitmap whose side is the source's shorter edge.
 */
package com.lorvario.wardrobe.loader;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Cuts the largest centred circle out of the image; outside the circle is transparent.
 */
public class GlideCircleTransform extends BitmapTransformation {

    public GlideCircleTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return GlideShapeTransform.circle(pool, toTransform, 0, 0);
    }

    @Override
    public String getId() {
        // The id never varies, so every circle crop shares one cache key.
        return getClass().getName();
    }
}
