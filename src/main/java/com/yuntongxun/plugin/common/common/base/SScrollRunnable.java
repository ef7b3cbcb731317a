/*
 * Animates a vertical scroll between two values by reposting itself on a Handler every 16 ms and
 * passing each eased position to a ScrollCallBack. The owner starts it with post and calls stop
 * before starting another, which removes pending posts.
 */
package com.yuntongxun.plugin.common.common.base;

import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class SScrollRunnable implements Runnable{

    static final int ANIMATION_DURATION_MS = 220;
    static final int ANIMATION_FPS = 16;
    static final int MAX_ANIMATION_DURATION_MS = 400;

    private int duration = ANIMATION_DURATION_MS;

    private boolean continueRunning = true;
    private long startTime = -1;
    private int currentY = -1;

    private ScrollCallBack callBack;

    private final Handler handler;

    private final int scrollFromY ;
    private final int scrollToY ;
    private final Interpolator interpolator;

    public SScrollRunnable(ScrollCallBack callBack, Handler handler, int scrollFromY, int scrollToY){
        this.callBack=callBack;
        this.handler=handler;
        this.scrollFromY=scrollFromY;
        this.scrollToY=scrollToY;
        // Only downward moves of more than 180 px get 400 ms: -200 to 0 takes 400 ms, while 0 to
        // -200 takes 220 ms.
        if(scrollToY-scrollFromY>180) {
            duration = 400;
        }else{
            duration = ANIMATION_DURATION_MS;
        }
        this.interpolator=new AccelerateDecelerateInterpolator();
    }

    public void run() {
        if (callBack!=null){
            // The first run only records the start time and moves nothing.
            if (startTime==-1){
                startTime=System.currentTimeMillis();
            }else{
                // Elapsed time as thousandths of the duration, clamped to 0..1000; 110 ms of 220
                // gives 500.
                long newLong=Math.max(Math.min((1000L * (System.currentTimeMillis() - startTime)) / duration, 1000L), 0L);
                // Eased share of the distance: from -200 to 0 at 500 the curve gives 0.5, so
                // floatValue is -100 and currentY -100. At 1000 currentY equals scrollToY and
                // posting ends.
                int floatValue = Math.round((scrollFromY-scrollToY)*interpolator.getInterpolation(newLong/1000F)) ;
                currentY=scrollFromY-floatValue;
                callBack.ScrollTo(currentY);
            }
            // Also ends after stop; with a null callBack nothing is posted at all.
            if (continueRunning && scrollToY != currentY)
            {
                handler.postDelayed(this, 16L);
            }
        }
    }

    public void stop(){
        continueRunning=false;
        handler.removeCallbacks(this);
    }

    public static abstract interface ScrollCallBack{
        public abstract void ScrollTo(int y);
    }


}
