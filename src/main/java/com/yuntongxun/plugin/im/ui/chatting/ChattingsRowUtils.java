/*
 * Maps chat messages to numeric type codes and to the shared row objects used to draw them. A
 * static table holds one IChattingRow per row id, 1 to 17. The table is filled once when the class
 * loads, and every caller gets the same instances. getBaseChattingRow turns a type code plus a
 * direction into a ChattingRowType key and fetches the matching row from that table.
 * getChattingMessageType and getMessageExType derive the type codes, and getMessageRowType picks a
 * row id directly from an ECMessage's type and direction.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.ui.chatting.model.BaseChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingRowType;
import com.yuntongxun.plugin.im.ui.chatting.model.ChattingSystemRow;
import com.yuntongxun.plugin.im.ui.chatting.model.DescriptionRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.DescriptionTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.FileRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.FileTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.IChattingRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ImageRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.ImageTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.LocationRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.LocationTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.RichImageRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.RichImageTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.SightVideoRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.SightVideoTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoIPCallRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoIPCallTxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoiceRxRow;
import com.yuntongxun.plugin.im.ui.chatting.model.VoiceTxRow;

import java.util.HashMap;

public class ChattingsRowUtils {
	
	/**
	 * Keyed by row id, and each key equals the id passed to its row's constructor.
	 * Receive/transmit pairs sit on adjacent ids, except the sight video pair, which puts transmit
	 * at 12 before receive at 13.
	 */
	private static HashMap<Integer, IChattingRow> mRowItems = new HashMap<Integer, IChattingRow>();
	static {
		mRowItems.put(1, new ImageRxRow(1));
		mRowItems.put(2, new ImageTxRow(2));
		mRowItems.put(3, new FileRxRow(3));
		mRowItems.put(4, new FileTxRow(4));
		mRowItems.put(5, new VoiceRxRow(5));
		mRowItems.put(6, new VoiceTxRow(6));
		mRowItems.put(7, new DescriptionRxRow(7));
		mRowItems.put(8, new DescriptionTxRow(8));
		mRowItems.put(9, new ChattingSystemRow(9));
		mRowItems.put(10, new LocationRxRow(10));
		mRowItems.put(11, new LocationTxRow(11));
		mRowItems.put(12, new SightVideoTxRow(12));
		mRowItems.put(13, new SightVideoRxRow(13));
		mRowItems.put(14, new RichImageRxRow(14));
		mRowItems.put(15, new RichImageTxRow(15));
		mRowItems.put(16, new VoIPCallRxRow(16));
		mRowItems.put(17, new VoIPCallTxRow(17));
	}
	
	/**
	 * Builds the key "C" + type + "T" or "R", so type 200 sent gives "C200T". It resolves that key
	 * with ChattingRowType.fromValue and returns the table entry for the resolved id. It returns
	 * null when no ChattingRowType matches the key, and also when the resolved id has no entry in
	 * mRowItems.
	 */
	public static BaseChattingRow getBaseChattingRow(int type , boolean isTransmit) {
		StringBuilder builder = new StringBuilder();
		builder.append("C");
		builder.append(type);
		if(isTransmit) {
			builder.append("T");
		} else {
			builder.append("R");
		}
		LogUtil.d(LOG_TAG, "builder.toString() = " + builder.toString());
		ChattingRowType fromValue = ChattingRowType.fromValue(builder.toString());
		LogUtil.d(LOG_TAG, "fromValue = " + fromValue);
		if(fromValue == null) {
			return null;
		}
		// The cast relies on every table entry being a BaseChattingRow.
		return (BaseChattingRow) mRowItems.get(fromValue.getId());
	}

	/**
	 * With no text, the group-notice and emoji checks are skipped, so the result depends only on
	 * the ECMessage type.
	 */
	public static int getChattingMessageType(ECMessage.Type type) {
		return getChattingMessageType( type , null) ;
	}

	/**
	 * Replaces the given default with a fixed code for five UserData message kinds. Any other
	 * kind, including null, returns defalut unchanged.
	 */
	public static int getMessageExType(int defalut , ECMessage.Type type , UserData.messagType emessageType) {
		int exType = defalut ;
		if(emessageType == UserData.messagType.ReadPacketInfoMsg) {
			//抢红包信息
			exType = 7000 ;
		}else if(emessageType == UserData.messagType.ReadPacketStateMsg) {
			//红包被抢完的红包消息
			exType = 8000 ;
		}else if(emessageType == UserData.messagType.GroupVoteMsg) {
			//群投票消息
			exType = 9000 ;
		}else if(emessageType == UserData.messagType.RICH_IMAGE) {
			//富信图文消息
			exType = 210 ;
		}else if(emessageType == UserData.messagType.WBSS_SHOWMSG) {
			// Same code that getChattingMessageType returns for CALL messages.
			exType = 2400;
		}
		return exType ;
	}


	/**
	 * Checks run in order and the first match wins, with text tested before type. A TXT message
	 * whose text builds to a map with a GroupNotice key yields 14, not 2000. Text containing
	 * "SmileyEmoji=" yields 2203 whatever the type.
	 */
	public static int getChattingMessageType(ECMessage.Type type , String text) {
		// The isEmpty guard means UserData.build is only called for non-empty text.
		if(!TextUtils.isEmpty(text) && UserData.build(text).containsKey("GroupNotice")) {
			//群公告消息
			return 14 ;
		}else if(!TextUtils.isEmpty(text) && text.contains("SmileyEmoji=")) {
			return 2203 ;
		}else if(type == ECMessage.Type.VOICE) {
			return 60 ;
		}else if(type == ECMessage.Type.IMAGE) {
			return 200 ;
		}else if(type == ECMessage.Type.FILE) {
			return 1024 ;
		}else if( type == ECMessage.Type.TXT) {
			return 2000 ;
		}else if(type == ECMessage.Type.LOCATION) {
			return 2200 ;
		}else if(type == ECMessage.Type.VIDEO) {
			return 2201 ;
		}else if(type == ECMessage.Type.CALL) {
			return 2400 ;
		}else if(type == ECMessage.Type.RICH_TEXT){
			return 2202;
		}
		// Types not listed above, including null, fall back to the TXT code 2000.
		return 2000 ;
	}
	
	/**
	 * Only TXT, VOICE, FILE and IMAGE have rows here. Any direction other than RECEIVE, including
	 * null, gets the transmit row id, which is autoboxed to Integer.
	 */
	public static Integer getMessageRowType(ECMessage message) {
		ECMessage.Type type = message.getType();
		ECMessage.Direction direction = message.getDirection();
		if(type == ECMessage.Type.TXT) {
			if(direction == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.DESCRIPTION_ROW_RECEIVED.getId();
			}
			return ChattingRowType.DESCRIPTION_ROW_TRANSMIT.getId();
		} else if(type == ECMessage.Type.VOICE) {
			if(direction == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.VOICE_ROW_RECEIVED.getId();
			}
			// Sent messages use the transmit row id.
			return ChattingRowType.VOICE_ROW_TRANSMIT.getId();
		} else if(type == ECMessage.Type.FILE) {
			if(direction == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.FILE_ROW_RECEIVED.getId();
			}
			return ChattingRowType.FILE_ROW_TRANSMIT.getId();
		} else if(type == ECMessage.Type.IMAGE) {
			if(direction == ECMessage.Direction.RECEIVE) {
				return ChattingRowType.IMAGE_ROW_RECEIVED.getId();
			}
			return ChattingRowType.IMAGE_ROW_TRANSMIT.getId();
		}
		// Every other message type gets -1.
		return -1;
	}

	/**
	 * Used by the debug logs in getBaseChattingRow; as a compile-time constant it can be
	 * referenced above its declaration.
	 */
	private static final String LOG_TAG = "ChattingListAdapter";
}
