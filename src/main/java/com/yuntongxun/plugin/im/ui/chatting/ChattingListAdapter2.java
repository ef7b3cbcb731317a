/*
 * Keeps a cursor over the newest mMsgCount messages of one thread and turns each item into the
 * view of its BaseChattingRow. The paging methods only change mMsgCount; a new window takes effect
 * when notifyChange queries again. That query also widens the window by the number of messages
 * that arrived meanwhile and recomputes which rows show a time. The adapter registers with
 * DBECMessageTools on construction and is released by onDestory.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnBindViewHolderListener;
import com.yuntongxun.plugin.im.ui.CCPListAdapter;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.fragment.ChattingFragment;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingRowType;

import java.util.HashSet;
import java.util.Set;

/**
 * The chat's message list: the newest mMsgCount stored messages of the session (drafts left
 * out), oldest first, each drawn by its row from ChattingsRowUtils. Pulling down loads a page
 * more. It follows the message table, so stored incoming and sent messages show at once.
 */
public class ChattingListAdapter2 extends CCPListAdapter<ECMessage> {

    /** Messages per page. */
    private static final int PAGE_SIZE = 18;

    /** A row shows its time when it comes this long after the row above (3 minutes). */
    private static final long TIME_SHOWER_GAP = 3 * 60 * 1000;

    private final MessagePageAble mPage;
    private final long mThread;
    /**
     * The size of the query window, starting at one page; it only grows, except when initMsgCount
     * resets it.
     */
    private long mMsgCount = PAGE_SIZE;
    /** Messages of the session at the last query, so new ones add to the count shown. */
    private long mTotalCount = -1;
    /**
     * The time of the message the screen was opened at; any value of 0 or below means none.
     */
    private long mMsgtime = -1;
    /**
     * The position of the row that shows the history tip; -1 matches no row.
     */
    private int mHistoryPosition = -1;
    /**
     * Ids of the loaded messages whose time is shown; checkTimeShower rebuilds the set after each
     * query.
     */
    private final Set<String> mShowTimeMsgIds = new HashSet<>();

    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private final ColorStateList[] mChatNameColor;
    private final int mVerticalPadding;
    private final int mHorizontalPadding;

    public ChattingListAdapter2(MessagePageAble page, Context context, ECMessage t, String recipients, long thread) {
        super(context, t);
        this.mPage = page;
        this.mThread = thread;
        mVerticalPadding = context.getResources().getDimensionPixelSize(R.dimen.SmallestPadding);
        mHorizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.LittlePadding);
        // Index 0 colours the time label and index 1 a visible sender name, as getView uses them.
        mChatNameColor = new ColorStateList[]{
                ContextCompat.getColorStateList(context, R.color.white),
                ContextCompat.getColorStateList(context, R.color.chatroom_user_displayname_color)
        };
        // From here on, the table's changes call notifyChange; onDestory unregisters the adapter
        // again.
        DBECMessageTools.getInstance().registerObserver(this);
    }

    public void setMsgtime(long msgtime) {
        this.mMsgtime = msgtime;
    }

    /**
     * Opened at a message (setMsgtime): enough pages to reach back to that message.
     */
    public void initMsgCount() {
        mMsgCount = PAGE_SIZE;
        if (mMsgtime > 0) {
            // The count from queryIMessagMsgCount becomes the window only when it exceeds a page:
            // 40 gives 40, while 10 keeps 18.
            mMsgCount = Math.max(PAGE_SIZE, DBECMessageTools.getInstance().queryIMessagMsgCount(mThread, mMsgtime));
        }
    }

    private long getTotalCount() {
        return DBECMessageTools.getInstance().qureyIMCountForSession(mThread);
    }

    /**
     * Loads a page more; returns how many older messages that adds.
     */
    public long increaseCount() {
        long old = mMsgCount;
        // Grows by one page without passing the total. With 18 loaded and 30 stored,
        // min(max(30,18), 36) gives 30, and 12 is returned. When the store holds fewer than are
        // loaded, max keeps the old value, so the window never shrinks.
        mMsgCount = Math.min(Math.max(getTotalCount(), old), old + PAGE_SIZE);
        return mMsgCount - old;
    }

    /**
     * Loads at least count messages (the unread ones); returns how many that adds.
     */
    public long smartHistory(int count) {
        long old = mMsgCount;
        // Never shrinks and never passes the total. With 18 loaded, 50 stored and 25 requested,
        // the window becomes 25 and 7 is returned; a count at or below the current window returns
        // 0.
        mMsgCount = Math.max(old, Math.min(getTotalCount(), count));
        return mMsgCount - old;
    }

    /**
     * True when every message of the session is loaded.
     */
    public boolean isLimitCount() {
        // Queries the store on each call, so newly stored messages make this false until
        // notifyChange widens the window.
        return mMsgCount >= getTotalCount();
    }

    /**
     * The row at position gets the "new messages below" tip.
     */
    public void markHistoryPosition(int position) {
        this.mHistoryPosition = position;
        // Redraws without a new query; getView compares each position with mHistoryPosition.
        notifyDataSetChanged();
    }

    /**
     * Works out which loaded messages show their time: the first, and each one that comes 3
     * minutes or more after the one above.
     */
    public void checkTimeShower() {
        mShowTimeMsgIds.clear();
        // last holds the time of the previous non-null message; skipped null items do not reset
        // it.
        long last = 0;
        for (int i = 0; i < getCount(); i++) {
            ECMessage message = getItem(i);
            if (message == null) {
                continue;
            }
            // Example: messages at 10:00, 10:02 and 10:05 mark the first and the third. Two
            // minutes is under the gap, and 10:02 to 10:05 is exactly 3 minutes, which counts.
            if (i == 0 || message.getMsgTime() - last >= TIME_SHOWER_GAP) {
                mShowTimeMsgIds.add(message.getMsgId());
            }
            last = message.getMsgTime();
        }
    }

    @Override
    protected void initCursor() {
        notifyChange(false);
    }

    @Override
    public void notifyChange() {
        notifyChange(false);
    }

    @Override
    public void notifyChange(boolean forceRefresh) {
        long total = getTotalCount();
        // Messages stored since the last query widen the window by the same number, so the rows
        // already loaded stay. With 36 shown, 100 previously stored and 2 new, the window becomes
        // 38. The first query, with mTotalCount at -1, only records the total.
        if (mTotalCount >= 0 && total > mTotalCount) {
            mMsgCount += total - mTotalCount;
        }
        mTotalCount = total;
        Cursor cursor = DBECMessageTools.getInstance().queryIMessageCursor(mThread, (int) mMsgCount);
        setCursor(cursor);
        // Time labels are recomputed before notifyDataSetChanged so that the redraw uses the new
        // set.
        checkTimeShower();
        notifyDataSetChanged();
    }

    @Override
    public ECMessage getItem(ECMessage t, Cursor cursor) {
        // Builds a fresh message of type NONE, which packageMessage fills from the cursor's
        // current row.
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.NONE);
        DBECMessageTools.getInstance().packageMessage(cursor, message);
        return message;
    }

    /**
     * The row that draws the message: by its type and direction, or its extended type; group
     * notices are laid out as received. Texts of a type without a row of their own are drawn as
     * text; null for anything else.
     */
    private BaseChattingRow getChattingRow(ECMessage message) {
        boolean send = message.getDirection() == ECMessage.Direction.SEND;
        int type = ChattingsRowUtils.getChattingMessageType(message.getType());
        // A stored extended type takes precedence over the text check below.
        UserData.messagType exType = DBECMessageTools.getInstance().getMessageType(message.getMsgId());
        if (exType != null && exType != UserData.messagType.None) {
            type = ChattingsRowUtils.getMessageExType(type, message.getType(), exType);
        } else if (message.getType() == ECMessage.Type.TXT) {
            type = ChattingsRowUtils.getChattingMessageType(message.getType(), message.getUserData());
            if (type == 14) {
                send = false;
            }
        }
        BaseChattingRow row = ChattingsRowUtils.getBaseChattingRow(type, send);
        // The fallback to the text row applies only to text bodies; any other message without a
        // row stays null, and getView turns it into an empty view.
        if (row == null && message.getBody() instanceof ECTextMessageBody) {
            row = ChattingsRowUtils.getBaseChattingRow(ChattingsRowUtils.getChattingMessageType(ECMessage.Type.TXT), send);
        }
        return row;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per ChattingRowType value, so each row's getChatViewType must fall inside
        // that range for ListView recycling to work.
        return ChattingRowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        ECMessage message = getItem(position);
        BaseChattingRow row = message == null ? null : getChattingRow(message);
        // ITEM_VIEW_TYPE_IGNORE keeps the blank placeholder views out of the ListView's recycler.
        return row == null ? AdapterView.ITEM_VIEW_TYPE_IGNORE : row.getChatViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ECMessage message = getItem(position);
        BaseChattingRow row = message == null ? null : getChattingRow(message);
        if (row == null) {
            return new View(mContext);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View chatView = row.buildChatView(inflater, convertView);
        BaseHolder holder = (BaseHolder) chatView.getTag();
        row.buildChattingBaseData(mPage, holder, message, position);

        // The host may draw its own row, as in the history list (private cloud only).
        OnBindViewHolderListener listener = IMPluginManager.getOnBindViewHolderListener();
        if (listener != null && AppMgr.isPrivateCloud()) {
            BaseChattingRow returnRow = listener.onBindView(message, row);
            // A returned row that differs from the default rebuilds the view and its data; null or
            // the same row keeps the default.
            if (returnRow != null && returnRow != row) {
                chatView = returnRow.buildChatView(inflater, convertView);
                holder = (BaseHolder) chatView.getTag();
                returnRow.buildChattingBaseData(mPage, holder, message, position);
            }
        }
        if (holder == null) {
            return chatView;
        }
        holder.initBurnMsg(message);
        CountDownManager.getInstance().todoBurnMsgLog(message, holder);
        if (holder.mHistoryView != null) {
            // Set on every bind, visible or gone, because a recycled view keeps the state of the
            // message it showed before.
            holder.mHistoryView.setVisibility(position == mHistoryPosition ? View.VISIBLE : View.GONE);
        }
        TextView timeView = holder.getChattingTime();
        if (timeView != null) {
            if (mShowTimeMsgIds.contains(message.getMsgId())) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setBackgroundResource(R.drawable.chat_tips_bg);
                timeView.setText(DateUtil.getNormalTime(message.getMsgTime()));
            } else {
                timeView.setVisibility(View.GONE);
                timeView.setBackgroundResource(0);
            }
            timeView.setTextColor(mChatNameColor[0]);
            timeView.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
        }
        if (holder.getChattingUser() != null && holder.getChattingUser().getVisibility() == View.VISIBLE) {
            holder.getChattingUser().setTextColor(mChatNameColor[1]);
        }
        return chatView;
    }

    public View.OnClickListener getOnClickListener() {
        if (mOnClickListener == null) {
            mOnClickListener = new ChattingListClickListener<>(mPage);
        }
        return mOnClickListener;
    }

    /**
     * The message menu (copy, forward, revoke, delete) exists in the chat only.
     */
    public View.OnLongClickListener getOnLongClickListener() {
        // On any other page this stays null, so rows get no long-click listener.
        if (mOnLongClickListener == null && mPage instanceof ChattingFragment) {
            mOnLongClickListener = new ChattingListLongClickListener((ChattingFragment) mPage);
        }
        return mOnLongClickListener;
    }

    /**
     * Stops the voice playing in the list.
     */
    public void palyPause() {
        MediaPlayTools tools = MediaPlayTools.getInstance();
        if (tools.isPlaying()) {
            tools.stop();
        }
        // Resetting mVoicePosition to -1 and redrawing lets the rows draw without a playing
        // position; nothing is redrawn when no position was set.
        if (tools.mVoicePosition != -1) {
            tools.mVoicePosition = -1;
            notifyDataSetChanged();
        }
    }

    public void onResume() {
        // Queries again when the screen resumes, which also applies any window change made since
        // the last query.
        notifyChange(false);
    }

    public void onDestory() {
        palyPause();
        DBECMessageTools.getInstance().unregisterObserver(this);
        // Unregistering first means no change notification sets a new cursor after this one is
        // cleared.
        setCursor(null);
    }
}
