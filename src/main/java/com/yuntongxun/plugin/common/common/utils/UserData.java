/*
 * Builds and parses a message's user-data string of the form UserData={k="v";k2="v2"}. One static
 * instance holds the key-value map. getInstance and build clear that map on every call, so the
 * object they return is overwritten by the next caller. Keys are added with appendUserData and
 * serialized by create. setUserData, getResultByKey and string2JSON read such strings back. Key
 * names and message-kind enums sit alongside as constants.
 */
package com.yuntongxun.plugin.common.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UserData {

    /**
     * Not final, so any caller can reassign it.
     */
    public static String NEW_FRIEND_SENDER = "800000001";
    public static final String USER_DATA_PREFIX = "UserData={";
    public static final String USER_DATA_SUFFIX = "}";
    public static final String SEPARTOR = ";";

    public static UserData mInstance;
    /**
     * Static working buffer used only while create runs; create and release set it back to null.
     */
    public static StringBuffer mUserData;
    public HashMap<String, String> mUserDataMap = new HashMap<String, String>();

    /**
     * The map is cleared on every call, not just on creation, so entries appended before a second
     * getInstance call are lost.
     */
    public static UserData getInstance() {
        if (mInstance == null) {
            mInstance = new UserData();
        }
        mInstance.clear();
        return mInstance;
    }

    private StringBuffer createUserData() {
        mUserData = new StringBuffer(USER_DATA_PREFIX);
        return mUserData;
    }

    /**
     * An existing key is overwritten; returns this so calls can be chained before create.
     */
    public UserData appendUserData(String key, String value) {
        if (mUserDataMap == null) {
            mUserDataMap = new HashMap<String, String>();
        }
        mUserDataMap.put(key, value);
        return this;
    }

    public UserData removeUserData(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            mUserDataMap.remove(key);
        }
        return this;
    }


    /**
     * Returns null both for a missing key and for a key stored with a null value.
     */
    public String getValueByKey(String key) {
        if (mUserDataMap != null && mUserDataMap.containsKey(key)) {
            return mUserDataMap.get(key);
        }
        return null;
    }

    public boolean containsKey(String key) {
        return mUserDataMap != null && mUserDataMap.containsKey(key);
    }

    /**
     * Example: a map {a=1, b=x} gives UserData={a="1";b="x"}, with entries in HashMap iteration
     * order rather than insertion order. An empty map gives UserData={} and a null value is
     * written as null. The map is left intact, so a second call repeats the same entries.
     */
    public String create() {
        if (mUserData == null) {
            mUserData = createUserData();
        }
        Set<Map.Entry<String, String>> entries = mUserDataMap.entrySet();
        String key;
        String value;
        for (Map.Entry<String, String> entry : entries) {
            key = entry.getKey();
            value = entry.getValue();
            // Null or empty keys are dropped, while their values are ignored.
            if (TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            // The buffer only grows past the prefix after the first entry, so ";" goes before
            // every entry but the first.
            if (mUserData.length() > USER_DATA_PREFIX.length()) {
                mUserData.append(SEPARTOR);
            }
            mUserData.append(key).append("=").append("\"").append(value).append("\"");
        }
        String result = mUserData.append(USER_DATA_SUFFIX).toString();
        // Drops the buffer so the next create starts again from the prefix.
        mUserData = null;
        return result;
    }

    /**
     * Content without the UserData={ wrapper is parsed whole: for "a=1" the substring in
     * findContent fails and the input comes back unchanged. Null content throws
     * NullPointerException from findContent.
     */
    public void setUserData(String content) {
        String data = findContent(content, USER_DATA_PREFIX, USER_DATA_SUFFIX);
        if (data == null) {
            return;
        }
        // Existing entries are replaced, not merged.
        mUserDataMap.clear();

        // Items are split on ";" and then at the first "="; items without "=" are skipped, and a
        // value that itself contains ";" is cut. All double quotes are stripped
        // from the value.
        String[] splitData = data.split(SEPARTOR);
        String[] keyValue ;
        for(String item : splitData) {
            keyValue = item.split("=", 2);
            if(keyValue.length == 2) {
                mUserDataMap.put(keyValue[0], keyValue[1].replace("\"", ""));
            }
        }

    }

    /**
     * Example: content UserData={a="1";b="2"} with key b gives inner text a="1";b="2", then the
     * JSON value "2" with its quotes, then 2. A key that is absent from the JSON throws
     * JSONException, which is caught, so an absent key and an empty value both give "".
     */
    public String getResultByKey(String content, String key) {
        if (containsKey(content, key)) {
            JSONObject object = string2JSON(findContent(content, USER_DATA_PREFIX, USER_DATA_SUFFIX), SEPARTOR);
            try {
                String string = object.getString(key);
                if (TextUtil.isEmpty(string)) {
                    return "";
                }
                return string.replace("\"", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Plain substring test on the whole string, so key "a" also matches content that only contains
     * "name".
     */
    public boolean containsKey(String content, String key) {
        return !TextUtils.isEmpty(content) && content.contains(key);
    }

    /**
     * Example: for UserData={a="1"}, startIndex is 10 and endIndex 15, giving a="1". endIndex is
     * the first endTag, so a "}" inside a value cuts the text there. If startTag is absent,
     * startIndex becomes startTag.length() - 1. A failing substring is caught and the input is
     * returned unchanged. The first indexOf is outside the try, so null content throws.
     */
    public String findContent(String content, String startTag, String
            endTag) {
        int startIndex = content.indexOf(startTag) + startTag.length();
        try {
            if (!TextUtil.isEmpty(content)) {
                if (endTag != null) {
                    int endIndex = content.indexOf(endTag);
                    content = content.substring(startIndex, endIndex);
                } else {
                    content = content.substring(startIndex);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Quotes stay in the values. An item with no "=" makes substring throw; the exception is
     * caught, so later items are skipped and the partial object is returned. Empty input splits to
     * one empty item and yields an empty object.
     */
    public JSONObject string2JSON(String str, String split) {
        JSONObject json = new JSONObject();
        try {
            String[] arrayStr = str.split(split);
            for (int i = 0; i < arrayStr.length; i++) {
                String key = arrayStr[i].split("=")[0];
                // As in setUserData, the value here is everything after the first "=", so values
                // containing "=" are kept whole.
                String value = arrayStr[i].substring(key.length() + 1);
                json.put(key, value);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * The buffer is reset only when the map exists.
     */
    public void release() {
        if (mUserDataMap != null) {
            mUserDataMap.clear();
            mUserData = null;
        }
    }


    /**
     * Text containing "=" is parsed as user data. Any other non-empty text is stored whole under
     * the key "json".
     */
    public static UserData build(String content) {
        UserData userData = getInstance();
        userData.clear();
        if (content != null) {
            if (!TextUtils.isEmpty(content)) {
                if (content.contains("=")) {
                    userData.setUserData(content);
                }else{
                    userData.appendUserData("json",content);
                }
            }
        }
        return userData;
    }

    /**
     * UserData does not implement Cloneable, so Object.clone throws CloneNotSupportedException
     * here.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Only the map is emptied; the static buffer is left as it is.
     */
    public void clear() {
        if (mUserDataMap != null) {
            mUserDataMap.clear();
        }
    }

    public enum anonMode {
        ANON_ON,
        ANON_OFF
    }

    public enum burnMode {
        BURN_ON,
        BURN_UNLOCK,
        BURN_OFF
    }

    /**
     * String keys for the user-data map; each value is the literal key text written into the
     * string.
     */
    public static class UserDataKey {
        public static final String FILE_NAME = "com.yuntongxun.rongxin.file_name";
        public static final String FILENAME = "fileName";
        public static final String BITMAP_OPTIONS = "com.yuntongxun.rongxin.bitmap.ptions";
        public static final String MEETING_ID = "com.yuntongxun.rongxin.meeting_id";
        public static final String MESSAGE_TYPE = "com.yuntongxun.rongxin.message_type";
        public static final String BURN_MODE = "com.yuntongxun.rongxin.burn_mode";
        public static final String COMPANY_NAME = "company_name";
        public static final String COMPANY_ID = "company_id";
        public static final String APPROVE_MODE = "approve_mode";
        public static final String INVITE_TYPE = "invite_type";
        public static final String GROUP_10089 = "GroupNotice";
        //红包阅读未读数量
        public static final String READ_UNREAD_COUNT = "readUnreadCount";
        //通过红包达到互相阅读红包的效果
        public static final String READ_INFO = "readInfo";
        public static final String READ_INFO_PRE = "readInfo_PRE";
        public static final String SMILEY_EMOJI = "SmileyEmoji";
        public static final String RICH_TXT = "Rich_text";

        //群投票消息字段
        public static final String GROUPVOTING_IMAGEURL="GroupVoting_ImageUrl";
        public static final String GROUPVOTING_TITLE="GroupVoting_Title";
        public static final String GROUPVOTING_TYPE="GroupVoting_Type";
        public static final String GROUPVOTING_URL="GroupVoting_Url";
        public static final String GroupVoting_Option1="GroupVoting_Option1";
        public static final String GroupVoting_Option2="GroupVoting_Option2";


        //名片消息字段
        public static final String  CONTACT_MOBILE="contact_mobile";
        public static final String  CONTACT_NICKNAME="contact_nickname";
        public static final String  CONTACT_PHOTOURL="contact_photourl";
        public static final String  CONTACT_SEX="contact_sex";

    }

    public enum messagType {
        None,
        FriendCardMsg, // 名片消息
        FriendPushMsg, // 好友加入或者申请加好友
        VIDEOTOVOICE, // 视频转语音
        VOICE_MEETING, // 语音会议
        VIDEO_MEETING, // 视频会议
        VOICE_CALL, // 语音通话
        VIDEO_CALL, // 视频通话
        GROUP_NOTICE, // 群开关通知
        BurnMsg, // 阅后即焚锁定
        BurnMsg_OPEN, // 阅后即焚打开
        ReadPacketInfoMsg,
        ReadPacketStateMsg,
        GroupVoteMsg,
        GroupVoteStateMsg,
        RICH_IMAGE,
        WBSS_SHOWMSG,
        WBSS_SENDMSG,
        WBSS_HIDE,
        WBSS_VOICE
    }
}
