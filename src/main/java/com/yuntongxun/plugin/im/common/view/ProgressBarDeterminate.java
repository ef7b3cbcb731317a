/*
 * Custom-drawn horizontal bar. The setters store their value and invalidate, and onDraw paints the
 * full track and then a filled rectangle sized by progress over max.
 */
package com.yuntongxun.plugin.im.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A flat progress bar: a light track with the done part filled from the left, e.g. progress 25
 * of max 100 fills the left quarter.
 */
public class ProgressBarDeterminate extends RelativeLayout {

    private static final int TRACK_COLOR = 0xFFC8E6C9;
    private static final int FILL_COLOR = 0xFF2E7D32;

    private final Paint mPaint = new Paint();
    private int mMax = 100;
    private int mProgress;

    public ProgressBarDeterminate(Context context) {
        super(context);
        // A RelativeLayout skips onDraw by default; this turns drawing on.
        setWillNotDraw(false);
    }

    public ProgressBarDeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    /**
     * Values outside 0..max are held at the nearest end.
     */
    public void setProgress(int progress) {
        // Example: with max 100, progress 150 stores 100 and progress -5 stores 0.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(TRACK_COLOR);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        // Skipping the fill when max is 0 or negative avoids dividing by zero.
        if (mMax > 0) {
            mPaint.setColor(FILL_COLOR);
            // The float cast keeps the fraction; integer division would turn 25/100 into 0.
            canvas.drawRect(0, 0, getWidth() * (float) mProgress / mMax, getHeight(), mPaint);
        }
    }
}
