// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One chat message. The plugin's database stores Type, Direction and MessageStatus by ordinal,
 * so the order of their constants is fixed.
 */
public class ECMessage implements Parcelable, Cloneable {

    public enum Type { NONE, TXT, VOICE, VIDEO, IMAGE, LOCATION, FILE, CALL, STATE, RICH_TEXT, CMD }

    public enum Direction { SEND, RECEIVE, DRAFT }

    public enum MessageStatus { SENDING, SUCCESS, FAILED, RECEIVE, READ }

    private long id;
    private String msgId;
    private Type type;
    private ECMessageBody body;
    private Direction direction = Direction.SEND;
    private String from;
    private String to;
    private String sessionId;
    private MessageStatus msgStatus = MessageStatus.SENDING;
    private long msgTime;
    private String userData;
    private boolean read;
    private boolean anonymity;

    public static ECMessage createECMessage(Type type) {
        ECMessage message = new ECMessage();
        message.type = type;
        return message;
    }

    /** A copy with its own body, so changing one does not change the other. */
    @Override
    public Object clone() {
        try {
            ECMessage copy = (ECMessage) super.clone();
            copy.body = body == null ? null : body.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public Direction getDirection() {
        return direction;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /** The sender (the name is the SDK's). */
    public String getForm() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public MessageStatus getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(MessageStatus msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public boolean isRead() {
        return read;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    @Override
    public String toString() {
        return "ECMessage{msgId=" + msgId + ", type=" + type + ", from=" + from + ", to=" + to
                + ", direction=" + direction + ", status=" + msgStatus + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(msgId);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeSerializable(body);
        dest.writeInt(direction == null ? -1 : direction.ordinal());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(sessionId);
        dest.writeInt(msgStatus == null ? -1 : msgStatus.ordinal());
        dest.writeLong(msgTime);
        dest.writeString(userData);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(anonymity ? 1 : 0);
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            ECMessage m = new ECMessage();
            m.id = in.readLong();
            m.msgId = in.readString();
            int t = in.readInt();
            m.type = t < 0 ? null : Type.values()[t];
            m.body = (ECMessageBody) in.readSerializable();
            int d = in.readInt();
            m.direction = d < 0 ? null : Direction.values()[d];
            m.from = in.readString();
            m.to = in.readString();
            m.sessionId = in.readString();
            int s = in.readInt();
            m.msgStatus = s < 0 ? null : MessageStatus.values()[s];
            m.msgTime = in.readLong();
            m.userData = in.readString();
            m.read = in.readInt() == 1;
            m.anonymity = in.readInt() == 1;
            return m;
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
