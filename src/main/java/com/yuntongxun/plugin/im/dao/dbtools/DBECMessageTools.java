/*
 * Stores, classifies and cleans up chat messages in a greenDAO table, reached through one shared
 * instance. Classification reads keys from each message's user-data string, and for burn messages
 * also a stored type column, and turns them into a UserData.messagType value. Queries return
 * cursors or lists filtered by session id (sid), message id, box type, media type or a text
 * keyword. Updates go through the base helper or raw SQL on the same database, and most are
 * followed by notifyChanged. Deletes also remove local media files and call the registered
 * listener, and resetDao drops the shared instance so the next getInstance call builds a new one.
 */
package com.yuntongxun.plugin.im.dao.dbtools;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.common.utils.BitmapUtil;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.ECPreferenceSettings;
import com.yuntongxun.plugin.common.common.utils.ECPreferences;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.greendao3.helper.DaoHelper;
import com.yuntongxun.plugin.greendao3.helper.DaoMasterHelper;
import com.yuntongxun.plugin.im.dao.bean.ECMessageDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.CursorQuery;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DBECMessageTools extends DaoHelper<ECMessage>{
    public static final String TAG = "DBECMessageTools";
    public static final String ACTION_SESSION_CHANGE = "com.yuntonxun.ecdemo.ACTION_SESSION_CHANGE";
    public static final String ACTION_SESSION_DEL = "com.yuntonxun.ecdemo.ACTION_SESSION_DEL";
    public static final String ACTION_GROUP_DEL = "com.yuntonxun.ecdemo.ACTION_GROUP_DEL";

    /**
     * Only one listener is held, and each setter call replaces it. It is called with the action
     * "del" and a session id after delMessagesBySid and delMessage, and its returned long is
     * ignored.
     */
    private OnMessageDbChangeListener mOnMessageDbChangeListener;

    public void setOnMessageDbChangeListener(OnMessageDbChangeListener onMessageDbChangeListener){
        this.mOnMessageDbChangeListener = onMessageDbChangeListener;
    }

    public interface OnMessageDbChangeListener{
        long onMessageDbChanged(String action,long sid);
    }

    private static DBECMessageTools mInstance;

    private DBECMessageTools() {
    }

    /**
     * The lock is taken only when no instance exists yet, and the instance is created inside it.
     * After resetDao clears the field, the next call builds a new helper.
     */
    public static DBECMessageTools getInstance(){
        if(mInstance == null){
            synchronized (DBECMessageTools.class){
                mInstance = new DBECMessageTools();
            }

        }
        return mInstance;
    }
    @Override
    protected AbstractDao initDao() {
        return DaoMasterHelper.getInstance().getDao(ECMessage.class);
    }

    @Override
    protected void resetDao() {
        mInstance = null;
    }

    /**
     * Compares the sender with the contact id saved under SETTING_CHATTING_CONTACTID in shared
     * preferences, using that setting's default when nothing is saved. A null sender always gives
     * false.
     */
    public boolean isChattingCurrent(String sender) {
        if(sender == null){
            return false;
        }
        return sender.equals(ECPreferences.getSharedPreferences().getString(ECPreferenceSettings.SETTING_CHATTING_CONTACTID.getId(), (String) ECPreferenceSettings.SETTING_CHATTING_CONTACTID.getDefaultValue()));
    }

    /**
     * 获取消息类型
     * @param datail
     * @return
     */
    public UserData.messagType getMessagType(ECMessage datail){
        // The checks run in a fixed order and the first match wins: burn, group vote, red-packet
        // ack, red packet, rich image, then the plain message_type key. The ack check must come
        // before isRedPacketMessage, because that method also matches is_open_money_msg = true and
        // would report ReadPacketInfoMsg for an ack.
        if(isBurnMessage(datail)) {
            // A burn message stays BurnMsg unless its stored MsgTypeEx column already maps to
            // BurnMsg_OPEN, which updataMessageType can set.
            UserData.messagType type = DBECMessageTools.getInstance().getMessageType(datail.getMsgId());
            //过滤已读
            if(type != null && type == UserData.messagType.BurnMsg_OPEN){
                return type;
            }
            return UserData.messagType.BurnMsg;
        }

        if(isGroupVoteMessage(datail)) {
            return UserData.messagType.GroupVoteMsg;
        }


        //判断是否且是红包消息的已领取状态
        if(isRedPacketAckMessage(datail) != null) {
            return UserData.messagType.ReadPacketStateMsg;
        }

        //判断是否是红包消息的未领取状态
        if(isRedPacketMessage(datail) != null) {
            return UserData.messagType.ReadPacketInfoMsg;
        }

        if(isRichTxtMessage(datail)) {
            return UserData.messagType.RICH_IMAGE;
        }

        return getCommonMessgeType(datail);
    }

    /**
     * 判断是否是阅后即焚消息
     */
    public boolean isBurnMessage(ECMessage msg) {
        // The mode is read from the burn_mode key of the user data. Only BURN_ON and BURN_UNLOCK
        // count, so an empty or any other value gives false.
        String burnMode = getBurnMode(msg);
        if(TextUtils.isEmpty(burnMode)) return  false;
        return  "BURN_ON".equals(burnMode) || "BURN_UNLOCK".equals(burnMode);
    }

    public String getBurnMode(ECMessage message) {
        return getBurnMode(message.getUserData());
    }

    public String getBurnMode(String userData) {
        return UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.burn_mode");
    }


    /**
     * 获取投票消息的参数信息
     * @param datail
     * @param s
     * @return
     */
    public  String getGroupVoteMsgInfo(ECMessage datail, String s) {
        // Reads the key s from the message's user-data string. isGroupVoteMessage uses it with
        // GroupVoting_Url.
        return UserData.getInstance().getResultByKey(datail.getUserData(), s.toString());
    }

    private boolean isGroupVoteMessage(ECMessage datail) {
        String info = getGroupVoteMsgInfo(datail, "GroupVoting_Url");
        return !TextUtils.isEmpty(info);
    }

    /**
     * 需要判断是否为领取通知消息
     * @param datail
     * @return
     */
    @Deprecated
    public JSONObject isRedPacketAckMessage(ECMessage datail) {
        // Only TXT messages with non-null user data are parsed as JSON. The parsed object is
        // returned only when is_open_money_msg is present and true; otherwise the result is null,
        // and a parse failure is logged and also gives null.
        if(datail.getType() == ECMessage.Type.TXT) {
            String value = datail.getUserData();
            if(value != null) {
                JSONObject info = null;
                try {
                    info = JSONObject.parseObject(value);
                    return info != null && info.containsKey("is_open_money_msg") &&
                            info.getBoolean("is_open_money_msg") ? info : null;
                } catch (JSONException e) {
                    LogUtil.d(TAG, e.toString());
                }
            }
        }
        return null;
    }


    /**
     * 判断是否是一条红包消息
     */
    @Deprecated
    public JSONObject isRedPacketMessage(ECMessage datail) {
        if(datail.getType() == ECMessage.Type.TXT) {
            String value = datail.getUserData();
            if(value != null) {
                JSONObject info = null;
                try {
                    info = JSONObject.parseObject(value);
                    // Matches when is_money_msg is present, whatever its value, or when
                    // is_open_money_msg is true. For example, {"is_money_msg":false} still returns
                    // the object.
                    return (info != null &&
                              (info.containsKey("is_money_msg") ||
                               (info.containsKey("is_open_money_msg") &&
                                info.getBoolean("is_open_money_msg"))
                               ))
                                  ? info : null;
                } catch (JSONException e) {
                    LogUtil.d("JSONException", e.toString());
                }
            }
        }
        return null;
    }

    /**
     * 判断是否是混排信息
     * @param datail
     * @return
     */
    private boolean isRichTxtMessage(ECMessage datail) {
        String richCount = UserData.getInstance().getResultByKey(datail.getUserData(),
                "Rich_text");
        // Both conditions are needed: the message type must be IMAGE and the Rich_text key must be
        // non-empty. A text message carrying Rich_text is not rich.
        return datail.getType() == ECMessage.Type.IMAGE && !TextUtils.isEmpty(richCount);
    }

    /**
     * 判断是否是普通消息
     */
    private UserData.messagType getCommonMessgeType(ECMessage datail) {
        String type = UserData.getInstance().getResultByKey(datail.getUserData(),
                "com.yuntongxun.rongxin.message_type");
        // The message_type value must match an enum constant name exactly. A missing key and an
        // unknown name both give null, so getMessagType can return null.
        if(TextUtils.isEmpty(type)) return null;
        try {
            return  UserData.messagType.valueOf(UserData.messagType.class, type);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
    
    public Cursor queryIMessageCursor(long sid, int pagesize) {
            // Returns the last pagesize rows of the session in ascending Id order, with drafts
            // left out. The offset comes from getCount, which counts every row of the session,
            // drafts included. For example, 50 rows and pagesize 20 give offset 30 and limit 20.
            // The caller owns and must close the returned cursor.
            CursorQuery build = dao.queryBuilder().where(
                    ECMessageDao.Properties.Sid.eq(sid),
                    ECMessageDao.Properties.BoxType.notEq(ECMessage.Direction.DRAFT
                                                                                      .ordinal())).orderAsc(ECMessageDao.Properties.Id).limit(pagesize).offset(getCount(sid) - pagesize).buildCursor();
            if(build != null) return build.query();
        return null;
    }

    public Cursor getNullCursor(){
        // Matches only rows whose MsgId equals -1, so the cursor carries the message columns with
        // whatever such rows exist.
        CursorQuery build = dao.queryBuilder().where(ECMessageDao.Properties.MsgId.eq(-1)).buildCursor();
        if(build != null) return build.query();
        return null;
     }

    public void packageMessage(Cursor cursor, ECMessage message) {
        // Fills message from the cursor's current row, so the cursor must already be positioned on
        // a row. If dao is not an ECMessageDao, message is left unchanged.
        if(dao instanceof ECMessageDao) {
            ((ECMessageDao ) dao).buildECMessage(cursor, message, 0);
        }
    }

    public int getCount(long sid) {
        Cursor cursor = null;
        try {
            // Counts all rows of the session, drafts included. Any failure is printed and gives 0,
            // and the cursor is closed on every path.
            cursor = dao.queryBuilder().where(ECMessageDao.Properties.Sid.eq(sid)).buildCursor().query();
            return cursor.getCount();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null) cursor.close();
        }
        return 0;
    }

    public void delMessagesBySid(long sid){
        List<ECMessage> messages = DBECMessageTools.getInstance().query(ECMessageDao.Properties.Sid.eq(sid));
        // Goes through the list override of delete, which removes the rows and then their local
        // files. After that, the listener receives "del" with the same sid.
        delete(messages);
        deleteMessageFiles(messages);
        if(mOnMessageDbChangeListener != null){
            mOnMessageDbChangeListener.onMessageDbChanged("del",sid);
        }
    }
    
    public void delMessage(String msgId) {
        // The thread id is looked up before the row is deleted, because afterwards
        // getThreadIdByMessageId would find nothing and return -1. The listener is called even
        // when no message matches, and then it gets the id from that lookup.
        long threadId = getThreadIdByMessageId(msgId);
        ECMessage message = getECMessage(msgId);
        if(message != null)
        delete(message);
        if(mOnMessageDbChangeListener != null){
            mOnMessageDbChangeListener.onMessageDbChanged("del",threadId);
        }
    }

    @Override
    public void delete(ECMessage entity) {
        if(entity == null) return;
        try {
            // A failed database delete is printed and swallowed, and the file cleanup below still
            // runs.
            super.delete(entity);
            DBECMessageTools.getInstance().notifyChanged(entity.getSessionId());
        }catch (Exception e){
            e.printStackTrace();
        }

        // Only non-text messages whose body is an ECFileMessageBody with a local path qualify. The
        // file is deleted only if its path starts with FileAccessor.IMESSAGE_IMAGE, which includes
        // map shots saved by updateLocationMapShot. Files outside that folder stay, unlike in
        // deleteMessageFiles.
        if(entity.getType() != ECMessage.Type.TXT){
            if(entity.getBody() instanceof ECFileMessageBody){
                ECFileMessageBody fileMessageBody = (ECFileMessageBody) entity.getBody();
                String localUrl = fileMessageBody.getLocalUrl();
                if(!TextUtils.isEmpty(fileMessageBody.getLocalUrl())){
                    Uri uri = Uri.fromFile(new File(fileMessageBody.getLocalUrl()));
                    LogUtil.d(TAG,"uri "+uri==null?" uri==null ":" uri="+uri.toString());
                    LogUtil.d(TAG,"localUrl "+localUrl + " , FileAccessor.IMESSAGE_IMAGE "+ FileAccessor.IMESSAGE_IMAGE);
                    if(localUrl.startsWith(FileAccessor.IMESSAGE_IMAGE)){
                        FileAccessor.deleteFile(fileMessageBody.getLocalUrl());
                    }
                }
            }
        }
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
        // The non-text messages are queried after super.deleteAll has already run.
        List<ECMessage> messages = DBECMessageTools.getInstance().query(ECMessageDao.Properties.MsgType.notEq(ECMessage
                                                                                        .Type.TXT
                                                                                        .ordinal()));
        DBECMessageTools.getInstance().deleteMessageFiles(messages);

        // Empties the cache folders as well, on an io thread, so this call returns before the
        // files are gone.
        DBECMessageTools.getInstance().deleteCacheFiles();
    }

    @Override
    public void delete(List<ECMessage> dataList) {
        // Rows are removed first, then every non-text file attachment with a local path, in any
        // folder, through deleteMessageFiles.
        super.delete(dataList);
        deleteMessageFiles(dataList);

    }

    /**
     *
     * @param messageId
     * @return 没有返回-1
     */
    public long getThreadIdByMessageId(String messageId){
        // Uses a bound parameter for the message id and reads only the first row's Sid column. No
        // matching row gives -1, and the cursor is closed whenever it is non-null.
        String sql = "SELECT "+ECMessageDao.Properties.Sid.columnName+" FROM "+"ECMESSAGE"+" WHERE " +
                ""+ECMessageDao.Properties.MsgId.columnName+" = ?";
        Cursor cursor = dao.getDatabase().rawQuery(sql, new String[]{String.valueOf(messageId)});
        long tid = -1;
        if(cursor != null && cursor.moveToFirst()){
            tid = cursor.getLong(0);
        }
        if(cursor != null){
            cursor.close();
        }
        return tid;
    }
    

    public int updateIMessageDownload(ECMessage entity) {
        // A null entity or empty msgId returns at once. The result is -1 on every path, and any
        // failure, including a body that is not a file body, is swallowed.
        if(entity == null || TextUtils.isEmpty(entity.getMsgId())) return -1;
        try {
            ECFileMessageBody body = (ECFileMessageBody) entity.getBody();
            // The duration column is added to the SET list only for VOICE messages, so other types
            // keep their stored duration. The value is measured from the local file and written
            // into the SQL as a literal.
            int duration = -1;
            if(entity.getType() == ECMessage.Type.VOICE) {
                // 时长
                duration = DemoUtils.calculateVoiceTime(body.getLocalUrl());
            }
            String sql = "UPDATE ECMESSAGE" + " SET " + ECMessageDao.Properties.LocalPath
                  .columnName + "=?," +
                    ECMessageDao.Properties.UserData.columnName + "=?"
                    + ((entity.getType() == ECMessage.Type.VOICE) ?
                        ("," + ECMessageDao.Properties.Duration.columnName + "='" + duration + "'") :
                        "")
                    + " WHERE " + ECMessageDao.Properties.MsgId.columnName
                      + "=? ;";
            // String.valueOf turns a null local path or null user data into the text "null" before
            // it is stored. The notification uses the msgId.
            dao.getDatabase().execSQL(sql, new Object[]{String.valueOf(body.getLocalUrl()),
                    String.valueOf(entity.getUserData()), entity.getMsgId()});
            DBECMessageTools.getInstance().notifyChanged(entity.getMsgId());
        } catch (Exception e) {
            e.getStackTrace();

        }
        return -1;
    }

    public int qureyIMCountForSession(long sid) {
        Cursor cursor = null;
        try {
            // Counts rows of the session whose BoxType column is not 3. The sid is concatenated
            // into the SQL because it is a long. Errors are logged and give 0, and the cursor is
            // closed in finally.
            String sql = "SELECT COUNT(*) FROM ECMESSAGE WHERE " + ECMessageDao.Properties.Sid
                  .columnName + "=" + sid + " AND " +
                                                                                                    ECMessageDao.Properties.BoxType.columnName + " != 3";
            cursor = dao.getDatabase().rawQuery(sql, null);
            if(cursor != null && cursor.getCount() > 0) {
                if(cursor.moveToFirst())
                { return cursor.getInt(0); }
            }
        } catch(Exception e) {
            LogUtil.e(getClass().getName(), " " + e.toString());
        } finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }



    /**
     * 判断是否是文本转语音消息
     * @param message
     * @return
     */
    public static boolean checkSpecialText(ECMessage message) {
        // Returns true only when the user data's message_type key resolves to VIDEOTOVOICE. An
        // empty key, another type, or an unknown name all give false.
        boolean flag = false;
        String userData = message.getUserData();
        String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
        if (!TextUtils.isEmpty(value)) {
            UserData.messagType typetemp;
            // "VIDEOTOVOICE" is matched directly. Any other non-empty value goes through valueOf,
            // and an unknown name is no special text.
            if (value.equals("VIDEOTOVOICE")) {
                typetemp = UserData.messagType.VIDEOTOVOICE;
            } else {
                try {
                    typetemp = UserData.messagType.valueOf(UserData.messagType.class, value);
                } catch (IllegalArgumentException e) {
                    typetemp = null;
                }
            }
            if (typetemp == UserData.messagType.VIDEOTOVOICE)
                flag = true;
        }
        return flag;
    }


    public ECMessage getLastECMessage(){
        // Picks the single newest row by CreatedTime across all sessions. An empty table gives
        // null.
        List<ECMessage> list = dao.queryBuilder().limit(1).orderDesc(ECMessageDao.Properties
                                                                                 .CreatedTime).list();
        if(list != null && list.size() == 1){
            return list.get(0);
        }
        return null;
    }

    /**
     * 获取草稿消息
     * @return
     */
    public ECMessage getDrafMessage(String spId){

        // The conversation id for spId comes from DBRXConversationTools. The first row in that
        // session with the DRAFT box type is returned, or null when there is none.
        long threadId = DBRXConversationTools.getInstance().getThreadId(spId);

        List<ECMessage> list = query(ECMessageDao.Properties.Sid.eq(threadId),ECMessageDao
                                                                                             .Properties.BoxType.eq(ECMessage.Direction.DRAFT.ordinal()));
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    public ECMessage getECMessage(String id) {
        // If several rows share the msgId, the first one the query returns wins.
        List<ECMessage> list = query(ECMessageDao.Properties.MsgId.eq(id));
        if(list != null && list.size() > 0){
            return list.get(0);
        }
        return null;
    }

    public Long getECMessageTime(String id) {
        ECMessage msg = getECMessage(id);
        if(msg != null) return msg.getMsgTime();
        // A missing message gives 0 rather than null.
        return 0l;
    }

    public void updateLocationMapShot(String sendid, Bitmap bitmap) {
        // Does nothing for an empty id or a null or recycled bitmap.
        if(TextUtil.isEmpty(sendid) || bitmap == null || bitmap.isRecycled()) return;

        // The file name is the MD5 of "mapShot_" plus the message id, placed in IMESSAGE_IMAGE.
        // For example, id abc always maps to IMESSAGE_IMAGE/md5("mapShot_abc"), so repeated calls
        // target the same path. The message's LocalPath is then pointed at it, with no change
        // notification.
        String fileId = "mapShot_"+sendid;
        fileId = FileAccessor.IMESSAGE_IMAGE + "/" +
                DemoUtils.md5(fileId);
        BitmapUtil.saveBitmapToLocalSDCard(bitmap, fileId);
        String sql = "UPDATE " + "ECMESSAGE" + " SET "+ ECMessageDao.Properties.LocalPath.columnName+"= ?"
                + " WHERE " + ECMessageDao.Properties.MsgId.columnName + " = ?";
        dao.getDatabase().execSQL(sql, new Object[]{fileId, sendid});
    }

    public ECMessage getLastECMessageForSid(long sid) {
        // Same as getLastECMessage, but limited to one session. A session with no rows gives null.
        List<ECMessage> list = dao.queryBuilder().where(ECMessageDao.Properties.Sid.eq(sid)).limit(1)
                .orderDesc(ECMessageDao.Properties.CreatedTime).list();
        if(list != null && list.size() == 1){
            return list.get(0);
        }
        return null;
    }

    public void deleteMessageFiles(List<ECMessage> dataList){
        // Collects the local paths of every non-text message with a file body and deletes them in
        // one FileAccessor.delFiles call. A null or empty list, or one with no such paths, skips
        // the deletion.
        if(dataList != null && dataList.size() >0){
            ArrayList<String> localPaths = new ArrayList<String>();
            for (ECMessage detail : dataList){
                if(detail.getType() != ECMessage.Type.TXT){
                    if(detail.getBody() instanceof ECFileMessageBody){
                        ECFileMessageBody fileMessageBody = (ECFileMessageBody) detail.getBody();
                        if(!TextUtils.isEmpty(fileMessageBody.getLocalUrl())){
                            localPaths.add(fileMessageBody.getLocalUrl());
                        }
                    }
                }
            }
            FileAccessor.delFiles(localPaths);
        }
    }

    public void deleteCacheFiles(){

        String path = FileAccessor.EXPORT_DIR;

        String downPath = Environment.getDownloadCacheDirectory().getPath();

        // Walks seven folders: the export folder, the system download cache, taken pictures, and
        // the voice, image, file and video message folders. Each direct entry is deleted on an io
        // thread, and each result is 1 or 0. The subscriber ignores these results. Because
        // File.delete fails on a directory that still has contents, such subfolders remain.
        Observable.from(new File[]{new File(path),
                                                 new File(downPath),
                                                 new File(FileAccessor.TACK_PIC_PATH),
                                                 new File(FileAccessor.IMESSAGE_VOICE),
                                                 new File(FileAccessor.IMESSAGE_IMAGE),
                                                 new File(FileAccessor.IMESSAGE_FILE),
                                                 new File(FileAccessor.IMESSAGE_VIDEO)})
                .flatMap(new Func1<File, Observable<File>>() {
                    @Override
                    public Observable<File> call(File files) {
                        // A missing folder or an empty listing produces null here instead of an
                        // Observable.
                        if(files == null || !files.exists()){
                            return null;
                        }
                        File[] list = files.listFiles();

                        if(list == null || list.length <= 0)  return null;

                        return Observable.from(files.listFiles());
                    }
                })
                .map(new Func1<File, Integer>() {
                    @Override
                    public Integer call(File file) {
                        if(file != null && file.exists()) {
                            boolean isDel = file.getAbsoluteFile().delete();
                            LogUtil.d(TAG, file.getAbsolutePath() + " file.delete() " + isDel);
                            return isDel?1:0;
                        }else{
                            return 0;
                        }
                    }
                }).subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Action1<Integer>() {
                      @Override
                      public void call(Integer integer) {
                      }
                  });
    }

    public void updateMediaPath(String msgId, String url) {
        // Sets LocalPath for the message by msgId, with both values bound as text. Unlike
        // updateIMessageDownload, it sends no change notification.
        String sql = "UPDATE " + "ECMESSAGE" + " SET "+ ECMessageDao.Properties.LocalPath.columnName+" = ?"
                + " WHERE " + ECMessageDao.Properties.MsgId.columnName + " = ?";
        dao.getDatabase().execSQL(sql, new Object[]{String.valueOf(url), String.valueOf(msgId)});
    }

    public Cursor queryBurnMsgsCursor(String text) {
        try {
            // Returns an unpositioned cursor over rows whose MsgId equals text. The caller must
            // close it. A failure gives null.
            CursorQuery query =
                    dao.queryBuilder().where(ECMessageDao.Properties.MsgId.eq(text))
                            .buildCursor();
            if (query != null) {
                return query.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Cursor queryImageMsgsCursor(String msgId) {
        try {
            // The gallery is the session of msgId, filtered to IMAGE or VIDEO rows whose MsgTypeEx
            // is null or RICH_IMAGE, in CreatedTime order.
            long sid = getThreadIdByMessageId(msgId);
            WhereCondition condition1 = ECMessageDao.Properties.MsgType.eq(ECMessage.Type.IMAGE
                                                                                 .ordinal());
            WhereCondition condition2 = ECMessageDao.Properties.MsgType.eq(ECMessage.Type.VIDEO
                                                                                 .ordinal());
            WhereCondition condition3 = ECMessageDao.Properties.Sid.eq(sid);
            WhereCondition condition4 = ECMessageDao.Properties.MsgTypeEx.isNull();
            WhereCondition condition5 = ECMessageDao.Properties.MsgTypeEx.eq(UserData
                                                                                     .messagType.RICH_IMAGE.ordinal());

            QueryBuilder<ECMessage> queryBuilder = dao.queryBuilder();
            CursorQuery build = queryBuilder.where(condition3,
                                                   queryBuilder.or(condition4,
                                                                   condition5),
                                                   queryBuilder.or(condition1,
                                                                   condition2))
                                            .orderAsc(ECMessageDao.Properties.CreatedTime)
                                            .buildCursor();
            if(build != null) {
                Cursor cursor = build.query();
                // Walks forward until the row with msgId is found and returns the cursor
                // positioned there. If the id is not found, the cursor stays on the last row. On
                // an empty result the first read throws, and the catch turns that into null. The
                // caller owns the returned cursor.
                cursor.moveToFirst();
                while(true) {
                    String msgId1 = cursor
                                          .getString(cursor.getColumnIndex(ECMessageDao.Properties.MsgId
                                                                                 .columnName));
                    if(msgId.equals(msgId1)) {
                        return cursor;
                    }
                    if(!cursor.moveToNext()) {
                        return cursor;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void update(ECMessage entity) {
        // A message without a msgId is rejected. If it has no positive primary key, the key is
        // copied from the stored row with the same msgId, and if no such row exists nothing is
        // written.
        if(entity == null || entity.getMsgId() == null) {
            LogUtil.e(TAG,"message null or  detail.getMsgId() == null");
            return;
        }
        if(entity.getId() <= 0){
            ECMessage ecMesage = getECMessage(entity.getMsgId());
            if(ecMesage == null) {
                LogUtil.e(TAG,"getECMessage(detail.getMsgId() == null");
                return;
            }
            entity.setId(ecMesage.getId());
        }
        try {
            // The stored message time replaces the entity's own time, so an update keeps the
            // original time. When no row matches, getECMessageTime gives 0 and that value is used.
            Long msgTime = DBECMessageTools.getInstance().getECMessageTime(entity.getMsgId());
            if(msgTime >= 0){
                entity.setMsgTime(msgTime);
            }
            super.update(entity);
            // The second argument tells notifyChanged whether the message is an image.
            notifyChanged(entity.getMsgId(),
                          entity.getType() == ECMessage.Type.IMAGE);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public long updataMessageType(String msgId, int type) {
        try {
            // The int type is written into MsgTypeEx as a literal, and the msgId is bound. The
            // value is read back by getMessageType as an enum ordinal. The result is -1 on every
            // path, and errors are swallowed.
            String sql = "UPDATE " + "ECMESSAGE" + " SET "
                    + ECMessageDao.Properties.MsgTypeEx.columnName + " = " + type
                    + "  WHERE " + ECMessageDao.Properties.MsgId.columnName + "= ?";

            dao.getDatabase().execSQL(sql, new Object[]{String.valueOf(msgId)});
            DBECMessageTools.getInstance().notifyChanged(msgId);
        } catch (Exception e) {
            e.getStackTrace();
        }
        return -1;
    }

    public UserData.messagType getMessageType(String msgId) {
        UserData.messagType type = null;
        Cursor cursor = null;
        try {
            CursorQuery build =
                    dao.queryBuilder().where(ECMessageDao.Properties.MsgId.eq(msgId)).buildCursor();
            if(build != null){
                cursor = build.query();
            }
            if(cursor == null) return type;
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // MsgTypeEx is used as an index into messagType.values(), so the stored number
                // must be a valid ordinal. An out-of-range value throws, is caught, and gives
                // null, as does a missing row.
                int ordinal = cursor
                                      .getInt(cursor.getColumnIndex(ECMessageDao.Properties.MsgTypeEx.columnName));
                type = UserData.messagType.values()[ordinal];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return type;
    }

    /**
     * 根据关键字查询群组聊天数据
     */
    public List<ECMessage> getGroupInfo(String keyword,String sp){
        // keyword is wrapped in % for a SQL LIKE, so any % or _ inside it also act as wildcards.
        // Results are further limited to rows whose Reciever equals sp.
        WhereCondition condition = ECMessageDao.Properties.Text.like("%"+keyword+"%");
        WhereCondition condition1 = ECMessageDao.Properties.Reciever.eq(sp);
        return  dao.queryBuilder().where(condition).where(condition1).list();
    }

    /**
     * 根据关键字查询聊天数据
     * @param keyword
     */
    public List<ECMessage> getChatInfo(String keyword,String senderId, String receiver){
        WhereCondition condition = ECMessageDao.Properties.Text.like("%"+keyword+"%");
        // The MsgType column must differ from 5 here. The two OR pairs keep only rows whose sender
        // and receiver are each one of the two ids. For example, with ids A and B, both A→B and
        // B→A rows match.
        WhereCondition condition1 = ECMessageDao.Properties.MsgType.notEq("5");
        WhereCondition condition2 = ECMessageDao.Properties.Reciever.eq(senderId);
        WhereCondition condition3 = ECMessageDao.Properties.Reciever.eq(receiver);
        WhereCondition condition4 = ECMessageDao.Properties.Sender.eq(senderId);
        WhereCondition condition5 = ECMessageDao.Properties.Sender.eq(receiver);
        QueryBuilder queryBuilder = dao.queryBuilder();
        return queryBuilder.where(condition, condition1).where(queryBuilder.or(condition2,condition3),
                                                               queryBuilder.or(condition4,condition5)).list();
    }

    public int queryIMessagMsgCount(long sid,long currentTime) {
        // Counts non-draft rows of the session created at or after currentTime. The result is -1
        // only when the list is null.
        List<ECMessage> list = dao.queryBuilder().where(ECMessageDao.Properties.CreatedTime.ge(currentTime)).where(ECMessageDao.Properties.Sid.eq(sid), ECMessageDao.Properties.BoxType.notEq(ECMessage.Direction.DRAFT.ordinal())).list();
        return list != null ? list.size() : -1;
    }





    public Map<String,List<ECMessage>> queryIMessageLike(String keyword){
        Cursor cursor = null;
        HashMap<String,List<ECMessage>> map = new HashMap<>();
        try {
            // Matches text containing keyword and skips rows whose Sender is 10089.
            WhereCondition condition = ECMessageDao.Properties.Sender.notEq("10089");
            WhereCondition w1 = ECMessageDao.Properties.Text.like("%"+keyword+"%");
            CursorQuery query = dao.queryBuilder().where(condition,w1).buildCursor();
            if(query != null) cursor = query.query();
           if(cursor != null && cursor.getCount() > 0){
               // A fresh cursor starts before its first row, so moveToNext visits every row. Each
               // row is unpacked into a new message, and messages are grouped by session id in
               // cursor order.
               while (cursor.moveToNext()){
                   ECMessage message = ECMessage.createECMessage(ECMessage.Type.NONE);
                   getInstance().packageMessage(cursor, message);
                   if(map.containsKey(message.getSessionId())){
                       map.get(message.getSessionId()).add(message);
                   }else{
                       List keys = new ArrayList<>();
                       keys.add(message);
                       map.put(message.getSessionId(),keys);
                   }
               }
           }
        } catch (Exception e) {
                // Any failure returns the groups built so far. The cursor is closed in finally.
                LogUtil.e(TAG+" "+ e.toString());
            e.printStackTrace();
        } finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return map;
    }
}
