/*
 * Singleton helper for file messages. handleClickFileMessage sends a tap on a file message to a
 * system viewer when the file exists locally, and to FileDownLoadActivity when it does not.
 * getFileName and setFileName read and add a "fileName" key inside user data, stored as
 * Base64-encoded JSON text.
 */
package com.yuntongxun.plugin.im.ui.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.MimeTypesTools;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.common.common.utils.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FileHelper {

    /**
     * Created lazily on first use.
     */
    private static FileHelper instance;
    public static FileHelper getInstance() {
        if (instance == null) {
            synchronized (FileHelper.class) {
                instance = new FileHelper();
            }
        }
        return instance;
    }

    private FileHelper() {}

    public void doViewFilePreviewIntent(Context ctx, String fileName) {
        try {
            Intent viewIntent = new Intent();
            // The new-task flag lets this start from any Context, not only from an Activity.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            viewIntent.setAction("android.intent.action.VIEW");
            // The MIME type comes from the file name, so the system can choose a matching viewer
            // app. If starting it fails, the exception is logged and nothing is shown.
            String mimeType = MimeTypesTools.getMimeType(ctx, fileName);
            Uri uri = Uri.fromFile(new File(fileName));
            viewIntent.setDataAndType(uri, mimeType);
            ctx.startActivity(viewIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void handleClickFileMessage(Context context, ECMessage msg) {
        if (context == null) {
            return;
        }
        ECFileMessageBody body = (ECFileMessageBody) msg.getBody();
        String fileUrl = body.getLocalUrl();
        // Messages that failed or are still sending get only a toast and never reach the download
        // or preview path.
        if (msg.getMsgStatus() == ECMessage.MessageStatus.FAILED || msg.getMsgStatus() == ECMessage.MessageStatus.SENDING) {
            ToastUtil.showMessage("未发送成功的文件消息暂不能查看");
            return;
        }
        // Treats an empty path and a path to a deleted file the same, sending both to the download
        // screen with the whole message as an extra.
        if (TextUtils.isEmpty(fileUrl) || !new File(fileUrl).exists()) {
            Intent intent = new Intent(context, FileDownLoadActivity.class);
            intent.putExtra("msg", msg);
            context.startActivity(intent);
        } else {
            doViewFilePreviewIntent(context, fileUrl);
        }
    }

    /**
     * Returns an empty string when user data is empty, cannot be decoded or parsed, or has no
     * "fileName" key.
     */
    public String getFileName(String userData) {
        if (TextUtil.isEmpty(userData)) {
            return "";
        }
        String fileName = "";
        try {
            JSONObject userDataJson = new JSONObject(new String(Base64.decode(userData)));
            if (userDataJson.has("fileName")) {
                fileName = userDataJson.getString("fileName");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileName;
    }

    /**
     * Returns Base64 user data with "fileName" added. An empty name or empty user data is returned
     * unchanged, as is user data that already has a file name.
     */
    public String setFileName(String filename, String userData) {
        if (TextUtil.isEmpty(filename)) {
            return userData;
        }
        // Because of this check, user data that is empty never gets a file name added.
        if (TextUtil.isEmpty(userData)) {
            return userData;
        }

        JSONObject userDataJson = null;
        try {
            userDataJson = new JSONObject(new String(Base64.decode(userData)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If decoding or parsing fails, a fresh object is used. The result then holds only the
        // file name, and the original content is dropped.
        if (userDataJson == null) {
            userDataJson = new JSONObject();
        }

        // An existing file name is kept and never overwritten.
        if (userDataJson.has("fileName")) {
            return userData;
        }
        String newUserData = userData;
        try {
            userDataJson.put("fileName", filename);
            // Re-encodes the updated JSON. If the put fails, the original user data is returned.
            newUserData = Base64.encode(userDataJson.toString().getBytes());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return newUserData;
    }
}
