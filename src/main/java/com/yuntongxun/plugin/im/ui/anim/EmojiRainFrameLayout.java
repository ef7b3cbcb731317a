/*
 * Starting the rain sets an end time and posts a runnable that reposts itself. Each run adds mPer
 * ImageViews, each with a random picture, a random horizontal position and a linear fall, and then
 * runs again after the drop frequency. Every view removes itself when its fall ends, and detaching
 * from the window stops further waves.
 */
package com.yuntongxun.plugin.im.ui.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * An overlay that lets emoji pictures fall over the chat: every dropFrequency ms a wave of per
 * pictures, each falling from above the top to below the bottom in dropDuration ms, until
 * duration ms have passed. It takes no touches.
 */
public class EmojiRainFrameLayout extends FrameLayout {

    private final List<Integer> mEmojis = new ArrayList<>();
    private final Random mRandom = new Random();
    private int mPer = 6;
    private int mDuration = 3000;
    private int mDropDuration = 2000;
    private int mDropFrequency = 500;
    /**
     * A wall-clock deadline for starting new waves; falls already under way still finish after it.
     */
    private long mEndTime;

    private final Runnable mWave = new Runnable() {
        @Override
        public void run() {
            // Checked before each wave, so the last wave can start just before the deadline and
            // keep falling for up to 1.5 times dropDuration after it. With no pictures set the
            // rain stops here, before nextInt(0) would throw.
            if (System.currentTimeMillis() >= mEndTime || mEmojis.isEmpty()) {
                return;
            }
            for (int i = 0; i < mPer; i++) {
                dropOne();
            }
            postDelayed(this, mDropFrequency);
        }
    };

    public EmojiRainFrameLayout(Context context) {
        super(context);
    }

    public EmojiRainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pictures to drop; they replace the previous ones.
     */
    public void addEmoji(int[] resIds) {
        mEmojis.clear();
        for (int resId : resIds) {
            mEmojis.add(resId);
        }
    }

    public void setPer(int per) {
        this.mPer = per;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setDropDuration(int dropDuration) {
        this.mDropDuration = dropDuration;
    }

    public void setDropFrequency(int dropFrequency) {
        this.mDropFrequency = dropFrequency;
    }

    /**
     * Starts the rain; a rain already falling starts over.
     */
    public void startDropping() {
        // Cancels any pending wave first, so a restart never runs two wave chains at once.
        removeCallbacks(mWave);
        mEndTime = System.currentTimeMillis() + mDuration;
        post(mWave);
    }

    private void dropOne() {
        final ImageView emoji = new ImageView(getContext());
        emoji.setImageResource(mEmojis.get(mRandom.nextInt(mEmojis.size())));
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        // Keeps the picture inside the width. With a width of 1080 px and a picture of 108 px (36
        // dp at density 3), the margin is 0 to 971. Before the first layout the width is 0, so
        // pictures start at the left edge.
        params.leftMargin = getWidth() > size ? mRandom.nextInt(getWidth() - size) : 0;
        addView(emoji, params);
        // Moves from one picture height above the top to one below the bottom, so each picture
        // enters and leaves fully out of view.
        TranslateAnimation fall = new TranslateAnimation(0, 0, -size, getHeight() + size);
        // Spreads a wave over the fall time so the pictures do not move in one line.
        fall.setStartOffset(mRandom.nextInt(Math.max(1, mDropDuration / 2)));
        fall.setDuration(mDropDuration);
        fall.setInterpolator(new LinearInterpolator());
        fall.setFillAfter(true);
        fall.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removal is posted to a later loop, so the view is not removed from inside its
                // own animation callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        removeView(emoji);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        emoji.startAnimation(fall);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops new waves, so a detached layout keeps no chain of runnables adding views.
        removeCallbacks(mWave);
        super.onDetachedFromWindow();
    }
}
