/*
 * Builds a horizontal title bar by inflating one layout into itself and driving its left image and
 * text, right image and text, title, subtitle, progress area and marker dots. Public static
 * drawables and colours act as a style shared by every instance, but initView reads them only at
 * construction, so they must be set before a bar is created. The setTopBarToStatus overloads all
 * funnel into two full versions, which set visibility and listeners and end in setMiddleSubTitle,
 * then setTitle, then doSetTouchDelegate. setTitle reads mClickListener, so the title's listener
 * is whatever setTopBarToStatus stored last.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;
import com.yuntongxun.plugin.common.common.utils.DensityUtil;

/**
 * 自定义 TopBar
 */
public class TopBarView extends LinearLayout {

    /**
     * 该状态下不显示副标题
     */
    public static final int SHOW_SUTITLE = 2;
    private ImageView mLeftButton;
    private TextView mLeftText, mRightText;
    private TextView mMiddleButton;
    /**
     * Reachable only through getRightButton2; none of the setters here change its image or
     * visibility.
     */
    private ImageView mRightButton2;
    private ImageView mRightButton;

    private TextView mMiddleSub;

    /**
     * Written by setTopBarToStatus and read by setTitle. Calling setTitle before any
     * setTopBarToStatus attaches null to the title.
     */
    private OnClickListener mClickListener;
    /**
     * Kept for reference; only the nine-argument setTopBarToStatus applies it, and only to the
     * right image button.
     */
    private OnLongClickListener mLongClickListener;

    /**
     * Starts true although no arrow is drawn yet, so a first setMiddleBtnArrowUp(true, false)
     * returns without drawing; pass refresh true to force the first draw.
     */
    private boolean mArrowUp = true;

    private Context mContext;

    /**
     * Static, so one value styles every bar built after it is assigned; existing bars keep what
     * they had.
     */
    public static Drawable mBackground;

    public static Drawable mLeftIcon;

    public static ColorStateList mTitleTextColor;
    public static ColorStateList mTitleSubTextColor;

    public static ColorStateList mRightTextColor;

    /**
     * Root wrapper that receives the bar-wide click listener in setTopBarToStatus.
     */
    private LinearLayout mRootView;

    public ImageView getRightButton2() {
        return mRightButton2;
    }

    public TopBarView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, so the
     * findViewById lookups that follow search this bar only.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.common_view_top_bar, this, true);
        this.mLeftButton = (ImageView) findViewById(R.id.btn_left);
        this.mMiddleButton = (TextView) findViewById(R.id.btn_middle);
        this.mMiddleSub = (TextView) findViewById(R.id.btn_middle_sub);
        this.mRightButton = (ImageView) findViewById(R.id.btn_right);
        this.mLeftText = (TextView) findViewById(R.id.text_left);
        this.mRightText = (TextView) findViewById(R.id.text_right);
        this.mRightButton2 = (ImageView) findViewById(R.id.btn_right2);
        mRootView = (LinearLayout) findViewById(R.id.common_top_wrapper);

        // Each shared style is applied only when both the view and the static value are non-null;
        // otherwise the layout's defaults remain.
        if(mRootView != null && mBackground != null) {
            mRootView.setBackgroundDrawable(mBackground);
        }

        if(mMiddleButton != null && mTitleTextColor != null) {
            mMiddleButton.setTextColor(mTitleTextColor);
        }

        if(mMiddleSub != null && mTitleSubTextColor != null) {
            mMiddleSub.setTextColor(mTitleSubTextColor);
        }

        if(mLeftButton != null && mLeftIcon != null) {
            mLeftButton.setImageDrawable(mLeftIcon);
        }

        if(mRightText != null && mRightTextColor != null) {
            mRightText.setTextColor(mRightTextColor);
        }
    }

    /**
     * 设置标题和副标题
     *
     * @param index
     * @param text
     * @param subTitle
     * @param onClickListener
     */
    private void setMiddleSubTitle(int index, String text,
                                   String subTitle, OnClickListener onClickListener) {
        // Index 1 makes the whole bar clickable with the same listener that the buttons receive.
        if(index == 1) {
            this.setOnClickListener(onClickListener);
        }

        this.setTitle(text);
        // Index 2 hides the subtitle even when text is supplied. For example, index 2 with
        // subtitle "sub" leaves it GONE, while index 0 with "sub" shows it and makes it clickable.
        if (TextUtils.isEmpty(subTitle) || index == SHOW_SUTITLE) {
            mMiddleSub.setVisibility(View.GONE);
        } else {
            mMiddleSub.setText(subTitle);
            mMiddleSub.setVisibility(View.VISIBLE);
            mMiddleSub.setOnClickListener(onClickListener);
        }
    }

    /**
     * Changes only the subtitle's text and visibility; it attaches no listener.
     */
    public void setMiddleSubTitle(String text) {
        if (TextUtils.isEmpty(text)) {
            mMiddleSub.setVisibility(View.GONE);
        } else {
            mMiddleSub.setText(text);
            mMiddleSub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both right controls while the progress container shows; setRightVisible undoes this
     * but makes both right controls visible, whichever one was showing before.
     */
    public void showTopProgressbar() {
        mRightButton.setVisibility(View.GONE);
        mRightText.setVisibility(View.GONE);
        ((RelativeLayout) findViewById(R.id.top_progressbar)).setVisibility(View.VISIBLE);
    }

    /**
     * A value of -1 hides the button. Any other id is shown with the horizontal padding from the
     * bar's dimension resource.
     */
    public void setRightButtonRes(int resid) {
        if (resid == -1) {
            mRightButton.setVisibility(View.GONE);
        } else {
            int padding = getContext().getResources().getDimensionPixelSize(R.dimen.btn_topbar_paddingHorizontal);
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setImageResource(resid);
            mRightButton.setPadding(padding, 0, padding, 0);
        }
    }

    /**
     * Null hides the text, but non-null text does not unhide it, so text that was hidden stays
     * hidden.
     */
    public void setRightButtonText(String text) {
        if (text == null) {
            mRightText.setVisibility(View.GONE);
        } else {
            mRightText.setText(text);
        }
    }

    /**
     * The marker view is looked up on every call instead of being cached.
     */
    public void setTopbarUpdatePoint(boolean isShow) {
        View point = findViewById(R.id.topbar_update_point);
        if(isShow) {
            point.setVisibility(View.VISIBLE);
        } else {
            point.setVisibility(View.GONE);
        }
    }

    public void setRightVisible() {
        mRightButton.setVisibility(View.VISIBLE);
        mRightText.setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.top_progressbar)).setVisibility(View.GONE);
    }

    public void setTopbarRightPoint(boolean flag) {
        View v = findViewById(R.id.right_point);
        if (flag) {
            v.setVisibility(VISIBLE);
        } else {
            v.setVisibility(GONE);
        }

    }

    public ImageView getLeftButton() {
        return mLeftButton;
    }

    public ImageView getRightButton() {
        return mRightButton;
    }

    public TextView getLeftText() {
        return mLeftText;
    }

    public TextView getRightText() {
        return mRightText;
    }

    public void setFront() {
        this.bringToFront();
    }

    /**
     * Returns early when the requested direction is already shown, unless refresh is true. For
     * example, with mArrowUp true, (true, false) returns, while (false, false) swaps in the down
     * arrow.
     */
    public void setMiddleBtnArrowUp(boolean up, boolean refresh) {
        if (mArrowUp == up && refresh != true) {
            return;
        }

        mArrowUp = up;
        int icon = R.drawable.common_top_bar_arrow_down;
        if (mArrowUp) {
            icon = R.drawable.common_top_bar_arrow_up;
        }
        Drawable drawable = mContext.getResources().getDrawable(icon);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // The 5 dp gap between title text and arrow is converted to pixels by DensityUtil before
        // it is used.
        mMiddleButton.setCompoundDrawablePadding(DensityUtil.dip2px(5.0F));
        // The arrow sits at the right (end) compound slot, so any drawable placed at the left by
        // setTitleDrawable stays.
        mMiddleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 用于增加点击区域
     *
     * @param padding
     */
    public void setMiddleBtnPadding(int padding) {
        // Skips the call when the layout has no title view.
        if (mMiddleButton == null) {
            return;
        }
        mMiddleButton.setPadding(padding, 0, padding, 0);
    }

    /**
     * Enables or disables both right controls together, whichever one is visible.
     */
    public void setRightBtnEnable(boolean enable) {
        mRightButton.setEnabled(enable);
        mRightText.setEnabled(enable);
    }

    /**
     * 设置标题
     *
     * @param text
     */
    public void setTitle(String text) {
        // Empty text uses INVISIBLE rather than GONE, so the title keeps its space. It returns
        // before the listener and touch delegate are set.
        if (TextUtils.isEmpty(text)) {
            mMiddleButton.setVisibility(View.INVISIBLE);
            return;
        }
        this.mMiddleButton.setText(text);
        mMiddleButton.setVisibility(View.VISIBLE);
        this.mMiddleButton.setOnClickListener(mClickListener);
        doSetTouchDelegate();
    }

    /**
     * 设置标题信息
     *
     * @param title 标题
     */
    public void setTitle(String title, int color, int size) {
        // Colour and size apply even when the title is empty and hidden. The int size goes to
        // setTextSize(float), which reads it as scaled pixels.
        setTitle(title);
        this.mMiddleButton.setTextColor(color);
        this.mMiddleButton.setTextSize(size);
    }

    /**
     * 将标题中间区域的点击转交给副标题
     */
    private void doSetTouchDelegate() {
        // Posted so it runs after layout, when the title has a real width and height. A width of
        // 400 and a height of 96 give the rect 100..300 by 0..96, the middle half, and touches
        // there are forwarded to the subtitle. Each setTitle call posts a new delegate that
        // replaces the previous one.
        final TextView middleBtn = mMiddleButton;
        this.post(new Runnable() {

            @Override
            public void run() {
                Rect rect = new Rect();
                rect.left = middleBtn.getWidth() / 4;
                rect.right = middleBtn.getWidth() * 3 / 4;
                rect.top = 0;
                rect.bottom = middleBtn.getHeight();
                middleBtn.setTouchDelegate(new TouchDelegate(rect, mMiddleSub));
            }
        });
    }

    /**
     * Any id other than -1 sets a left compound drawable and clears the other three slots, so an
     * arrow from setMiddleBtnArrowUp is removed too.
     */
    public void setTitleDrawable(int resid) {
        if (resid != -1) {
            mMiddleButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(resid), null, null, null);
            return;
        }
        mMiddleButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setTopBarToStatus(int index, int leftButton, int rightButton, int rightText, OnClickListener listener) {
        // Resource id -1 becomes "" and not null. Because the right text is then non-null, a
        // rightButton id is not shown as an image; it becomes the background of the empty right
        // text.
        setTopBarToStatus(index, leftButton, rightButton, null, null, rightText == -1 ? ""
                : getResources().getString(rightText), "", listener);
    }

    /**
     * 设置TOPBAR，标题为带数量的格式化字符串
     * @param index
     * @param leftButton
     * @param rightButton
     * @param rightText
     * @param listener
     * @param count
     */
    public void setTopBarToStatusCount(int index, int leftButton, int rightButton, int rightText, OnClickListener listener, int count) {
        // The string resource is formatted with count as its single argument, for example
        // "Selected (%d)" with 3 gives "Selected (3)".
        setTopBarToStatus(index, leftButton, rightButton, null, null, rightText == -1 ? ""
                : getResources().getString(rightText, count), "", listener);
    }

    public void setTopBarToStatus(int index, int leftButton, int rightButton, String rightText, OnClickListener listener) {
        // Passing null rightText lets the rightButton id show as an image; an empty string does
        // not.
        setTopBarToStatus(index, leftButton, rightButton, null, null, rightText, "", listener);
    }

    public void setTopBarToStatus(int index, int leftButton, int rightButton, String rightText, OnClickListener listener
            , OnLongClickListener longClickListener) {
        // Same as the overload above but also forwards a long-click listener, which only the right
        // image button receives.
        setTopBarToStatus(index, leftButton, rightButton, null, null, rightText, "", listener, longClickListener);
    }

    public void setTopBarToStatus(int index, int leftButton, String rightTextRes, String title, OnClickListener listener) {
        // No right image. The string argument becomes the right text and title becomes the title.
        setTopBarToStatus(index, leftButton, -1, null, rightTextRes, title, "", listener);
    }

    /**
     * 根据种类，设置TOPBAR
     *
     * @param index          1 时整个TOPBAR响应点击，2 时不显示副标题
     * @param leftButton     左侧按钮：ImageId
     * @param rightButton    右侧按钮：ImageId
     * @param leftTextRes    左侧文本：String
     * @param rightTextRes   右侧文本：String
     * @param title
     * @param subTitle
     * @param onClickListener
     */
    public void setTopBarToStatus(int index, int leftButton, int rightButton, String leftTextRes, String rightTextRes,
                                  String title, String subTitle, OnClickListener onClickListener) {

        // Stored before setMiddleSubTitle runs, because setTitle attaches mClickListener to the
        // title.
        mClickListener = onClickListener;
        if(mRootView != null) {
            mRootView.setOnClickListener(mClickListener);
        }

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.btn_topbar_paddingHorizontal);
        // The left image is made visible even when only left text is given, and then shows
        // whatever image it already had.
        mLeftButton.setVisibility((leftButton > 0 || leftTextRes != null) ? View.VISIBLE : View.GONE);
        mLeftText.setVisibility(leftTextRes == null ? View.GONE : View.VISIBLE);
        if (leftTextRes != null) {
            mLeftText.setText(leftTextRes);
            mLeftText.setOnClickListener(onClickListener);
        }
        if (leftButton > 0) {
            mLeftButton.setImageResource(leftButton);
            mLeftButton.setPadding(padding, 0, padding, 0);
            mLeftButton.setVisibility(View.VISIBLE);
            mLeftButton.setOnClickListener(onClickListener);
        }
        // A static mLeftIcon overrides any leftButton image set just above.
        if(mLeftButton != null && mLeftIcon != null) {
            mLeftButton.setImageDrawable(mLeftIcon);
        }
        // Right text takes precedence. The image shows only when rightTextRes is null, and
        // otherwise the rightButton id becomes the text's background. For example, rightButton
        // R.drawable.x with rightTextRes "Save" shows "Save" on that background.
        if (rightButton > 0 && rightTextRes == null) {
            mRightText.setVisibility(View.GONE);
            mRightButton.setImageResource(rightButton);
            mRightButton.setPadding(padding, 0, padding, 0);
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(onClickListener);
        } else {
            mRightButton.setVisibility(View.GONE);
            if (rightTextRes != null) {
                mRightButton.setVisibility(View.GONE);
                mRightText.setText(rightTextRes);
                mRightText.setVisibility(View.VISIBLE);
                mRightText.setOnClickListener(onClickListener);
            } else {
                mRightText.setVisibility(View.GONE);
            }
            if (rightButton > 0) {
                mRightText.setBackgroundResource(rightButton);
                mRightText.setPadding(padding, 0, padding, 0);
            }

        }
        // Runs last, so the title and subtitle pick up the listener stored above.
        setMiddleSubTitle(index, title, subTitle, onClickListener);
    }

    public void showMiddleButton(boolean visible) {
        // Uses GONE, unlike the INVISIBLE that setTitle uses for empty text, so hiding here frees
        // the title's space.
        mMiddleButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据种类，设置TOPBAR
     * @param index
     * @param leftButton
     * @param rightButton
     * @param leftTextRes
     * @param rightTextRes
     * @param title
     * @param subTitle
     * @param onClickListener
     * @param longClickListener
     */
    public void setTopBarToStatus(int index, int leftButton, int rightButton, String leftTextRes,
                                  String rightTextRes, String title, String subTitle,
                                  OnClickListener onClickListener, OnLongClickListener longClickListener) {

        // Same steps as the eight-argument version. The one difference is that the long-click
        // listener is set on the right image button.
        mClickListener = onClickListener;
        mLongClickListener = longClickListener;
        if(mRootView != null) {
            mRootView.setOnClickListener(mClickListener);
        }

        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.btn_topbar_paddingHorizontal);
        mLeftButton.setVisibility((leftButton > 0 || leftTextRes != null) ? View.VISIBLE : View.GONE);
        mLeftText.setVisibility(leftTextRes == null ? View.GONE : View.VISIBLE);
        if (leftTextRes != null) {
            mLeftText.setText(leftTextRes);
            mLeftText.setOnClickListener(onClickListener);
        }
        if (leftButton > 0) {
            mLeftButton.setImageResource(leftButton);
            mLeftButton.setPadding(padding, 0, padding, 0);
            mLeftButton.setVisibility(View.VISIBLE);
            mLeftButton.setOnClickListener(onClickListener);
        }
        if(mLeftButton != null && mLeftIcon != null) {
            mLeftButton.setImageDrawable(mLeftIcon);
        }
        if (rightButton > 0 && rightTextRes == null) {
            mRightText.setVisibility(View.GONE);
            mRightButton.setImageResource(rightButton);
            mRightButton.setPadding(padding, 0, padding, 0);
            mRightButton.setVisibility(View.VISIBLE);
            mRightButton.setOnClickListener(onClickListener);
            // Set only in the image branch; right text never receives the long-click listener.
            mRightButton.setOnLongClickListener(longClickListener);
        } else {
            mRightButton.setVisibility(View.GONE);
            if (rightTextRes != null) {
                mRightButton.setVisibility(View.GONE);
                mRightText.setText(rightTextRes);
                mRightText.setVisibility(View.VISIBLE);
                mRightText.setOnClickListener(onClickListener);
            } else {
                mRightText.setVisibility(View.GONE);
            }
            if (rightButton > 0) {
                mRightText.setBackgroundResource(rightButton);
                mRightText.setPadding(padding, 0, padding, 0);
            }
        }
        // The subtitle gets only the click listener, not the long-click listener.
        setMiddleSubTitle(index, title, subTitle, onClickListener);
    }

}
