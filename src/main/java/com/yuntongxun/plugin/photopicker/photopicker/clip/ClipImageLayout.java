/*
 * Shows an image in a PhotoView that fills the layout and shades everything outside a centred
 * square. setParams decodes the file, sampled down by powers of two, into mBitmap and gives it to
 * the PhotoView. frame() derives the square from the current size, and both dispatchDraw and clip
 * use it. clip maps the square back through the PhotoView's current image matrix, so the user's
 * zoom and pan decide which bitmap pixels are cut.
 */
package com.yuntongxun.plugin.photopicker.photopicker.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.view.photoview.PhotoView;

/**
 * An image under a square frame centred in the layout (20dp from the nearer sides); the user
 * zooms the image, and clip() cuts out the part inside the frame at the image's own resolution.
 */
public class ClipImageLayout extends RelativeLayout {

    /**
     * Called synchronously at the end of setParams, and only if it was set before that call.
     */
    public interface OnClipImageLayoutListener {
        /** The image is shown under the frame. */
        void onClipImageLayout();
    }

    /** Images are read down to about this many pixels on their longer side. */
    private static final int MAX_SIDE = 1280;

    private final PhotoView mImageView;
    private final int mFramePadding;
    /**
     * Translucent black laid over everything outside the frame.
     */
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint();
    private OnClipImageLayoutListener mListener;
    private Bitmap mBitmap;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePadding = DensityUtil.dip2px(context, 20);
        mImageView = new PhotoView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mShadePaint.setColor(0x99000000);
        mBorderPaint.setColor(0xFFFFFFFF);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DensityUtil.dip2px(context, 1));
    }

    public void setOnClipImageLayoutListener(OnClipImageLayoutListener listener) {
        mListener = listener;
    }

    /**
     * Shows the image at path.
     */
    public void setParams(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while one more halving still leaves the longer side at or above
        // MAX_SIDE. For a 5000x3000 file, 5000/2 = 2500 moves the sample to 2, then 5000/4 = 1250
        // stops the loop, so the image decodes at 2500x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        mBitmap = BitmapFactory.decodeFile(path, options);
        mImageView.setImageBitmap(mBitmap);
        if (mListener != null) {
            mListener.onClipImageLayout();
        }
    }

    private RectF frame() {
        // For a 1080x1920 view with 60px padding: side 960, left 60, top 480. It is recomputed on
        // each call, so it follows size changes.
        float side = Math.min(getWidth(), getHeight()) - 2 * mFramePadding;
        float left = (getWidth() - side) / 2;
        float top = (getHeight() - side) / 2;
        return new RectF(left, top, left + side, top + side);
    }

    /**
     * The part of the image inside the frame, e.g. the middle 500x500 pixels of a 1000x1000 image
     * fitted to a 400-wide view and zoomed 2x. Null when no image is shown or it misses the frame.
     */
    public Bitmap clip() {
        if (mBitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse takes view coordinates to pixels of mBitmap, which is already the sampled
        // image.
        mImageView.getImageMatrix().invert(inverse);
        RectF area = frame();
        inverse.mapRect(area);
        Rect cut = new Rect(Math.round(area.left), Math.round(area.top), Math.round(area.right), Math.round(area.bottom));
        // intersect trims cut to the bitmap in place, so a frame hanging past an image edge yields
        // a smaller bitmap; with no overlap at all the result is null.
        if (!cut.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, cut.left, cut.top, cut.width(), cut.height());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        RectF frame = frame();
        // Drawn after the children so the shade covers the image. The top and bottom bands span
        // the full width while the side bands fill only the height between them, so no area is
        // shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, mShadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadePaint);
        canvas.drawRect(frame, mBorderPaint);
    }
}
