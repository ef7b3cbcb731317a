/*
 * A single callback that receives an int named lastTime when the countdown finishes.
 */
package com.lorvario.wardrobe.listener;

/**
 * Called by MyCountDownTimer when its countdown ends.
 */
public interface OnClickListenerCallBack {
    void listener(int lastTime);
}
