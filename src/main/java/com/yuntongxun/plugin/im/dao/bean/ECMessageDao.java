/*
 * Maps chat message objects to rows of the ECMESSAGE SQLite table for greenDAO, and keeps the
 * matching conversation row in step with each message written. On write, bindValues turns the
 * message's fields and type-specific body into statement parameters and, before the sender is
 * bound, calls insertConversation, which creates or updates the conversation and returns its id
 * for OWN_THREAD_ID. On read, readEntity builds a message from the stored type ordinal, and
 * buildECMessage and packageBody restore the fields, derive the session id and rebuild the body.
 * Enum values are stored as ordinals, so the column order, bind indexes and cursor offsets must
 * all stay aligned.
 */
package com.yuntongxun.plugin.im.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECCallMessageBody;
import com.yuntongxun.ecsdk.im.ECCmdMessageBody;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.greendao3.bean.DaoSession;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.dao.dbtools.DBRXConversationTools;
import com.yuntongxun.plugin.im.ui.chatting.helper.FileTransferHelper;

import java.io.File;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * DAO for table "ECMESSAGE".
*/
public class ECMessageDao extends AbstractDao<ECMessage, Long> {

    /**
     * Table name shared by createTable, dropTable and the quoted identifiers in both statements.
     */
    public static final String TABLENAME = "ECMESSAGE";

    /**
     * Properties of entity ECMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property ordinal is the column's zero-based position: cursor offsets in
         * buildECMessage use it directly, and bind indexes are one higher, so Url (13) is bound at
         * 14 and MsgTypeEx (18) at 19.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgid", false, "MESSAGE_ID");
        public final static Property MsgType = new Property(2, Integer.class, "msgType", false, "MESSAGE_TYPE");
        public final static Property Sid = new Property(3, Integer.class, "sid", false, "OWN_THREAD_ID");
        public final static Property Sender = new Property(4, String.class, "sender", false, "SENDER");
        public final static Property Reciever = new Property(5, String.class, "reciever", false, "RECIEVER");
        public final static Property IsRead = new Property(6, Integer.class, "isRead", false, "READ_STATUS");
        public final static Property Text = new Property(7, String.class, "text", false, "BODY");
        public final static Property BoxType = new Property(8, Integer.class, "boxType", false, "BOX_TYPE");
        public final static Property State = new Property(9, Integer.class, "state", false, "SEND_STATUS");
        public final static Property ServerTime = new Property(10, String.class, "serverTime", false, "CREATE_DATE");
        public final static Property CreatedTime = new Property(11, String.class, "createdTime", false, "RECEIVE_DATE");
        //userdata是多字段
        public final static Property UserData = new Property(12, String.class, "userData", false, "USER_DATA");
        public final static Property Url = new Property(13, String.class, "url", false, "FILE_URL");
        public final static Property LocalPath = new Property(14, String.class, "localPath", false, "FILE_PATH");
        public final static Property Duration = new Property(15, Integer.class, "duration", false, "DURATION");
        public final static Property Version = new Property(16, Integer.class, "version", false, "VERSION");
        public final static Property Remark = new Property(17, String.class, "remark", false, "REMARK");
        /**
         * 消息类型的扩展属性
         * */
        public final static Property MsgTypeEx = new Property(18, Integer.class, "msgTypeEx", false, "MESSAGE_TYPE_EX");
    }


    public ECMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ECMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing. MESSAGE_ID is NOT NULL
        // UNIQUE, so a row with no message id, or a second row with the same id, is rejected;
        // MESSAGE_TYPE_EX defaults to -1 when no extended type is bound.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'"+TABLENAME+"' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'MESSAGE_ID' TEXT  NOT NULL UNIQUE  ," + // 1: msgid
                "'MESSAGE_TYPE' INTEGER," + // 2: msgType     ECMessage.Type.values()[getInt]
                "'OWN_THREAD_ID' INTEGER," + // 3: sid
                "'SENDER' TEXT," + // 4: sender
                "'RECIEVER' TEXT," + // 5: reciever
                "'READ_STATUS' INTEGER," + // 6: isRead
                "'BODY' TEXT," + // 7: text
                "'BOX_TYPE' INTEGER," + // 8: boxType        ECMessage.Direction.values()[getInt]
                "'SEND_STATUS' INTEGER,"  + // 9: state
                "'CREATE_DATE' TEXT," + // 10: serverTime
                "'RECEIVE_DATE' TEXT," + // 11: createdTime
                "'USER_DATA' TEXT," + // 12: userData
                "'FILE_URL' TEXT," + // 13: url
                "'FILE_PATH' TEXT," + // 14: localPath
                "'DURATION' INTEGER," + // 15: duration
                "'VERSION' INTEGER," + // 16: version
                "'REMARK' TEXT,"       + // 17: remark
                "'MESSAGE_TYPE_EX' INTEGER DEFAULT -1"      + // 18: msgTypeEx
                ");");
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ECMessage entity) {
        // Prepared statements are reused, so old parameters are cleared first; any parameter
        // skipped below then binds as NULL instead of keeping a previous row's value. Binding is
        // not side-effect free: parameter 4 comes from insertConversation, which writes the
        // conversation table and notifies listeners before this message row is inserted.
        stmt.clearBindings();
 
        // Only a positive id is bound; otherwise _id stays NULL and SQLite assigns the next rowid
        // for the INTEGER PRIMARY KEY column.
        long id = entity.getId();
        if(id > 0) {
            stmt.bindLong(1, id);
        }
 
        // An empty message id leaves parameter 2 NULL, which the NOT NULL constraint on MESSAGE_ID
        // refuses at insert time.
        String msgid = entity.getMsgId();
        if(!TextUtil.isEmpty(msgid)) {
            stmt.bindString(2, msgid);
        }
 
        // The type is stored as its enum ordinal, and getMsgType reads it back by position, so
        // reordering the enum would change the meaning of rows already stored.
        Integer msgType =  entity.getType().ordinal();
        LogUtil.d("RongXin.","entity.getType "+entity.getType().name()+",msgId:"+entity.getMsgId());
        if(msgType != null) {
            stmt.bindLong(3, msgType);
        }
 
        /*对应关联的ECConversation的threadId  Sid*/
        stmt.bindLong(4, insertConversation(entity));

        String sender = entity.getForm();
        if (!TextUtil.isEmpty(sender)) {
            stmt.bindString(5, sender);
        }
        String receiver = entity.getTo();
        if (!TextUtil.isEmpty(receiver)) {
            stmt.bindString(6, receiver);
        }
 
        // Read status is stored as 1 or 0; buildECMessage treats only 1 as read.
        Long isRead = (entity.isRead() ? 1L : 0L);
        if(isRead != null) {
            stmt.bindLong(7, isRead);
        }
 
        //body of the message
        ECMessageBody mBody = entity.getBody();
        // BODY (parameter 8) holds the text form of the body, and for file-like types the URLs go
        // to FILE_URL (14) and FILE_PATH (15). The cast in each branch is chosen by the message
        // type, so a body that does not match its type fails here.
        if(mBody != null){
            if(entity.getType() == ECMessage.Type.TXT || entity.getType() == ECMessage.Type.CMD){
                String txt = ((ECTextMessageBody) mBody).getMessage();
                if(!TextUtil.isEmpty(txt)) {
                    stmt.bindString(8, txt);
                }
            } else if (entity.getType() == ECMessage.Type.CALL) {
                String str =((ECCallMessageBody) mBody).getCallText();

                if (!TextUtil.isEmpty(str)) {
                    stmt.bindString(8, str);
                }
            } else if (entity.getType() == ECMessage.Type.LOCATION) {
                // BODY gets the location body's toString(), and packageBody later parses that
                // column as JSON with lat, lon and title keys.
                ECLocationMessageBody body = ((ECLocationMessageBody) mBody);
                String text = body.toString();
                if (!TextUtil.isEmpty(text)) {
                    stmt.bindString(8, text);
                }

                String locailUrl = body.getLocalUrl();
                if (!TextUtil.isEmpty(locailUrl)) {
                    stmt.bindString(15, locailUrl);
                }
            } else if(entity.getType() == ECMessage.Type.RICH_TEXT) {
                // The preview is stored as the JSON built by buildRichBody and is parsed back by
                // the String overload of the same name.
                ECPreviewMessageBody body = ((ECPreviewMessageBody) mBody);
                String descText = buildRichBody(body);
                if (!TextUtil.isEmpty(descText)) {
                    stmt.bindString(8, descText);
                }

                String remoteUrl = body.getRemoteUrl();

                if(!TextUtil.isEmpty(remoteUrl)){
                    stmt.bindString(14, remoteUrl);
                }

                String locailUrl = body.getLocalUrl();
                if (!TextUtil.isEmpty(locailUrl)) {
                    stmt.bindString(15, locailUrl);
                }
            } else if(entity.getType() == ECMessage.Type.FILE || entity.getType() == ECMessage.Type.IMAGE
                    || entity.getType() == ECMessage.Type.VOICE || entity.getType() == ECMessage.Type.VIDEO) {
                // Image, file, voice and video bodies share the ECFileMessageBody URL getters, so
                // one branch binds both URLs for all four types.
                ECFileMessageBody body = ((ECFileMessageBody) mBody);
                String remoteUrl = body.getRemoteUrl();

                if(!TextUtil.isEmpty(remoteUrl)){
                    stmt.bindString(14, remoteUrl);
                }

                String locailUrl = body.getLocalUrl();
                if (!TextUtil.isEmpty(locailUrl)) {
                    stmt.bindString(15, locailUrl);
                }


                // DURATION (parameter 16) is bound only for voice bodies that also have a local
                // path; with no local path the column stays NULL and packageBody reads the
                // duration as 0.
                if (mBody instanceof ECVoiceMessageBody) {
                    Integer duration = ((ECVoiceMessageBody) mBody).getDuration();
                    if (!TextUtil.isEmpty(locailUrl)) {
                        stmt.bindLong(16, duration);
                    }
                }
            }
        }
 
        // A missing direction is stored as 0, the first Direction ordinal; on read, the box type
        // is turned back into a Direction by position.
        Integer boxType = (entity.getDirection() == null) ? 0 : entity.getDirection().ordinal();
        if(boxType != null){
            stmt.bindLong(9, boxType);
        }

        // Send status is stored as the MessageStatus ordinal and read back with values()[n].
        Integer status = entity.getMsgStatus().ordinal();
        if(status != null){
            //send status
            stmt.bindLong(10,status);
        }

        // CREATE_DATE keeps the message time as decimal text even when it is 0; buildECMessage
        // reads only RECEIVE_DATE.
        Long serverTime = entity.getMsgTime();
        if(serverTime != null) {
            stmt.bindString(11, ""+serverTime);
        }

        // RECEIVE_DATE uses the message time when it is positive and the current clock otherwise;
        // for example, msgTime 0 stores now in milliseconds, while 1700 stores "1700".
        Long time = entity.getMsgTime();
        if(time > 0){
            stmt.bindString(12, ""+time);
        }else{
            stmt.bindString(12, ""+System.currentTimeMillis());
        }

        String userData = entity.getUserData();
        if(!TextUtil.isEmpty(userData)){
            stmt.bindString(13,userData);
        }

        //18  和Properties.MsgTypeEx保持一致
        UserData.messagType messagType = DBECMessageTools.getInstance().getMessagType(entity);
        // The extended type ordinal goes to parameter 19, the MESSAGE_TYPE_EX column; when no type
        // is found it stays unbound and the column default of -1 applies.
        if(messagType != null) {
            stmt.bindLong(19, messagType.ordinal());
        }
    }

    /**
     * Serialises a preview as JSON with title, url and desc, and adds imagePath only when a
     * thumbnail URL exists. On a JSON error the fields added so far are still returned, and a null
     * body gives "{}".
     */
    private String buildRichBody(ECPreviewMessageBody body) {
        JSONObject object = new JSONObject();
        try {
            if (body != null) {
                object.put("title", body.getTitle());
                object.put("url", body.getUrl());
                object.put("desc", body.getDescContent());
                if (body.getThumbnailFileUrl() != null) {
                    object.put("imagePath", body.getThumbnailFileUrl());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Reverse of the overload above: each key that is present is copied into a new preview body.
     * Empty input or unparsable JSON yields a body with the fields set so far, never null.
     */
    private ECPreviewMessageBody buildRichBody(String data) {
        ECPreviewMessageBody body = new ECPreviewMessageBody();
        if (TextUtil.isEmpty(data)) {
            return body;
        }
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("title")) {
                body.setTitle(object.getString("title"));
            }
            if (object.has("url")) {
                body.setUrl(object.getString("url"));
            }
            if (object.has("desc")) {
                body.setDescContent(object.getString("desc"));
            }
            if (object.has("imagePath")) {
                body.setThumbnailFileUrl(object.getString("imagePath"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 从ECMessage里面取 属性设置到  RXConversation 里去
     *
     * */
    public RXConversation message2Conversation(ECMessage message, boolean isTransmit) {
        // Builds a new conversation from a message that has no conversation row yet;
        // insertConversation passes the result to insertSessionRecord.
        RXConversation conversation = new RXConversation();
        // Transfer messages are folded into session "10087": the message itself is changed as
        // well, so its session id and sender both become "10087" before the unread check and body
        // update below.
        if (isTransmit) {
            conversation.setSessionId("10087");
            message.setSessionId("10087");
            message.setFrom("10087");

        } else {
            conversation.setSessionId(message.getSessionId());
        }

        // A new conversation starts with one unread message only when the message was received and
        // its session is not the chat currently open; otherwise the unread count is left unset.
        if (!DBECMessageTools.getInstance().isChattingCurrent(message.getSessionId())
                && message.getDirection() == ECMessage.Direction.RECEIVE) {
            conversation.setUnreadCount(1);
        }
        updateConversationBody(message, conversation);
        return conversation;
    }

    /**
     * Writes the conversation's preview text, starting from the message id as a fallback.
     * Burn-after-read messages get a fixed label by direction, text and command messages show
     * their own text, and other types get a bracketed type label. A call whose type is neither
     * voice nor video keeps the message id.
     */
    public void setConversationContent(ECMessage entity, RXConversation conversation) {
        conversation.setContent(entity.getMsgId());
        if (DBECMessageTools.getInstance().isBurnMessage(entity)) {
            conversation.setContent(entity.getDirection() == ECMessage.Direction.RECEIVE ? "你收到了一条悄悄话" : "你发送了一条悄悄话");
        } else {
            if (entity.getType() == ECMessage.Type.TXT) {
                conversation.setContent(((ECTextMessageBody) entity.getBody()).getMessage());
            } else if (entity.getType() == ECMessage.Type.VOICE) {
                conversation.setContent("[语音]");
            } else if (entity.getType() == ECMessage.Type.VIDEO) {
                conversation.setContent("[视频]");
            } else if (entity.getType() == ECMessage.Type.IMAGE) {
                conversation.setContent("[图片]");
            } else if (entity.getType() == ECMessage.Type.LOCATION) {
                conversation.setContent("[位置]");
            } else if (entity.getType() == ECMessage.Type.FILE) {
                conversation.setContent("[文件]");
            } else if (entity.getType() == ECMessage.Type.RICH_TEXT) {
                // Link previews show a label followed by the preview title, so a title of "News"
                // gives the label, a space and "News".
                conversation.setContent("[连接] " + ((ECPreviewMessageBody) entity.getBody()).getTitle());
            } else if (entity.getType() == ECMessage.Type.CMD) {
                conversation.setContent(((ECCmdMessageBody)entity.getBody()).getMessage());
            } else if (entity.getType() == ECMessage.Type.CALL) {
                ECCallMessageBody body = (ECCallMessageBody)entity.getBody();
                if(body.getCallType() == ECCallMessageBody.CallType.VOICE){
                    conversation.setContent("[语音聊天]");
                }else if(body.getCallType() == ECCallMessageBody.CallType.VIDEO){
                    conversation.setContent("[视频聊天]");
                }
            }
        }
    }

    /**
     *
     * 插入或者更新当前会话的状态
     * @param  entity the message whose conversation is inserted or updated
     *
     * @return the id of the conversation
     *
     * */
    public long insertConversation(ECMessage entity){
        //文件传输助手的消息统一归到会话 10087
        boolean isTransmit = FileTransferHelper.getInstance().isTransferSyncMessage(entity)
                || FileTransferHelper.getInstance().isFileTransferMessage(entity);

        // Returns -1 unless a conversation is found or inserted. A transfer message is looked up
        // under "10087" rather than its own session id, so all such messages share one thread.
        long ownThreadId = -1;
        String thread_id = isTransmit ? "10087" : entity.getSessionId();
        RXConversation result = DBRXConversationTools.getInstance().queryConversionBySessionId(thread_id);
        if(result == null){
            RXConversation rxConversation = message2Conversation(entity, isTransmit);
            ownThreadId = DBRXConversationTools.getInstance().insertSessionRecord(rxConversation, false);
            LogUtil.d("insertSessionRecord insert result " + ownThreadId);
            // Listeners are notified only for a non-negative id, which skips the case where
            // insertSessionRecord returns a negative value.
            if(ownThreadId >= 0) {
                DBRXConversationTools.getInstance().notifyChanged(ownThreadId+"");
            }
        }else{
            ownThreadId = result.getId();
            LogUtil.d("insertSessionRecord already exist ownThreadId is  "+ownThreadId);
            try{
                // The unread count of an existing conversation grows by one only for a received
                // message outside the open chat whose id is not positive, so re-binding an already
                // stored message (id above 0) does not count it twice.
                if (!DBECMessageTools.getInstance().isChattingCurrent(result.getSessionId())
                        && entity.getDirection() == ECMessage.Direction.RECEIVE && entity.getId() <= 0) {
                    result.setUnreadCount(result.getUnreadCount() + 1);
                }
                updateConversationBody(entity, result);
                DBRXConversationTools.getInstance().update(result);

                DBRXConversationTools.getInstance().notifyChanged(ownThreadId + "");
            }catch (Exception e){
                // Failures while updating an existing conversation are logged and swallowed, so
                // the message row is still written with the conversation id found above.
                LogUtil.e("insertSessionRecord DBConverationTools update conversation Exception "+e.getMessage());
                e.printStackTrace();
            }

        }
        return ownThreadId;
    }

    /*用消息的内容更新会话*/
    public void updateConversationBody(ECMessage entity, RXConversation conversation) {

        // Copies the message's state into the conversation: burn-after-read flag as 1 or 0 from
        // the stored type of that message id, direction ordinal (SEND when missing), contact,
        // preview text, time and send status.
        conversation.setBurnAfterRead(DBECMessageTools.getInstance().getMessageType(entity.getMsgId()) == UserData.messagType.BurnMsg ? 1: 0);
        conversation.setBoxType((entity.getDirection() == null ? ECMessage.Direction.SEND : entity.getDirection()).ordinal());

        // Messages whose user data has a GroupNotice key get an empty contact id; all others use
        // the sender.
        if (entity.getUserData() != null &&
                UserData.build(entity.getUserData()).containsKey("GroupNotice")) {
            conversation.setContactId("");
        } else {
            conversation.setContactId(entity.getForm());
        }

        setConversationContent(entity, conversation);

        // A message time of 0 falls back to the current clock, matching how bindValues fills
        // RECEIVE_DATE.
        Long serverTime = entity.getMsgTime() == 0 ? System.currentTimeMillis() : entity.getMsgTime();
        conversation.setDateTime(serverTime);

        conversation.setSendStatus(entity.getMsgStatus().ordinal());

        //CMD消息按text类型存储
        if(entity.getType() == ECMessage.Type.CMD){
            // Command messages are listed as text in the conversation, so the conversation never
            // stores the CMD ordinal.
            conversation.setMsgType(ECMessage.Type.TXT.ordinal());
        }else{
            conversation.setMsgType(entity.getType().ordinal());
        }
    }

    private ECMessage.Type getMsgType(int typeValue){
        // Turns a stored ordinal back into the enum by position; an ordinal outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        return ECMessage.Type.values()[typeValue];
    }

    @Override
    public ECMessage readEntity(Cursor cursor, int offset) {
        // A NULL type column becomes ordinal 0. The message is created with that type, and
        // buildECMessage then fills every mapped field on it.
        ECMessage msg = ECMessage.createECMessage(getMsgType(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2)));
        buildECMessage(cursor, msg, offset);
        return msg;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; NULL gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    public void buildECMessage(Cursor cursor, ECMessage entity, int offset) {

        // A NULL _id becomes -1, which getKey returns and bindValues treats as having no id.
        // OWN_THREAD_ID (offset+3) is skipped because the message object has no field for it.
        entity.setId(cursor.isNull(offset) ? -1 : cursor.getLong(offset));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(getMsgType(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2)));
        //offset+3==own_thread id 不需要entity.setSid
        entity.setFrom(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));

        entity.setTo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsRead(!cursor.isNull(offset + 6) && cursor.getInt(offset + 6) == 1);

        // Direction is restored only when BOX_TYPE is not NULL, so a NULL column keeps whatever
        // direction createECMessage set.
        Integer boxType = cursor.isNull(offset + 8)? null : cursor.getInt(offset + 8);
        if (boxType != null) {
            entity.setDirection(ECMessage.Direction.values()[boxType]);
        }

        // The session id is derived instead of stored: a receiver beginning with g or G marks a
        // group and the receiver is the session; otherwise a received message uses the sender and
        // any other direction uses the receiver. For example, to "G12" gives session "G12", while
        // a received message from "u1" gives "u1".
        if (entity.getTo() != null && entity.getTo().toLowerCase().startsWith("g")) {
            //群组消息
            entity.setSessionId(entity.getTo());
        } else {
            //普通消息
            if (entity.getDirection() == ECMessage.Direction.RECEIVE) {
                entity.setSessionId(entity.getForm());
            } else {
                entity.setSessionId(entity.getTo());
            }
        }

        // The body is rebuilt after the direction is set, because the file-name fallback in
        // packageBody depends on whether the message was received.
        packageBody(entity,cursor,offset,cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2));

        // Send status is restored only when SEND_STATUS is not NULL.
        Integer temp = cursor.isNull(offset + 9)? null : cursor.getInt(offset + 9);
        if(temp != null) {
            entity.setMsgStatus(ECMessage.MessageStatus.values()[temp]);
        }
        try{
            // The time comes from RECEIVE_DATE (offset+11). A NULL or non-numeric value makes
            // Long.parseLong throw NumberFormatException, which is caught, so the message time
            // keeps its default.
            entity.setMsgTime(Long.parseLong((cursor.isNull(offset + 11)? null : cursor.getString(offset + 11))));
        }catch (NumberFormatException e){
            e.printStackTrace();
        }

        // User data is read again here, so it replaces the copy set by the call branch of
        // packageBody with the same column value.
        entity.setUserData(cursor.isNull(offset + 12)? null : cursor.getString(offset + 12));
    }

    /**
     * Rebuilds the message body from its type ordinal and sets the type again so it matches the
     * body. Text-like bodies come from BODY (offset+7), file-like ones from FILE_URL (offset+13),
     * FILE_PATH (offset+14) and USER_DATA (offset+12). Any ordinal that matches no branch becomes
     * a text message with a fixed notice.
     */
    private void packageBody(ECMessage entity,Cursor cursor,int offset,int msgType){
        String content = null;
        if (msgType == ECMessage.Type.TXT.ordinal()) {
            content = cursor.isNull(offset + 7)? null : cursor.getString(offset + 7);
            entity.setType(ECMessage.Type.TXT);
            ECTextMessageBody mBody = new ECTextMessageBody(content);
            mBody.setMessage(content);
            entity.setBody(mBody);
        } else if (msgType == ECMessage.Type.CMD.ordinal()) {
            content = cursor.isNull(offset + 7)? null : cursor.getString(offset + 7);
            entity.setType(ECMessage.Type.CMD);
            ECCmdMessageBody mBody = new ECCmdMessageBody(content);
            mBody.setMessage(content);
            entity.setBody(mBody);
        } else if (msgType == ECMessage.Type.RICH_TEXT.ordinal()) {
            content = cursor.isNull(offset + 7)? null :cursor.getString(offset + 7);

            entity.setType(ECMessage.Type.RICH_TEXT);
            // The JSON in BODY gives title, url and desc; the thumbnail URL from that JSON is then
            // replaced by FILE_URL below.
            ECPreviewMessageBody mBody = buildRichBody(content);

            String remoteUrl = cursor.isNull(offset + 13)? null : cursor.getString(offset + 13);


            String locailUrl = cursor.isNull(offset + 14)? null : cursor.getString(offset + 14);

            mBody.setThumbnailFileUrl(remoteUrl);
            mBody.setLocalUrl(locailUrl);
            entity.setBody(mBody);
        } else if (msgType == ECMessage.Type.CALL.ordinal()) {
            entity.setType(ECMessage.Type.CALL);
            String callText = cursor.isNull(offset + 7)? null :cursor.getString(offset + 7);

            String userData = cursor.isNull(offset + 12)? null :cursor.getString(offset + 12);

            ECCallMessageBody mBody = new ECCallMessageBody(callText);
            // The call type is set only when user data contains the message-type key with a
            // non-empty value; that value equal to VOICE_CALL gives a voice call, and any other
            // value gives a video call.
            if (!TextUtils.isEmpty(userData) && userData.contains("com.yuntongxun.rongxin.message_type")) {
                String value = UserData.getInstance().getResultByKey(userData, "com.yuntongxun.rongxin.message_type");
                if (!TextUtils.isEmpty(value)) {
                    ECCallMessageBody.CallType callType = value.equals(UserData.messagType.VOICE_CALL.toString()) ?
                            ECCallMessageBody.CallType.VOICE : ECCallMessageBody.CallType.VIDEO;
                    mBody.setCallType(callType);
                }
            }
            entity.setUserData(userData);
            entity.setBody(mBody);
        } else {
            //remote url
            String remoteUrl = cursor.isNull(offset + 13)? null : cursor.getString(offset + 13);

            String localUrl = cursor.isNull(offset + 14)? null : cursor.getString(offset + 14);
            String userData = cursor.isNull(offset + 12)? null : cursor.getString(offset + 12);
            if (msgType == ECMessage.Type.VOICE.ordinal()) {
                entity.setType(ECMessage.Type.VOICE);
                int duration = cursor.isNull(offset + 15)? 0 :cursor.getInt(offset + 15);
                // The voice body is built from the local path, or an empty path when none is
                // stored, and its duration comes from DURATION, with NULL read as 0.
                ECVoiceMessageBody fbody = new ECVoiceMessageBody(new File(localUrl != null ? localUrl : ""),0);
                fbody.setLocalUrl(localUrl);
                fbody.setRemoteUrl(remoteUrl);
                entity.setBody(fbody);
                fbody.setDuration(duration);
            } else if (msgType == ECMessage.Type.IMAGE.ordinal() || msgType == ECMessage.Type.FILE.ordinal()
                    || msgType == ECMessage.Type.VIDEO.ordinal()) {
                // File messages keep the plain file body; images and videos replace it with their
                // own subclass and set the thumbnail URL to the remote URL with "_thum" appended,
                // for example "files/a.jpg" becomes "files/a.jpg_thum".
                ECFileMessageBody fbody = new ECFileMessageBody();
                if(msgType == ECMessage.Type.FILE.ordinal()){
                    entity.setType(ECMessage.Type.FILE);
                } else if (msgType == ECMessage.Type.IMAGE.ordinal()) {
                    fbody = new ECImageMessageBody();
                    ((ECImageMessageBody)fbody).setThumbnailFileUrl(remoteUrl + "_thum");
                    entity.setType(ECMessage.Type.IMAGE);
                } else {
                    fbody = new ECVideoMessageBody();
                    ((ECVideoMessageBody)fbody).setThumbnailUrl(remoteUrl+"_thum");
                    entity.setType(ECMessage.Type.VIDEO);
                }

                fbody.setLocalUrl(localUrl);
                fbody.setRemoteUrl(remoteUrl);
                // A file name is set only when user data mentions fileName. If the stored name is
                // empty, it is taken from the last path segment of the remote URL for received
                // messages or of the local path otherwise, so "/sdcard/pic/a.jpg" gives "a.jpg"; a
                // failure falls back to a fixed unknown-file label.
                if (userData != null && userData.contains("fileName")) {
                    String fileName = UserData.getInstance().getResultByKey(userData,"fileName");
                    if (TextUtils.isEmpty(fileName)) {
                        try {
                            if (entity.getDirection() == ECMessage.Direction.RECEIVE) {
                                fileName = TextUtils.isEmpty(fileName) ? (remoteUrl != null ? remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1) : null) : fileName;
                            } else {
                                fileName = TextUtils.isEmpty(fileName) ? (localUrl != null ? localUrl.substring(localUrl.lastIndexOf("/") + 1) : null): fileName;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fileName = "未知文件";
                        }
                    }
                    fbody.setFileName(fileName);
                }
                entity.setBody(fbody);
            }  else if(msgType == ECMessage.Type.LOCATION.ordinal()) {

                content = cursor.isNull(offset + 7)? null : cursor.getString(offset + 7);

                entity.setType(ECMessage.Type.LOCATION);
                try {
                    // BODY must be JSON with lat, lon and title keys; a JSONException leaves the
                    // message without a body, while the type is already set to LOCATION.
                    JSONObject json = new JSONObject(content);
                    String lon = json.getString("lon");
                    String lat = json.getString("lat");

                    ECLocationMessageBody body = new ECLocationMessageBody(Double
                            .parseDouble(lat), Double.parseDouble(lon));
                    body.setLocalUrl(localUrl);
                    body.setTitle(json.getString("title"));
                    entity.setBody(body);
                } catch (JSONException e) {
                    //位置格式无法解析时不设置消息体
                }
            } else {
                // Unknown type ordinals are shown as text with a fixed notice instead of failing.
                entity.setType(ECMessage.Type.TXT);
                entity.setBody(new ECTextMessageBody("当前版本暂不支持此消息，请升级版本查看"));
            }
        }
    }

    /*
     * 主键唯一且为自增
     * */
    @Override
    public Long getKey(ECMessage entity) {
        // Returns the stored id, which is -1 for rows read with a NULL _id and null only for a
        // null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ECMessage entity, int offset) {
        // Fills an existing entity in place using the same mapping as the factory overload, but
        // keeps that entity's concrete type.
        buildECMessage(cursor, entity, offset);
     }

    @Override
    protected Long updateKeyAfterInsert(ECMessage entity, long rowId) {
        // After an insert the generated rowid is written back into the entity, so later updates
        // and the unread check in insertConversation see a positive id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ECMessage entity) {
        // Same mapping as the SQLiteStatement overload above, written against greenDAO's
        // DatabaseStatement; the two must change together or rows would differ depending on which
        // statement type greenDAO uses. This one also calls insertConversation, so it too writes
        // the conversation table.
        stmt.clearBindings();
 
        long id = entity.getId();
        if(id > 0) {
            stmt.bindLong(1, id);
        }
 
        String msgid = entity.getMsgId();
        if(!TextUtil.isEmpty(msgid)) {
            stmt.bindString(2, msgid);
        }
 
        Integer msgType =  entity.getType().ordinal();
        LogUtil.d("RongXin.","entity.getType "+entity.getType().name()+",msgId:"+entity.getMsgId());
        if(msgType != null) {
            stmt.bindLong(3, msgType);
        }
 
        /*对应关联的ECConversation的threadId  Sid*/
        stmt.bindLong(4, insertConversation(entity));

        String sender = entity.getForm();
        if (!TextUtil.isEmpty(sender)) {
            stmt.bindString(5, sender);
        }
        String receiver = entity.getTo();
        if (!TextUtil.isEmpty(receiver)) {
            stmt.bindString(6, receiver);
        }
 
        Long isRead = (entity.isRead() ? 1L : 0L);
        if(isRead != null) {
            stmt.bindLong(7, isRead);
        }
 
        //body of the message
        ECMessageBody mBody = entity.getBody();
        if(mBody != null){
            if(entity.getType() == ECMessage.Type.TXT || entity.getType() == ECMessage.Type.CMD){
                String txt = ((ECTextMessageBody) mBody).getMessage();
                if(!TextUtil.isEmpty(txt)) {
                    stmt.bindString(8, txt);
                }
            } else if (entity.getType() == ECMessage.Type.CALL) {
                String str =((ECCallMessageBody) mBody).getCallText();

                if (!TextUtil.isEmpty(str)) {
                    stmt.bindString(8, str);
                }
            } else if (entity.getType() == ECMessage.Type.LOCATION) {
                ECLocationMessageBody body = ((ECLocationMessageBody) mBody);
                String text = body.toString();
                if (!TextUtil.isEmpty(text)) {
                    stmt.bindString(8, text);
                }

                String locailUrl = body.getLocalUrl();
                if (!TextUtil.isEmpty(locailUrl)) {
                    stmt.bindString(15, locailUrl);
                }
            } else if(entity.getType() == ECMessage.Type.RICH_TEXT) {
                ECPreviewMessageBody body = ((ECPreviewMessageBody) mBody);
                String descText = buildRichBody(body);
                if (!TextUtil.isEmpty(descText)) {
                    stmt.bindString(8, descText);
                }

                String remoteUrl = body.getRemoteUrl();

                if(!TextUtil.isEmpty(remoteUrl)){
                    stmt.bindString(14, remoteUrl);
                }

                String locailUrl = body.getLocalUrl();
                if (!TextUtil.isEmpty(locailUrl)) {
                    stmt.bindString(15, locailUrl);
                }
            } else if(entity.getType() == ECMessage.Type.FILE || entity.getType() == ECMessage.Type.IMAGE
                    || entity.getType() == ECMessage.Type.VOICE || entity.getType() == ECMessage.Type.VIDEO) {
                ECFileMessageBody body = ((ECFileMessageBody) mBody);
                String remoteUrl = body.getRemoteUrl();

                if(!TextUtil.isEmpty(remoteUrl)){
                    stmt.bindString(14, remoteUrl);
                }

                String locailUrl = body.getLocalUrl();
                if (!TextUtil.isEmpty(locailUrl)) {
                    stmt.bindString(15, locailUrl);
                }


                if (mBody instanceof ECVoiceMessageBody) {
                    Integer duration = ((ECVoiceMessageBody) mBody).getDuration();
                    if (!TextUtil.isEmpty(locailUrl)) {
                        stmt.bindLong(16, duration);
                    }
                }
            }
        }
 
        Integer boxType = (entity.getDirection() == null) ? 0 : entity.getDirection().ordinal();
        if(boxType != null){
            stmt.bindLong(9, boxType);
        }

        Integer status = entity.getMsgStatus().ordinal();
        if(status != null){
            //send status
            stmt.bindLong(10,status);
        }

        Long serverTime = entity.getMsgTime();
        if(serverTime != null) {
            stmt.bindString(11, ""+serverTime);
        }

        Long time = entity.getMsgTime();
        if(time > 0){
            stmt.bindString(12, ""+time);
        }else{
            stmt.bindString(12, ""+System.currentTimeMillis());
        }

        String userData = entity.getUserData();
        if(!TextUtil.isEmpty(userData)){
            stmt.bindString(13,userData);
        }

        //18  和Properties.MsgTypeEx保持一致
        UserData.messagType messagType = DBECMessageTools.getInstance().getMessagType(entity);
        if(messagType != null) {
            stmt.bindLong(19, messagType.ordinal());
        }
    }


    @Override
    protected boolean hasKey(ECMessage entity) {
        // Always reports that the entity has no key, whatever its id.
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Allows greenDAO to run update operations on this entity.
        return true;
    }
    
}
