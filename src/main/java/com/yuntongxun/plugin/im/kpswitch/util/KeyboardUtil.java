package com.yuntongxun.plugin.im.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Watches an activity's window for the soft keyboard: when it opens, the panel that shares its
 * place is hidden and given the keyboard's height, so switching between the two keeps the layout.
 */
public class KeyboardUtil {

    /**
     * One watcher per window; attaching again replaces it. The window's tree observer holds the
     * watcher, which holds the window's views: held weakly here, the entry goes with the window.
     */
    private static final Map<View, WeakReference<ViewTreeObserver.OnGlobalLayoutListener>> mWatchers = new WeakHashMap<>();

    public static void attach(Activity activity, final View panel, final OnKeyboardShowingListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        WeakReference<ViewTreeObserver.OnGlobalLayoutListener> old = mWatchers.remove(content);
        if (old != null) {
            content.getViewTreeObserver().removeGlobalOnLayoutListener(old.get());
        }
        ViewTreeObserver.OnGlobalLayoutListener watcher = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mShowing;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int rootHeight = content.getRootView().getHeight();
                int covered = rootHeight - visible.bottom;
                // Less than a fifth of the window covered is a navigation or status bar, not a
                // keyboard.
                boolean showing = rootHeight > 0 && covered > rootHeight / 5;
                if (showing == mShowing) {
                    return;
                }
                mShowing = showing;
                if (showing) {
                    if (panel != null) {
                        ViewGroup.LayoutParams params = panel.getLayoutParams();
                        if (params != null && params.height != covered) {
                            params.height = covered;
                            panel.setLayoutParams(params);
                        }
                        panel.setVisibility(View.GONE);
                    }
                }
                if (listener != null) {
                    listener.onKeyboardShowing(showing);
                }
            }
        };
        mWatchers.put(content, new WeakReference<ViewTreeObserver.OnGlobalLayoutListener>(watcher));
        content.getViewTreeObserver().addOnGlobalLayoutListener(watcher);
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }
}
