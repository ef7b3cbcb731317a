/*
 * Shows a full-screen, swipeable gallery of image messages, zooming in from and back out to the
 * thumbnail bounds passed in the launching Intent. initData picks the source of pages: a database
 * cursor of image or burn messages for the given message id, or, when no cursor results, the
 * single ECMessage carried in the Intent, which the adapter serves as page 0. ImagePagerAdapter
 * builds one ImageGalleryFragment per page by moving the shared cursor to that row and packing it
 * into a message. onStart runs the enter animation once, before the first draw. The back key and
 * onFinish run onPreviewFinish, which computes exit bounds and finishes with no transition when
 * the exit animation ends.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.common.ui.ECSuperActivity;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.utils.ImagePreViewMgr;
import com.yuntongxun.plugin.im.common.utils.ImagePreviewAnimation;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ImageGalleryFragment;
import com.yuntongxun.plugin.im.ui.chatting.view.HackyViewPager;

import java.io.File;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 图片浏览
 */
public class ECImageGralleryPagerActivity extends ECSuperActivity {

    public static final String MESSAGE_ID = "message_id";
    private static final String TAG = "ImageGralleryPagerActivity";
    private static final String STATE_POSITION = "STATE_POSITION";

    /**
     * Read by the adapter, the save button and the exit path; it is nulled in onDestroy, so none
     * of them may run after that.
     */
    private HackyViewPager mPager;
    private int mPagerWidth;
    private int mPagerHeight;
    /**
     * Current page, updated on every swipe and reapplied in onRestart.
     */
    private int pagerPosition;
    private TextView indicator;
    /**
     * Shared by every adapter call, which repositions it with moveToPosition; this activity owns
     * it and closes it in onDestroy.
     */
    private Cursor mCursor;
    private String msgId;
    private View ivSave;

    /**
     * Thumbnail bounds read from Intent extras in onStart; they are the default target of the exit
     * animation.
     */
    private int mLeft;
    private int mTop;
    private int mWidth;
    private int mHeight;
    private ImagePreviewAnimation mPreviewAnimation;
    private ImageView mPreviewHolder;
    /**
     * Set on the first onStart, so the enter animation is never replayed on later starts.
     */
    private boolean mStartPreview = false;
    private View mPageControlView;
    private View mPageRootView;
    private Handler mHandler = new Handler();
    /**
     * Saved state from onCreate; when it is non-null, onStart skips the enter animation and shows
     * the controls at once.
     */
    private Bundle mBundle;
    private ImagePagerAdapter mAdapter;

    /**
     * Natural size of the image on the current page, taken from its fragment; it is used only to
     * size the exit animation.
     */
    private int mImageWidth;
    private int mImageHeight;

    /**
     * Implemented by page fragments, so onPreviewFinish can read the size of the image being
     * shown.
     */
    public static interface OnImageViewCallBack{

        public int getImageWidth();

        public int getImageHeight();
    }

    @Override
    @TargetApi(12)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPreviewAnimation = new ImagePreviewAnimation(this);
        mBundle = savedInstanceState;
        // Full screen is requested only on Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Views must be bound first, because initData changes the visibility of the save button
        // and the indicator.
        initViews();
        initData();
        mAdapter = new ImagePagerAdapter(getSupportFragmentManager());

        // No cursor means single-message mode: the Intent's message becomes page 0 and saving is
        // hidden. If that message is also null, the adapter reports 0 pages.
        if (mCursor == null) {
            ivSave.setVisibility(View.GONE);
            Intent intent = getIntent();
            ECMessage message = intent.getParcelableExtra("rx_message_info");
            mAdapter.setRXMessage(message);
            pagerPosition = 0;
        } else {
            // Starts on whatever row the query left the cursor on.
            pagerPosition = mCursor.getPosition();
        }

        mPager.setAdapter(mAdapter);
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mAdapter) {
                    // Saves the message of the page now on screen.
                    final ECMessage message = mAdapter.getECMessage(mPager.getCurrentItem());
                    save(message);
                }
            }
        });


        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                pagerPosition = position;
                initIndicatorIndex(position);
            }
        });

        // A restored position overrides the cursor's position.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        mPager.setCurrentItem(pagerPosition);
        initIndicatorIndex(pagerPosition);
    }


    @Override
    public int getLayoutId() {
        return R.layout.ytx_image_grallery_container;
    }


    private void initData() {
        msgId = getIntent().getStringExtra(MESSAGE_ID);

        // A message passed in the Intent takes priority over a database lookup by id.
        ECMessage recordMessage = getIntent().getParcelableExtra("rx_message_info");
        if (recordMessage == null) {
            recordMessage = DBECMessageTools.getInstance().getECMessage(msgId);
        }

        // finish() does not stop onCreate, so the rest of setup still runs, with a null cursor.
        if(msgId == null && recordMessage == null) {
            finish();
            LogUtil.e(TAG, "exception msgId is null ");
            return;
        }
        if(recordMessage != null ) {
            UserData.messagType messagType =  DBECMessageTools.getInstance().getMessageType(recordMessage.getMsgId());
            // For burn messages the cursor comes from the burn query, and both saving and the page
            // indicator are hidden.
            if(messagType == UserData.messagType.BurnMsg_OPEN || messagType == UserData.messagType.BurnMsg) {
                // The query uses msgId, not the id of recordMessage.
                mCursor = DBECMessageTools.getInstance().queryBurnMsgsCursor(msgId);
                ivSave.setVisibility(View.INVISIBLE);
                indicator.setVisibility(View.INVISIBLE);
            }else {
                ivSave.setVisibility(View.VISIBLE);
                mCursor = DBECMessageTools.getInstance().queryImageMsgsCursor(msgId);
            }
            // An empty cursor keeps paging but removes the save button entirely.
            if(mCursor == null || mCursor.getCount() == 0) {
                ivSave.setVisibility(View.GONE);
                LogUtil.e(TAG, "exception msgId is " + msgId + ", "+" cursor is null");
            }
        }
    }

    private void initViews() {
        mPager = (HackyViewPager)findViewById(R.id.pager);
        indicator = (TextView)findViewById(R.id.indicator);
        ivSave = findViewById(R.id.imagebrower_iv_save);
        mPreviewHolder = (ImageView) findViewById(R.id.ytx_preview_holder);
        mPageControlView = findViewById(R.id.imagebrower_layout_pagelayout);
        mPageRootView = findViewById(R.id.ytx_page_root);
    }



    private void initIndicatorIndex(int position) {
        // Shows a 1-based position over the page count; for example, position 2 of 5 formats with
        // the numbers 3 and 5.
        CharSequence text = getString(R.string.viewpager_indicator, position + 1, mPager.getAdapter().getCount());
        SpannableString span = new SpannableString(text);
        // Enlarges the text before the first '/' by 1.5 times, so the formatted string must
        // contain a '/'.
        span.setSpan(new RelativeSizeSpan(1.5f), 0, text.toString().indexOf("/"), 0xFF0000);
        indicator.setText(span);
    }


    private void save(ECMessage message) {
        // The body must be a file body for this cast to succeed.
        ECFileMessageBody messageBody = (ECFileMessageBody)message.getBody();
        String url = messageBody.getRemoteUrl();
        // An empty remote URL stops the save with a toast even for video, although the video
        // branch saves from the local path.
        if(TextUtils.isEmpty(url)) {
            ToastUtil.showMessage(R.string.save_img_waite_download);
            return;
        }
        if(messageBody instanceof ECImageMessageBody) {
            savePhoto(url);
        } else if(messageBody instanceof ECVideoMessageBody) {
            saveVideo(messageBody.getLocalUrl());
        }else {
            ToastUtil.showMessage("暂不支持该类型文件下载");
        }
    }

    private void savePhoto(final String url) {
        // The map runs on an IO thread, because target.get() blocks until Glide has downloaded the
        // file into its cache. The saved copy is made from that cached file.
        Single.just(null).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                FutureTarget<File> target = Glide.with(ECImageGralleryPagerActivity.this)
                        .load(url)
                        .downloadOnly(500, 500);
                try {
                    File cacheFile = target.get();
                    String path = cacheFile.getAbsolutePath();
                    return DemoUtils.saveImage(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                aBoolean.booleanValue();
            }
        });
    }

    private void saveVideo(final String viewImageInfo) {
        // Copies the local video file on an IO thread; any exception becomes false.
        Single.just(null).map(new Func1<Object, Boolean>() {
            @Override
            public Boolean call(Object o) {
                try {
                    return DemoUtils.saveMp4(viewImageInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
            }
        });
    }

    /**
     * destroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPager = null;
        // Closing the cursor here ends single ownership of it, and the adapter must not read it
        // afterwards.
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = null;
        System.gc();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current page so that onCreate can restore it.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean enableConvertFromTranslucent() {
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes the back-key press so that the exit animation runs instead of the default
        // finish; the activity closes when the animation ends.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { // 按下的如果是BACK
            LogUtil.d("dispatchKeyEvent");
            onPreviewFinish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void handleLongClickEvent(ECMessage message) {
    }

    private void onPreviewFinish() {
        // Exit bounds default to the thumbnail bounds from the launching Intent.
        int left = mLeft;
        int top = mTop;
        int width = mWidth;
        int height = mHeight;
        // A registered listener may return fresher bounds for the current message's thumbnail. It
        // is cleared after one use, so later exits fall back to the Intent bounds.
        if (ImagePreViewMgr.mOnPreviewImageListener != null) {
            ECMessage message = mAdapter.getECMessage(mPager.getCurrentItem());
            ImagePreViewMgr.ImageEntry imageEntry = ImagePreViewMgr.mOnPreviewImageListener.onPreviewImage(message.getMsgId());
            if (imageEntry != null) {
                left = imageEntry.left;
                top = imageEntry.top;
                width = imageEntry.width;
                height = imageEntry.height;
            }

            ImagePreViewMgr.mOnPreviewImageListener = null;
            LogUtil.v(TAG, "jorstin set mOnPreviewImageListener nil ");
        }

        mPagerWidth = mPageRootView.getWidth();
        mPagerHeight = mPageRootView.getHeight();


        try{

            // For a page that is already built, instantiateItem returns the existing fragment. Any
            // error here is ignored, and the exit still runs with the last known image size.
            Fragment fragment = (Fragment)mAdapter.instantiateItem(mPager, mPager.getCurrentItem());
            if ( fragment != null && fragment instanceof  OnImageViewCallBack ) {
                mImageWidth = ((OnImageViewCallBack) fragment).getImageWidth();
                mImageHeight = ((OnImageViewCallBack) fragment).getImageHeight();
                LogUtil.d(TAG, "onImageSize mImageWidth " + mImageWidth + " mImageHeight " + mImageHeight);
            }

        } catch (Exception e ) {

        }

        // Scales the image to the root width to find its shown height. Example: a root of
        // 1080x1920 and an image of 1000x3000 give a scale of 1.08 and a height of 3240.
        if ( mImageWidth > 0 && mImageHeight > 0 ) {
            float scale = (float)mPagerWidth / mImageWidth;
            mPagerHeight = (int)(mImageHeight * scale);
            LogUtil.d(TAG, "onPreviewFinish mImageHeight * scale , mPagerHeight " + mPagerHeight);
            // When the scaled image is taller than the root, the animation height is clamped to
            // the root. For a single page less than 2.5 roots tall, the target height shrinks by
            // the same ratio: 300*1920/3240 = 177.
            if ( mPagerHeight > mPageRootView.getHeight() ){
                if ( mPagerHeight < mPageRootView.getHeight() * 2.5 && mAdapter.getCount() == 1 ) {
                    height = height * mPageRootView.getHeight() / mPagerHeight;
                }


                mPagerHeight = mPageRootView.getHeight();
                LogUtil.d(TAG, "onPreviewFinish mPagerHeight > mPageRootView.getHeight then , mPagerHeight " + mPagerHeight);
            }
        }

        mPreviewAnimation.setImageViewSize(mPagerWidth, mPagerHeight);
        mPreviewAnimation.setPreviewParams(left, top, width, height);

        mPreviewAnimation.startExitAnimation(mPageRootView, mPreviewHolder, new ImagePreviewAnimation.OnImagePreviewAnimationListener() {
            @Override
            public void onAnimationStart() {
                // The page controls are hidden for the whole exit animation.
                mPageControlView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd() {
                // Hides the animation container, then posts finish so it runs after this callback
                // returns. Passing 0, 0 to overridePendingTransition suppresses the system exit
                // transition.
                ViewGroup anim_layout = (ViewGroup) mPageRootView.getParent();
                anim_layout.setVisibility(View.GONE);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(0, 0);
                    }
                });
            }
        }, new ImagePreviewAnimation.OnImagePreviewBackListener() {
            @Override
            public void onFinalBounds(int left, int top, int width, int height) {
                LogUtil.d(TAG, "onFinalBounds left " + left + " , top " + top + " , width " + width + " , height " + height);
                // Clipping is applied only on API 18 and above, where setClipBounds exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    mPageRootView.setClipBounds(new Rect(left, top, width, height));
                }
            }
        });
    }

    @Override
    protected boolean isEnableSwipe() {
    /* 可以根据实际情况调整，true：表示支持滑动返回，false：表示不支持滑动返回 */
        return false;
    }

    /**
     * Lets other code start the same animated exit as the back key.
     */
    public void onFinish() {
        onPreviewFinish();
    }

    /**
     * start anim When onStart
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mStartPreview) {
            mStartPreview = true;
            // 启动进入效果
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                // Missing extras default to 0.
                mTop = getIntent().getIntExtra("img_gallery_top", 0);
                mLeft = getIntent().getIntExtra("img_gallery_left", 0);
                mWidth = getIntent().getIntExtra("img_gallery_width", 0);
                mHeight = getIntent().getIntExtra("img_gallery_height", 0);
                mPreviewAnimation.setPreviewParams(mLeft, mTop, mWidth, mHeight);
                if (mBundle == null) {
                    // Waits until the root view has been laid out, so its width and height are
                    // real before the animation is sized.
                    mPageRootView.getViewTreeObserver().addOnPreDrawListener(
                            new ViewTreeObserver.OnPreDrawListener() {
                                @Override
                                public boolean onPreDraw() {
                                    // Removed on the first call, so the enter animation starts
                                    // exactly once.
                                    mPageRootView.getViewTreeObserver()
                                            .removeOnPreDrawListener(this);
                                    mPagerWidth = mPageRootView.getWidth();
                                    mPagerHeight = mPageRootView.getHeight();
                                    mPreviewAnimation.setImageViewSize(mPagerWidth, mPagerHeight);
                                    mPreviewAnimation
                                            .startEnterAnimation(
                                                    mPageRootView,
                                                    mPreviewHolder,
                                                    new ImagePreviewAnimation.OnImagePreviewAnimationListener() {
                                                        @Override
                                                        public void onAnimationStart() {
                                                        }

                                                        @Override
                                                        public void onAnimationEnd() {
                                                            if (null != mPageControlView) {
                                                                mPageControlView.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    });
                                    // Returning false cancels this first frame, so the full-size
                                    // layout is not drawn before the animation begins.
                                    return false;
                                }
                            });
                    // Returns here so the controls stay hidden until the enter animation ends.
                    return;
                }
            }
        }
        // Reached on later starts, on a restored state or below API 12, where no enter animation
        // runs and the controls are shown at once.
        if (null != mPageControlView) {
            mPageControlView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the last selected page and its indicator after the activity returns from the
        // background.
        mPager.setCurrentItem(pagerPosition);
        initIndicatorIndex(pagerPosition);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Set only in single-message mode, when there is no cursor; it then fills page 0.
         */
        private ECMessage message;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setRXMessage(ECMessage message) {
            this.message = message;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);

        }
        @Override
        public int getCount() {
            // Without a cursor there is 1 page if a message was passed in, or 0 pages if not.
            if(mCursor == null) {
                return message != null ? 1 : 0;
            }
            return mCursor.getCount();
        }

        @Override
        public Fragment getItem(int position) {
            ECMessage mess;
            if(message != null && position == 0) {
                mess = message;
            } else {
                // Moves the shared cursor and packs that row into a new FILE message for the
                // fragment.
                mCursor.moveToPosition(position);
                mess = ECMessage.createECMessage(ECMessage.Type.FILE);
                mess.setType(ECMessage.Type.FILE);
                DBECMessageTools.getInstance().packageMessage(mCursor, mess);
            }
            return ImageGalleryFragment.newInstance(mess);
        }

        /**
         * Uses the same mapping as getItem, but returns the message instead of a fragment; it is
         * used by saving and the exit animation.
         */
        public ECMessage getECMessage(int index){
            if(message != null && index == 0) {
                return message;
            }
            mCursor.moveToPosition(index);
            ECMessage mess = ECMessage.createECMessage(ECMessage.Type.FILE);
            DBECMessageTools.getInstance().packageMessage(mCursor, mess);
            return mess;
        }

    }


    @Override
    public int getTitleLayout() {
        return - 1 ;
    }
}
