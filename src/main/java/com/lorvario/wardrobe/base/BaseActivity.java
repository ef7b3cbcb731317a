/*
 * Gives every screen a fixed startup order and a few opt-in behaviours. The eventBus and swipeBack
 * flags record which of these a subclass turned on, so dispatchTouchEvent and onDestroy act only
 * for those. Subclasses call setBack, setEventBus, initSwipeBackFinish or a status bar method from
 * their hooks.
 */
package com.lorvario.wardrobe.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.acache.ACacheHelper;
import com.lorvario.wardrobe.utils.Config;
import com.yuntongxun.plugin.common.SDKCoreHelper;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the views, gives the session config, then calls
 * initData, initView and setListener. Also the title bar's back button, swipe-right-to-close,
 * the status bar colour, EventBus registration and logout.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected Config config;
    private Unbinder unbinder;
    private boolean eventBus;
    private boolean swipeBack;
    private float downX;
    private float downY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayoutId());
        // Binding needs the content view that was set on the line above.
        unbinder = ButterKnife.bind(this);
        // Created before the hooks so initData and initView can read the session config.
        config = new Config(this);
        initData();
        initView();
        setListener();
    }

    protected abstract int setLayoutId();

    protected void initView() {
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    /**
     * The title bar's back button closes the screen.
     */
    public void setBack() {
        // Screens whose layout has no R.id.back view get no handler.
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setEventBus() {
        EventBus.getDefault().register(this);
        // The flag tells onDestroy to unregister, so screens that never registered are left alone.
        eventBus = true;
    }

    /**
     * A swipe to the right that starts at the left edge closes the screen.
     */
    public void initSwipeBackFinish() {
        swipeBack = true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeBack) {
            // With a 1080 px wide window, the finger must go down left of 108 px and lift more
            // than 360 px further right, moving more sideways than up or down.
            int width = getWindow().getDecorView().getWidth();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && downX < width / 10f) {
                float dx = ev.getX() - downX;
                if (dx > width / 3f && dx > Math.abs(ev.getY() - downY)) {
                    finish();
                    // Returning true consumes the lift, so the views below don't receive it as the
                    // end of a tap.
                    return true;
                }
            }
        }
        // Every other event, and every event when swipe-back is off, passes through unchanged.
        return super.dispatchTouchEvent(ev);
    }

    public void initImmersionBar() {
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
    }

    public void initImmersionBarBlack() {
        setStatusBarColor(Color.BLACK);
    }

    private void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists from API 21; on older devices the colour is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * Ends the session: the stored session, phone and user id, the cached user and the IM login.
     */
    public void userLogout() {
        // Doesn't close the screen; the caller decides where to go next.
        config.clear();
        SDKCoreHelper.logout();
        ACacheHelper.getLoginCache(this).put(ACacheHelper.USER_INFO, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (eventBus) {
            EventBus.getDefault().unregister(this);
        }
    }
}
