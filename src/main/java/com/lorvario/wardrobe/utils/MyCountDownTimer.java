/*
 * Shows the remaining whole seconds on a text view at each tick and calls the callback with 0 when
 * the count ends.
 */
package com.lorvario.wardrobe.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.lorvario.wardrobe.listener.OnClickListenerCallBack;

/**
 * Counts down on the get-code button and tells the callback when the time is up.
 */
public class MyCountDownTimer extends CountDownTimer {
    private TextView button;
    private OnClickListenerCallBack callBack;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView button, OnClickListenerCallBack callBack) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.callBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59500 ms left shows as "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // onFinish leaves the last tick's text in place, so resetting the button is up to the
        // callback.
        if (callBack != null) {
            callBack.listener(0);
        }
    }
}
