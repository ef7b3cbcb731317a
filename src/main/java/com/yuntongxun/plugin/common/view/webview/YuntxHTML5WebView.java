/*
 * Builds itself into a FrameLayout that stacks the web view under a hidden container; when a page
 * goes full screen, the container shows the page's view and the web view is hidden, and leaving
 * full screen reverses this. The chrome client also drives an optional progress bar and sends file
 * inputs to a picker activity started for result from the hosting Activity. The host has to pass
 * the picker's result back through getFilePathCallback, and the wrapper answers each waiting input
 * at most once.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * The plugin's web view: it comes in a layout that also holds the full-screen view a page may
 * show (a video), reports loading progress to a progress bar, and answers a page's file input
 * with the photo picker (request code 2, result "picker_result").
 */
public class YuntxHTML5WebView extends WebView {

    /** The request code the picker is started with for a file input. */
    private static final int REQUEST_CODE_FILE_CHOOSER = 2;

    /**
     * The root returned by getLayout; this layout, not the web view, is what goes on screen.
     */
    private final FrameLayout mLayout;
    /**
     * Holds the page's full-screen view and stays GONE while none is shown.
     */
    private final FrameLayout mCustomViewContainer;
    private final YuntxWebChromeClient mWebChromeClient;
    private ProgressBar mProgressBar;
    private View mCustomView;
    /**
     * Kept until onHideCustomView, which tells the page its full-screen view has gone.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public YuntxHTML5WebView(Context context) {
        super(context);
        mLayout = new FrameLayout(context);
        // The web view is added first and the container second, so the container draws on top when
        // it is visible.
        mLayout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomViewContainer = new FrameLayout(context);
        mCustomViewContainer.setVisibility(View.GONE);
        mLayout.addView(mCustomViewContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebChromeClient = new YuntxWebChromeClient();
        // Kept in a field so that hideCustomView and getFilePathCallback reach the same client the
        // WebView uses.
        setWebChromeClient(mWebChromeClient);
    }

    /**
     * The layout to add to the screen, in place of the web view itself.
     */
    public View getLayout() {
        return mLayout;
    }

    public YuntxWebChromeClient getmWebChromeClient() {
        return mWebChromeClient;
    }

    public void setWebViewProgressBar(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    /**
     * True while a page shows a full-screen view.
     */
    public boolean inCustomView() {
        // mCustomView is set only in onShowCustomView and cleared only in onHideCustomView.
        return mCustomView != null;
    }

    public void hideCustomView() {
        // Returns at once when no full-screen view is shown.
        mWebChromeClient.onHideCustomView();
    }

    /**
     * A file chooser for a page's file input.
     */
    public interface IOpenFileChooser {
        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void openFileChooser(ValueCallback<Uri> uploadMsg);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture);
    }

    public class YuntxWebChromeClient extends WebChromeClient {

        /**
         * A raw type holding the wrapper around the Uri[] callback from onShowFileChooser; the
         * host passes it a Uri[] or null.
         */
        private ValueCallback mFilePathCallback;

        /**
         * The callback of the file input waiting for the picker's result; null when none waits.
         */
        public ValueCallback getFilePathCallback() {
            return mFilePathCallback;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
                // The bar hides at 100 and shows again below that, so each new page load brings it
                // back.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // The picker is started for result from an Activity; in any other context, false tells
            // the WebView that no chooser was shown.
            if (!(getContext() instanceof Activity)) {
                return false;
            }
            if (mFilePathCallback != null) {
                // An earlier input that is still waiting is answered with null first, so it is not
                // left waiting; its wrapper clears the field.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = new ValueCallback<Uri[]>() {
                @Override
                public void onReceiveValue(Uri[] value) {
                    // Cleared before forwarding, so the same input is answered only once and a
                    // late result finds no callback.
                    mFilePathCallback = null;
                    filePathCallback.onReceiveValue(value);
                }
            };
            Intent intent = new Intent();
            intent.setClassName(getContext(), "com.yuntongxun.plugin.photopicker.photopicker.PhotoPickerActivity");
            intent.putExtra("select_mode", 0);
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_CODE_FILE_CHOOSER);
            // true tells the WebView that this client now owns filePathCallback and will answer
            // it.
            return true;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null) {
                // A second full-screen request while one is already shown is refused at once.
                callback.onCustomViewHidden();
                return;
            }
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.addView(view);
            mCustomViewContainer.setVisibility(View.VISIBLE);
            // Hides the web view so that only the full-screen view shows in the layout.
            YuntxHTML5WebView.this.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }
            mCustomViewContainer.removeView(mCustomView);
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomView = null;
            // The page's callback is told only after the view has been removed, and is then
            // dropped, which ends this full-screen session.
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
            YuntxHTML5WebView.this.setVisibility(View.VISIBLE);
        }
    }
}
