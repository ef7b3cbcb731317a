/*
 * Lists search results grouped by session. Each row stands for one session id from a map of
 * session ids to matched messages, and shows the number of matches together with the group or
 * contact name and avatar. setDatas copies the map's keys into senderList. A row's position
 * indexes that list to find both the session id and its messages.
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
import com.yuntongxun.plugin.biaoqingmm.CCPTextView;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchedConsListAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Maps each session id to its matching messages; a null map means no rows.
	 */
	private Map<String, List<ECMessage>> mData;
	int padding;
	
	/**
	 * Snapshot of the map's key order taken in setDatas. Adapter positions index into this list,
	 * so it has to be rebuilt whenever the map changes.
	 */
	List<String> senderList = new ArrayList<String>();

	public SearchedConsListAdapter(Context context) {
		super();
		this.mContext = context;
	}

	/**
	 * Passing null leaves senderList untouched, but getCount then reports zero rows.
	 */
	public void setDatas(Map<String, List<ECMessage>> data) {
		this.mData = data;
		if (mData != null) {
			this.senderList.clear();
			senderList.addAll(mData.keySet());
		}
	}
	
	@Override
	public int getCount() {
		return mData == null? 0 : mData.size();
	}

	@Override
	public List<ECMessage> getItem(int position) {
		// Negative or out-of-range positions, or a missing map, give null.
		if (position <0 || mData == null || mData.size() <= position)
			return null;
		if (mData == null) {
			return null;
		}
		return mData.get(senderList.get(position));
	}
	
	/**
	 * Returns the session id at a position, or null when the position is outside the list.
	 */
	public String getMobleNumber(int position) {
		try {
			return senderList.get(position);
		}catch (Exception e) {
			return null;
		}
	}
	

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Any recycled view that has a tag is reused with its holder. Otherwise the item layout is
		// inflated and its child views are cached in a new holder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = View.inflate(mContext, R.layout.conversation_item, null);
			holder = new ViewHolder();
			holder.user_avatar = (ImageView) convertView
					.findViewById(R.id.avatar_iv);
			holder.prospect_iv = (ImageView)convertView.findViewById(R.id.avatar_prospect_iv);
			holder.nickname_tv = (TextView) convertView
					.findViewById(R.id.nickname_tv);
			holder.tipcnt_tv = (TextView) convertView.findViewById(R.id.tipcnt_tv);
			holder.update_time_tv = (TextView) convertView
					.findViewById(R.id.update_time_tv);
			holder.last_msg_tv = (CCPTextView) convertView
					.findViewById(R.id.last_msg_tv);
			holder.image_input_text = (ImageView) convertView
					.findViewById(R.id.image_input_text);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// The typing indicator is always hidden in search results.
		holder.image_input_text.setVisibility(View.GONE);
		
		List<ECMessage> item = getItem(position);
		if(item != null) {
			// The subtitle shows the match count; for example, a list of 3 messages gives
			// "3条相关的聊天记录".
			holder.last_msg_tv.setText(item.size() + "条相关的聊天记录");
			String sessionid = senderList.get(position);
			// Ids starting with g, checked case-insensitively in the default locale, are treated
			// as groups: they get the fixed group icon, plus the group name when the group is
			// stored locally. Other ids get an avatar and display name bound by the plugin
			// helpers.
			if(sessionid.toLowerCase(Locale.getDefault()).startsWith("g")) {
				holder.user_avatar.setImageResource(R.drawable.group_head);
				ECGroup ecGroup = DBECGroupTools.getInstance().getECGroup(sessionid);
				if (ecGroup != null) {
					holder.nickname_tv.setText(ecGroup.getName());
				}
			}else {
				IMPluginHelper.initAvatarBindCallBack(mContext, holder.user_avatar, senderList.get(position));
				IMPluginManager.getManager().getDisplayNamebyId(senderList.get(position), holder.nickname_tv);
			}
		}
		return convertView;
	}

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
