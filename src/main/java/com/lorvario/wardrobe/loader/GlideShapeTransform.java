/*
 * Produces circular crops for Glide, with an optional ring. An instance stores the border width
 * already converted to pixels, plus the colour, and transform passes both to the static circle
 * method. GlideCircleTransform also calls that method, with a zero width. The output is always
 * square and sized by the source's shorter side.
 */
package com.lorvario.wardrobe.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Circle crop framed by a ring borderWidth dp wide in borderColor.
 */
public class GlideShapeTransform extends BitmapTransformation {
    private int borderWidth;
    private int borderColor;

    public GlideShapeTransform(Context context, int borderWidth, int borderColor) {
        super(context);
        // Converted from dp to pixels once here and truncated; 2dp at density 2.0 gives 4.
        this.borderWidth = (int) (borderWidth * context.getResources().getDisplayMetrics().density);
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return circle(pool, toTransform, borderWidth, borderColor);
    }

    /**
     * Square bitmap of the source's centred circle, with a ring of the given width drawn inside
     * its edge when width is above 0.
     */
    static Bitmap circle(BitmapPool pool, Bitmap source, int width, int color) {
        // The side is the shorter edge, and the offsets centre the square: a 300 by 200 source
        // gives size 200, x 50, y 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        // The radius is half the side, so the circle touches all four edges.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);
        if (width > 0) {
            Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
            ring.setStyle(Paint.Style.STROKE);
            ring.setColor(color);
            ring.setStrokeWidth(width);
            // A stroke is centred on its path, so drawing at r minus half the width keeps the
            // whole ring inside the circle; size 100 with width 4 puts the path at 48 and the ring
            // between 46 and 50.
            canvas.drawCircle(r, r, r - width / 2f, ring);
        }
        return result;
    }

    @Override
    public String getId() {
        // Width and colour both go into the key, joined by an underscore, so different borders are
        // cached separately.
        return getClass().getName() + borderWidth + "_" + borderColor;
    }
}
