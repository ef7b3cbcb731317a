/*
 * Builds one chat-list row as a RelativeLayout stacked from top to bottom: a hidden history tip, a
 * centered time label, the message content inflated from the given resource, and a hidden mask
 * laid over the content's height. If the content layout has no id, it gets a default one, so the
 * time label and mask rules can refer to it. A countdown badge, and a read-status label when both
 * the plugin setting and the caller's flag allow it, are injected into the content unless its
 * layout already provides them. Both helpers choose layout params according to whether the content
 * is a RelativeLayout, a LinearLayout or another ViewGroup.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.manager.IMPluginManager;

/**
 * 聊天项标签
 */
public class ChattingItemContainer extends RelativeLayout {
	public static final String TAG = LogUtil.getLogUtilsTag(ChattingItemContainer.class);

	private LayoutInflater mInflater;
	private int mResource;

	/**
	 * 布局初始化
	 * @param flater
	 * @param resource
	 * @param ck_able 是否动态显示已读未读状态
	 */
	public ChattingItemContainer(LayoutInflater flater, int resource, boolean ck_able) {
		// The row takes its context from the inflater, so every child is created with the same
		// context.
		super(flater.getContext());
		this.mInflater = flater;
		this.mResource = resource;

		// 顶层构建历史消息提示ICON
		View view_his = mInflater.inflate(R.layout.chatting_history_msg_tip_layout, null);
		RelativeLayout.LayoutParams historyParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// The id is needed because the time label is positioned BELOW this view.
		view_his.setId(R.id.chatting_histroy_msg_tip);
		historyParam.setMargins(0, getResources()
				.getDimensionPixelSize(R.dimen.NormalPadding), 0,
				getResources().getDimensionPixelSize(R.dimen.NormalPadding));
		view_his.setVisibility(View.GONE);
		addView(view_his, historyParam);

		// 构建时间线View
		TextView timeLineTV = new TextView(getContext(), null, R.style.ChattingUISplit);
		timeLineTV.setBackgroundResource(R.drawable.time_bg);
		timeLineTV.setId(R.id.chatting_time_tv);
		timeLineTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		RelativeLayout.LayoutParams timeLineParam = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeLineParam.addRule(RelativeLayout.BELOW, R.id.chatting_histroy_msg_tip);
		timeLineParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		timeLineParam.setMargins(0, getResources()
				.getDimensionPixelSize(R.dimen.NormalPadding), 0,
				getResources().getDimensionPixelSize(R.dimen.NormalPadding));
		addView(timeLineTV, timeLineParam);

		// 构建内容ViewGroup不一定必须是线性布局
		ViewGroup viewGroup = (ViewGroup) this.mInflater.inflate(this.mResource, null);
		int viewgroupId = viewGroup.getId();
		// -1 equals View.NO_ID. The content needs a real id because the mask's ALIGN_TOP and
		// ALIGN_BOTTOM rules refer to it.
		if(viewgroupId == -1) {
			LogUtil.v(TAG, "content view has no id, use defaul id");
			viewgroupId = R.id.chatting_content_area;
			viewGroup.setId(viewgroupId);
		}

		if (viewGroup.findViewById(R.id.count_down) == null) {
			addCounDowns(viewGroup);
		}
		
		/***
		 * 是否显示发送方已读回执状态
		 */
		if (viewGroup.findViewById(R.id.chatting_read) == null) {
			// The label is added only when the global message-state setting and this row's ck_able
			// flag are both true.
			if (IMPluginManager.isShowMsgState() && ck_able) {
				addChatting_read(viewGroup);
			}
		}

		LayoutParams layoutParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.addRule(RelativeLayout.BELOW, timeLineTV.getId());
		// This keeps the content to the left of a sibling with id chatting_checkbox. No view with
		// that id is added in this constructor.
		layoutParam.addRule(RelativeLayout.LEFT_OF, R.id.chatting_checkbox);
		addView(viewGroup, layoutParam);

		View view = new View(getContext());
		view.setId(R.id.chatting_maskview);
		view.setVisibility(View.GONE);
		RelativeLayout.LayoutParams viewParm = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Aligning to both the top and the bottom of the content makes the mask exactly as tall as
		// the message area, not the whole row.
		viewParm.addRule(RelativeLayout.ALIGN_TOP, viewgroupId);
		viewParm.addRule(RelativeLayout.ALIGN_BOTTOM, viewgroupId);
		addView(view, viewParm);
	}

	
	/**
	 * 添加已读显示
	 * @param viewGroup
	 */
	private void addChatting_read(ViewGroup viewGroup) {
		TextView chattingReadTV = new TextView(getContext());
		chattingReadTV.setVisibility(IMPluginManager.isShowMsgState() ? View.VISIBLE : View.GONE);
		chattingReadTV.setGravity(Gravity.CENTER);
		chattingReadTV.setId(R.id.chatting_read);
		android.view.ViewGroup.LayoutParams viewGroupLayoutParam = new ViewGroup.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		chattingReadTV.setTextColor(getResources().getColor(R.color.read_status_color));
		chattingReadTV.setText("\u672a\u8bfb");
		chattingReadTV.setPadding(0, 0, 10, 0);
		chattingReadTV.setSingleLine(true);
		// In a RelativeLayout the label sits vertically centered between the to and from bubbles.
		// In a LinearLayout it is inserted at index 0. Any other container adds it with plain
		// wrap-content params.
		if (viewGroup instanceof RelativeLayout) {
			RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
					viewGroupLayoutParam);
			statusParams.setMargins(0, 0, 10, 0);
			statusParams.addRule(RelativeLayout.CENTER_VERTICAL);
			statusParams.addRule(RelativeLayout.LEFT_OF, R.id.layout_content_to);
			statusParams.addRule(RelativeLayout.RIGHT_OF, R.id.layout_content_from);
			viewGroup.addView(chattingReadTV, statusParams);
		} else if (viewGroup instanceof LinearLayout) {
			LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
					viewGroupLayoutParam);
			statusParams.gravity = Gravity.CENTER_VERTICAL;
			viewGroup.addView(chattingReadTV, 0, statusParams);
		} else {
			viewGroup.addView(chattingReadTV, viewGroupLayoutParam);
		}

	}

	private void addCounDowns(ViewGroup viewGroup) {
		TextView countDone = new TextView(getContext());

		countDone.setVisibility(View.GONE);
		countDone.setGravity(Gravity.CENTER);
		countDone.setId(R.id.count_down);

		android.view.ViewGroup.LayoutParams viewGroupLayoutParam = new ViewGroup.LayoutParams(
				DensityUtil.dip2px(15), DensityUtil.dip2px(15));
		countDone.setTextSize(10);
		countDone.setTextColor(getResources().getColor(android.R.color.white));
		countDone.setSingleLine(true);
		countDone.setBackgroundResource(R.drawable.red_solid_circle);

		if (viewGroup instanceof RelativeLayout) {
			RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
					viewGroupLayoutParam);
			// In a RelativeLayout, the badge's horizontal span is set by the left edge of
			// layout_content_to and the right edge of layout_content_from.
			statusParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.layout_content_to);
			statusParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.layout_content_from);
			
			viewGroup.addView(countDone, statusParams);
		} else if (viewGroup instanceof LinearLayout) {
			LinearLayout.LayoutParams statusParams = new LinearLayout.LayoutParams(
					viewGroupLayoutParam);
			// Negative margins of 24 pixels pull the badge up and to the left so that it overlaps
			// the neighboring view's corner.
			statusParams.setMargins(-24, -24, 0, 0);
			viewGroup.addView(countDone, statusParams);
		} else {
			viewGroup.addView(countDone, viewGroupLayoutParam);
		}

	}

}
