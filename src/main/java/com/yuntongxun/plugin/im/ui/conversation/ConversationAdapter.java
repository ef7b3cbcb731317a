/*
 * Backs the conversation list from a cursor over the conversation table. getItem(bean, cursor)
 * takes each row's session id, reloads the full conversation by that id, merges the stick-top,
 * update-time and reminder settings from the same cursor row, and picks a display name. getView
 * fills a cached holder with the title, snippet, send-state icon, unread badge, time, mute icon
 * and avatar, then lets a plugin-registered bind listener replace the row. notifyChange reloads
 * the cursor and the stored @-mention session before asking the list to redraw.
 */
package com.yuntongxun.plugin.im.ui.conversation;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.RongXinTimeUtils;
import com.yuntongxun.plugin.im.common.base.RongXinPortraitureUtils;
import com.yuntongxun.plugin.im.dao.bean.ECGroupDao;
import com.yuntongxun.plugin.im.dao.bean.RXConversation;
import com.yuntongxun.plugin.im.dao.bean.RXConversationDao;
import com.yuntongxun.plugin.im.dao.bean.RXUserSettingDao;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnBindViewHolderListener;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;

/**
 * 会话列表界面的Adapter
 */
public class ConversationAdapter extends CCPListAdapter<RXConversation> {
    /**
     * 公告
     */
    public static final String GOUUSE_GONGGAO = "1";
    public static final String GOUUSE_RESUME = "3";
    public static final String GOUUSE_DOUCUMENT = "4";
    public static final String GOUUSE_FEEAPPLY = "11";
    public static final String GOUUSE_TODO = "-5";
    private static final String TAG = LogUtil.getLogUtilsTag(ConversationAdapter.class);
    public static final String GOUUSE_SECRETER = "-999";

    public static final String GOUUSE_GROUP_NOTICE = "-3";

    /**
     * 系统通知会话ID
     */
    public static final String GROUP_NOTICE = "10089";

    /**
     * Session id read from preferences in notifyChange. The text snippet of the matching
     * conversation is rendered in the @-mention format instead of the plain content. It defaults
     * to an empty string when nothing is stored.
     */
    private String isAtSession;

    public static final String GOUUSE_EXAM = "31";

    /**
     * Called at the start of every full refresh, before the new cursor is set. It may be null, in
     * which case the call is skipped.
     */
    private OnListAdapterCallBackListener mCallBackListener;
    int padding;

    /**
     * The empty RXConversation goes to the base adapter, and the callback may be null.
     */
    public ConversationAdapter(Context context, OnListAdapterCallBackListener onListAdapterCallBackListener) {
        super(context, new RXConversation());
        mCallBackListener = onListAdapterCallBackListener;
        padding = context.getResources().getDimensionPixelSize(R.dimen.OneDPPadding);
    }

    /**
     * 组装数据
     *
     * @param cursor
     * @param conversation
     */
    public void setCursorToRXConversation(Cursor cursor, RXConversation conversation) {
        // The column names come from the settings and group DAOs, so the cursor passed in must
        // come from a query that includes all four columns.
        String updateTimeColumn = RXUserSettingDao.Properties.UpdateTime.columnName;
        String isStickTopColumn = RXUserSettingDao.Properties.StickyTop.columnName;
        String isGroupNoticeColumn = ECGroupDao.Properties.IsNotice.columnName;
        String isP2pMsgNoticeColumn = RXUserSettingDao.Properties.NewMsgNotification.columnName;

        // A NULL update time becomes "0", so every conversation gets a non-null stick-top time.
        String updateTime = (cursor.isNull(cursor.getColumnIndex(updateTimeColumn)) ? "0" : cursor.getString(cursor
                .getColumnIndex(updateTimeColumn)));
        // Any non-zero value counts as stuck to the top.
        short isStickTop = cursor.getShort(cursor.getColumnIndex(isStickTopColumn));
        int isGroupNotice = cursor.getInt(cursor.getColumnIndex(isGroupNoticeColumn));
        long isP2pMsgNotice = cursor.getLong(cursor.getColumnIndex(isP2pMsgNoticeColumn));

        // 设置置顶时间
        conversation.setTopUpdateTime(updateTime);
        // 设置是否置顶
        conversation.setStickyTop(isStickTop != 0);
        // 设置是否提醒
        boolean isNotic;
        // Sessions whose id starts with g or G use the group table's flag, and all others use the
        // per-user setting. In both cases only the value 2 turns reminders off: a group row with
        // IsNotice 2 is muted, while 1 or 0 still notifies. Requires a non-null session id.
        if (conversation.getSessionId().toLowerCase().startsWith("g")) {
            isNotic = isGroupNotice != 2;
        } else {
            isNotic = isP2pMsgNotice != 2;
        }
        conversation.setIsNotice(isNotic);

    }

    /**
     * 获取Item对象
     *
     * @param bean
     * @param cursor
     * @return
     */
    @Override
    public RXConversation getItem(RXConversation bean, Cursor cursor) {
        // Only the session id is taken from the cursor. The conversation itself is re-read from
        // the database by that id, and if no record exists the method returns null instead of an
        // item.
        String sessionId = cursor.getString(cursor.getColumnIndex(RXConversationDao.Properties.SessionId.columnName));
        RXConversation consession = DBRXConversationTools.getInstance().queryConversionBySessionId(sessionId);
        if (consession == null)
            return consession;
        // Settings are merged before naming, so every non-null result carries them.
        setCursorToRXConversation(cursor, consession);

        // The system-notice session gets a fixed title and skips the naming rules below.
        if (GROUP_NOTICE.equals(consession.getSessionId())) {
            consession.setUsername("系统通知");
            return consession;
        }
        // Naming is checked in order. First, a username ending in the checked suffix is replaced
        // by the session id. Next, g/G ids take the locally stored group name, or a placeholder
        // when the group is not stored. Then session 10086 takes the official-account string. Any
        // other id gets a nickname resolved through IMPluginHelper.
        if (consession.getUsername() != null && consession.getUsername().endsWith("@priategroup.com")) {
            consession.setUsername(consession.getSessionId());
        } else if (consession.getSessionId() != null && consession.getSessionId().toUpperCase().startsWith("G")) {
            ECGroup g = DBECGroupTools.getInstance().getECGroup(consession.getSessionId());
            if (g != null)
                consession.setUsername(g.getName());
            else
                consession.setUsername("被遗忘的群组");
        } else if (consession.getSessionId() != null && "10086".equals(consession.getSessionId())) {
            consession.setUsername(mContext.getString(R.string.ytx_offical_account_name));
            return consession;
        } else {
            consession.setUsername(IMPluginHelper.initNickName(mContext, consession.getSessionId()));
        }
        return consession;
    }

    /**
     * 获取最后一条会话时间
     *
     * @param item
     * @return
     */
    protected final CharSequence getConversationTime(RXConversation item) {
        // Uses the row's database id as the session handle. A session with no stored messages
        // shows no time, even if it has a date.
        long handle = item.getId();
        long curCnt = DBECMessageTools.getInstance().qureyIMCountForSession(handle);
        if (curCnt <= 0)
            return "";

        // A message that is still sending shows the sending text instead of a time.
        if (item.getSendStatus() == ECMessage.MessageStatus.SENDING.ordinal()) {
            return mContext.getString(R.string.conv_msg_sending);
        }

        // A non-positive date time shows nothing.
        if (item.getDateTime() <= 0) {
            return "";
        }

        return RongXinTimeUtils.getChattingItemTime(mContext, item.getDateTime(), true);
    }

    /**
     * 设置会话未读消息提示
     *
     * @param conversation_holder
     * @param itemRXConversation
     */
    private void setConversationUnread(ViewHolder conversation_holder, RXConversation itemRXConversation) {
        // Counts above 100 collapse to "...": 101 shows "...", while 100 shows "100". With unread
        // messages, sessions with reminders on show the count badge, and muted ones show only the
        // dot image. A count of zero hides both.
        String unreadCnt = (itemRXConversation.getUnreadCount() > 100 ? "..." : String.valueOf(itemRXConversation
                .getUnreadCount()));
        conversation_holder.tipcnt_tv.setText(unreadCnt);
        if (itemRXConversation.getUnreadCount() == 0) {
            conversation_holder.tipcnt_tv.setVisibility(View.GONE);
            conversation_holder.prospect_iv.setVisibility(View.GONE);

        } else {
            if (itemRXConversation.getIsNotice()) {
                conversation_holder.tipcnt_tv.setVisibility(View.VISIBLE);
                conversation_holder.prospect_iv.setVisibility(View.GONE);
            } else {
                conversation_holder.prospect_iv.setVisibility(View.VISIBLE);
                conversation_holder.tipcnt_tv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 判断消息是否为提醒消息
     *
     * @param itemRXConversation
     * @return
     */
    private boolean isNotice(RXConversation itemRXConversation) {

        return itemRXConversation.getIsNotice();
    }

    /**
     * 获取会话消息
     *
     * @param item
     * @return
     */
    protected final CharSequence getConversationSnippet(RXConversation item) {
        // A null item yields an empty snippet.
        if (item == null) {
            return "";
        }
        //如果是草稿
        if (item.getBoxType() == 2) {
            // Box type 2 marks a draft. Its content is wrapped in the draft prefix resource and
            // parsed as HTML, bypassing every rule below.
            return Html.fromHtml(mContext.getString(R.string.main_conversation_last_editing_msg_prefix, item.getContent()));
        }
        // System-notice content is shown raw, with no prefixes.
        if (GROUP_NOTICE.equals(item.getSessionId())) {
            return item.getContent();
        }
        String content = "";
        // For groups, the sender's nickname is prefixed, except when the sender is the
        // system-notice id or the current user. It is also skipped when the nickname lookup simply
        // returns the id itself.
        if (item.getSessionId().toUpperCase().startsWith("G")) {
            if (item.getContactId() != null && !item.getContactId().equals(GROUP_NOTICE) && !item.getContactId().equals(AppMgr.getUserId())) {
                String name = IMPluginHelper.initNickName(mContext, item.getContactId());
                if (!item.getContactId().equals(name)) {
                    content = name + ": ";
                }
            }
        }
        /**
         * 消息条数处理
         */
        if (!item.getIsNotice() && item.getUnreadCount() > 1) {
            // Muted sessions with more than one unread message get a count prefix ahead of the
            // sender. For example, 3 unread from Alice in a muted group gives "[3条]Alice: " before
            // the body.
            content = "[" + item.getUnreadCount() + "条]" + content;
        }
        // Empty content discards any prefix built above. Voice, file, image, video and location
        // messages show a localized label instead of the stored content, while rich text appends
        // the stored content.
        if (TextUtils.isEmpty(item.getContent())) {
            return "";
        } else if (item.getMsgType() == ECMessage.Type.VOICE.ordinal()) {
            return content + mContext.getString(R.string.im_app_voice);
        } else if (item.getMsgType() == ECMessage.Type.FILE.ordinal()) {
            return content + mContext.getString(R.string.im_app_file);
        } else if (item.getMsgType() == ECMessage.Type.IMAGE.ordinal()) {
            return content + mContext.getString(R.string.im_app_pic);
        } else if (item.getMsgType() == ECMessage.Type.VIDEO.ordinal()) {
            return content + mContext.getString(R.string.im_app_video);
        } else if (item.getMsgType() == ECMessage.Type.LOCATION.ordinal()) {
            return content + mContext.getString(R.string.im_app_location);
        } else if (item.getMsgType() == ECMessage.Type.RICH_TEXT.ordinal()) {
            return content + item.getContent();
        } else {
            content += item.getContent();
            // The @-mention session shows only the formatted mention text from the resource,
            // dropping the sender and count prefixes.
            if (item.getSessionId().equals(isAtSession)) {
                return Html.fromHtml(mContext.getString(R.string.conversation_at, item.getContent()));
            }
            return content;
        }
    }

    /**
     * Static, so it can be called without an adapter instance. It looks up the session handle by
     * session id, whereas getConversationTime uses the row id, and returns no icon when the
     * session has no messages. Failed and sending states map to status icons, and any other state
     * gets none.
     */
    public static Drawable getChattingSnippentCompoundDrawables(Context context, RXConversation item) {
        long handle = DBRXConversationTools.getInstance().querySessionIdForBySessionId(item.getSessionId());
        long curCnt = DBECMessageTools.getInstance().qureyIMCountForSession(handle);
        if (curCnt <= 0)
            return null;

        if (item.getSendStatus() == ECMessage.MessageStatus.FAILED.ordinal()) {
            return DemoUtils.getDrawables(context, R.drawable.msg_state_failed);
        } else if (item.getSendStatus() == ECMessage.MessageStatus.SENDING.ordinal()) {
            return DemoUtils.getDrawables(context, R.drawable.msg_state_sending);
        }
        return null;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View itemView = convertView;
        // A new row and holder are built when there is no recycled view or its tag is not this
        // adapter's ViewHolder. Otherwise the cached holder is reused.
        if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof ViewHolder)) {
            itemView = View.inflate(mContext, R.layout.ytx_conversation_item, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the item is null, the binding block is skipped, but the bind listener below still
        // runs with that null item.
        RXConversation conversation = getItem(position);

        if (conversation != null && holder != null && holder instanceof ViewHolder) {

            // 会话置顶
            if (conversation.getStickyTop()) {
                itemView.findViewById(R.id.conversation_item_ll).setBackgroundResource(R.drawable.comm_item_highlight_selector);
            } else {
                itemView.findViewById(R.id.conversation_item_ll).setBackgroundResource(R.drawable.comm_list_item_selector);
            }
            //设置系统通知会话标题颜色
            if (conversation.getSessionId().length() <= 4) {
                // Session ids of four characters or fewer get the app-id color for the title, and
                // longer ids use the normal text color.
                holder.nickname_tv.setTextColor(mContext.getResources().getColor(R.color.appid_color));
            } else {
                holder.nickname_tv.setTextColor(mContext.getResources().getColor(R.color.normal_text_color));
            }

            // The new-friend sender id has a fixed title regardless of the stored username.
            if (UserData.NEW_FRIEND_SENDER.equals(conversation.getSessionId())) {
                holder.nickname_tv.setText("新联系人消息");
            } else {
                holder.nickname_tv.setText(conversation.getUsername());
            }
            holder.last_msg_tv.setText(getConversationSnippet(conversation));
            // The send-state icon sits left of the snippet. Passing null clears an icon left over
            // from a recycled row.
            holder.last_msg_tv.setCompoundDrawables(getChattingSnippentCompoundDrawables(mContext, conversation), null, null, null);
            // 未读消息
            setConversationUnread(holder, conversation);
            // 正在输入
            holder.image_input_text.setVisibility(View.GONE);
            // 会话时间
            holder.update_time_tv.setText(getConversationTime(conversation));

            // The mute icon shows only for sessions whose reminders are off.
            holder.image_mute.setVisibility(isNotice(conversation) ? View.GONE : View.VISIBLE);
            // 加载会话用户头像
            if (conversation.getSessionId().toUpperCase().startsWith("G")) {
                // The avatar source follows the session kind. g/G ids get the group portrait, the
                // new-friend, system-notice and 10086 sessions get fixed icons, and every other id
                // gets a callback-bound avatar.
                RongXinPortraitureUtils.initRongxinPortraiture(mContext, holder.user_avatar, conversation.getSessionId());
            } else if (conversation.getSessionId().equals(UserData.NEW_FRIEND_SENDER)) {
                holder.user_avatar.setImageResource(R.drawable.contacts_new_friend_icon);
            } else if (conversation.getSessionId().equals(GROUP_NOTICE)) {
                holder.user_avatar.setImageResource(R.drawable.ic_launcher);
            } else if (conversation.getSessionId().equals("10086")) {
                holder.user_avatar.setImageResource(R.drawable.official_account_icon);
            } else {
                IMPluginHelper.initAvatarBindCallBack(mContext, holder.user_avatar, conversation.getSessionId());
            }
        }

        // A plugin-registered listener receives the recycled view, the item and the holder after
        // the default binding. If it returns a non-null view, that view replaces the row;
        // otherwise the bound row is returned.
        OnBindViewHolderListener listener = IMPluginManager.getOnBindViewHolderListener();
        LogUtil.d(TAG, "listener:" + listener);
        if (listener != null) {
            View returnView = listener.onBindView(mContext, convertView, conversation, holder);
            LogUtil.d(TAG, "onBindView returnView is :" + returnView);
            if (returnView != null) {
                return returnView;
            }
        }

        return itemView;
    }

    @Override
    public void initCursor() {
        // With no conversations stored, an empty cursor is installed directly, so the callback and
        // @-mention reload in the full refresh are skipped. Otherwise a full refresh loads the
        // real cursor.
        long count = DBRXConversationTools.getInstance().getCount();
        if (count > 0) {
            notifyChange(false);
            return;
        }
        setCursor(DBRXConversationTools.getInstance().getNullCursor());
    }

    @Override
    public void notifyChange() {
        notifyChange(false);
    }

    @Override
    public void notifyChange(boolean forceRefresh) {
        // The callback runs first. Then the new cursor is installed and the @-mention session
        // re-read, and only after both is the list told to redraw, so the redrawn rows use the new
        // cursor and mention setting.
        if (mCallBackListener != null)
            mCallBackListener.OnListAdapterCallBack();
        Cursor cursor = DBRXConversationTools.getInstance().getConversationCursor();
        LogUtil.d(getClass().getName(), "cursor count " + (cursor == null ? " cursor null" : cursor.getCount()));
        setCursor(cursor);
        isAtSession = ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTINGS_AT.getId(), "");
        super.notifyDataSetChanged();
    }

    public static abstract class BaseConversationViewHolder {
    }

    /**
     * Caches the row's child views, looked up once from the inflated item layout. The same holder
     * is handed to the bind listener in getView.
     */
    public class ViewHolder extends BaseConversationViewHolder {
        public ImageView user_avatar;
        public ImageView prospect_iv;
        public TextView nickname_tv;
        public TextView tipcnt_tv;
        public TextView update_time_tv;
        public CCPTextView last_msg_tv;
        public ImageView image_input_text;
        public ImageView image_mute;

        public ViewHolder(View itemView) {
            user_avatar = (ImageView) itemView
                    .findViewById(R.id.avatar_iv);
            prospect_iv = (ImageView) itemView.findViewById(R.id.avatar_prospect_iv);
            nickname_tv = (TextView) itemView
                    .findViewById(R.id.nickname_tv);
            tipcnt_tv = (TextView) itemView.findViewById(R.id.tipcnt_tv);
            update_time_tv = (TextView) itemView
                    .findViewById(R.id.update_time_tv);
            last_msg_tv = (CCPTextView) itemView
                    .findViewById(R.id.last_msg_tv);
            image_input_text = (ImageView) itemView
                    .findViewById(R.id.image_input_text);
            image_mute = (ImageView) itemView
                    .findViewById(R.id.image_mute);
        }
    }
}
