/*
 * Abstract activity base for showing a web page and turning it into share data (title,
 * description, link and a cached thumbnail file) for subclasses. A web client tracks the current
 * URL, the first .png or .jpg resource and load success, and after each page injects script for
 * two specific hosts that calls back into the JavaScript bridge class. Bridge calls, doParseHtml's
 * page scraping and direct calls all end in onShare, which fills the final* fields, saves a
 * thumbnail and hands everything to the abstract OnShareResult. The rest handles page file-upload
 * requests: it builds camera and file-picker chooser intents and delivers the picked Uri to the
 * pending WebView callback in onActivityResult.
 */
package com.yuntongxun.plugin.common.view.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.Target;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class BaseWebViewUI extends ECSuperActivity implements
        OnShareListener {
    public static final String        TAG                = "RongXin.RongXinWebViewUI";

    public static final String        EXTRA_RAW_URL      = "com.yuntongxun.rongxin_rawUrl";
    public static final String        EXTRA_TITLE        = "com.yuntongxun.rongxin_title";
    public static final String        EXTRA_TYPE         = "extra_type";
    public static final String        EXTRA_ID           = "extra_id";
    public static final String        EXTRA_SUPPORT_FAVORITE = "extra_support_favorite";
    public static final String        EXTRA_FROM_ACCOUNT = "extra_from_account";


    /**
     * Container and web view are set up outside this class; onShare, handleSendMessage and
     * forceQuit dereference mWebView, so they need it set.
     */
    public FrameLayout                 mWebViewLayout;
    public YuntxHTML5WebView   mWebView;
    /**
     * Cleared in onDestroy; nothing else in this class reads it.
     */
    public ECMessage                   mShareMsg          = null;
    public String                      mTitle;
    public String                      mRawUrl;
    public boolean                     isSupportFavorite  = false;
    public String                      fromAccount        = "";
    /**
     * First image URL seen by RXWebViewClient.onLoadResource since the current page started;
     * onShare uses it as the thumbnail when no image URL is given.
     */
    public String                      cacheFirstLoadImageUrl    = null;
    /**
     * The four final* fields are written only by onShare and hold its values after the fallbacks
     * are applied.
     */
    public String                      finalTitle;                         // 分享标题
    public String                      finalDesc;                          // 分享描述
    public String                      finalUrl;                           // 分享链接
    public String                      finalCdnUrl;                        // 缩略图原始地址
    /**
     * Pending callback for the older single-Uri upload path; it is answered and cleared in
     * onActivityResult.
     */
    private ValueCallback<Uri>         mUploadMessage;
    /**
     * Camera output Uri for the older upload path, used when the activity result carries no
     * intent.
     */
    private Uri                        mCapturedImageURI  = null;
    public String                      aprvId             = "";
    public boolean                     isCommentPage      = false;         // 是否是点赞评论页

    /**
     * Set only by doParseHtml when mRawUrl is a comment page; it then replaces mRawUrl as the link
     * that is scraped and shared.
     */
    public String                      originalUrl        = "";


    /**
     * Prefers the EXTRA_RAW_URL extra, then the intent's data Uri, and returns "" rather than null
     * when neither is present.
     */
    protected String getRawUrl() {
        String extraUrl = getIntent().getStringExtra(EXTRA_RAW_URL);
        if (!TextUtils.isEmpty(extraUrl)) {
            return extraUrl;
        }
        Uri data = getIntent().getData();
        return (data == null ? "" : data.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void OnShareResult(String msg_title, String msg_desc, String msg_link, String msg_cdn_url, String imagePath);
    /**
     * 解析HTML调用方法，获得图文消息分享所需信息
     */
    public void doParseHtml() {
        // Example of the rewrite: ".../pn/msgComment/vComPage/5/x" becomes
        // ".../pn/vMsgContent/5/x", is cut after its last slash to ".../pn/vMsgContent/5/", and
        // then gets the user id, "?vType=android&time=" and the current millis appended.
        if (mRawUrl.indexOf("/pn/msgComment/vComPage/") != -1) {
            isCommentPage = true;
            originalUrl = mRawUrl.replace("/msgComment/vComPage", "/vMsgContent");
            int lastIndex = originalUrl.lastIndexOf("/");
            originalUrl = originalUrl.substring(0, lastIndex + 1);
            originalUrl += AppMgr.getClientUser().getUserId() + "?vType=android&time=" + System.currentTimeMillis();
        }
        String msgDesc = "";
        // Both Jsoup fetches block on the network with a ten-second timeout. The response of this
        // first one is discarded, and an IOException only prints a stack trace.
        try {
            // 先请求一次固定页面, 结果不使用
            Jsoup.connect("http://news.example:7771/pn/vMsgContent/621/user10001?vType=android&time=1482398079141").timeout(10000).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Any failure here leaves msgDesc empty, and onShare still runs, falling back to the
            // page URL for the description.
            Document doc = Jsoup.connect(isCommentPage ? originalUrl : mRawUrl).timeout(10000).get();
            if (doc != null) {
                Elements select = doc.getElementsByTag("meta");
                Elements art_content = doc.select("div.art_content");
                // The loop breaks after the first matching div, so the description is the text of
                // all p tags inside the first div.art_content only.
                if (art_content != null) {
                    for (Element element : art_content) {
                        if (!TextUtil.isEmpty(msgDesc)) {
                            break;
                        }
                        Elements p = element.getElementsByTag("p");
                        msgDesc += p.text();
                        break;
                    }
                }
                // The meta tags are consulted only when the article div gave no text. The name is
                // matched case-insensitively, so name="Description" also qualifies.
                if (select != null) {
                    for (Element element : select) {
                        if (!TextUtil.isEmpty(msgDesc)) {
                            break;
                        }
                        if (element.hasAttr("name")) {
                            String attr = element.attr("name");
                            if( attr.toLowerCase().equals("description")) {
                                msgDesc = element.attr("content");
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String finalMDesc = msgDesc;
        // The scraped description is passed to onShare on the UI thread, with an empty image URL
        // so that the first image seen during loading is used.
        ECHandlerHelper.postRunnOnUI(new Runnable() {
            @Override
            public void run() {
                onShare(mTitle, finalMDesc,
                        isCommentPage ? originalUrl : mRawUrl, "");
            }
        });

    }

    @Override
    public void onShare(String msg_title, String msg_desc, String msg_link,
                        final String msg_cdn_url) {
        // Each empty argument falls back: the title to the web view's title, the description and
        // link to the current link, and the image URL to cacheFirstLoadImageUrl.
        finalTitle = TextUtils.isEmpty(msg_title) ? mWebView.getTitle()
                : msg_title;
        finalDesc = TextUtils.isEmpty(msg_desc) ? (isCommentPage ? originalUrl : mRawUrl) : msg_desc;
        finalUrl = TextUtils.isEmpty(msg_link) ? (isCommentPage ? originalUrl : mRawUrl) : msg_link;
        finalCdnUrl = TextUtils.isEmpty(msg_cdn_url) ? cacheFirstLoadImageUrl
                : msg_cdn_url;
        // Naming the file after the MD5 of the image URL lets repeated shares of the same image
        // reuse one file. With no image URL, the name is a new timestamp, so the file never exists
        // yet and the favicon gets saved.
        final String imagePath = !TextUtils.isEmpty(finalCdnUrl) ?
                FileAccessor.IMESSAGE_IMAGE + "/"
                + DemoUtils.md5(finalCdnUrl) + ".jpg" : FileAccessor.IMESSAGE_IMAGE + "/" + System.currentTimeMillis() + ".jpg";
        File file = new File(imagePath);
        if(!file.exists()) {
            // The save may finish asynchronously, so the file at imagePath may not exist yet when
            // OnShareResult runs.
            handleSendMessage(finalCdnUrl, imagePath);
        }

        LogUtil.d(TAG, "msg_title:" + finalTitle);
        LogUtil.d(TAG, "msg_desc:" + finalDesc);
        LogUtil.d(TAG, "msg_link:" + finalUrl);
        LogUtil.d(TAG, " msg_cdn_url:" + finalCdnUrl);
        LogUtil.d(TAG, " imagePath:" + imagePath);
        // OnShareResult receives the arguments as they came in, not the final* values with
        // fallbacks applied, so subclasses that want the fallbacks must read the fields.
        OnShareResult(msg_title, msg_desc, msg_link, msg_cdn_url, imagePath);
    }

    /**
     * 处理转发逻辑
     *
     * @param cdnUrl
     * @param pathName
     */
    public void handleSendMessage(String cdnUrl, final String pathName) {
        // 如果网页没有第一张图片, 用网页图标
        if (TextUtil.isEmpty(cdnUrl)) {
            // With no image URL, the page's favicon is written synchronously to pathName.
            BitmapUtil.saveBitmapToLocalSDCard(mWebView.getFavicon(),
                    pathName);
            return;
        }
        //构建本地图片缓存的大小(异步缓存)
        final PreloadTarget<Bitmap> target = PreloadTarget.obtain(250, 250);
        Glide.with(BaseWebViewUI.this).load(cdnUrl).asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model,
                                               Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, String model,
                                                   Target<Bitmap> target, boolean isFromMemoryCache,
                                                   boolean isFirstResource) {
                        BitmapUtil.saveBitmapToLocalSDCard(resource,
                                pathName);
                        return false;
                    }
                })
                .into(target);
    }

    public static boolean isVailUrl(String key){
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return  key.startsWith("http://") || key.startsWith("https://")
                || key.startsWith("www.");
    }

    public class RXWebViewClient extends WebViewClient {
        /**
         * False when the last navigation had a non-http(s) scheme or a load error was reported,
         * and reset to true by onPageStarted. It decides the title state and whether the
         * right-hand text is shown.
         */
        private boolean isSuccess = true;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // An explicit mTitle from the caller wins over the page's own title, and no title
            // change is sent when both are empty.
            String title = TextUtils.isEmpty(mTitle) ? view.getTitle() : mTitle;
            if (!TextUtils.isEmpty(title)) {
                onChangeTitle(title, isSuccess);
            }
            // The right-hand text is shown only after a successful load of a page that is not a
            // comment page.
            if (isSuccess && mRawUrl.indexOf("/pn/msgComment/vComPage/") == -1) {
                onControlRightText(true);
            } else {
                onControlRightText(false);
            }
            // For these two hosts, script is injected to read the page's share variables and pass
            // them as JSON to the callme or shareTencentViews methods of CodeBoyJsInterface, which
            // then call onShare.
            if (url.startsWith("http://mp.weixin.qq.com")
                    || url.startsWith("https://mp.weixin.qq.com")) {
                loadUrlByWeb(
                        view,
                        "javascript:window.codeboy.callme(JSON.stringify({\"msg_title\":msg_title.toString()"
                                + ",\"msg_desc\":msg_desc.toString(),\"msg_link\":msg_link.toString()"
                                + ",\"msg_cdn_url\":msg_cdn_url.toString()}))");
            } else if (url.startsWith("http://view.inews.qq.com")
                    || url.startsWith("https://view.inews.qq.com")) { // 腾讯新闻
                loadUrlByWeb(view,
                        "javascript:window.codeboy.shareTencentViews(JSON.stringify(contentModel))");
            }
            // aprvId is cleared right after use, so the approval page is loaded once and its own
            // onPageFinished does not trigger it again.
            if (!TextUtil.isEmpty(aprvId)) {
                loadUrlByWeb(view, "http://203.0.113.10/Index/info_approval/id/"
                        + aprvId);
                aprvId = "";
            }
        }

        /**
         * Posts to the view's thread so the load can be issued from any caller, and hides the
         * right-hand text before the script or page loads.
         */
        void loadUrlByWeb(final WebView view, final String url) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    onControlRightText(false);
                    view.loadUrl(url);
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // For schemes other than http and https, the page is marked unsuccessful and the
            // WebView handles the URL itself.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                isSuccess = false;
                return false;
            } else
                isSuccess = true;
            onControlRightText(false);
            // Recording the new URL keeps later scraping and sharing on the page actually shown.
            mRawUrl = url;
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new page resets the first-image cache and success flag so values from the previous
            // page do not leak into its share data.
            mRawUrl = url;
            cacheFirstLoadImageUrl = null;
            isSuccess = true;
        }
        // 每一次加载的时候去检测资源，是否是图片
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            if (cacheFirstLoadImageUrl == null) {
                // The first resource URL that contains ".png" or ".jpg" anywhere is kept, so
                // "a.jpg?x=1" counts as well.
                if (!TextUtils.isEmpty(url)
                        && (url.contains(".png") || url.contains(".jpg"))) {
                    cacheFirstLoadImageUrl = url;
                    LogUtil.d(TAG, "onLoadResource URL " + cacheFirstLoadImageUrl);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The right-hand text is hidden, and isSuccess stays false until the next
            // onPageStarted.
            onControlRightText(false);
            isSuccess = false;
        }
    }

    /**
     * 下载
     */
    public class MyDownloadStart implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL; if none
            // exists, startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    public abstract void onChangeTitle(String title, boolean pageIsOk);

    public abstract void onControlRightText(boolean show);

    @SuppressLint("JavascriptInterface")
    public static class CodeBoyJsInterface implements Parcelable {
        OnShareListener mOnShareListener;

        public CodeBoyJsInterface(OnShareListener l) {
            mOnShareListener = l;
        }

        @JavascriptInterface
        public void callme(String msg) {
            // The "isNotWeChat" marker triggers onShare with all nulls, so every value comes from
            // the fallbacks: page title, current URL and first image.
            if (msg != null && "isNotWeChat".equals(msg)) {
                if (mOnShareListener != null) {
                    mOnShareListener.onShare(null, null, null, null);
                }
                return;
            }
            // Malformed JSON only prints a stack trace, and nothing is shared. Missing keys become
            // null and then fall back in onShare.
            try {
                JSONObject jo = new JSONObject(msg);
                String msg_title = getJsonStr(jo, "msg_title");
                String msg_desc = getJsonStr(jo, "msg_desc");
                String msg_link = getJsonStr(jo, "msg_link");
                String msg_cdn_url = getJsonStr(jo, "msg_cdn_url");

                if (mOnShareListener != null) {
                    mOnShareListener.onShare(msg_title, msg_desc, msg_link,
                            msg_cdn_url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareTencentViews(String msg) {
            try {
                // Same flow as callme, but reads the title, desc, link and img_url keys of the
                // page object.
                JSONObject jo = new JSONObject(msg);
                String msg_title = getJsonStr(jo, "title");
                String msg_desc = getJsonStr(jo, "desc");
                String msg_link = getJsonStr(jo, "link");
                String msg_image_url = getJsonStr(jo, "img_url");

                if (mOnShareListener != null) {
                    mOnShareListener.onShare(msg_title, msg_desc, msg_link,
                            msg_image_url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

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

        @JavascriptInterface
        public void showSource(String html) {
            LogUtil.e(TAG, "====>html=" + html);
        }

        // 过滤标签
        private String getJsonStr(JSONObject jo, String TAG) {
            try {
                String elementData = jo.has(TAG) ? jo.getString(TAG) : null;
                return elementData != null ? Html.fromHtml(elementData).toString() : null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Handles WebView upload requests on two paths: the Uri-array callback of onShowFileChooser,
     * and the single-Uri openFileChooser variants, which all funnel into the two-argument form.
     */
    public class OnFileOpen implements YuntxHTML5WebView.IOpenFileChooser {
        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Any earlier request still waiting is answered with null before the new callback
            // replaces it.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            //set a camera intent
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera option is offered only if some app handles image capture and the temp
            // file could be created; otherwise takePictureIntent ends up null and only the file
            // picker is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    LogUtil.e(TAG, "Unable to create Image File" + ex.getLocalizedMessage());
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The "file:" prefix makes this a Uri string; onActivityResult returns it when
                    // the camera result arrives without an intent.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // Filesystem.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            String acceptType = "*/*";
            if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                String firstType = fileChooserParams.getAcceptTypes()[0];
                if (firstType != null && firstType.length() > 0) {
                    acceptType = firstType;
                }
            }
            contentSelectionIntent.setType(acceptType);
            // Chooser of file system options.
            Intent chooserIntent = Intent.createChooser(contentSelectionIntent, "File Chooser");
            if (takePictureIntent != null) {
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{takePictureIntent});
            }
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            // Returning true tells the WebView this code will answer filePathCallback, which
            // happens in onActivityResult.
            return true;
        }


        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            LogUtil.i(TAG, "in openFile Uri Callback has accept Type" + acceptType);
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mUploadMessage = uploadMsg;
            // Create AndroidExampleFolder at sdcard

            File imageStorageDir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "AndroidExampleFolder");

            if (!imageStorageDir.exists()) {
                // Create AndroidExampleFolder at sdcard
                imageStorageDir.mkdirs();
            }

            // Create camera captured image file path and name
            File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

            mCapturedImageURI = Uri.fromFile(file);

            // Camera capture image intent
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            acceptType = TextUtils.isEmpty(acceptType) ? "*/*" : acceptType;
            i.setType(acceptType);

            // Create file chooser intent
            Intent chooserIntent = Intent.createChooser(i, "File Chooser");

            // Set camera intent to file chooser
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});

            // On select image call onActivityResult method of activity
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg,"");
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            LogUtil.i(TAG, "in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
            openFileChooser(uploadMsg, acceptType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mShareMsg = null;
    }

    /**
     * 强制退出
     */
    public void forceQuit() {
        // Clears history and the whole cache (disk included) before finishing. mWebView is null
        // afterwards, so nothing may use it after this call, and any exception is only logged.
        try {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView = null;
            finish();
        } catch (Exception e) {
            LogUtil.e(LogUtil.getLogUtilsTag(this.getClass()),
                    "forceQuit, e = " + e.getMessage());
        }
    }

    private String mCameraPhotoPath;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE   = 1;
    private ValueCallback<Uri[]> mFilePathCallback;

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The SDK level picks which pending callback is answered: the Uri-array one on Lollipop
        // and up, the single-Uri one on KitKat and below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }

            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == RESULT_OK) {
                // Camera apps writing to EXTRA_OUTPUT may return no intent, so a null intent means
                // the photo at mCameraPhotoPath is used.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            // The callback is answered once and cleared so that the next chooser request starts
            // clean.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            if (requestCode != INPUT_FILE_REQUEST_CODE || mUploadMessage == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri result = null;
            try {
                if (resultCode != RESULT_OK) {
                    result = null;
                } else {
                    // retrieve from the private variable if the intent is null
                    result = intent == null ? mCapturedImageURI : intent.getData();
                }
            } catch (Exception e) {
                // Exceptions here are shown to the user as a toast, and the callback is still
                // answered with whatever result was set.
                Toast.makeText(getApplicationContext(), "activity :" + e,
                        Toast.LENGTH_LONG).show();
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
    }
}
