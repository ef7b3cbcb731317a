/*
 * Keeps one percentage, clamped to 0 to 100, and redraws on each change. onDraw works out the ring
 * and the wedge from the view's current size, so the pie scales with its layout.
 */
package com.yuntongxun.plugin.im.ui.sight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress of a video as a pie: a ring with the done part filled clockwise from the top,
 * e.g. 25 fills a quarter.
 */
public class SectorProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public SectorProgressView(Context context) {
        super(context);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        // Clamped, so 150 draws as 100 and -5 as 0.
        mPercent = Math.max(0, Math.min(percent, 100));
        invalidate();
    }

    /**
     * Whether a download is under way: started and not yet complete.
     */
    public boolean isPercenting() {
        // Both ends are excluded, so 0 and 100 both count as not downloading.
        return mPercent > 0 && mPercent < 100;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a twentieth of the smaller side, e.g. 4 px on an 80x100 view; insetting
        // the oval by it keeps the ring inside the bounds.
        float stroke = Math.min(getWidth(), getHeight()) / 20f;
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(0xCCFFFFFF);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        canvas.drawOval(mOval, mPaint);
        mPaint.setStyle(Paint.Style.FILL);
        // The sweep starts at -90 degrees (twelve o'clock) and covers 360 * percent / 100 degrees,
        // e.g. 60 gives 216; useCenter true makes it a wedge.
        canvas.drawArc(mOval, -90, 360f * mPercent / 100, true, mPaint);
    }
}
