/*
 * Recognises and builds the user-data marker that tags messages synced between devices: the text
 * "customtype=300," followed by Base64-encoded JSON whose syncDeviceName field names the source
 * device. formatUserData builds the marker with "Android", and isTransferSyncMessage accepts only
 * that value. isFileTransferMessage accepts "PC", and its ECMessage form also requires the sender
 * to equal the current user id. The shared instance holds no state, so each method is a pure check
 * or build on its arguments.
 */
package com.yuntongxun.plugin.im.ui.chatting.helper;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class FileTransferHelper {

    private static FileTransferHelper instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FileTransferHelper getInstance() {
        if(instance == null) {
            instance = new FileTransferHelper();
        }
        return instance;
    }
    public boolean isFileTransferMessage(ECMessage msg) {
        if (msg == null) {
            return false;
        }
        if (!AppMgr.getUserId().equals(msg.getForm())) {
            return false;
        }
        return isFileTransferMessage(msg.getUserData());
    }
    /**
     * 是否为文件传输助手消息
     */
    public boolean isFileTransferMessage(String userData) {
        try {
            if(TextUtils.isEmpty(userData)) {
                return false;
            }
            if(userData.indexOf("customtype=300") == -1) {
                return false;
            }
            // Everything after the first comma is the Base64 payload; with no comma, indexOf gives
            // -1, so the whole string is decoded. Decoding or JSON errors are caught below and
            // yield false.
            userData = userData.substring(userData.indexOf(",") + 1,userData.length());
            String userDataResult = new String(Base64.decode(userData));
            JSONObject jsonObject = new JSONObject(userDataResult);
            if (jsonObject.has("syncDeviceName")) {
                if ("PC".equals(jsonObject.getString("syncDeviceName"))) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 是否transfer同步来的信息
     */
    public boolean isTransferSyncMessage(ECMessage msg) {
        // A null msg throws inside this try and is caught by the outer handler, so the result is
        // false.
        try {
            String userData = msg.getUserData();
            if(TextUtils.isEmpty(userData)) {
                return false;
            }
            if(userData.indexOf("customtype=300") == -1) {
                return false;
            }
            try {
                userData = userData.substring(userData.indexOf(",") + 1,userData.length());
                String userDataResult = new String(Base64.decode(userData));
                JSONObject jsonObject = new JSONObject(userDataResult);
                if (jsonObject.has("syncDeviceName")) {
                    if ("Android".equals(jsonObject.getString("syncDeviceName"))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String formatUserData() {
        try {
            JSONObject json = new JSONObject();
            json.put("syncDeviceName", "Android");
            // The result is "customtype=300," plus the encoded {"syncDeviceName":"Android"}, which
            // is exactly what isTransferSyncMessage returns true for; on a JSON error an empty
            // string is returned instead.
            String encodeStr = Base64.encode(json.toString().getBytes());
            return "customtype=300," + encodeStr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
