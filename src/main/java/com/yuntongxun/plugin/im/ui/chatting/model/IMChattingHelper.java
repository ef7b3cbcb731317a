/*
 * Routes instant messages between the ECSDK chat manager and the local message database. It sends
 * and resends outgoing messages, receives live and offline messages, downloads their media and
 * raises notifications. Received messages go through postReceiveMessage, which may hand them to an
 * external preprocessor, start media downloads, store them and notify. Download results then reach
 * onDownloadMessageComplete and postDowloadMessageResult, which update the stored row. A single
 * instance from getInstance holds the chat manager, the send listener and the offline-sync
 * counters, and the static syncMessage map records, per pending download, whether it should
 * notify.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECMessageReadNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECUserStateMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.ecsdk.im.group.ECDismissGroupMsg;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.RongXinApplicationContext;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.common.RXNotificationMgr;
import com.yuntongxun.plugin.im.dao.bean.RXGroupNotice;
import com.yuntongxun.plugin.im.dao.bean.RXImgInfo;
import com.yuntongxun.plugin.im.dao.bean.RXUserSetting;
import com.yuntongxun.plugin.im.dao.dbtools.DBECGroupTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXUserSettingTools;
import com.yuntongxun.plugin.im.manager.IMPluginHelper;
import com.yuntongxun.plugin.im.manager.IMPluginManager;
import com.yuntongxun.plugin.im.manager.port.OnMessagePreproccessListener;
import com.yuntongxun.plugin.im.ui.chatting.ChattingActivity;
import com.yuntongxun.plugin.im.ui.group.GroupNoticeHelper;
import com.yuntongxun.plugin.im.ui.group.model.GroupService;

import java.io.File;
import java.io.IOException;
import java.io.InvalidClassException;
import java.util.HashMap;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Implements both the SDK receive callbacks and the download callback. Media downloads started in
 * postReceiveMessage pass this object, so their results come back to onDownloadMessageComplete on
 * the same instance.
 */
public class IMChattingHelper implements
        OnChatReceiveListener, ECChatManager.OnDownloadMessageListener {

    /**
     * Set when an offline batch arrives with at least one message and cleared when offline sync
     * completes. It gates the single summary notification in onReceiveOfflineMessageCompletion.
     */
    private static boolean isFirstSync = false;
    /**
     * Broadcast action for a peer's state message. The sender goes in EXTRA_USER_STATE_FROM and
     * the state text in EXTRA_USER_STATE.
     */
    public static final String INTENT_ACTION_CHAT_USER_STATE = "com.yuntongxun.rongxin_chat_state";
    public static final String EXTRA_USER_STATE_FROM = "chat_state_from";
    public static final String EXTRA_USER_STATE = "chat_state";
    /**
     * Broadcast once at the end of every offline sync.
     */
    public static final String INTENT_ACTION_SYNC_MESSAGE = "com.yuntongxun.kitsdk_sync_message";
    // 设置editText 获取焦点
    public static final String INTENT_ACTION_CHAT_EDITTEXT_FOUCU = "com.yuntongxun.rongxin_chat_edit_foucs";
    public static final String INTENT_ACTION_VIDEOTOVOICE_MESSAGE = "com.yuntongxun.videotovoice_message";
    /**
     * 官方公众号会话ID
     */
    public static final String OFFICIAL_ACCOUNT_SESSION_ID = "10086";

    /**
     * 官方公众号群组会话ID
     */
    public static final String GROUP_PRIVATE_TAG = "@priategroup.com";
    /**
     * 官方文件传输助手会话ID
     */
    public static final String FILE_TRANSFER_SESSION_ID = "10087";
    public static final int MAX_OFFINE_COUNT = 100;
    private static final boolean isAutoGetOfflineMsg = true;

    private static final String TAG = LogUtil.getLogUtilsTag(IMChattingHelper.class);

    /**
     * Read through isSyncOffline() and reset to false when an offline sync completes.
     */
    private boolean isSyncOffline = false;

    /**
     * Offline message count reported by onOfflineMessageCount. It must be positive before the
     * post-sync notification is shown.
     */
    private int mHistoryMsgCount = 0;

    /**
     * Holds the latest value the SDK passes to onServicePersonVersion.
     */
    public int mServicePersonVersion = 0;

    private static IMChattingHelper sInstance;

    /**
     * Fetches the current chat manager, which callers later check for null, and creates the one
     * send listener shared by every send.
     */
    protected IMChattingHelper() {
        initManager();
        mListener = new ChatManagerListener();
    }

    /**
     * Send callback used for every outgoing message. Once the SDK reports completion, it writes
     * the message's final state back to the database.
     */
    private class ChatManagerListener implements ECChatManager.OnSendMessageListener {
        @Override
        public void onSendMessageComplete(ECError error, ECMessage message) {
            // Error 170001 shows a toast and returns before the database update, so the stored row
            // keeps the state it had at insertion.
            if (error.errorCode == 170001) {
                ToastUtil.showMessage("文本输入字数超过限制");
                return;
            }

            if (message == null) {
                return;
            }

            // Only voice messages play the sent sound. A failure to load the sound file is only
            // printed and does not stop the update.
            if (message.getType() == ECMessage.Type.VOICE) {
                try {
                    DemoUtils.playNotifycationMusic(SDKCoreHelper.getContext(), "sound/voice_message_sent.mp3");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Persists the status and fields the SDK set on the message after sending.
            DBECMessageTools.getInstance().update(message);
        }

        @Override
        public void onProgress(String msgId, int totalByte, int progressByte) {
            LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId：" + msgId + " ,total：" + totalByte + " ,progress:" + progressByte);
        }
    }

    /**
     * Creates the single instance lazily on first use. The static helpers in this class all reach
     * the chat manager through it.
     */
    public static IMChattingHelper getInstance() {
        if (sInstance == null) {

            sInstance = new IMChattingHelper();
        }

        return sInstance;
    }

    private ECChatManager mChatManager;

    private ChatManagerListener mListener;

    /**
     * Re-reads the manager from ECDevice. The send, resend, revoke, read and query paths call it
     * first, so a manager that appears after this object was built is still picked up.
     */
    private void initManager() {
        mChatManager = ECDevice.getECChatManager();
    }

    public static ECChatManager getECChatManager() {
        return getInstance().mChatManager;
    }

    /**
     * Pending media downloads, keyed by message id. postReceiveMessage adds an entry before
     * starting a download, and postDowloadMessageResult removes it to learn whether to notify. A
     * missing entry counts as "notify".
     */
    private static final HashMap<String, SyncMsgEntry> syncMessage = new HashMap<String, SyncMsgEntry>();

    /**
     * Download bookkeeping for one message: whether to notify when it is done, whether the
     * thumbnail or the full media is fetched, and an attempt counter.
     */
    public class SyncMsgEntry {
        boolean showNotice = false;
        ECMessage msg;
        boolean thumbnail = false;

        public SyncMsgEntry(boolean showNotice, boolean thumbnail, ECMessage msg) {
            this.showNotice = showNotice;
            this.msg = msg;
            this.thumbnail = thumbnail;
        }

        /**
         * Starts at 1 for the first attempt. isRetryLimit becomes true at 3, so retryDownload
         * allows two further attempts: 1 becomes 2, 2 becomes 3, then it stops.
         */
        private int retryCount = 1;

        public void increase() {
            retryCount++;
        }

        public boolean isRetryLimit() {
            return retryCount >= 3;
        }
    }

    @Override
    public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {
        LogUtil.d(TAG, " ecMessageNotify getMsgId " + ecMessageNotify.getMsgId());
        if (ecMessageNotify.getNotifyType() == ECMessageNotify.NotifyType.DELETE) {
            //处理消息的删除
            DBECMessageTools.getInstance().delMessage(ecMessageNotify.getMsgId());
        } else if (ecMessageNotify.getNotifyType() == ECMessageNotify.NotifyType.REVOKE) {
            // A revoke for a message that is not stored locally is ignored.
            ECMessage message = DBECMessageTools.getInstance().getECMessage(ecMessageNotify.getMsgId());
            if (message != null) {
                //处理撤回的消息
                DBECMessageTools.getInstance().delete(message);
                insertRevokeNoticeMsg(message);
            }
        } else if (ecMessageNotify.getNotifyType() == ECMessageNotify.NotifyType.READ) {
            ECMessageReadNotify ecPreferences = (ECMessageReadNotify) ecMessageNotify;
            ECMessage msg = DBECMessageTools.getInstance().getECMessage(ecPreferences.getMsgId());
            if (msg != null) {
                // Red-packet and red-packet-ack messages do not track read state.
                if (isIgnoreReceipt(msg)) {
                    return;
                }
                String userData = msg.getUserData();
                UserData userData2 = UserData.getInstance();

                // The builder is cleared and then seeded with the stored user data, so the keys
                // appended below are added to what the message already carries.
                userData2.clear();
                if (!TextUtils.isEmpty(userData)) {
                    userData2.setUserData(userData);
                }
                String from = ecPreferences.getSender();
                // A session id starting with g in either case is handled as a group. A new reader
                // is added once to readInfo, and readUnreadCount drops by one, so "4" becomes "3".
                if (msg.getSessionId().toLowerCase().startsWith("g")) {
                    // 群组已读未读数量处理
                    String currentRead = userData2.getResultByKey(userData, "readUnreadCount");


                    // If reading readInfo or parsing the count throws, the exception is printed.
                    // The message is still saved with whatever keys were appended before the
                    // failure.
                    try {
                        String info = userData2.getResultByKey(userData, "readInfo");
                        if (!info.contains(ecPreferences.getSender())) {
                            // The first reader is stored bare and later readers with a leading
                            // comma, which builds a comma-separated reader list.
                            String newInfo = TextUtils.isEmpty(info) ? from : "," + from;
                            userData2.appendUserData("readInfo", newInfo);
                            userData2.appendUserData("readUnreadCount", String.valueOf(Integer.parseInt(currentRead) - 1));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // One-to-one messages just record the reader; there is no count to maintain.
                    userData2.appendUserData("readInfo", ecPreferences.getSender());
                }
                msg.setUserData(userData2.create());
                DBECMessageTools.getInstance().update(msg);
            }
        }
    }


    /**
     * Sends and stores the message, returning the inserted row id.
     */
    public long sendECMessage(ECMessage msg) {
        return sendECMessage(msg, true);
    }

    /**
     * Sends msg through the current chat manager. When save is true it inserts msg into the
     * database and returns the row id; otherwise it returns -1.
     */
    public long sendECMessage(ECMessage msg, boolean save) {
        getInstance().initManager();
        ECChatManager manager = getInstance().mChatManager;

        LogUtil.d(TAG, " manager:" + manager);

        if (manager != null) {
            // The send time is stamped just before the message is handed to the SDK.
            msg.setMsgTime(System.currentTimeMillis());
            manager.sendMessage(msg, getInstance().mListener);
        } else {
            // Without a chat manager the message is not sent. It gets an id from the MD5 of the
            // current time and is marked FAILED, so it can still be stored and shown as failed.
            msg.setMsgId(MD5Util.md5(String.valueOf(System.currentTimeMillis())));
            msg.setMsgStatus(ECMessage.MessageStatus.FAILED);
        }

        // Outgoing group messages start with every other member unread. A group whose cached
        // member count is 5 gets readUnreadCount "4"; a group not cached locally gets "0".
        // Red-packet messages skip this.
        if (!TextUtil.isEmpty(msg.getSessionId()) && msg.getSessionId().toLowerCase().startsWith("g")
                && !isIgnoreReceipt(msg)) {
            // 群组消息发送默认一未读
            String userData = msg.getUserData();
            UserData userData2 = UserData.getInstance();
            userData2.clear();
            if (!TextUtils.isEmpty(userData)) {
                userData2.setUserData(userData);
            }

            ECGroup group = DBECGroupTools.getInstance().getECGroup(msg.getSessionId());
            userData2.appendUserData("readUnreadCount", group == null ? "0" : String.valueOf(group.getCount() - 1));
            msg.setUserData(userData2.create());
        }

        // Only a saved message is inserted and announced to database observers. A return of -1
        // means no row was written.
        if (save) {
            long id = DBECMessageTools.getInstance().insert(msg);
            DBECMessageTools.getInstance().notifyChanged("");
            LogUtil.d("InsertMessage insert row " + id);
            return id;
        }

        return -1;
    }


    /**
     * Sends an existing message again and updates its stored row instead of inserting a new one.
     * Returns 1 once the message is handed to the SDK, and -1 with no database change when there
     * is no chat manager.
     */
    public long reSendECMessage(ECMessage msg) {
        getInstance().initManager();
        ECChatManager manager = getInstance().mChatManager;
        if (manager != null) {
            String msgID = msg.getMsgId();
            manager.sendMessage(msg, getInstance().mListener);
            LogUtil.d(TAG, "old msgID " + msgID + ",msg.getMsgId()" + msg.getMsgId());
            DBECMessageTools.getInstance().update(msg);
            return 1;
        }
        return -1;
    }


    /**
     * Builds fresh user data holding the optional rich text and the thumbnail's width and height,
     * sends the image, and stores it as outgoing. Returns -1 without storing when there is no chat
     * manager or the SDK left the message without an id.
     */
    @Deprecated
    public long sendImageMessage(RXImgInfo imgInfo, ECMessage msg, String content) {
        ECChatManager manager = getInstance().mChatManager;

        UserData userData = UserData.getInstance();
        userData.clear();

        if (!TextUtil.isEmpty(content)) {
            userData.appendUserData("Rich_text", content);
        }
        // Dimensions come from the thumbnail file under the image directory named by imgInfo. The
        // THUMBNAIL value is left empty.
        BitmapFactory.Options options = DemoUtils.getBitmapOptions(new File(FileAccessor.IMESSAGE_IMAGE, imgInfo.getThumbImgPath()).getAbsolutePath());
        userData.appendUserData("imginfo", "outWidth://" + options.outWidth + "," +
                "outHeight://" + options.outHeight + "," +
                "THUMBNAIL://" + "");
        msg.setUserData(userData.create());

        long id = -1;

        if (manager != null) {
            manager.sendMessage(msg, getInstance().mListener);
            if (TextUtils.isEmpty(msg.getMsgId())) {
                return -1;
            }

            // Links the image info to the id the SDK assigned while sending.
            imgInfo.setMsgLocalId(msg.getMsgId());
            // Stored as SEND whatever direction the caller set.
            if (msg.getDirection() != ECMessage.Direction.SEND) {
                msg.setDirection(ECMessage.Direction.SEND);
            }

            id = DBECMessageTools.getInstance().insert(msg);
            if (id != -1) {
                DBECMessageTools.getInstance().notifyChanged("");
            }
        }

        return id;
    }

    @Override
    public void OnReceivedMessage(ECMessage msg) {
        if (msg == null) {

            LogUtil.e(TAG, "OnReceivedMessage msg is null...");
            return;
        }
        LogUtil.e(TAG, "OnReceivedMessage msgId is =" + msg.getMsgId());
        initManager();
        postReceiveMessage(msg, true);
    }

    /**
     * 1. 处理新消息
     * 2. 下载资源内容
     * 3. 插入到本地IM 数据库
     * 4. 通知
     */
    private synchronized void postReceiveMessage(ECMessage msg, boolean showNotice) {
        // synchronized keeps live and offline messages from being processed concurrently on this
        // instance. If a registered preprocessor returns true, it has fully handled the message,
        // which is then neither stored nor notified.
        OnMessagePreproccessListener listener = IMPluginManager.getOnMessagePreproccessListener();
        LogUtil.d(TAG, "msg:" + msg.getId() + ",showNotice:" + showNotice + ",listener:" + listener);
        if (listener != null) {
            boolean result = listener.dispatchMessage(msg);
            LogUtil.d(TAG, "dispatchMessage result:" + result);
            if (result) {
                return;
            }
        }

        // When isPeerChat accepts the session and GroupService has no stored info for it, a group
        // info sync is requested before the message is processed.
        if (IMPluginManager.getManager().isPeerChat(msg.getSessionId()) && !GroupService.isGroupInfoExist(msg.getSessionId())) {
            GroupService.syncGroupInfo(msg.getSessionId(), true);
        }
        // STATE messages are only broadcast to listeners and are never stored. State messages
        // addressed to a group are dropped.
        if (msg.getType() == ECMessage.Type.STATE) {
            String msgFrom = msg.getForm();
            String msgTo = msg.getTo();

            LogUtil.d(TAG, "[postReceiveMessage] TYPE:STATE ,msgFrom:" + msgFrom + ",msgTo:" + msgTo);
            if (isGroup(msg)) {
                return;
            }
            ECUserStateMessageBody body = (ECUserStateMessageBody) msg.getBody();

            String m = body.getMessage();
            Intent i = new Intent();
            i.putExtra(EXTRA_USER_STATE_FROM, msgFrom);
            i.putExtra(EXTRA_USER_STATE, m);
            i.setAction(INTENT_ACTION_CHAT_USER_STATE);
            RongXinApplicationContext.sendBroadcast(i);
        } else {
            // Text and command messages may carry an @ mention that is recorded for the session.
            if (msg.getType() == ECMessage.Type.TXT || msg.getType() == ECMessage.Type.CMD) {
                // 群被@的小红点
                flitAtMsg(msg);
            }
            if (msg.getType() == ECMessage.Type.TXT) {
                ECTextMessageBody body = (ECTextMessageBody) msg.getBody();
                String text = body.getMessage();
                // A text made of exactly one character with code 7 is dropped without being
                // stored.
                if (text != null && text.length() == 1 && text.charAt(0) == 7) {
                    return;
                }

                String userData = msg.getUserData();
                UserData userData2 = UserData.getInstance();

                String messageType = userData2.getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
                // valueOf throws IllegalArgumentException when the stored type name is not a known
                // enum constant; such a type is then treated as no type.
                UserData.messagType type = null;
                try {
                    type = !TextUtils.isEmpty(messageType) ? UserData.messagType.valueOf(UserData.messagType.class, messageType) : null;
                } catch (IllegalArgumentException e) {
                    LogUtil.e(TAG, "unknown message type " + messageType);
                }
                // 过滤群公告
                if (type == UserData.messagType.GROUP_NOTICE && !DBECMessageTools.getInstance().isBurnMessage(msg)) {
                    return;
                }

            } else if (msg.getType() == ECMessage.Type.CMD) {
                LogUtil.d(TAG, "OnReceivedMessage cmd message msgID:" + msg.getMsgId());
            } else {
                // 语音消息、文件消息、图片消息
                if (!(msg.getBody() instanceof ECFileMessageBody)) {
                    LogUtil.e(TAG, "The message package type is not a file body type");
                    return;
                }
                ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
                // Without a remote URL nothing is downloaded, but the message is still stored
                // below.
                if (!TextUtils.isEmpty(body.getRemoteUrl())) {

                    String postfix = DemoUtils.getExtensionName(body.getRemoteUrl());
                    File file;
                    // A voice file is named from the MD5 of the current time plus .amr in the
                    // voice directory.
                    if (msg.getType() == ECMessage.Type.VOICE) {
                        file = new File(FileAccessor.getVoicePathName(), DemoUtils.md5(String.valueOf(System.currentTimeMillis()))
                                + ".amr");
                        body.setLocalUrl(file.getAbsolutePath());
                    } else if (msg.getType() == ECMessage.Type.IMAGE) {
                        // Images leave this path entirely: downLoadImageThum downloads, stores and
                        // notifies them asynchronously, and they get no syncMessage entry.
                        downLoadImageThum(msg);
                        return;
                    } else if (msg.getType() == ECMessage.Type.VIDEO) {
                        ECVideoMessageBody videobody = (ECVideoMessageBody) body;
                        // A video only gets a local path under the image directory, named after
                        // the last URL segment. The download is not started here.
                        videobody.setLocalUrl(new File(FileAccessor.getImagePathName(), body.getRemoteUrl().substring(body.getRemoteUrl().lastIndexOf("/"))).getAbsolutePath());
                    } else {
                        // Other files get a time-based name with the remote URL's extension. The
                        // original file name is kept in user data under fileName.
                        file = new File(FileAccessor.getFilePathName(), DemoUtils.md5(String.valueOf(System.currentTimeMillis()))
                                + "." + postfix);
                        body.setLocalUrl(file.getAbsolutePath());

                        UserData userData = UserData.getInstance();
                        userData.clear();
                        if (msg.getUserData() != null) {
                            userData.setUserData(msg.getUserData());
                        }
                        userData.appendUserData("fileName", body.getFileName());
                        msg.setUserData(userData.create());
                    }
                    if (syncMessage != null) {
                        // Records the notify choice so that postDowloadMessageResult knows, once
                        // the download completes, whether to notify.
                        syncMessage.put(msg.getMsgId(), new SyncMsgEntry(showNotice, false, msg));
                    }

                    if (mChatManager != null) {
                        // Only voice and generic files start downloading at this point.
                        if (msg.getType() != ECMessage.Type.VIDEO && msg.getType() != ECMessage.Type.IMAGE) {
                            mChatManager.downloadMediaMessage(msg, this);
                        }
                    }
                    // A missing file name is taken from the remote URL before the message is
                    // stored.
                    if (android.text.TextUtils.isEmpty(body.getFileName())
                            && !android.text.TextUtils.isEmpty(body.getRemoteUrl())) {
                        body.setFileName(FileAccessor.getFileName(body.getRemoteUrl()));
                    }
                } else {
                    LogUtil.e(TAG, "ECMessage fileUrl: null");
                }
            }

            LogUtil.d(TAG, "msg.getSessionId() is  " + msg.getSessionId());
            long rowId = DBECMessageTools.getInstance().insert(msg, true);
            DBECMessageTools.getInstance().notifyChanged("", true);
            // A row id of 0 or less means nothing new was stored, so no notification follows.
            if (rowId <= 0) {
                return;
            }

            // Offline messages arrive with showNotice false. Live ones notify here unless
            // checkNeedNotification rejects them.
            if (showNotice) {
                showNotification(msg);
            }
        }

    }

    /**
     * True for red-packet and red-packet-ack messages. Both sending and READ notifications use it
     * to skip read-receipt bookkeeping.
     */
    public static boolean isIgnoreReceipt(ECMessage message) {
        return DBECMessageTools.getInstance().isRedPacketAckMessage(message) != null ||
                DBECMessageTools.getInstance().isRedPacketMessage(message) != null;
    }

    /**
     * Downloads an image through Glide on an IO thread and stores its cache path and size in the
     * message. Then, on the main thread, it inserts the message and reports a successful download.
     * Non-image and null messages are ignored.
     */
    public void downLoadImageThum(ECMessage message) {
        if (message == null || message.getType() != ECMessage.Type.IMAGE) {
            return;
        }

        final ECImageMessageBody imageBody = (ECImageMessageBody) message.getBody();

        Single.just(message).map(new Func1<ECMessage, ECMessage>() {

            @Override
            public ECMessage call(ECMessage message) {
                // isMain is only logged, to show which thread runs each stage.
                boolean isMain = Looper.getMainLooper().getThread() == Thread.currentThread();
                LogUtil.d(TAG, "map mainThead or not " + isMain + " imageBody:" + imageBody.toString());
                ECMessage msg = message;
                FutureTarget<File> futureTarget =
                        Glide.with(SDKCoreHelper.getContext()).load(imageBody.getRemoteUrl()).downloadOnly(230, 230);
                try {
                    File cacheFile = futureTarget.get();
                    imageBody.setLocalUrl(cacheFile.getAbsolutePath());
                    String userdata = msg.getUserData();

                    BitmapFactory.Options options = DemoUtils.getBitmapOptions(cacheFile.getAbsolutePath());
                    String imageInfo = "outWidth://" + options.outWidth + "," +
                            "outHeight://" + options.outHeight + "," +
                            "THUMBNAIL://" + msg.getMsgId();
                    UserData userData = UserData.getInstance();
                    userData.clear();
                    if (!TextUtils.isEmpty(userdata)) {
                        userData.setUserData(userdata);
                    }
                    userData.appendUserData("imageInfo", imageInfo);
                    msg.setUserData(userData.create());
                    msg.setBody(imageBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return msg;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ECMessage>() {
            @Override
            public void call(ECMessage ecMessage) {
                boolean isMain = Looper.getMainLooper().getThread() == Thread.currentThread();
                LogUtil.d(TAG, "subscribe mainThead or not " + isMain);
                // The message is inserted first. A synthetic 200 result then routes it through
                // postDowloadMessageResult; with no syncMessage entry, showNotice defaults to true
                // there.
                DBECMessageTools.getInstance().insert(ecMessage);
                onDownloadMessageComplete(new ECError(200, ""), ecMessage);
            }
        });
    }


    /**
     * 检查是否有人@消息
     * 将红点信息存储进去
     */
    private void flitAtMsg(ECMessage msg) {
        // Only text in sessions starting with G in either case is checked. An @ mention sets the
        // session's SETTINGS_AT preference to true, and a failure to save it is only printed.
        if (msg.getType() == ECMessage.Type.TXT && msg.getSessionId().toUpperCase().startsWith("G")) {
            ECTextMessageBody textMessageBody = (ECTextMessageBody) msg.getBody();
            if (textMessageBody != null && textMessageBody.isAt()) {
                try {
                    ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_AT, msg.getSessionId(), true);
                } catch (InvalidClassException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Posts a notification titled with the sender's nickname when checkNeedNotification allows it.
     * A session setting that has a username and has new-message notification off suppresses it.
     */
    public static void showNotification(ECMessage msg) {

        if (checkNeedNotification(msg)) {
            RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getUserSetting(msg.getSessionId());
            if (userSetting == null || TextUtil.isEmpty(userSetting.getUsername())) {
            } else {
                if (!userSetting.getNewMsgNotification()) {
                    return;
                }
            }
            String nick = IMPluginHelper.initNickName(SDKCoreHelper.getContext(), msg.getForm());
            RXNotificationMgr.notify(SDKCoreHelper.getContext(), nick, msg.getSessionId());
        }
    }

    /**
     * Downloads a stored video to a path named by the MD5 of userData plus .mp4, so the same
     * userData always maps to the same file. Progress and the final result go to
     * mOnDownLoadListener. On success the stored media path is updated and observers are notified
     * for that message id. Non-video messages are ignored.
     */
    public void downLoadMedia(String msgId, final String userData) {
        final String fileName = DemoUtils.md5(userData) + ".mp4";
        final ECMessage ecMessage = DBECMessageTools.getInstance().getECMessage(msgId);
        if (ecMessage.getBody() instanceof ECVideoMessageBody) {
            final ECVideoMessageBody body = (ECVideoMessageBody) ecMessage.getBody();
            body.setLocalUrl(new File(FileAccessor.getVideoPathName(), fileName).getAbsolutePath());
            ecMessage.setBody(body);
            mChatManager.downloadMediaMessage(ecMessage, new ECChatManager.OnDownloadMessageListener() {
                @Override
                public void onProgress(String msgId, int totalByte, int progressByte) {
                    if (mOnDownLoadListener != null) {
                        mOnDownLoadListener.onProgress(msgId, totalByte, progressByte);
                    }
                }

                @Override
                public void onDownloadMessageComplete(ECError error, ECMessage message) {
                    if (error.errorCode == 200) {
                        DBECMessageTools.getInstance().updateMediaPath(msgId, body.getLocalUrl());
                        DBECMessageTools.getInstance().notifyChanged(msgId);
                    }
                    if (mOnDownLoadListener != null) {
                        mOnDownLoadListener.done(error.errorCode == 200, body.getLocalUrl());
                    }
                }
            });
        }
    }

    /**
     * 是否需要进行通知
     */
    public static boolean checkNeedNotification(ECMessage msg) {
        // Checks run in order, and the first one that fails suppresses the notification: own
        // messages, then the session currently open in chat, then the global show-notify setting
        // (default true), then the no-disturb period, and finally the session's own setting.
        if (fliteNotify(msg)) {
            return false;
        }
        String sessionId = msg.getSessionId();
        if (DBECMessageTools.getInstance().isChattingCurrent(sessionId)) {
            return false;
        }
        boolean shouldNotifyNewMessage = ECPreferences.getSharedPreferences()
                .getBoolean(ECPreferenceSettings.SETTINGS_SHOW_NOTIFY.getId(), true);
        if (!shouldNotifyNewMessage) {
            return false;
        }

        if (DateUtil.checkIsInNoDisturbPeriod()) {
            return false;
        }
        // Like showNotification, a session without a stored RXUserSetting allows the notification.
        RXUserSetting userSetting = DBRXUserSettingTools.getInstance().getUserSetting(sessionId);
        boolean openNotice = userSetting == null || userSetting.getNewMsgNotification();
        return openNotice;
    }

    /**
     * True only when the sender equals the logged-in user id. An empty sender never suppresses.
     */
    private static boolean fliteNotify(ECMessage msg) {
        if (TextUtils.isEmpty(msg.getForm())) {
            return false;
        }
        if (msg.getForm().equals(AppMgr.getUserId())) {
            return true;
        }
        return false;
    }

    @Override
    public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage msg) {
        if (msg == null) {
            return;
        }
        GroupNoticeHelper.insertNoticeMessage(msg, new GroupNoticeHelper.OnPushGroupNoticeMessageListener() {
            @Override
            public void onPushGroupNoticeMessage(RXGroupNotice notice) {
                DBECMessageTools.getInstance().notifyChanged("10089");
            }
        });

        if (msg.getType() == ECGroupNoticeMessage.ECGroupMessageType.DISMISS) {
            ECDismissGroupMsg dismissGroupMsg = (ECDismissGroupMsg) msg;
            String currentId = AppMgr.getUserId();
            if (currentId.equals(dismissGroupMsg.getAdmin())) {
                //自己解散的群组
                return;
            }

            DBRXConversationTools.getInstance().deleteChatting(dismissGroupMsg.getGroupId(), false);
        }
    }

    @Override
    public int onGetOfflineMessage() {
        return -1;
    }

    @Override
    public void onOfflineMessageCount(int i) {
        // Saved for onReceiveOfflineMessageCompletion, which shows a summary notification only
        // when this value is positive.
        mHistoryMsgCount = i;
    }

    @Override
    public void onReceiveOfflineMessage(List<ECMessage> msgs) {
        if (msgs == null) {
            LogUtil.e(TAG, "onReceiveOfflineMessage msgs is null...");
            return;
        }
        LogUtil.d("onReceiveOfflineMessage");
        initManager();
        if (!msgs.isEmpty() && !isFirstSync) {
            isFirstSync = true;
        }
        for (ECMessage msg : msgs) {
            postReceiveMessage(msg, false);
        }
    }

    @Override
    public void onReceiveOfflineMessageCompletion() {
        LogUtil.d("onReceiveOfflineMessageCompletion");
        try {
            ECMessage msg = DBECMessageTools.getInstance().getLastECMessage();
            if (msg != null && mHistoryMsgCount > 0 && isFirstSync) {
                showNotification(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSyncOffline = false;
        isFirstSync = false;
        SDKCoreHelper.getContext().sendBroadcast(new Intent(INTENT_ACTION_SYNC_MESSAGE));
    }

    @Override
    public void onServicePersonVersion(int i) {
        mServicePersonVersion = i;
    }

    @Override
    public void onReceiveDeskMessage(ECMessage msg) {
    }

    @Override
    public void onSoftVersion(String s, int i) {
    }

    public void onComplete(ECError error) {
    }

    /**
     * Reports the offline-sync flag of the shared instance.
     */
    public static boolean isSyncOffline() {
        return getInstance().isSyncOffline;
    }

    @Override
    public void onDownloadMessageComplete(ECError error, ECMessage msg) {
        LogUtil.d("onDownloadMessageComplete " + error.errorCode);
        if (error.errorCode == 200) {

            if (msg == null) {
                LogUtil.e("onDownloadMessageComplete" + " message == null");
                return;
            }

            LogUtil.d(TAG, "[onDownloadMessageComplete] msgId：" + msg.getMsgId());
            postDowloadMessageResult(msg);
        } else {

            SyncMsgEntry entry = syncMessage.remove(msg.getMsgId());
            if (entry == null) {
                return;
            }

            LogUtil.d(TAG, "[onDownloadMessageComplete] download fail , retry ：" + entry.retryCount);
        }

    }

    /**
     * Repeats a download while under the retry limit, fetching the thumbnail or the full media as
     * the entry says. It re-registers the entry so the next result can find it.
     */
    private void retryDownload(SyncMsgEntry msg) {
        if (msg == null || msg.msg == null || msg.isRetryLimit()) {
            return;
        }

        msg.increase();
        if (mChatManager != null) {
            if (msg.thumbnail) {
                mChatManager.downloadThumbnailMessage(msg.msg, this);
            } else {
                mChatManager.downloadMediaMessage(msg.msg, this);
            }
        }

        syncMessage.put(msg.msg.getMsgId(), msg);
    }

    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
        LogUtil.d(TAG, "[IMChattingHelper - onProgress] msgId: " + msgId + " , totalByte: " + totalByte + " , progressByte:" + progressByte);
    }

    /**
     * Voice messages get their duration computed from the downloaded file before the row is
     * updated. The syncMessage entry is removed, and its showNotice decides notification; a
     * missing entry defaults to notifying.
     */
    private synchronized void postDowloadMessageResult(ECMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.getType() == ECMessage.Type.VOICE) {
            ECVoiceMessageBody body = (ECVoiceMessageBody) msg.getBody();
            body.setDuration(DemoUtils.calculateVoiceTime(body.getLocalUrl()));

        }

        DBECMessageTools.getInstance().update(msg);
        SyncMsgEntry item = syncMessage.remove(msg.getMsgId());
        boolean showNotice = item != null ? item.showNotice : true;

        if (showNotice) {
            showNotification(msg);
        }
    }

    public void startConversationActivity(Context context, String contact, String from) {
        startConversationActivity(context, contact, from, -1);
    }

    /**
     * Opens ChattingActivity for contact and does nothing when contact is empty. A null context
     * falls back to the SDK context, and a non-Activity context needs FLAG_ACTIVITY_NEW_TASK to
     * start an activity. The unread extra is added only when it is not -1, the value the
     * three-argument overload passes.
     */
    public void startConversationActivity(Context context, String contact, String from, int conversationUnRead) {
        if (TextUtils.isEmpty(contact)) {
            return;
        }
        Intent startChatting = new Intent();
        if (context == null) {
            context = SDKCoreHelper.getContext();
        }
        if (!(context instanceof Activity)) {
            startChatting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        startChatting.setClass(context, ChattingActivity.class);
        startChatting.putExtra("recipients", contact);
        startChatting.putExtra("contact_user", from);
        if (conversationUnRead != -1) {
            startChatting.putExtra("conversation_unReadCount", conversationUnRead);
        }
        startChatting.putExtra("is_customer_service", false);
        context.startActivity(startChatting);
    }

    /**
     * Deletes the burn message locally and refreshes observers first, then asks the server to
     * delete it. The server result is only logged, so a server failure leaves the local deletion
     * in place.
     */
    public void deleteBurnMessage(final ECMessage burnMessage) {
        ECChatManager chatManager = getInstance().mChatManager;

        DBECMessageTools.getInstance().delMessage(burnMessage.getMsgId());
        DBECMessageTools.getInstance().notifyChanged("");

        if (chatManager != null) {
            chatManager.deleteMessage(burnMessage, new ECChatManager.OnDeleteMessageListener() {

                @Override
                public void onDeleteMessage(ECError error, ECMessage msg) {
                    if (error.errorCode == 200 && burnMessage != null) {

                        LogUtil.d(TAG, "deleteBurnMessage success on web,than delete local ");

                    } else {
                        LogUtil.e(TAG, "deleteBurnMessage fail on web  error.errorCode " + error.errorCode);
                    }
                }

            });
        }

    }

    /**
     * Receives progress and completion events for downLoadMedia. Only one listener is held, and
     * setting another replaces it.
     */
    OnDownLoadListener mOnDownLoadListener;

    public void setOnDownLoadListener(OnDownLoadListener listener) {
        mOnDownLoadListener = listener;
    }


    /**
     * 回调下载进度
     */
    public interface OnDownLoadListener {

        void done(boolean success, String path);

        void onProgress(String msgId, int total, int progress);

    }

    /**
     * 撤回消息{@link ECChatManager#revokeMessage(ECMessage, ECChatManager.OnRevokeMessageListener)}
     *
     * @param message  被撤回的消息
     * @param listener 消息撤回事件监听回调
     */
    public void revokeMessage(ECMessage message, ECChatManager.OnRevokeMessageListener listener) {
        // A null message or a missing chat manager is ignored without calling the listener.
        if (message == null) {
            return;
        }
        IMChattingHelper.getInstance().initManager();
        ECChatManager manager = IMChattingHelper.getInstance().mChatManager;
        if (manager != null) {
            manager.revokeMessage(message, listener);
        }
    }


    /**
     * 发送阅读凭证{@link ECChatManager#readMessage(ECMessage, ECChatManager.OnReadMessageListener)}
     *
     * @param msg 已读消息
     */
    public static void readMessage(final ECMessage msg) {
        // Read receipts are sent only when message-state display is enabled, and only for unread
        // received messages.
        if (!IMPluginManager.isShowMsgState()) {
            LogUtil.d(TAG, "showMsgState is false");
            return;
        }
        if (msg == null) {
            LogUtil.w(TAG, "msg is null ");
            return;
        }
        if (msg.getDirection() != ECMessage.Direction.RECEIVE) {
            LogUtil.d(TAG, "msgDirection not is receiver");
            return;
        }
        if (msg.isRead()) {
            LogUtil.d(TAG, "msg isRead is true");
            return;
        }
        IMChattingHelper.getInstance().initManager();
        final ECChatManager manager = IMChattingHelper.getInstance().mChatManager;
        LogUtil.i(TAG, "begin readMessage ,msgId:" + msg.getMsgId() + ",manager:" + manager + ",msg:" + msg);
        if (manager != null) {
            manager.readMessage(msg, new ECChatManager.OnReadMessageListener() {
                @Override
                public void onReadMessageResult(ECError error, ECMessage ecMessage) {
                    LogUtil.i(TAG, "error:" + error + ",msgId:" + ecMessage.getMsgId());
                    // Only a 200 result marks the original message read, both in memory and in the
                    // database.
                    if (200 == error.errorCode) {
                        msg.setIsRead(true);
                        DBECMessageTools.getInstance().update(msg);
                    }
                }
            });
        }
    }


    /**
     * 添加本地消息撤回提示内容
     */
    public static void insertRevokeNoticeMsg(ECMessage msg) {

        // Reuses the revoked message as a text notice saying either that the current user revoked
        // a message or that the quoted sender nickname did. It gets a new id from the current
        // time, set before the user data so that GroupNotice holds the notice's own id, and
        // readInfo is pre-filled with the current user.
        if (msg == null) {
            return;
        }

        if (msg.getType() != ECMessage.Type.TXT) {
            msg.setType(ECMessage.Type.TXT);
        }
        if (msg.getForm().equals(AppMgr.getUserId())) {
            //自己撤回消息时 获取到为自己的消息id 则提示消息为你撤回了一条消息
            msg.setBody(new ECTextMessageBody("您撤回了一条消息"));
        } else {
            //收到对端撤回消息 则获取对方的名称和对方id绑定显示提示
            String nick = IMPluginHelper.initNickName(SDKCoreHelper.getContext(), msg.getForm());
            msg.setBody(new ECTextMessageBody("\"" + nick + "\"" + "撤回了一条消息"));
        }
        // 设置消息sid
        msg.setMsgId(System.currentTimeMillis() + "");
        // 添加消息已读未读处理
        msg.setUserData(UserData.build(msg.getUserData()).appendUserData("GroupNotice", msg.getMsgId()).
                appendUserData("readInfo", AppMgr.getUserId()).create());

        // Stored as a new row, and observers of the session are notified. onReceiveMessageNotify
        // deletes the original row just before calling this.
        DBECMessageTools.getInstance().insert(msg);
        DBECMessageTools.getInstance().notifyChanged(msg.getSessionId());
    }


    /**
     * Queries read status through the current chat manager. When there is none, nothing happens
     * and the listener is not called.
     */
    public void queryMessageReadStatus(ECMessage msg, ECChatManager.OnQueryMessageReadStatusListener listener) {

        IMChattingHelper.getInstance().initManager();
        ECChatManager manager = IMChattingHelper.getInstance().mChatManager;
        if (manager != null) {
            manager.queryMessageReadStatus(msg, listener);
        }
    }


    /**
     * Prepares a burn-after-reading message. It sets the recipient and session to conversationId,
     * adds the BURN_ON flag to the existing user data, and copies the session's anonymous mode
     * when a setting exists.
     */
    public static void setUserData4Burn(ECMessage msg, String conversationId) {
        msg.setTo(conversationId);
        msg.setSessionId(conversationId);
        UserData userData = UserData.getInstance();
        userData.clear();
        if (msg.getUserData() != null) {
            userData.setUserData(msg.getUserData());
        }
        userData.appendUserData("com.yuntongxun.rongxin.burn_mode", "BURN_ON");
        msg.setUserData(userData.create());

        RXUserSetting setting = DBRXUserSettingTools.getInstance().getUserSetting(msg.getSessionId());
        if (setting != null) {
            msg.setAnonymity(setting.getAnonymousMode());
        }
    }


    /**
     * 是否是群投票消息
     */
    private static boolean isGroupVoteMessage(ECMessage body) {
        // A message counts as a vote when its user data has a non-empty GroupVoting_Url.
        return !TextUtils.isEmpty(getGroupVoteMsgInfo(body, "GroupVoting_Url"));
    }

    /**
     * Reads a single key from the message's user data.
     */
    public static String getGroupVoteMsgInfo(ECMessage message, String key) {
        String userData = message.getUserData();
        UserData userData2 = UserData.getInstance();
        return userData2.getResultByKey(userData, key.toString());
    }

    /**
     * Uses the recipient, not the session id, and treats a leading g or G as a group. A null or
     * empty recipient is never a group.
     */
    private boolean isGroup(ECMessage msg) {
        if (msg == null || TextUtils.isEmpty(msg.getTo())) {
            return false;
        }
        return msg.getTo().startsWith("g") || msg.getTo().startsWith("G");
    }

    /**
     * 白板协同会议信息
     */
    public void sendWbssInviteMsg(int id, String pwd, String address, String userData) {
        // Builds a text message whose user data marks it as a whiteboard invitation with room id,
        // password and server; a null or empty password or server is stored as an empty string.
        // The userData argument becomes the message's recipient and session id, and the message is
        // sent and stored.
        UserData userData2 = UserData.getInstance();
        userData2.clear();
        userData2.appendUserData("com.yuntongxun.rongxin.message_type", UserData.messagType.WBSS_SHOWMSG.toString());
        userData2.appendUserData("CO_ROOM_ID", "" + id);
        userData2.appendUserData("CO_ROOM_PASSWORD", TextUtil.isEmpty(pwd) ? "" : pwd);
        userData2.appendUserData("CO_ROOM_SERVER", TextUtil.isEmpty(address) ? "" : address);
        sendECMessage(prepareTxtMessage(userData, "点击加入白板协同房间", userData2.create()));
    }

    /**
     * Creates a TXT message addressed to sessionId, with the text in an ECCmdMessageBody and the
     * given user data.
     */
    ECMessage prepareTxtMessage(String sessionId, CharSequence messageStr, String userdata) {
        ECMessage msg = ECMessage.createECMessage(ECMessage.Type.TXT);
        msg.setTo(sessionId);
        msg.setSessionId(sessionId);
        msg.setUserData(userdata);
        ECCmdMessageBody body = new ECCmdMessageBody(messageStr.toString());
        msg.setBody(body);
        return msg;
    }


    /**
     * Records a finished call as a local message without sending it. The id is CALL_ plus the
     * current time, the status is SUCCESS, and the type key says voice or video call. For an
     * incoming call the conversation is the sender; for an outgoing call it is the recipient.
     */
    public void insertVoIPCallMessage(String conversationId, String callNumber, boolean callIn, ECVoIPCallManager.CallType type, String callId) {
        ECMessage message = ECMessage.createECMessage(ECMessage.Type.CALL);
        message.setMsgId("CALL_" + System.currentTimeMillis());
        message.setSessionId(conversationId);
        message.setDirection(callIn ? ECMessage.Direction.RECEIVE : ECMessage.Direction.SEND);
        message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);
        if (callIn) {
            message.setFrom(conversationId);
            message.setTo(callNumber);
        } else {
            message.setFrom(callNumber);
            message.setTo(conversationId);
        }
        boolean voicep = type == ECVoIPCallManager.CallType.VOICE;
        UserData userData = UserData.getInstance();
        userData.appendUserData("com.yuntongxun.rongxin.message_type", voicep ? UserData.messagType.VOICE_CALL.toString() : UserData.messagType.VIDEO_CALL.toString());
        message.setUserData(userData.create());

        ECCallMessageBody body = new ECCallMessageBody(callId);
        body.setCallType(voicep ? ECCallMessageBody.CallType.VOICE : ECCallMessageBody.CallType.VIDEO);
        message.setBody(body);

        long id = DBECMessageTools.getInstance().insert(message);
        LogUtil.d(TAG, "insertVoIPMessage reuslt:" + id);
    }
}
