/*
 * Shows a web page named by the intent in an embedded HTML5 WebView and turns it into a rich-text
 * preview message that the user can forward to a single contact. Once a page finishes loading, the
 * top bar gains a share button; on two specific hosts, injected script reports the page's share
 * fields through the codeboy bridge. Those fields reach onShare, as does a background jsoup fetch
 * of the page's meta description when no message exists yet. onShare fills gaps from the page
 * title, the raw URL and the first image resource seen, then stores the message in mShareMsg for
 * startShareAction to hand to the contact picker.
 */
package com.yuntongxun.plugin.im.ui.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.common.ui.BaseECSuperActivity;
import com.yuntongxun.plugin.common.view.TopBarView;
import com.yuntongxun.plugin.common.view.webview.OnShareListener;
import com.yuntongxun.plugin.common.view.webview.YuntxHTML5WebView;
import com.yuntongxun.plugin.im.R;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Acts as its own top-bar click listener and as the OnShareListener behind the codeboy bridge, so
 * every share path ends in onShare on this activity.
 */
public class RongXinWebViewUI extends BaseECSuperActivity implements View.OnClickListener, OnShareListener {

    /**
     * Intent extra keys read by onCreate and getRawUrl; a blank title falls back to the app name.
     */
    public static final String EXTRA_TITLE = "com.yuntongxun.rongxin_title";
    public static final String EXTRA_RAWURL = "com.yuntongxun.rongxin_rawUrl";

    public static final String TAG = "RongXin.RongXinWebViewUI";

    private ProgressBar progressbar;

    private YuntxHTML5WebView mWebView;
    private String mRawUrl;

    private FrameLayout mWebViewLayout;

    /**
     * First image URL seen while the current page loads; onPageStarted clears it and
     * onLoadResource sets it, and onShare uses it as the thumbnail when the page gives none.
     */
    private String cacheFirstLoadImageUrl = null;

    /**
     * Message built by onShare; while it is null, a share click fetches and parses the page
     * instead of forwarding at once.
     */
    private ECMessage mShareMsg = null;

    /**
     * Set by a share click that had no message yet, so the onShare reached from doParseHtml also
     * opens the picker; onShare clears it after use.
     */
    private boolean mReadyParseHtml = false;

    /**
     * Static, so it is shared by every instance of this activity; onShare and the thumbnail save
     * set it, and onDestroy resets it.
     */
    private static boolean mShareReady = false;

    @Override
    public int getLayoutId() {
        return R.layout.rx_webview;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested for the window only on API 11 and above.
        if (Build.VERSION.SDK_INT >= 11) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // An empty URL (no extra and no intent data) closes the activity before any view is built,
        // so later methods can assume mWebView exists.
        mRawUrl = getRawUrl();
        String TAG = LogUtil.getLogUtilsTag(getClass());
        LogUtil.d(TAG, "onCreate , rawUrl = " + mRawUrl);
        if (mRawUrl == null || mRawUrl.length() <= 0) {
            finish();
            return;
        }
        mWebViewLayout = (FrameLayout) findViewById(R.id.container);
        mWebView = new YuntxHTML5WebView(RongXinWebViewUI.this);

        // 有现成的记录，则先恢复
        if (null != savedInstanceState) {
            mWebView.restoreState(savedInstanceState);
        } else {
            // 加载URL
            mWebView.loadUrl(mRawUrl);
        }
        // Each option defaults to true when the extra is absent; the zoom and useJs values are
        // applied to the WebView settings below.
        boolean mNeedPlugin = getIntent().getBooleanExtra("usePlugin", true);
        boolean mSupportZoom = getIntent().getBooleanExtra("zoom", true);
        boolean mUseJs = getIntent().getBooleanExtra("useJs", true);

        initBase();
        // 设置get,set方法启用js
        mWebView.getSettings().setJavaScriptEnabled(mUseJs);
        // 设置可以访问插件
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 可扩大比例缩放
        mWebView.getSettings().setBuiltInZoomControls(mSupportZoom);

        // 创建进度条
        progressbar = new ProgressBar(RongXinWebViewUI.this, null, android.R.attr.progressBarStyleHorizontal);
        // A 3-pixel-high horizontal bar placed at the top left and stretched to the full width.
        progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, 3,
                0, 0));
        progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_states));
        mWebView.setWebViewProgressBar(progressbar);

        // 添加WebView到Layout中
        mWebViewLayout.addView(mWebView.getLayout());
        // Added after the WebView's layout, so the FrameLayout draws it on top of the page.
        mWebViewLayout.addView(progressbar);

        // 是否显示标题
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (TextUtil.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        // The title set here lasts only until the first page finishes loading, when onPageFinished
        // replaces it with the page's own title and a share button.
        if (getTopBarView() instanceof TopBarView) {
            getTopBarView().setTopBarToStatus(1,R.drawable.ytx_topbar_back_bt,
                    -1,title, this);
        }

        WindowManager manager = (WindowManager)getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        try {
            // Walks WebView internals by reflection to a static config callback and, when one
            // exists, sets its mWindowManager to the application context's window manager; a
            // missing field or any other exception is caught and only printed, so creation goes
            // on.
            Field mWebViewCore = WebView.class.getDeclaredField("mWebViewCore");
            Field mBrowserFrame = mWebViewCore.getType().getDeclaredField("mBrowserFrame");
            Field sConfigCallback = mBrowserFrame.getType().getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
            Object sConfigCallbackObj = sConfigCallback.get(null);
            if (sConfigCallbackObj != null) {
                // Bind to the service
                String logTag = LogUtil.getLogUtilsTag(getClass());
                LogUtil.d(logTag, "tryBindService");
                Field focusS = sConfigCallback.getType().getDeclaredField("mWindowManager");
                focusS.setAccessible(true);
                focusS.set(sConfigCallbackObj, manager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void forceQuit() {
        try {
            finish();
        } catch (Exception e) {
            String logTag = LogUtil.getLogUtilsTag(getClass());
            LogUtil.e(logTag, "forceQuit, e = " + e.getMessage());
        }
    }

    /**
     * The EXTRA_RAWURL extra wins; otherwise the intent's data URI is used, and with neither the
     * result is the empty string, which onCreate treats as a reason to finish.
     */
    protected String getRawUrl() {
        String mRawUrl = getIntent().getStringExtra(EXTRA_RAWURL);
        if (!TextUtils.isEmpty(mRawUrl)) {
            return mRawUrl;
        }
        Uri url = getIntent().getData();
        if (url == null) {
            return "";
        }
        return url.toString();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initBase() {
        // The injected scripts in RXWebViewClient call window.codeboy, so that registered name
        // must match them; this activity is the share listener for that bridge.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this), "javaScriptInterface");
        mWebView.addJavascriptInterface(new CodeBoyJsInterface(this), "codeboy");
        mWebView.setWebViewClient(new RXWebViewClient());
        // The built-in navigator bar from the layout is hidden for this screen.
        findViewById(R.id.web_navigator).setVisibility(View.GONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the WebView history in the bundle that onCreate passes to restoreState.
        super.onSaveInstanceState(outState);
        // 保存状态
        mWebView.saveState(outState);
    }

    /**
     * 停止当前加载
     */
    @Override
    public void onStop() {
        super.onStop();
        mWebView.stopLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press acts, and it closes the activity even when the page has
        // history, unlike the top-bar back button, which steps back through history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mWebView.inCustomView()) {
                mWebView.hideCustomView();
            }
            forceQuit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // The left top-bar button walks back through page history and closes the screen only when
        // there is none left.
        if (v.getId() == R.id.btn_left) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == R.id.text_right) {
            // Shares what the page's script gave, else what its HTML says once it is parsed.
            if (mShareMsg != null) {
                startShareAction();
            } else {
                mReadyParseHtml = true;
                // The jsoup fetch is network I/O, so it runs on a helper thread; doParseHtml hands
                // its result back to the UI thread itself.
                new ECHandlerHelper().postRunnOnThead(new Runnable() {
                    @Override
                    public void run() {
                        doParseHtml();
                    }
                });
            }
        }
    }

    /**
     * 开始转发
     */
    private void startShareAction() {
        // The picker activity is named by class-name string, so it must exist in the hosting app;
        // the message travels as the parcelable "ECMessage" extra in single-choice mode.
        Intent intent = new Intent();
        intent.setClassName(this, "com.yuntongxun.rongxin.ui.contact.TransferMsgSelectContacts");
        intent.putExtra("ECMessage", mShareMsg);
        intent.putExtra("com.yuntongxun.rongxin.SingleChoice", true);
        startActivity(intent);
    }

    /**
     * Runs off the UI thread and downloads the raw URL again with a 10-second timeout,
     * independently of what the WebView shows. Only the page's meta description is taken; title,
     * link and image are left for onShare to fill. A fetch error shows a toast and skips onShare,
     * so mReadyParseHtml stays set.
     */
    private void doParseHtml() {
        try {
            Document doc = Jsoup.connect(mRawUrl).timeout(10 * 1000).get();
            String msg_desc = "";//decription
            if (doc != null) {
                Elements tags_meta = doc.getElementsByTag("meta");
                if (tags_meta != null) {
                    // Takes the content of the first meta tag whose name is "description" in any
                    // letter case, e.g. name="Description"; with no such tag the description stays
                    // empty and onShare uses the raw URL.
                    for (Element mElement : tags_meta) {
                        if (!TextUtil.isEmpty(msg_desc)) {
                            break;
                        }
                        if (mElement.hasAttr("name") && mElement.attr("name").toLowerCase().equals("description")) {
                            msg_desc = mElement.attr("content");
                            break;
                        }
                    }
                }
            }

            final String finalDesc = msg_desc;
            // onShare touches the WebView and starts an activity, so it is posted back to the UI
            // thread.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    onShare(null, finalDesc, mRawUrl, "");
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showMessage("解析异常，请重试");
        }
    }

    public static boolean isVailUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("wwww.")) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The message and the shared static flag are reset so nothing carries over to the next
        // page opened on this screen.
        mShareMsg = null;
        mShareReady = false;
    }

    /**
     * 要转发状态的时候，JS调用得到的结果
     *
     * @param msg_title
     * @param msg_desc
     * @param msg_link
     * @param msg_cdn_url
     */
    @Override
    public void onShare(String msg_title, String msg_desc, String msg_link, String msg_cdn_url) {

        // 资源初始化

        String title = msg_title;
        // Each blank field falls back in turn: title to the WebView's current title, description
        // and link to the raw URL, thumbnail to the first image seen while loading. For example, a
        // call with only a link gets the page title and the raw URL as its description.
        if (TextUtil.isEmpty(title)) {
            title = mWebView.getTitle();
        }

        String desc = msg_desc;
        if (TextUtil.isEmpty(desc)) {
            desc = mRawUrl;
        }

        String link = msg_link;
        if (TextUtil.isEmpty(link)) {
            link = mRawUrl;
        }

        LogUtil.e(TAG, "cdnUrl_1" + msg_cdn_url);

        String cdnUrl = msg_cdn_url;
        if (TextUtil.isEmpty(cdnUrl)) {
            cdnUrl = cacheFirstLoadImageUrl;
        }

        LogUtil.e(TAG, "cdnUrl_2" + cdnUrl);

        // The thumbnail is cached under a file name made from the MD5 of its URL, so the same
        // image URL always maps to the same file and is downloaded only when that file is missing.
        String pathName = null;
        if (!TextUtils.isEmpty(cdnUrl)) {
            pathName = FileAccessor.IMESSAGE_IMAGE + "/" + DemoUtils.md5(cdnUrl) + ".jpg";

            // The download below is asynchronous, so the local path is set on the message before
            // the file may exist.
            if (!new File(pathName).exists()) {
                handleSendMessage(cdnUrl, pathName);
            }
        }

        LogUtil.d(TAG, "msg_title:" + title + " msg_desc:" + desc + " msg_link:"
                + link + " msg_cdn_url:" + cdnUrl);
        mShareReady = true;

        // A new message replaces any earlier one on each call, so the latest report from the page
        // is what gets forwarded.
        mShareMsg = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
        ECPreviewMessageBody previewMessageBody = new ECPreviewMessageBody();
        previewMessageBody.setUrl(link);
        previewMessageBody.setTitle(title);
        previewMessageBody.setDescContent(desc);
        previewMessageBody.setThumbnailFileUrl(cdnUrl == null ? "" : cdnUrl);
        if (pathName != null) {
            previewMessageBody.setLocalUrl(pathName);
        }
        mShareMsg.setBody(previewMessageBody);


        // Only a share click that triggered the parse opens the picker here; script reports after
        // page load just prepare the message for the next click.
        if (mReadyParseHtml) {
            startShareAction();
            mReadyParseHtml = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * With an empty URL the page favicon is saved instead. Otherwise Glide loads the image as a
     * bitmap and the callback writes it to pathName once it is ready.
     */
    private void handleSendMessage(String url, final String pathName) {
        if (TextUtil.isEmpty(url)) {
            BitmapUtil.saveBitmapToLocalSDCard(mWebView.getFavicon(), pathName);
            mShareReady = true;
            return;
        }
        Glide.with(RongXinWebViewUI.this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapUtil.saveBitmapToLocalSDCard(resource, pathName);
                mShareReady = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2 is the file-chooser result for the page's file input; the first picked
        // path is turned into a file URI.
        if (requestCode == 2) {
            ArrayList<String> imgs = data == null ? null : data.getStringArrayListExtra("picker_result");
            // The callback comes from the WebView's chrome client; with none pending, the picker
            // result is ignored.
            ValueCallback filePathCallback = mWebView.getmWebChromeClient().getFilePathCallback();
            if (filePathCallback != null) {
                if (imgs != null && imgs.size() > 0) {
                    String imgPath = imgs.get(0);
                    Uri uri = Uri.fromFile(new File(imgPath));

                    // 先按 Uri[] 回调，失败再按单个 Uri 回调
                    try {
                        filePathCallback.onReceiveValue(new Uri[]{uri});
                    } catch (Exception e) {
                        LogUtil.d(TAG, "onActivityResult Callback.onReceiveValue uris " + e.getMessage());
                        try {
                            filePathCallback.onReceiveValue(uri);
                        } catch (Exception e2) {
                            LogUtil.d(TAG, "onActivityResult Callback.onReceiveValue uri" + e.getMessage());
                        }
                    }
                } else {
                    // Nothing picked: the page's file input is told so, and can ask again.
                    filePathCallback.onReceiveValue(null);
                }
            }


        }

    }

    /**
     * The Class JavaScriptInterface.
     */
    public class JavaScriptInterface {

        /**
         * Instantiates a new java script interface.
         *
         * @param c the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }

        Context mContext;

        /**
         * Lets page script close this screen by calling window.javaScriptInterface.exitjs().
         */
        @JavascriptInterface
        public void exitjs() {
            LogUtil.i(TAG, "exitjs");
            finish();
        }
    }

    // 类似WebViewClient
    public class RXWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            url.contains("Corp/yuntongxun/inner/groupvote/");

            // After every finished load the top bar is rebuilt with the share button as its right
            // text and the page title as its title, and the right text is then colored white.
            if (getTopBarView() instanceof TopBarView) {
                getTopBarView().setTopBarToStatus(1,R.drawable.ytx_topbar_back_bt,
                        -1, null, getString(R.string.share_send), view.getTitle(), null, RongXinWebViewUI.this );
            }

            if (getTopBarView() instanceof TopBarView) {
                getTopBarView().getRightText().setTextColor(Color.WHITE);
            }

            //http://mp.weixin.qq.com/  https://mp.weixin.qq.com/

            if (url.startsWith("http://mp.weixin.qq.com") || url.startsWith("https://mp.weixin.qq.com")) {

                // Reads the page globals msg_title, msg_desc, msg_link and msg_cdn_url and sends
                // them as one JSON string to CodeBoyJsInterface.callme; if any global is undefined
                // the script throws and no callback happens.
                String jsStr = "javascript:window.codeboy.callme(JSON.stringify({\"msg_title\":msg_title.toString()," +
                        "\"msg_desc\":msg_desc.toString(),\"msg_link\":msg_link.toString(),\"msg_cdn_url\":msg_cdn_url.toString()}))";

                loadUrlByWeb(view, jsStr);

            } else if (url.startsWith("http://view.inews.qq.com") || url.startsWith("https://view.inews.qq.com")) {
                // On this host the page's contentModel object is serialized whole and sent to
                // shareTencentViews, which reads its title, desc, link and img_url keys.
                String jsStr = "javascript:window.codeboy.shareTencentViews(JSON.stringify(contentModel))";
                loadUrlByWeb(view, jsStr);
            }

        }

        /**
         * Loading goes through view.post, so the script runs in a later message of the view's
         * thread rather than inside the current callback.
         */
        void loadUrlByWeb(final WebView view, final String url) {

            view.post(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl(url);
                }
            });
        }


        /**
         * 只在当前 WebView 中加载 http/https 地址，其他协议不处理
         *
         * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView,
         * java.lang.String)
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https URLs are loaded in this same WebView; any other scheme returns true,
            // so the WebView does not load it.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return false;
            }
            return true;
        }

        /**
         * 开始加载清空第一张图片
         *
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Cleared per navigation so a thumbnail from the previous page cannot be reused.
            cacheFirstLoadImageUrl = null;
        }

        /**
         * 记录第一次加载的资源
         *
         * @param view
         * @param url
         */
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Keeps the first resource whose URL contains ".png" or ".jpg" anywhere, query strings
            // included, e.g. "a.jpg?w=100"; later images leave it unchanged.
            if (cacheFirstLoadImageUrl == null && !TextUtils.isEmpty(url)) {
                if (url.contains(".png") || url.contains(".jpg")) {
                    cacheFirstLoadImageUrl = url;
                    LogUtil.d(TAG, "onLoadResource URL " + cacheFirstLoadImageUrl);
                }
            }
        }

    }

    /**
     * Bridge object exposed to page script as "codeboy". It parses the JSON the page sends and
     * forwards the fields to its listener on the UI thread.
     */
    @SuppressLint("JavascriptInterface")
    public static class CodeBoyJsInterface implements Parcelable {
        OnShareListener mOnShareListener;

        public CodeBoyJsInterface(OnShareListener listener) {
            this.mOnShareListener = listener;
        }

        /**
         * Nothing is read from or written to the parcel, so an instance rebuilt from a parcel has
         * a null listener and its bridge calls do nothing.
         */
        protected CodeBoyJsInterface(Parcel in) {
        }

        public static final Creator<CodeBoyJsInterface> CREATOR = new Creator<CodeBoyJsInterface>() {
            @Override
            public CodeBoyJsInterface createFromParcel(Parcel in) {
                return new CodeBoyJsInterface(in);
            }

            @Override
            public CodeBoyJsInterface[] newArray(int size) {
                return new CodeBoyJsInterface[size];
            }
        };

        /**
         * JS调用方法在此处
         *
         * @param params
         */
        @JavascriptInterface
        public void callme(String params) {

            // The literal sentinel string, instead of JSON, asks for a share with every field
            // blank, so onShare uses only fallbacks.
            if (params != null && "isNotWeChat".equals(params)) {
                if (mOnShareListener != null) {
                    share(null, null, null, null);
                }
                return;
            }

            try {
                JSONObject mJSONObject = new JSONObject(params);
                String msg_title = getJsonStr(mJSONObject, "msg_title");
                String msg_desc = getJsonStr(mJSONObject, "msg_desc");
                String msg_link = getJsonStr(mJSONObject, "msg_link");
                String msg_cdn_url = getJsonStr(mJSONObject, "msg_cdn_url");

                // A body that is not valid JSON is only printed, and missing keys arrive as null,
                // which onShare treats like blanks.
                if (mOnShareListener != null) {
                    share(msg_title, msg_desc, msg_link, msg_cdn_url);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 腾讯新闻转发接口
         *
         * @param params
         */
        @JavascriptInterface
        public void shareTencentViews(String params) {

            // Same flow as callme but with the key names title, desc, link and img_url.
            try {
                JSONObject mJSONObject = new JSONObject(params);
                String msg_title = getJsonStr(mJSONObject, "title");
                String msg_desc = getJsonStr(mJSONObject, "desc");
                String msg_link = getJsonStr(mJSONObject, "link");
                String msg_cdn_url = getJsonStr(mJSONObject, "img_url");

                if (mOnShareListener != null) {
                    share(msg_title, msg_desc, msg_link, msg_cdn_url);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void showSource(String html) {
            LogUtil.e(TAG, "====>html=" + html);
        }

        /**
         * The bridge calls in on its own thread: the listener gets the share on the UI thread.
         */
        private void share(final String msg_title, final String msg_desc, final String msg_link, final String msg_cdn_url) {
            // A null listener is checked by callers before this is reached.
            ECHandlerHelper.postRunnOnUI(new Runnable() {
                @Override
                public void run() {
                    mOnShareListener.onShare(msg_title, msg_desc, msg_link, msg_cdn_url);
                }
            });
        }

        /**
         * 解析JSON
         *
         * @param params
         * @param key
         * @return
         */
        private String getJsonStr(JSONObject params, String key) {
            // Returns null when the key is missing or not readable as a string; otherwise the
            // value is passed through Html.fromHtml, so markup is dropped and entities are
            // decoded, e.g. "a &amp; b" becomes "a & b".
            String result = null;
            try {
                if (params.has(key)) {
                    String value = params.getString(key);
                    result = Html.fromHtml(value).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return result;
        }


        /**
         * No file descriptors are carried, and writeToParcel writes nothing, matching the empty
         * parcel constructor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

    @Override
    public BasePresenter getPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
