/*
 * Feeds touches to a gesture detector whenever a preview listener is set and passes each detected
 * gesture on to that listener, while the platform's normal touch handling still runs afterwards.
 */
package com.yuntongxun.plugin.biaoqingmm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A message text view that also reports single taps, double taps and long presses to a preview
 * listener. The view's own click and long-click listeners still fire as usual.
 */
public class CCPTextView extends TextView {

    private CCPDoubleClickPreviewListener mPreviewListener;

    private final GestureDetector mGestureDetector;

    public CCPTextView(Context context) {
        this(context, null);
    }

    public CCPTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector follow the gesture through to a tap, a
                // double tap or a long press.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes without a second tap, so a double
                // tap never also reports a single tap.
                return mPreviewListener != null && mPreviewListener.click(CCPTextView.this);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return mPreviewListener != null && mPreviewListener.doubleClick(CCPTextView.this);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mPreviewListener != null) {
                    // The listener's return value is ignored here, since onLongPress returns
                    // nothing.
                    mPreviewListener.longClick(CCPTextView.this);
                }
            }
        });
    }

    public void setPreviewListener(CCPDoubleClickPreviewListener listener) {
        this.mPreviewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPreviewListener != null) {
            // The detector's result is ignored and super always runs, so the listener cannot stop
            // ordinary clicks; with no listener the detector sees no events.
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each method returns whether it handled the gesture.
     */
    public interface CCPDoubleClickPreviewListener {
        boolean click(View view);

        boolean doubleClick(View view);

        boolean longClick(View view);
    }
}
