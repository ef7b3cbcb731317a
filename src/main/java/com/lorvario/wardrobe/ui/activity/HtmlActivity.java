/*
 * Loads one URL into a WebView under a caller-supplied title, with a progress bar that tracks
 * loading. Both extras are read without a null check, so callers must pass a bundle that holds
 * title and url.
 */
package com.lorvario.wardrobe.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.BaseActivity;

/**
 * A web page of the app (the user agreement, about us, the coupon rules): extras "title" and "url".
 */
public class HtmlActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    protected void initView() {
        initSwipeBackFinish();
        setBack();
        Bundle bundle = getIntent().getExtras();
        title.setText(bundle.getString("title"));
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only at 100 and shows again when a new load reports less.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(bundle.getString("url"));
    }
}
