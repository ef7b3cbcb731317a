/*
 * Draws the image through one matrix built from two: a base matrix that fits the drawable into the
 * view, and a zoom matrix holding the user's zoom in view coordinates. The gesture detectors and
 * the image and size hooks each change one of the two, and apply always rebuilds the draw matrix
 * as the base followed by the zoom. Any new image or size change refits the image and resets the
 * zoom.
 */
package com.yuntongxun.plugin.common.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image fitted into the view, centred, that the user zooms between 1x and 3x with two fingers
 * or by double tap (which toggles 2x and back). A single tap is a click, a long press a long click.
 */
public class PhotoView extends ImageView {

    /**
     * The upper zoom bound relative to the fitted size; the lower bound is 1.
     */
    private static final float MAX_SCALE = 3f;

    /**
     * Maps drawable pixels to view pixels for the centred fit.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Scales about gesture focus points on top of the fit; it is the identity at zoom 1.
     */
    private final Matrix mZoomMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch buffer for reading matrix values, reused so that no array is allocated on each
     * gesture frame.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the MATRIX scale type the image matrix set in apply would not be used for
        // drawing.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous event, so multiplying it by the
                // current zoom gives the new absolute zoom: at 1.5x a factor of 1.2 asks for 1.8x.
                zoomTo(getZoom() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 returns to the fit; at exactly 1 the image doubles about the
                // tap point.
                zoomTo(getZoom() > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed taps click, so the first tap of a double tap does not.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Refits because the old base matrix was built for the previous drawable's size.
        fit();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the first layout the size is 0 and fit leaves the identity; this call fits the
        // image once the real size is known.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Always consumes the event so the detectors see the whole gesture; clicks come only from
        // the gesture listener.
        return true;
    }

    /**
     * The user's zoom, 1 when the image is just fitted.
     */
    private float getZoom() {
        mZoomMatrix.getValues(mValues);
        // The zoom matrix only ever scales uniformly and translates, so MSCALE_X holds the zoom.
        return mValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to scale (held within 1x..3x) about the focus point; 1x fits the image again.
     */
    private void zoomTo(float scale, float focusX, float focusY) {
        // Clamped: a pinch asking for 4x becomes 3x, and one asking for 0.5x becomes 1, which
        // resets.
        float target = Math.max(1f, Math.min(scale, MAX_SCALE));
        if (target == 1f) {
            // Resetting rather than scaling also drops any offset the focus points have built up,
            // so the fitted image is centred again.
            mZoomMatrix.reset();
        } else {
            // postScale multiplies, so the factor is taken relative to the current zoom: going
            // from 2x to 3x applies 1.5.
            float factor = target / getZoom();
            mZoomMatrix.postScale(factor, factor, focusX, focusY);
        }
        apply();
    }

    /**
     * Fits the image into the view, centred, and drops the user's zoom.
     */
    private void fit() {
        if (mBaseMatrix == null) {
            // Called from ImageView's constructor (an android:src), before these fields exist;
            // the first layout fits it.
            return;
        }
        Drawable drawable = getDrawable();
        mZoomMatrix.reset();
        // With no drawable, a drawable without an intrinsic size, or a view not yet laid out, the
        // base matrix is the identity.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() == 0 || getHeight() == 0) {
            mBaseMatrix.reset();
        } else {
            // CENTER keeps the aspect ratio, scales the image up or down to fit inside the view
            // and centres it: a 200x100 image in a 400x400 view scales by 2 to 400x200 and moves
            // down 100.
            mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat puts the zoom after the fit, which is why zoom focus points are in view
        // coordinates.
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
