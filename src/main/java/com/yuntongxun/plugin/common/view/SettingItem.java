/*
 * Builds one row of a settings list from an inflated layout: a title, an optional top title, a
 * summary, content text, an avatar image, a divider and a CheckedTextView accessory. The
 * constructor reads XML attributes and applies each one through the setters, so layout attributes
 * and code calls take the same paths. The accessory type sets the check-mark drawable and decides
 * whether the checked state can be read or changed; only the checkbox and radio types are
 * checkable. In the color setters, opaque white is a sentinel that means keep the layout's color.
 */
package com.yuntongxun.plugin.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.R;

public class SettingItem extends RelativeLayout {

    // Attributo Accessory
    private int mAccessoryType;
    public static final int ACCESSORY_TYPE_ARROW = 1;
    public static final int ACCESSORY_TYPE_CHECKBOX = 2;
    public static final int ACCESSORY_TYPE_RADIO = 3;
    public static final int ACCESSORY_TYPE_FILE = 4;

    // Attributo showDivider
    private boolean mShowDivider;
    // Attributo Background
    private int[] mInsetDrawableRect = new int[]{0, 0, 0, 0};
    // Layout
    private TextView mTitle;
    private TextView mSummary;
    private CheckedTextView mCheckedTextView;
    private TextView mNewUpdate;
    private LinearLayout mContent;
    private TextView mContentTv;
    private View mDividerView;
    private ImageView titleImg;
    TextView title_top;
    // Dati
    private String mTitleText;
    private String mSummaryText;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Views are looked up after inflating with attachToRoot true, because they then become
        // children of this view; every later setter relies on these references.
        LayoutInflater.from(context).inflate(R.layout.detaillist_item, this,
                true);
        mContent = (LinearLayout) findViewById(R.id.content);
        title_top = (TextView) findViewById(R.id.title_top);
        mTitle = (TextView) findViewById(android.R.id.title);
        mSummary = (TextView) findViewById(android.R.id.summary);
        mContentTv = (TextView) findViewById(R.id.content_tv);
        mNewUpdate = (TextView) findViewById(R.id.text_tv_one);
        mCheckedTextView = (CheckedTextView) findViewById(R.id.accessory_checked);
        mDividerView = findViewById(R.id.item_bottom_divider);
        titleImg = (ImageView) findViewById(R.id.title_iv);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.setting_info);
        // Absent string attributes arrive as null, which the setters turn into empty text or, for
        // the detail text, a hidden summary.
        setTitleText(a.getString(R.styleable.setting_info_item_titleText));
        setDetailText(a.getString(R.styleable.setting_info_item_detailText));
        setContent(a.getString(R.styleable.setting_info_item_content));
        // Defaults to 0, which matches no accessory constant, so the row keeps the layout's
        // accessory and is not checkable.
        setAccessoryType(a.getInt(R.styleable.setting_info_item_accessoryType, 0));
        // The divider is shown unless the XML turns it off.
        setShowDivider(a.getBoolean(R.styleable.setting_info_item_showDivider, true));
        setAvatar(a.getDrawable(R.styleable.setting_info_item_avatar));
        // Opaque white is both the default here and the no-change value checked by the color
        // setters, so omitted colors leave the layout's colors in place.
        setContentTextColor(a.getColor(R.styleable.setting_info_item_content_color, 0xFFFFFFFF));
        setTitleTextColor(a.getColor(R.styleable.setting_info_item_title_text_color, 0xFFFFFFFF));
        setCheckTextColor(a.getColor(R.styleable.setting_info_item_checkedtext_color, 0xFFFFFFFF));
        a.recycle();
        // The update badge always starts hidden; setNewUpdateVisibility shows it.
        mNewUpdate.setVisibility(View.GONE);
    }

    private void setAvatar(Drawable drawable) {
        // A missing avatar attribute leaves the image view as the layout defines it.
        if (drawable == null) {
            return;
        }

        titleImg.setVisibility(View.VISIBLE);
        titleImg.setImageDrawable(drawable);
    }

    public TextView getContentTv() {
        return mContentTv;
    }

    // SHOW DIVIDER
    private void setShowDivider(boolean showDivider) {
        mShowDivider = showDivider;
        mDividerView.setVisibility(mShowDivider ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏分隔线
     *
     * @param visible :显示/隐藏分割线
     */
    public void showDivider(boolean visible) {
        // Unlike setShowDivider, this does not update mShowDivider.
        mDividerView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // TitleText
    public void setTitleText(int resId) {
        // Resolves the string resource and then takes the same path as setTitleText(String).
        setTitleText(getResources().getString(resId));
    }

    public void setTitleText(String text) {
        mTitleText = text;
        if (mTitleText == null) {
            mTitle.setText("");
        } else {
            mTitle.setText(mTitleText);
        }
    }

    public void setTitleTopText(String text) {
        // Null and empty text both hide the top title rather than showing a blank line.
        if (TextUtils.isEmpty(text)) {
            this.title_top.setVisibility(View.GONE);
        } else {
            this.title_top.setVisibility(View.VISIBLE);
            this.title_top.setText(text);
        }
    }

    public void setTitleTextColor(int color) {
        // Because white is the sentinel, opaque white can never be applied through this setter.
        if (color == 0xFFFFFFFF) {
            return;
        }

        mTitle.setTextColor(color);
    }

    public void setCheckText(String text) {
        if (text == null) {
            mCheckedTextView.setText("");
        } else {
            mCheckedTextView.setText(text);
        }
    }

    public CheckedTextView getCheckTextView() {
        // getCheckTextView and getCheckedTextView return the same view.
        return mCheckedTextView;
    }

    public void setCheckTextDrawable(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first; the drawable goes on the left side only.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        mCheckedTextView.setCompoundDrawables(
                drawable, //left
                null, //top
                null, //right
                null);  //bottom
    }

    public void setCheckTextColor(int color) {

        if (color == 0xFFFFFFFF) {
            return;
        }
        mCheckedTextView.setTextColor(color);
    }

    // ContentText
    public void setContent(String content) {
        if (content == null) {
            mContentTv.setText("");
        } else {
            mContentTv.setText(content);
        }
    }

    public void setContentTextColor(int color) {
        if (color == 0xFFFFFFFF) {
            return;
        }
        mContentTv.setTextColor(color);
    }

    // SummaryText
    public void setDetailText(String text) {
        mSummaryText = text;
        // A null summary hides the view, so the row lays out with the title alone.
        if (mSummaryText == null) {
            mSummary.setText("");
            mSummary.setVisibility(View.GONE);
        } else {
            mSummary.setText(mSummaryText);
            mSummary.setVisibility(View.VISIBLE);
        }
    }

    // Background
    private void setSettingBackground(int resId) {

        // The current padding is saved because a new background can replace the view's padding
        // with the drawable's own padding.
        int[] padding = new int[]{
                getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom()};
        // The inset path is taken only when at least one entry of mInsetDrawableRect is positive.
        if (isInsetDrawable()) {

            setBackgroundDrawable(new InsetDrawable(getContext().getResources().getDrawable(resId),
                    mInsetDrawableRect[0],
                    mInsetDrawableRect[1],
                    mInsetDrawableRect[2],
                    mInsetDrawableRect[3]));
        } else {
            // With resId 0, which every accessory case passes, this removes the background.
            setBackgroundResource(resId);
        }

        /** Restore background. padding */
        setPadding(padding[0], padding[1], padding[2], padding[3]);
    }

    public void setNewUpdateVisibility(boolean visible) {
        if (mNewUpdate != null) {
            mNewUpdate.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isInsetDrawable() {
        // Negative or zero entries count as no inset.
        for (int rect : mInsetDrawableRect) {
            if (rect > 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Imposta l'indicatore
     */
    public void setAccessoryType(int type) {
        // Each known type sets its check-mark image, clears any compound drawables on the
        // accessory and resets the background; unknown values change nothing, including
        // mAccessoryType.
        switch (type) {
            case ACCESSORY_TYPE_ARROW:
                this.mAccessoryType = ACCESSORY_TYPE_ARROW;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources()
                        .getDrawable(R.drawable.enter));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_TYPE_CHECKBOX:
                this.mAccessoryType = ACCESSORY_TYPE_CHECKBOX;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources()
                        .getDrawable(R.drawable.switch_style));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_TYPE_RADIO:
                this.mAccessoryType = ACCESSORY_TYPE_RADIO;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources()
                        .getDrawable(R.drawable.choose_style));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                setSettingBackground(0);
                break;
            case ACCESSORY_TYPE_FILE:
                this.mAccessoryType = ACCESSORY_TYPE_FILE;
                mCheckedTextView.setCheckMarkDrawable(getContext().getResources()
                        .getDrawable(R.drawable.elec_msg_attach_file));
                mCheckedTextView.setCompoundDrawablesWithIntrinsicBounds(null,
                        null, null, null);
                setSettingBackground(0);
                break;
            default:
                break;
        }
    }

    public CheckedTextView getCheckedTextView() {
        return mCheckedTextView;
    }

    public boolean isChecked() {
        // Rows that are neither checkbox nor radio always report true, whatever the
        // CheckedTextView's own state is.
        if (mAccessoryType != ACCESSORY_TYPE_CHECKBOX
                && mAccessoryType != ACCESSORY_TYPE_RADIO) {
            return true;
        }

        return mCheckedTextView.isChecked();
    }

    public void setChecked(boolean check) {
        // On rows that cannot be checked this does nothing, so arrow and file rows keep their
        // state.
        if (mAccessoryType != ACCESSORY_TYPE_CHECKBOX
                && mAccessoryType != ACCESSORY_TYPE_RADIO) {
            return;
        }

        mCheckedTextView.setChecked(check);
    }

    public void toggle() {
        // Flips the state only for checkbox and radio rows; e.g. a checked checkbox row becomes
        // unchecked, while an arrow row is left unchanged.
        if (mAccessoryType != ACCESSORY_TYPE_CHECKBOX
                && mAccessoryType != ACCESSORY_TYPE_RADIO) {
            return;
        }

        mCheckedTextView.toggle();
    }
}
