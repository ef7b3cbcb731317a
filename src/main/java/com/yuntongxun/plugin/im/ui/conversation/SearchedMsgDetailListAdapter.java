/*
 * Shows found chat messages as conversation-style rows. The caller passes a message list to
 * setDatas, and getCount and getItem read it, treating a missing list as empty. getView inflates
 * or reuses a row, keeps its child views in a ViewHolder, fills in the message text and then picks
 * a group or a single-contact look from the message's recipient id.
 */
package com.yuntongxun.plugin.im.ui.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;

import java.util.List;

public class SearchedMsgDetailListAdapter extends BaseAdapter {

    /**
     * Stays null until setDatas is called; every reader checks for null first.
     */
    List<ECMessage> senderList;
    String mobileNumber;
    private Context mContext;

    public SearchedMsgDetailListAdapter(Context context, String myphone) {
        this.mobileNumber = myphone;
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify the view, so the caller must call
     * notifyDataSetChanged after setting it.
     */
    public void setDatas(List<ECMessage> list){
        senderList =list;
    }
    @Override
    public int getCount() {
        return senderList == null ? 0 : senderList.size();
    }

    @Override
    public ECMessage getItem(int position) {
        // Returns null for a negative index, a missing list or an index past the end, so getView
        // can skip filling the row instead of throwing.
        if (position < 0 || senderList == null || senderList.size() <= position) return null;
        return senderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A reused row whose tag was never set gets inflated again as well, because the tag is
        // where the holder is kept.
        if (convertView == null || convertView.getTag() == null) {
            convertView = View.inflate(mContext, R.layout.conversation_item, null);
            viewHolder = new ViewHolder();
            viewHolder.user_avatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
            viewHolder.prospect_iv = (ImageView) convertView.findViewById(R.id.avatar_prospect_iv);
            viewHolder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            viewHolder.tipcnt_tv = (TextView) convertView.findViewById(R.id.tipcnt_tv);
            viewHolder.update_time_tv = (TextView) convertView.findViewById(R.id.update_time_tv);
            viewHolder.last_msg_tv = (CCPTextView) convertView.findViewById(R.id.last_msg_tv);
            viewHolder.image_input_text = (ImageView) convertView.findViewById(R.id.image_input_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, because a reused row may still show it from an earlier use.
        viewHolder.image_input_text.setVisibility(View.GONE);
        ECMessage contact = getItem(position);
        if (contact != null) {
            try {
                // The cast only works for text bodies. For any other body type it throws, the
                // exception is logged and the text view is not set.
                ECTextMessageBody body = (ECTextMessageBody) contact.getBody();
                viewHolder.last_msg_tv.setText(body.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }

            String to = contact.getTo();
            // The recipient id's first letter decides the row type. For example, "G123" or "g123"
            // gets the group icon and the locally stored group name, and the name is left unset if
            // no group is found.
            if (to.toLowerCase().startsWith("g")) {
                viewHolder.user_avatar.setImageResource(R.drawable.group_head);
                ECGroup group = DBECGroupTools.getInstance().getECGroup(to);
                if (group != null) {
                    viewHolder.nickname_tv.setText(group.getName());
                }
            } else {
                // For a single contact, the avatar is bound with the adapter's own mobile number,
                // and the display name for the recipient id is filled into the nickname view.
                IMPluginHelper.initAvatarBindCallBack(mContext, viewHolder.user_avatar, mobileNumber);
                IMPluginManager.getManager().getDisplayNamebyId(to, viewHolder.nickname_tv);
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views so that a reused row does not need findViewById again. Several
     * of them are looked up but not written by this adapter.
     */
    static class ViewHolder {
        ImageView user_avatar;
        ImageView prospect_iv;
        TextView nickname_tv;
        TextView tipcnt_tv;
        TextView update_time_tv;
        CCPTextView last_msg_tv;
        ImageView image_input_text;
    }


}
