/*
 * Draws a vertical column of letters and maps touches on it to one letter, which is shown in a
 * floating popup and passed to a listener. Subclasses supply the letters, the spacing ratio, the
 * popup size and the popup layout through init and getFloatLayoutId, and the constructor calls
 * both before it builds the popup. onDraw stores the text size that onTouchEvent later divides by,
 * so touch mapping relies on at least one draw having happened. Lifting or cancelling the touch
 * clears the highlight background and hides the popup after a short delay.
 */
package com.yuntongxun.plugin.common.ui.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;

public abstract class VerticalScrollBar extends View {
    private OnLettersTouchListener mLetterListener;
    private int mIndex;
    protected String letters[] = null;
    private Paint mPaint = null;
    private TextView mTextView = null;
    protected float mMultiple;// 字母间距的比例
    protected int mFloatBoxWidth;// 浮动框的宽
    private float mLetterY;
    /**
     * Set in onDraw to the per-letter height and reused by onTouchEvent to turn a y position into
     * an index.
     */
    private float mTextSize;

    private Handler handler = new Handler();
    private RXPopupWindow mPopupWindow;

    public VerticalScrollBar(Context context) {
        super(context);
        InitializeCanvas(context);
    }

    public VerticalScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitializeCanvas(context);
    }

    /* 初始化画笔 */
    private void InitializeCanvas(Context context) {
        // init runs inside this constructor, before any subclass field initializers, so it must
        // assign letters, mMultiple and mFloatBoxWidth itself; mFloatBoxWidth is read just below.
        init();
        setFocusable(true);
        setFocusableInTouchMode(true);

        View toastView = inflate(context, getFloatLayoutId(), null);

        int width = DensityUtil.getDisplayMetrics(context, mFloatBoxWidth);
        // The one width value is passed for both dimensions, so the floating box is square.
        mPopupWindow = new RXPopupWindow(toastView, width, width);
        mTextView = (TextView) toastView
                .findViewById(R.id.show_head_toast_text);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xff858c94);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    protected abstract void init();
    protected abstract int getFloatLayoutId();

    /**
     * 设置触摸事件监听器
     *
     * @param listener
     *            监听器
     */
    public void setOnLettersTouchListener(OnLettersTouchListener listener) {
        this.mLetterListener = listener;
    }

    /**
     * 释放事件监听器
     */
    public void releaseLetterTouchListener() {
        this.mLetterListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each letter gets height/(count*mMultiple); e.g. 540 px, 27 letters and mMultiple 1 give
        // 20 px, and letter i has its baseline at 20 + 20i, centred horizontally.
        float letterHeight = this.getMeasuredHeight()
                / (letters.length * mMultiple);
        int letterWidth = this.getMeasuredWidth();
        mTextSize = letterHeight;
        mPaint.setTextSize(mTextSize);
        for (int i = 0; i < letters.length; i++) {
            canvas.drawText(letters[i], (letterWidth / 2.0F),
                    letterHeight + i * letterHeight * mMultiple, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.setBackgroundResource(0);
            dismissPopup();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            mLetterY = event.getY();
            // Clamping keeps drags above or below the view mapped to the first or last letter.
            if (mLetterY < 0) {
                mLetterY = 0;
            }
            if (mLetterY > this.getMeasuredHeight()) {
                mLetterY = this.getMeasuredHeight();
            }
            this.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ytx_scrollbar_bg));
            // Uses the same spacing as onDraw: with 20 px letters and mMultiple 1, y = 105 gives
            // index 5; the cap below covers the bottom edge.
            mIndex = (int) (mLetterY / (mTextSize * mMultiple));
            if (mIndex >= letters.length) {
                mIndex = letters.length - 1;
            }
            if (mIndex != -1) {
                mTextView.setText(letters[mIndex]);
            } else {
                mTextView.setText(R.string.ytx_scroll_bar_search);
            }
            mPopupWindow.showAtLocation(this, Gravity.CENTER, 0, 0);
            if (mLetterListener != null) {
                if (mIndex != -1) {
                    mLetterListener.onLetter(letters[mIndex]);
                } else {
                    mLetterListener.onLetter(getContext().getString(R.string.ytx_scroll_bar_search));
                }
            }
        }
        invalidate();
        // Consuming every event keeps MOVE and UP arriving at this view.
        return true;
    }

    public interface OnLettersTouchListener {
        void onLetter(String text);
    }


    private void dismissPopup() {
        // The 600 ms delay keeps the last letter visible briefly after the finger lifts.
        handler.postDelayed(dismissRunnable, 600);
    }

     Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPopupWindow == null || !mPopupWindow.isShowing()) {

            } else {
                mPopupWindow.dismiss();
            }
        }
    };

}
