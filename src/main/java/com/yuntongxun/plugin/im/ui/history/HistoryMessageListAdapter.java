/*
 * Backs a chat-history ListView with a list of ECMessage objects, building each row through
 * ChattingsRowUtils row builders and adding a timestamp label. The page fills it with setData or,
 * for older pages, with insertDataArrays. insertDataArrays prepends messages and records the
 * former head message in mShowTimePosition so that its time label keeps showing. getView picks the
 * row type from the message type, a stored extended type or the user data, then lets an optional
 * plugin listener swap in another row. onDestroy nulls both lists, after which getCount reports
 * zero.
 */
package com.yuntongxun.plugin.im.ui.history;

import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.utils.MediaPlayTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnBindViewHolderListener;
import com.yuntongxun.plugin.im.ui.MessagePageAble;
import com.yuntongxun.plugin.im.ui.chatting.ChattingsRowUtils;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingRowType;

import java.util.ArrayList;
import java.util.List;

public class HistoryMessageListAdapter extends BaseAdapter {

    /**
     * Default logger
     */
    private static final String TAG = LogUtil.getLogUtilsTag(HistoryMessageListAdapter.class);

    /**
     * Playback marker, set through setVoicePosition and reset to -1 by onPause.
     */
    public int mVoicePosition = -1;

    /**
     * Message ids whose time label is forced visible, whatever the three-minute gap rule in
     * getView says.
     */
    private ArrayList<String> mShowTimePosition;
    private int mVerticalPadding;
    private int mHorizontalPadding;
    /**
     * Index 0 colors the time label and index 1 colors a visible sender name.
     */
    private ColorStateList[] mChatNameColor;
    private List<ECMessage> details = null;

    private MessagePageAble mContext;

    /**
     * Paddings and colors are resolved once from the page's current activity, so that activity
     * must already be available when the adapter is built.
     */
    public HistoryMessageListAdapter(MessagePageAble context) {
        this.mContext = context;
        mShowTimePosition = new ArrayList<>();
        details = new ArrayList<>();
        mVerticalPadding = this.mContext.getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.SmallestPadding);
        mHorizontalPadding = this.mContext.getCurrentActivity().getResources().getDimensionPixelSize(R.dimen.LittlePadding);
        mChatNameColor = new ColorStateList[]{
                ContextCompat.getColorStateList(this.mContext.getCurrentActivity(), R.color.white),
                ContextCompat.getColorStateList(this.mContext.getCurrentActivity(), R.color.chatroom_user_displayname_color)
        };
    }

    /**
     * Replaces the whole list, and a null argument just empties it. Each message is appended in
     * order, then one notify refreshes the view.
     */
    public void setData(List<ECMessage> data) {
        details.clear();
        if (data != null) {
            for (ECMessage message : data) {
                initRowType(message);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (details == null) {
            return 0;
        }
        return details.size();
    }

    @Override
    public ECMessage getItem(int position) {
        if (getCount() == 0) {
            return null;
        }
        // Null comes back only for an empty list; an out-of-range position on a non-empty list
        // throws from the list itself.
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (getCount() == 0) {
            return 0;
        }
        return details.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ECMessage e = getItem(position);
        if (e == null) {
            return null;
        }

        // The first row always shows its time. A later row shows it when insertDataArrays marked
        // its id or when it comes at least 180000 ms (3 × 60 × 1000) after the previous message.
        // For example, 10:00:00 followed by 10:02:59 is a gap of 179000 ms, so the label stays
        // hidden.
        boolean display = (position == 0) ? true : false;
        if (position != 0) {
            ECMessage obj = getItem(position - 1);
            if (mShowTimePosition.contains(e.getMsgId()) || (e.getMsgTime() - obj.getMsgTime()) >= (3 * 60 * 1000)) {
                display = true;
            }
        }

        int chattingMessageType = ChattingsRowUtils.getChattingMessageType(e.getType());
        BaseChattingRow baseChattingRow;
        boolean send = e.getDirection() == ECMessage.Direction.SEND ? true : false;

        // A stored extended message type, when present and not None, refines the base type.
        // Otherwise only text messages are re-typed from their user data, and a resulting type of
        // 14 is laid out on the received side even for sent messages.
        UserData.messagType messagetype = DBECMessageTools.getInstance().getMessageType(e.getMsgId());
        if (messagetype != null && (messagetype != UserData.messagType.None)) {
            chattingMessageType = ChattingsRowUtils.getMessageExType(chattingMessageType, e.getType(), messagetype);
        } else {
            if (e.getType() == ECMessage.Type.TXT) {
                chattingMessageType = ChattingsRowUtils.getChattingMessageType(e.getType(), e.getUserData());
                if (chattingMessageType == 14) {
                    send = false;
                }
            }
        }
        baseChattingRow = ChattingsRowUtils.getBaseChattingRow(chattingMessageType, send);

        // The row builder gets convertView and leaves its BaseHolder in the returned view's tag,
        // which the bind step reads next.
        View chatView = baseChattingRow.buildChatView(LayoutInflater.from(mContext.getCurrentActivity()), convertView);

        BaseHolder holder = (BaseHolder) chatView.getTag();
        baseChattingRow.buildChattingBaseData(mContext, holder, e, position);

        OnBindViewHolderListener listener = IMPluginManager.getOnBindViewHolderListener();
        LogUtil.d(TAG, " listener:" + listener + ",isPrivateCloud:" + AppMgr.isPrivateCloud());
        // The listener may replace the row only when it is registered and the setup is private
        // cloud. A null or identical return keeps the row already built; a different row is built
        // and bound again from the same convertView.
        if (listener != null && AppMgr.isPrivateCloud()) {
            BaseChattingRow returnRow = listener.onBindView(e, baseChattingRow);
            LogUtil.d(TAG, "paramsRow:" + baseChattingRow + ",returnRow:" + returnRow + "," + (returnRow != null && returnRow != baseChattingRow));
            if (!(returnRow == null || returnRow == baseChattingRow)) {
                chatView = returnRow.buildChatView(LayoutInflater.from(mContext.getCurrentActivity()), convertView);
                holder = (BaseHolder) chatView.getTag();
                returnRow.buildChattingBaseData(mContext, holder, e, position);
            }
        }
        if (holder != null) {
            // 添加是否显示阅后即焚布局
            holder.initBurnMsg(e);

            TextView textView = holder.getChattingTime();

            // Both branches set the text color and padding, so a recycled view never keeps the
            // other branch's styling.
            if (display) {
                textView.setVisibility(View.VISIBLE);
                textView.setBackgroundResource(R.drawable.chat_tips_bg);
                String timeDes = DateUtil.getNormalTime(e.getMsgTime());
                textView.setText(timeDes);

                textView.setTextColor(mChatNameColor[0]);
                textView.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);

            } else {
                textView.setVisibility(View.GONE);
                textView.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
                textView.setBackgroundResource(0);
                textView.setTextColor(mChatNameColor[0]);
                textView.setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding);
            }

            if (holder.getChattingUser() != null && holder.getChattingUser().getVisibility() == View.VISIBLE) {
                holder.getChattingUser().setTextColor(mChatNameColor[1]);
                holder.getChattingUser().setShadowLayer(0.0f, 0.0f, 0.0f, 0);
            }

            //进度条
            if (!send && e.getType() == ECMessage.Type.VOICE) {
                // Received voice rows hide the upload-state view.
                holder.getUploadState().setVisibility(View.GONE);
            }

        }

        return chatView;
    }


    /**
     * One view type per ChattingRowType constant; the values returned by getItemViewType must lie
     * below this count.
     */
    @Override
    public int getViewTypeCount() {
        return ChattingRowType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is derived from message type, user data and direction only, without the
        // stored extended type or the plugin listener that getView consults. Any exception falls
        // back to 8.
        ECMessage e = getItem(position);
        try {
            return ChattingsRowUtils.getBaseChattingRow(ChattingsRowUtils.getChattingMessageType(e.getType(), e.getUserData()), (e.getDirection() == ECMessage.Direction.SEND)).getChatViewType();
        } catch (Exception ex) {
            ex.printStackTrace();
            return 8;
        }
    }

    /**
     * Prepends an older page ordered oldest first: inserting from the last item at index 0 keeps
     * their order. For example, existing [X] with items [A, B, C] becomes [C, X], then [B, C, X],
     * then [A, B, C, X]. The old head X is recorded first so its time label still shows once older
     * rows sit above it. A null list changes nothing.
     */
    public void insertDataArrays(List<ECMessage> items) {
        if (items == null) {
            return;
        }

        if (getCount() > 0) {
            ECMessage adapterMsg = getItem(0);
            if (adapterMsg != null) {
                mShowTimePosition.add(adapterMsg.getMsgId());
            }
        }

        for (int i = items.size() - 1; i >= 0; i--) {
            ECMessage e = items.get(i);
            LogUtil.d(TAG, "[insertDataArrays] " + e.toString());
            insertData(e, 0);
        }
    }

    /**
     * A negative index is clamped to 0, and each insert notifies the list on its own.
     */
    private void insertData(ECMessage item, int index) {
        if (item == null) {
            return;
        }
        index = (index < 0) ? 0 : index;
        initRowType(item, index);
        notifyDataSetChanged();
    }

    /**
     * Matches by ECMessage.equals and stores the passed instance at the matched index. A message
     * that is not in the list is ignored.
     */
    public void refreshData(ECMessage item) {
        if (details != null && details.contains(item)) {
            int index = details.indexOf(item);
            details.set(index, item);
            notifyDataSetChanged();
        }
    }

    private void initRowType(ECMessage item) {
        initRowType(item, details.size());
    }

    /**
     * Recreates the list when onDestroy has nulled it. On an empty list setData passes a size of
     * 0, so the head insert it gets is the same as an append.
     */
    private void initRowType(ECMessage item, int index) {
        if (item == null) {
            return;
        }

        if (details == null) {
            details = new ArrayList<ECMessage>();
        }

        // Index 0 inserts at the head, any other index appends
        index = (index != 0) ? details.size() : index;
        details.add(index, item);
    }

    public void setVoicePosition(int pos) {
        mVoicePosition = pos;
    }

    public List<ECMessage> getMessageList() {
        return details;
    }

    /**
     * Clears the playback marker and stops the shared MediaPlayTools playback when the page
     * pauses.
     */
    public void onPause() {
        mVoicePosition = -1;
        MediaPlayTools.getInstance().stop();
    }

    public void onResume() {
        notifyDataSetChanged();
    }

    /**
     * After this, getCount returns 0 and getItem returns null.
     */
    public void onDestroy() {
        if (details != null) {
            details.clear();
            details = null;
        }
        if (mShowTimePosition != null) {
            mShowTimePosition.clear();
            mShowTimePosition = null;
        }
    }

}
