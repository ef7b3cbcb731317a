/*
 * A ViewPager whose only change is in touch interception; paging, adapters and scrolling stay the
 * superclass's.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The gallery's pager. Pinch-zooming a page can hand the pager a pointer index it no longer
 * tracks; ViewPager then throws IllegalArgumentException, which is taken here as "not
 * intercepted" so the page keeps the gesture.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event to the child page. Only this exception is absorbed;
            // any other still propagates.
            return false;
        }
    }
}
