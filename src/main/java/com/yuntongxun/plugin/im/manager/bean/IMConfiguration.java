/*
 * Holds the chat module's settings, built only through IMConfigBuilder: callers chain setters on
 * the builder, and build() passes the builder to the private constructor, which copies every
 * builder field across before the result is checked for a context and three required listeners.
 * Creating a builder already registers the chatting helper singleton as the SDK's chat receive
 * listener, so that happens even if build() later throws. Most appearance options accept several
 * input forms, and every form for one option writes the same builder field, so the last call wins.
 * Options never set stay null, zero or false.
 */
package com.yuntongxun.plugin.im.manager.bean;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.im.manager.port.OnBindViewHolderListener;
import com.yuntongxun.plugin.im.manager.port.OnFilterWbssMessageListener;
import com.yuntongxun.plugin.im.manager.port.OnIMBindViewListener;
import com.yuntongxun.plugin.im.manager.port.OnMessagePreproccessListener;
import com.yuntongxun.plugin.im.manager.port.OnNotificationClickListener;
import com.yuntongxun.plugin.im.manager.port.OnReturnIdsClickListener;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

/**
 * Chatting 配置选项
 *
 * [Summary]
 *
 *      专门封装 IM 聊天界面所需的用户配置，该配置文件大部分都是可选的，可以按照 Builder 模式进行配置
 */
public class IMConfiguration {

    /**
     * Must be non-null: build() throws when it is.
     */
    private Context context;

    /**
     * 通知栏小图标
     */
    private int notifyIcon;
    /**
     * 面板选项
     */
    private IMPanel[] imPanel;
    /**
     * 消息列表Item布局绑定
     */
    private OnIMBindViewListener mOnIMBindViewListener;
    /**
     * 聊天消息列表的ViewHolder拦截器
     */
    private OnBindViewHolderListener mOnBindViewHolderListener;
    /**
     * SDK 消息接收预处理
     */
    private OnMessagePreproccessListener mOnMessagePreproccessListener;

    /**
     * 通知栏点击事件回调，由调用者自行处理动作
     */
    private OnNotificationClickListener mOnNotificationClickListener;

    /**
     * 联系人/群成员选择器组件回调，由调用者自行处理返回数据
     */
    private OnReturnIdsClickListener mOnReturnIdsClickListener;

    /**
     * 过滤配置选项会议Update消息
     */
    private OnFilterWbssMessageListener mOnFilterWbssMessageListener;

    /**
     * 以下为聊天内部选项配置
     */
    private Drawable mTopBarDrawable;
    private ColorStateList mTopBarTitleColor;
    private ColorStateList mTopBarSubTitleColor;
    private Drawable mTopBarLeftDrawable;
    private Drawable mTopBarGroupDrawable;
    private Drawable mTopBarSingleDrawable;
    private ColorStateList mTopbarRightTextColor;
    private ColorStateList mChatTipsBackgroundColor;
    private ColorStateList mChatTipsTextColor;
    private Drawable mDefaultAvater;
    private Drawable mDefaultGroupAvater;
    /**
     * Defaults to false here and in the builder; the constructor overwrites it with the builder's
     * value.
     */
    private boolean isShowMsgState = false;


    /**
     * Copies field by field with no checks; build() validates afterwards. References are shared,
     * not cloned, so a panel array the caller passed explicitly to imPanel(...) stays the same
     * object here, and writing into it later changes this configuration.
     */
    private IMConfiguration(IMConfigBuilder builder) {
        this.context = builder.ctx;
        this.mOnNotificationClickListener = builder.onNotificationClickListener;
        this.mOnReturnIdsClickListener = builder.onReturnIdsClickListener;
        this.mOnIMBindViewListener = builder.onIMBindViewListener;
        this.mOnBindViewHolderListener =builder.mOnBindViewHolderListener;
        this.mOnMessagePreproccessListener = builder.mOnMessagePreproccessListener;
        this.notifyIcon = builder.notifyIcon;
        this.imPanel = builder.imPanel;
        this.mTopBarDrawable = builder.mTopbarDrawable;
        this.mTopBarTitleColor = builder.mTopBarTitleColor;
        this.mTopBarSubTitleColor = builder.mTopBarSubTitleColor;
        this.mTopBarLeftDrawable = builder.mTopBarLeftDrawable;
        this.mTopBarGroupDrawable = builder.mTopBarGroupDrawable;
        this.mTopBarSingleDrawable = builder.mTopBarSingleDrawable;
        this.mTopbarRightTextColor = builder.mTopbarRightTextColor;
        this.mChatTipsBackgroundColor = builder.mChatTipsBackgroundColor;
        this.mChatTipsTextColor = builder.mChatTipsTextColor;
        this.mDefaultAvater = builder.mDefaultAvater;
        this.mDefaultGroupAvater = builder.mDefaultGroupAvater;
        this.isShowMsgState = builder.isShowMsgState;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 0 when notifyIcon(...) was never called; build() does not check it.
     */
    public int getNotifyIcon() {
        return notifyIcon;
    }

    /**
     * Null if imPanel(...) was never called; a call with no arguments leaves a zero-length array
     * instead.
     */
    public IMPanel[] getImPanel() {
        return imPanel;
    }

    /**
     * Never null on an instance from build(), which throws for a missing notification listener;
     * the return-ids and item-binding listeners below carry the same guarantee.
     */
    public OnNotificationClickListener getOnNotificationClickListener() {
        return mOnNotificationClickListener;
    }
    public OnReturnIdsClickListener getOnReturnIdsClickListener() {
        return mOnReturnIdsClickListener;
    }

    /**
     * Optional: may be null, since build() does not require the view holder or preprocessing
     * listeners.
     */
    public OnBindViewHolderListener getOnBindViewHolderListener() {
        return mOnBindViewHolderListener;
    }

    public OnMessagePreproccessListener getOnMessagePreproccessListener() {
        return mOnMessagePreproccessListener;
    }

    public OnIMBindViewListener getOnIMBindViewListener() {
        return mOnIMBindViewListener;
    }

    public OnFilterWbssMessageListener getOnFilterWbssMessageListener() {
        return mOnFilterWbssMessageListener;
    }

    /**
     * Holds whichever top-bar background setter last stored a value; null if none did, for example
     * when each call passed zero.
     */
    public Drawable getTopBarDrawable() {
        return mTopBarDrawable;
    }

    /**
     * Null unless set; when set from an int or a color resource it is a single-color list, the
     * same in every state.
     */
    public ColorStateList getTopBarTitleColor() {
        return mTopBarTitleColor;
    }

    public ColorStateList getTopBarSubTitleColor() {
        return mTopBarSubTitleColor;
    }

    public Drawable getTopBarLeftDrawable() {
        return mTopBarLeftDrawable;
    }

    public Drawable getTopBarSingleDrawable() {
        return mTopBarSingleDrawable;
    }

    public Drawable getTopBarGroupDrawable() {
        return mTopBarGroupDrawable;
    }

    public ColorStateList getTopbarRightTextColor() {
        return mTopbarRightTextColor;
    }

    public ColorStateList getChatTipsTextColor() {
        return mChatTipsTextColor;
    }

    public ColorStateList getChatTipsBackgroundColor() {
        return mChatTipsBackgroundColor;
    }

    /**
     * Null unless one of the three default avatar setters stored a value; the group avatar below
     * works the same way.
     */
    public Drawable getDefaultAvater() {
        return mDefaultAvater;
    }

    public Drawable getDefaultGroupAvater() {
        return mDefaultGroupAvater;
    }

    public boolean isShowMsgState() {
        return isShowMsgState;
    }

    /**
     * Collects options and returns itself from every setter for chaining. The resource and bitmap
     * setters use the context at once rather than in build(), so a null context fails in those
     * calls before build() can report it.
     */
    public static class IMConfigBuilder {

        private Context ctx;
        private OnNotificationClickListener onNotificationClickListener;
        private OnReturnIdsClickListener onReturnIdsClickListener;
        private OnIMBindViewListener onIMBindViewListener;
        private OnBindViewHolderListener mOnBindViewHolderListener;
        private OnMessagePreproccessListener mOnMessagePreproccessListener;
        private int notifyIcon;
        private IMPanel[] imPanel;

        private Drawable mTopbarDrawable;
        private ColorStateList mTopBarTitleColor;
        private ColorStateList mTopBarSubTitleColor;
        private Drawable mTopBarLeftDrawable;
        private Drawable mTopBarSingleDrawable;
        private Drawable mTopBarGroupDrawable;
        private ColorStateList mTopbarRightTextColor;
        private ColorStateList mChatTipsBackgroundColor;
        private ColorStateList mChatTipsTextColor;
        private Drawable mDefaultAvater;
        private Drawable mDefaultGroupAvater;
        private boolean isShowMsgState = false;

        public IMConfigBuilder(Context ctx) {
            this.ctx = ctx;
            // Registers the shared IMChattingHelper instance with SDKCoreHelper as the chat
            // receive listener on every builder creation, independent of whether build() succeeds.
            SDKCoreHelper.setOnChatReceiveListener(IMChattingHelper.getInstance());
        }

        /**
         * Marked deprecated, yet build() still throws when this listener is missing, so a
         * configuration cannot be built without calling it.
         */
        @Deprecated
        public IMConfigBuilder setOnNotificationClickListener(OnNotificationClickListener onNotificationClickListener) {
            this.onNotificationClickListener = onNotificationClickListener;
            return this;
        }

        /**
         * 设置窗口返回IDS监听
         * 在IM模块中只进行窗口展示及返回选中的ID
         * 后续动作请自己处理
         */
        public IMConfigBuilder setOnReturnIdsClickListener(OnReturnIdsClickListener onReturnIdsClickListener) {
            this.onReturnIdsClickListener = onReturnIdsClickListener;
            return this;
        }

        /**
         * 设置列表各条Item绑定布局回调
         */
        public IMConfigBuilder setOnIMBindViewListener(OnIMBindViewListener onIMBindViewListener) {
            this.onIMBindViewListener = onIMBindViewListener;
            return this;
        }

        /**
         * 设置ViewHolder拦截器，消息列表、消息ItemView的View Holder 自定义拦截回调
         */
        public IMConfigBuilder setOnBindViewHolderListener(OnBindViewHolderListener listener) {
            this.mOnBindViewHolderListener = listener;
            return this;
        }

        /**
         * 设置消息预处理接口
         */
        public IMConfigBuilder setOnMessagePreproccessListener(OnMessagePreproccessListener listener) {
            this.mOnMessagePreproccessListener = listener;
            return this;
        }

        /**
         * IM模块通知栏图标
         */
        public IMConfigBuilder notifyIcon(int notifyIconRsId) {
            this.notifyIcon = notifyIconRsId;
            return this;
        }

        /**
         * 配置IMPanel
         */
        public IMConfigBuilder imPanel(IMPanel... imPanel) {
            // Stores the varargs array as given, without checking for null entries or duplicates.
            this.imPanel = imPanel;
            return this;
        }

        /**
         * 聊天界面顶部标题栏区域背景设置
         */
        public IMConfigBuilder topBarBackgroundColor(@ColorInt int color) {
            // Zero is skipped, so passing 0 (fully transparent black) keeps any earlier background
            // instead of clearing it: after topBarBackgroundColor(0xFF0000FF) a later
            // topBarBackgroundColor(0) still leaves the blue ColorDrawable.
            if (color != 0) {
                this.mTopbarDrawable = new ColorDrawable(color);
            }
            return this;
        }

        public IMConfigBuilder topBarBackgroundDrawableResource(@DrawableRes int resource) {
            // Resource id 0 is skipped; any other id is resolved at once by
            // ContextCompat.getDrawable against the builder's context, so it follows that
            // context's theme.
            if (resource != 0) {
                this.mTopbarDrawable = ContextCompat.getDrawable(ctx, resource);
            }
            return this;
        }

        public IMConfigBuilder topBarBackgroundColorRecource(@ColorRes int c) {
            if (c != 0) {
                // Resolves the color resource now and wraps the single color in a ColorDrawable;
                // id 0 is skipped as in the other background setters.
                this.mTopbarDrawable = new ColorDrawable(ContextCompat.getColor(this.ctx, c));
            }
            return this;
        }

        public IMConfigBuilder topBarBackgroundDrawable(Drawable drawable) {
            // Unlike the numeric variants there is no skip, so null clears an earlier background.
            this.mTopbarDrawable = drawable;
            return this;
        }

        public IMConfigBuilder topBarTitleColorResource(@ColorRes int c) {
            // No zero check here: the id goes straight to ContextCompat.getColor, which throws for
            // an id that does not resolve. ColorStateList.valueOf gives one color for every state,
            // so pressed or disabled titles look the same.
            this.mTopBarTitleColor = ColorStateList.valueOf(ContextCompat.getColor(this.ctx, c));
            return this;
        }

        public IMConfigBuilder topBarTitleColor(@ColorInt int c) {
            this.mTopBarTitleColor = ColorStateList.valueOf(c);
            return this;
        }

        public IMConfigBuilder topBarTitleColorStateList(ColorStateList colorStateList) {
            // Keeps state-dependent colors as given; null clears the title color.
            this.mTopBarTitleColor = colorStateList;
            return this;
        }

        public IMConfigBuilder topBarSubTitleColorResource(@ColorRes int c) {
            // Resolved the same way as the title color resource, with no zero check.
            this.mTopBarSubTitleColor = ColorStateList.valueOf(ContextCompat.getColor(this.ctx, c));
            return this;
        }

        public IMConfigBuilder topBarSubTitleColor(@ColorInt int c) {
            this.mTopBarSubTitleColor = ColorStateList.valueOf(c);
            return this;
        }

        public IMConfigBuilder topBarSubTitleColorStateList(ColorStateList colorStateList) {
            this.mTopBarSubTitleColor = colorStateList;
            return this;
        }

        public IMConfigBuilder topBarRightTextColorResource(@ColorRes int c) {
            // Resolved like the title color resource, with no zero check.
            this.mTopbarRightTextColor = ColorStateList.valueOf(ContextCompat.getColor(this.ctx, c));
            return this;
        }

        public IMConfigBuilder topBarRightTextColor(@ColorInt int c) {
            this.mTopbarRightTextColor = ColorStateList.valueOf(c);
            return this;
        }

        public IMConfigBuilder topBarRightTextColorStateList(ColorStateList colorStateList) {
            this.mTopbarRightTextColor = colorStateList;
            return this;
        }


        public IMConfigBuilder topBarLeftImageDrawable(Drawable drawable) {
            // Accepts null, which clears the left image; the resource variant below skips id 0
            // instead.
            this.mTopBarLeftDrawable = drawable;
            return this;
        }

        public IMConfigBuilder topBarLeftImageDrawableResource(@DrawableRes int resId) {
            if (resId != 0) {
                this.mTopBarLeftDrawable = ContextCompat.getDrawable(ctx, resId);
            }
            return this;
        }

        public IMConfigBuilder topBarLeftImageBitmap(Bitmap bitmap) {
            // Wraps the bitmap with the context's Resources so the drawable uses that display
            // density; ctx must be non-null here. The other bitmap setters wrap the same way.
            this.mTopBarLeftDrawable = new BitmapDrawable(ctx.getResources(), bitmap);
            return this;
        }


        /**
         * Single-chat and group-chat top-bar images use separate fields, each with the same
         * drawable, resource and bitmap forms as the left image.
         */
        public IMConfigBuilder topBarSingleImageDrawable(Drawable drawable) {
            this.mTopBarSingleDrawable = drawable;
            return this;
        }

        public IMConfigBuilder topBarSingleImageDrawableResource(@DrawableRes int resId) {
            if (resId != 0) {
                this.mTopBarSingleDrawable = ContextCompat.getDrawable(ctx, resId);
            }
            return this;
        }

        public IMConfigBuilder topBarSingleImageBitmap(Bitmap bitmap) {
            this.mTopBarSingleDrawable = new BitmapDrawable(ctx.getResources(), bitmap);
            return this;
        }


        public IMConfigBuilder topBarGroupImageDrawable(Drawable drawable) {
            this.mTopBarGroupDrawable = drawable;
            return this;
        }

        public IMConfigBuilder topBarGroupImageDrawableResource(@DrawableRes int resId) {
            if (resId != 0) {
                this.mTopBarGroupDrawable = ContextCompat.getDrawable(ctx, resId);
            }
            return this;
        }

        public IMConfigBuilder topBarGroupImageBitmap(Bitmap bitmap) {
            this.mTopBarGroupDrawable = new BitmapDrawable(ctx.getResources(), bitmap);
            return this;
        }

        public IMConfigBuilder chatTipsBackgroundColorResource(@ColorRes int c) {
            // Resolved with ContextCompat.getColor and no zero check, as for the top-bar colors.
            this.mChatTipsBackgroundColor = ColorStateList.valueOf(ContextCompat.getColor(this.ctx, c));
            return this;
        }

        public IMConfigBuilder chatTipsBackgroundColor(@ColorInt int c) {
            this.mChatTipsBackgroundColor = ColorStateList.valueOf(c);
            return this;
        }

        public IMConfigBuilder chatTipsBackgroundColorStateList(ColorStateList s) {
            this.mChatTipsBackgroundColor = s;
            return this;
        }

        public IMConfigBuilder chatTipsTextColorResource(@ColorRes int c) {
            // Resolves the id through Resources.getColor without a theme and without a zero check,
            // so the id must name an existing color.
            this.mChatTipsTextColor = ColorStateList.valueOf(this.ctx.getResources().getColor(c));
            return this;
        }

        public IMConfigBuilder chatTipsTextColor(@ColorInt int c) {
            this.mChatTipsTextColor = ColorStateList.valueOf(c);
            return this;
        }

        /**
         * Overloads chatTipsTextColor(int) by parameter type; a null argument can only match this
         * one and clears the color.
         */
        public IMConfigBuilder chatTipsTextColor(ColorStateList c) {
            this.mChatTipsTextColor = c;
            return this;
        }

        /**
         * Three ways to set the default avatar; the resource form skips id 0, the drawable form
         * accepts null.
         */
        public IMConfigBuilder defaultAvaterDrawable(Drawable drawable) {
            this.mDefaultAvater = drawable;
            return this;
        }

        public IMConfigBuilder defaultAvaterResource(@DrawableRes int resId) {
            if (resId != 0) {
                this.mDefaultAvater = ContextCompat.getDrawable(ctx, resId);
            }
            return this;
        }

        public IMConfigBuilder defaultAvaterBitmap(Bitmap bitmap) {
            this.mDefaultAvater = new BitmapDrawable(ctx.getResources(), bitmap);
            return this;
        }


        /**
         * Same three forms for the group default avatar, stored separately from the single one.
         */
        public IMConfigBuilder defaultGroupAvaterDrawable(Drawable drawable) {
            this.mDefaultGroupAvater = drawable;
            return this;
        }

        public IMConfigBuilder defaultGroupAvaterResource(@DrawableRes int resId) {
            if (resId != 0) {
                this.mDefaultGroupAvater = ContextCompat.getDrawable(ctx, resId);
            }
            return this;
        }

        public IMConfigBuilder defaultGroupAvaterBitmap(Bitmap bitmap) {
            this.mDefaultGroupAvater = new BitmapDrawable(ctx.getResources(), bitmap);
            return this;
        }

        public IMConfigBuilder showMsgState(boolean isShow) {
            // Read by isShowMsgState(); false unless this is called with true.
            this.isShowMsgState = isShow;
            return this;
        }

        /**
         * Constructs first and validates afterwards, in the order context, notification listener,
         * return-ids listener, item-binding listener; the first missing one throws
         * IllegalArgumentException with its own message. For example, a builder given only a
         * context and a return-ids listener fails on the notification listener. Panels, icons,
         * colors and drawables are not checked.
         */
        public IMConfiguration build() {
            IMConfiguration configuration = new IMConfiguration(this);
            if (configuration.context == null) {
                throw new IllegalArgumentException("Please Set Context.");
            }
            if (configuration.getOnNotificationClickListener() == null) {
                throw new IllegalArgumentException("Please Set OnNotificationClickListener");
            }
            if (configuration.getOnReturnIdsClickListener() == null) {
                throw new IllegalArgumentException("Please Set OnReturnIdsClickListener");
            }
            if (configuration.getOnIMBindViewListener() == null) {
                throw new IllegalArgumentException("Please Set OnIMBindViewListener");
            }
            return configuration;
        }
    }

}
