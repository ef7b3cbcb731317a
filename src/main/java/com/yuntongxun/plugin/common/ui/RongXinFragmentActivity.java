/*
 * Looks at every touch before dispatch to spot a left-edge swipe that closes the activity, and
 * still passes each touch on to the views. The swipe choice is read once in onActivityCreate, so
 * the gesture stays off until a subclass calls it, and an override of isEnableSwipe takes effect
 * only through that call. Permission groups are kept as constants for features to hand to their
 * permission requests.
 */
package com.yuntongxun.plugin.common.ui;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base activity of the plugin's screens: the runtime permissions its features ask for, hiding the
 * keyboard, and closing the page with a swipe from the left edge unless isEnableSwipe says no.
 */
public class RongXinFragmentActivity extends FragmentActivity {

    /** Recording a short video: storage, camera and microphone. */
    public static final String[] needPermissionsCamera = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /** Sending a location. */
    public static final String[] needPermissionsLocations = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /** Recording voice: microphone and storage. */
    public static final String[] needPermissionsVoice = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Starts false, which keeps swiping off until onActivityCreate runs.
     */
    private boolean mSwipeEnable;
    /**
     * The x at which a tracked swipe began, or -1 while no swipe is being tracked.
     */
    private float mSwipeStartX = -1;

    /**
     * Called by subclasses at the end of onCreate, once the content is set.
     */
    public void onActivityCreate() {
        mSwipeEnable = isEnableSwipe();
    }

    protected boolean isEnableSwipe() {
        return true;
    }

    /**
     * A swipe that starts within the left edge and ends past a third of the window finishes the
     * page; every touch still reaches the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mSwipeEnable) {
            View decor = getWindow().getDecorView();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // The 20dp edge in pixels: at density 3.0 a touch has to start within 60px of the
                // left edge.
                float edge = 20 * getResources().getDisplayMetrics().density;
                mSwipeStartX = ev.getX() <= edge ? ev.getX() : -1;
            } else if (ev.getAction() == MotionEvent.ACTION_UP && mSwipeStartX >= 0) {
                // Only horizontal distance counts: on a window 1080px wide the finger must end
                // more than 360px to the right of where it started.
                boolean swiped = ev.getX() - mSwipeStartX > decor.getWidth() / 3f;
                mSwipeStartX = -1;
                if (swiped) {
                    // The keyboard is hidden before finish, while the focused view still has a
                    // window token.
                    hideSoftKeyboard();
                    finish();
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Without a focused view attached to a window there is no token to hide the keyboard from,
        // so nothing happens.
        if (imm != null && focus != null && focus.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
