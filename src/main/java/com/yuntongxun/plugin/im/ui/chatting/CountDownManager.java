/*
 * Runs one countdown per message that deletes a received burn-after-reading message 30 seconds
 * after it is opened, showing the remaining seconds in a TextView. A singleton keeps a map from
 * message id to its running timer, so binding the same message again reuses the timer and only
 * swaps the view it writes to. Each tick saves the remaining seconds in the "countdown"
 * SharedPreferences. A later start for an id with no cached timer reads that value and resumes
 * instead of restarting. When the timer finishes, it leaves the map, and if the message still
 * exists in the database it is handed to IMChattingHelper for deletion.
 */
package com.yuntongxun.plugin.im.ui.chatting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

import java.util.HashMap;
import java.util.Map;

public class CountDownManager{
    private static CountDownManager instance;
    /**
     * Entries are added when a countdown starts and removed only in onFinish.
     */
    private Map<String, SimpleCountDownTimer> cacheTimer = new HashMap<>();

    public static CountDownManager getInstance() {
        if(instance==null){
            instance = new CountDownManager();
        }
        return instance;
    }

    private CountDownManager() {
    }

    /**
     * Set from the SDK context when the instance is built; autoDeleteAter30Secs later replaces it
     * with the same-named file from the view's context.
     */
    private SharedPreferences sp = SDKCoreHelper.getContext().getSharedPreferences("countdown", Context.MODE_PRIVATE);

    /**
     * Reads the message's stored type by id from DBECMessageTools and uses the holder's countdown
     * view.
     */
    public void todoBurnMsgLog (ECMessage message, BaseHolder holder) {
        UserData.messagType messageType = DBECMessageTools.getInstance().getMessageType(message.getMsgId());
        todoBurnMsgLog(message, messageType, holder.getCountDown());
    }

    public void todoBurnMsgLog(ECMessage message, UserData.messagType messageType, TextView textView) {
        // Only received messages marked BurnMsg_OPEN start a countdown; sent messages and other
        // types are ignored.
        if(messageType == UserData.messagType.BurnMsg_OPEN && message.getDirection() == ECMessage.Direction.RECEIVE){
            autoDeleteAter30Secs(message.getMsgId(), textView);
        }
    }

    private final static long DELETE_TIME = 30 * 1000;// 消息开启 30s后删除

    private abstract class SimpleCountDownTimer extends CountDownTimer {
        private TextView countdown;
        private String msgId;

        public SimpleCountDownTimer(String msgId, long millisInFuture, long countDownInterval, TextView countdown) {
            super(millisInFuture, countDownInterval);
            this.countdown = countdown;
            this.msgId = msgId;
        }

        public void setCountDown(TextView countdown) {
            this.countdown = countdown;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds left, truncated, so 29400 ms shows 29.
            int seconds = (int) millisUntilFinished / 1000;
            countdown.setText(seconds + "");
            try {
                // Near the end the saved entry is removed so a finished message is not resumed
                // from a stale value. Otherwise the remaining seconds are committed synchronously
                // on every tick.
                if (seconds <= 1) {
                    sp.edit().remove(msgId).commit();
                } else {
                    sp.edit().putInt(msgId, seconds).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void autoDeleteAter30Secs(final String id, TextView countdown) {
        // Without a view, nothing starts and no deletion is scheduled for this call.
        if (countdown == null) {
            return;
        }
        if (!cacheTimer.containsKey(id)){
            long deleteTime = DELETE_TIME;
            try {
                sp = countdown.getContext().getSharedPreferences("countdown", Context.MODE_PRIVATE);
                // A saved value means an earlier countdown for this id did not finish, so the
                // timer resumes from it. For example, a stored 12 gives a 12000 ms timer instead
                // of 30000. Zero or a missing key keeps the full 30 s.
                int seconds = sp.getInt(id, 0);
                if (seconds != 0) {
                    deleteTime = seconds * 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            SimpleCountDownTimer simpleCountDownTimer = new SimpleCountDownTimer(id, deleteTime, 1000, countdown) {
                @Override
                public void onFinish() {
                    LogUtil.d("onFinish ");
                    // Removing the entry first lets a later call for this id start a new timer.
                    // The message is reloaded from the database and deleted only if it is still
                    // there.
                    cacheTimer.remove(id);
                    ECMessage ecMessage = DBECMessageTools.getInstance().getECMessage(id);
                    if(ecMessage!= null){
                        LogUtil.d("ecMessage!=nul deleteBurnMessage ");
                        IMChattingHelper.getInstance().deleteBurnMessage(ecMessage);                        
                    }
                }
            };
            // The timer stays in the cache until it finishes.
            cacheTimer.put(id, simpleCountDownTimer);
            simpleCountDownTimer.start();
        } else {
            // A timer is already running for this id, so only its output moves to the new view and
            // the remaining time is kept.
            cacheTimer.get(id).setCountDown(countdown);
        }
    }
}
