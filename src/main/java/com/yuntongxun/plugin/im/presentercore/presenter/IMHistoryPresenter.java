/*
 * Fetches a page of a conversation's history from the REST server and turns each returned record
 * into an ECMessage for the view. getHistoryMessage stores the client user's lvsHost, which the
 * later image and rich-text conversion needs, and then hands the response records to
 * parseHistroyMessage. That method Base64-decodes the text fields, builds a message shell in
 * createMessage, and fills the body by type code, with one handler per media kind. The voice and
 * video handlers start a media download when the local file is absent, with this presenter as the
 * listener. onDownloadMessageComplete finishes voice or video bodies and forwards each result to
 * an optional OnDownloadMessageListener.
 */
package com.yuntongxun.plugin.im.presentercore.presenter;

import android.text.TextUtils;

import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.ecsdk.im.ECPreviewMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.ECVideoMessageBody;
import com.yuntongxun.ecsdk.im.ECVoiceMessageBody;
import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.ClientUser;
import com.yuntongxun.plugin.common.common.BackwardSupportUtil;
import com.yuntongxun.plugin.common.common.utils.Base64;
import com.yuntongxun.plugin.common.common.utils.DemoUtils;
import com.yuntongxun.plugin.common.common.utils.FileAccessor;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.im.dao.dbtools.DBECMessageTools;
import com.yuntongxun.plugin.im.net.IMRequestUtils;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgResponse;
import com.yuntongxun.plugin.im.presentercore.view.IHistoryView;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IMHistoryPresenter extends BasePresenter<IHistoryView> implements ECChatManager.OnDownloadMessageListener{

    private static final String TAG = LogUtil.getLogUtilsTag(IMHistoryPresenter.class);
    /**
     * Parses server timestamps to millisecond precision in the device's default time zone.
     * SimpleDateFormat is not thread-safe, and this one instance is shared by every createMessage
     * call on this presenter.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private OnDownloadMessageListener onDownloadMessageListener;
    /**
     * Refreshed from the client user on each getHistoryMessage call. While it is empty, image and
     * rich-text records get no body.
     */
    private String lvsHost;
    public IMHistoryPresenter() {

    }

    /**
     * Converts the records in their given order. It returns only messages that have a known type
     * code and that DBECMessageTools does not report as burn messages. result must be non-null,
     * and an empty list gives an empty result.
     */
    private List<ECMessage> parseHistroyMessage(List<GetClientHistroyMsgResponse.MessageHistroy> result) {

        List<ECMessage> messages = new ArrayList<>();
        ECMessage ecMessage = null;
        for(GetClientHistroyMsgResponse.MessageHistroy histroy:result) {
            String msgId = histroy.getMsgId();
            String msgDomain = null;
            String msgFileName = null;
            String msgExtOpts = null;
            String msgFileUrl;
            String msgFileSize = histroy.getMsgFileSize();
            String msgReceiver = histroy.getMsgReceiver();
            String msgSender = histroy.getMsgSender();
            String msgContent = null;
            // Each field goes through nullAsNil before it is decoded. If any decode throws, the
            // exception is printed and the fields after it stay null; for example, a bad content
            // string leaves msgDomain, msgFileName and msgExtOpts all null.
            try {
                msgContent = new String(Base64.decode(BackwardSupportUtil.nullAsNil(histroy.getMsgContent())));
                msgDomain = new String(Base64.decode(BackwardSupportUtil.nullAsNil(histroy.getMsgDomain())));
                msgFileName = new String(Base64.decode(BackwardSupportUtil.nullAsNil(histroy.getMsgFileName())));
                msgExtOpts = new String(Base64.decode(BackwardSupportUtil.nullAsNil(histroy.getExtOpts())));
            }catch (Exception e) {
                e.printStackTrace();
            }
            String msgDateCreated = histroy.getMsgDateCreated();
            msgFileUrl = histroy.getMsgFileUrl();
            int msgType = histroy.getMsgType();
            // Returns null for type codes not listed in createMessage. Such a record hits the
            // default case below and is then dropped by the null check.
            ecMessage = createMessage(msgType, msgId, msgSender, msgReceiver, msgDateCreated);

            // Codes 1, 11 and 26 all get a text body, with the decoded domain as user data, even
            // though createMessage gives code 26 the CMD type.
            switch (msgType) {
                case 1:
                case 11:
                case 26:
                    ECTextMessageBody ecTextMessageBody = new ECTextMessageBody(msgContent);
                    ecMessage.setUserData(msgDomain);
                    ecMessage.setBody(ecTextMessageBody);
                    break;
                case 4:
                    handleImageMessage(ecMessage, msgFileUrl, msgDomain, msgExtOpts);
                    break;
                case 2:
                    handleVoiceMessage(ecMessage, msgFileUrl, msgDomain, msgFileName);
                    break;
                case 6:
                    // A null or non-numeric size is read as 0.
                    handleFileMessage(ecMessage, msgFileUrl, msgDomain, msgFileName, parseFileSize(msgFileSize));
                    break;
                case 3:
                    // The video length goes through the same size parsing as files.
                    handleVideoMessage(ecMessage, msgFileUrl, msgDomain, parseFileSize(msgFileSize));
                    break;
                case 8:
                    handleRichTextMessage(ecMessage, msgFileUrl, msgDomain, msgExtOpts);
                    break;
                default:
                    break;
            }

            if(ecMessage == null)
                continue;

            // Messages that DBECMessageTools.isBurnMessage reports are left out of the returned
            // page.
            if(DBECMessageTools.getInstance().isBurnMessage(ecMessage)) {
                continue;
            }
            messages.add(ecMessage);
        }
        return messages;
    }

    /**
     * Builds a preview body from the JSON ext options, which may hold title, desc and url keys;
     * the thumbnail URL is lvsHost followed by the file URL. If lvsHost or the options are empty,
     * or the JSON fails to parse, the method returns and leaves the message without a body.
     */
    private void handleRichTextMessage(ECMessage ecMessage, String msgFileUrl, String msgDomain, String msgExtOpts) {
        LogUtil.d(TAG, "[handleRichTextMessage] msgDomain:"+msgExtOpts);

        if(TextUtils.isEmpty(lvsHost)) {
            LogUtil.e(TAG, "clientUser is null or lvsHost is null...");
            return;
        }

        if (TextUtils.isEmpty(msgExtOpts)) {
            LogUtil.e(TAG, "msgExtOpts is null...");
            return;
        }

        try {
            ECPreviewMessageBody ecPreviewMessageBody = new ECPreviewMessageBody();
            JSONObject jsonObject = new JSONObject(msgExtOpts);
            if (jsonObject.has("title")) {
                ecPreviewMessageBody.setTitle(jsonObject.getString("title"));
            }

            if (jsonObject.has("desc")) {
                ecPreviewMessageBody.setDescContent(jsonObject.getString("desc"));
            }

            if (jsonObject.has("url")) {
                ecPreviewMessageBody.setUrl(jsonObject.getString("url"));
            }

            ecPreviewMessageBody.setThumbnailFileUrl(lvsHost+msgFileUrl);
            ecMessage.setBody(ecPreviewMessageBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the file URL exactly as the server sent it, whereas images prefix it with lvsHost.
     * When the file name is empty, a name is made from the MD5 of the current time in
     * milliseconds. A domain string containing customtype=501 is not stored as user data; other
     * non-empty domains are stored. l becomes the body length.
     */
    private void handleFileMessage(ECMessage ecMessage, String msgFileUrl, String msgDomain, String msgFileName, long l) {
        LogUtil.d(TAG, "[handleFileMessage] msgDomain "+msgDomain);
        ECFileMessageBody ecFileMessageBody = new ECFileMessageBody();
        String ext = DemoUtils.getExtensionName(msgFileUrl);
        String fileName = TextUtils.isEmpty(msgFileName) ? DemoUtils.md5(String.valueOf(System.currentTimeMillis())) : msgFileName;

        ecFileMessageBody.setRemoteUrl(msgFileUrl);
        ecFileMessageBody.setFileExt(ext);
        ecFileMessageBody.setFileName(fileName);
        ecFileMessageBody.setLength(l);

        if(!TextUtils.isEmpty(msgDomain)) {
            try {
                if(!msgDomain.contains("customtype=501")) {
                    ecMessage.setUserData(msgDomain);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        ecMessage.setBody(ecFileMessageBody);
    }

    /**
     * The server URL points at the thumbnail. When it ends with "_thum", those five characters are
     * cut off to give the full-size URL. For example, a/b.jpg_thum gives the thumbnail
     * lvsHost+a/b.jpg_thum and the remote URL lvsHost+a/b.jpg. The local file sits in the image
     * folder, named from the MD5 of the thumbnail URL plus the full-size extension.
     */
    private void handleImageMessage(ECMessage ecMessage, String msgFileUrl, String msgDomain, String ecExtOpts) {

        if(TextUtils.isEmpty(lvsHost)) {
            LogUtil.e(TAG, "clientUser is null or lvsHost is null...");
            return;
        }
        ECImageMessageBody ecImageMessageBody = new ECImageMessageBody();

        // Formatting with "%1$s" yields lvsHost unchanged, because the empty case has already
        // returned.
        String newFile = String.format("%1$s", lvsHost);
        String thumbFile = msgFileUrl;
        // msgFileUrl must be non-null here.
        if(msgFileUrl.endsWith("_thum")) {
            msgFileUrl = msgFileUrl.substring(0, msgFileUrl.length() - 5);
        }
        String ext = DemoUtils.getExtensionName(msgFileUrl);
        File fileInternal = new File(FileAccessor.getImagePathName(), DemoUtils.md5(thumbFile) + "." + ext);
        String path = fileInternal.getAbsolutePath();

        ecImageMessageBody.setThumbnailFileUrl(newFile + thumbFile);
        ecImageMessageBody.setRemoteUrl(newFile + msgFileUrl);
        ecImageMessageBody.setFileExt(ext);
        ecImageMessageBody.setLocalUrl(path);
        setImageWidthAndHeight(ecImageMessageBody, ecExtOpts);
        ecMessage.setBody(ecImageMessageBody);
        ecMessage.setUserData(msgDomain);

    }

    /**
     * Reads sizeH and sizeW as ints when they are present; missing keys leave the body's defaults.
     * Invalid JSON or a non-int value is printed and ignored, and the height may already have been
     * set by then.
     */
    private void setImageWidthAndHeight(ECImageMessageBody ecImageMessageBody, String ecExtOpts) {
        if(BackwardSupportUtil.isNullOrNil(ecExtOpts)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(ecExtOpts);
            if (jsonObject.has("sizeH")) {
                int h = jsonObject.getInt("sizeH");
                ecImageMessageBody.setHeight(h);
            }

            if (jsonObject.has("sizeW")) {
                int width = jsonObject.getInt("sizeW");
                ecImageMessageBody.setWidth(width);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The local path is the video folder joined with the URL's last segment, slash included; for
     * example, v/a.mp4 gives /a.mp4 under that folder. msgFileUrl must contain a slash, because
     * otherwise substring(-1) throws.
     */
    private void handleVideoMessage(ECMessage ecMessage, String msgFileUrl, String msgDomain, long length) {
        ECVideoMessageBody ecVideoMessageBody = new ECVideoMessageBody();

        String ext = DemoUtils.getExtensionName(msgFileUrl);
        File fileInternal = new File(FileAccessor.getVideoPathName(), msgFileUrl.substring(msgFileUrl.lastIndexOf("/")));
        String path = fileInternal.getAbsolutePath();
        ecVideoMessageBody.setRemoteUrl(msgFileUrl);
        ecVideoMessageBody.setFileExt(ext);
        ecVideoMessageBody.setLocalUrl(path);
        ecVideoMessageBody.setLength(length);
        ecMessage.setBody(ecVideoMessageBody);
        ecMessage.setUserData(msgDomain);
        File file = new File(path);
        // The download starts only when the file is missing and a chat manager exists. The result
        // arrives in onDownloadMessageComplete.
        if(!file.exists()) {
            if (IMChattingHelper.getECChatManager() != null) {
                IMChattingHelper.getECChatManager().downloadMediaMessage(ecMessage, this);
            }
        }
    }

    /**
     * onDownloadMessageComplete casts the body, so the body is set before the download starts.
     * When the file already exists, or there is no chat manager, the duration is computed from the
     * local path straight away; otherwise it stays 0 until the download ends.
     */
    private void handleVoiceMessage(ECMessage ecMessage, String msgFileUrl, String msgDomain, String msgFileName) {
        String fileName = voiceFileName(msgFileName);
        File fileInternalPath = new File(FileAccessor.getVoicePathName(), fileName);
        String path = fileInternalPath.getAbsolutePath();
        ECVoiceMessageBody ecVoiceMessageBody = new ECVoiceMessageBody(new File(path), 0);
        ecVoiceMessageBody.setLocalUrl(path);
        ecVoiceMessageBody.setRemoteUrl(msgFileUrl);

        ecMessage.setUserData(msgDomain);
        File file = new File(path);
        if(!file.exists() && IMChattingHelper.getECChatManager() != null) {
            ecMessage.setBody(ecVoiceMessageBody);
            IMChattingHelper.getECChatManager().downloadMediaMessage(ecMessage, this);
        }else {
            ecVoiceMessageBody.setDuration(DemoUtils.calculateVoiceTime(ecVoiceMessageBody.getLocalUrl()));
            ecMessage.setBody(ecVoiceMessageBody);
        }
    }

    /**
     * Keeps only the last path element of the server name, so x/../y.amr becomes y.amr. An empty
     * name, ".", or ".." falls back to the MD5 of the current time.
     */
    private static String voiceFileName(String msgFileName) {
        String name = TextUtils.isEmpty(msgFileName) ? null : new File(msgFileName).getName();
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            return DemoUtils.md5(String.valueOf(System.currentTimeMillis()));
        }
        return name;
    }

    /**
     * Long.parseLong also throws NumberFormatException for null, and this catch covers that case.
     * Values beyond the range of long also give 0.
     */
    private static long parseFileSize(String msgFileSize) {
        try {
            return Long.parseLong(msgFileSize);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Maps type codes to message types as follows: 1 and 11 to TXT, 4 to IMAGE, 2 to VOICE, 6 to
     * FILE, 3 to VIDEO, 26 to CMD, and 8 to RICH_TEXT. Any other code gives null. The receiver
     * doubles as the session id.
     */
    private ECMessage createMessage(int msgType, String id, String msgSender, String msgReceiver, String msgDateCreated) {

        ECMessage message = null;
        switch (msgType) {
            case 1:
                message = ECMessage.createECMessage(ECMessage.Type.TXT);
                break;
            case 11:
                message = ECMessage.createECMessage(ECMessage.Type.TXT);
                break;
            case 4:
                message = ECMessage.createECMessage(ECMessage.Type.IMAGE);
                break;
            case 2:
                message = ECMessage.createECMessage(ECMessage.Type.VOICE);
                break;
            case 6:
                message = ECMessage.createECMessage(ECMessage.Type.FILE);
                break;
            case 3:
                message = ECMessage.createECMessage(ECMessage.Type.VIDEO);
                break;
            case 26:
                message = ECMessage.createECMessage(ECMessage.Type.CMD);
                break;
            case 8:
                message = ECMessage.createECMessage(ECMessage.Type.RICH_TEXT);
                break;
            default:
                message = null;
                break;
        }
        if(message!=null) {
            message.setMsgId(id);
            message.setFrom(msgSender);
            message.setTo(msgReceiver);
            message.setSessionId(msgReceiver);

            // A timestamp that fails to parse leaves the time at -1. A null msgDateCreated throws
            // NullPointerException, which is not caught here.
            long time = -1;
            try {
                time = sdf.parse(msgDateCreated).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            message.setMsgTime(time);
            // Every history message is marked SUCCESS.
            message.setMsgStatus(ECMessage.MessageStatus.SUCCESS);

            ECMessage.Direction mDirection;
            // Direction is SEND when the sender equals the current user's id, and RECEIVE
            // otherwise.
            if (AppMgr.getUserId().equals(msgSender)) {
                mDirection = ECMessage.Direction.SEND;
            } else {
                mDirection = ECMessage.Direction.RECEIVE;
            }
            message.setDirection(mDirection);
        }
        return message;
    }

    /**
     * Requires a client user; without one it logs and returns with no view callback. fetch,
     * targetId, pageSize and msgId pass unchanged to IMRequestUtils.clientHistroyMsg. lvsHost is
     * refreshed before the request so that the parse in the callback uses it.
     */
    public void getHistoryMessage(boolean fetch, String targetId, int pageSize, String msgId) {
        ClientUser clientUser = AppMgr.getClientUser();
        if(clientUser == null) {
            LogUtil.e(TAG, "clientnUser is null...");
            return;
        }

        lvsHost = clientUser.getLvsHost() ;
        IMRequestUtils.clientHistroyMsg(clientUser.getRestHost(), clientUser.getAppKey(), clientUser.getAppToken(), fetch, targetId, pageSize, msgId, new Callback<GetClientHistroyMsgResponse>() {
            @Override
            public void onResponse(Call<GetClientHistroyMsgResponse> call, Response<GetClientHistroyMsgResponse> response) {
                LogUtil.d(TAG, "[onResponse] "+response);
                // A response with no body reports code "-2" to the view.
                if(response == null || response.body() == null) {
                    if(mView != null)  {
                        mView.onFailure("-2", "返回包体异常");
                    }
                    return;
                }
                GetClientHistroyMsgResponse body = response.body();
                LogUtil.d(TAG, "[onResponse] body "+body);
                // Status "000000" delivers the parsed page, and "560105" or "560106" ends loading
                // through onLoadFinish. Any other status goes to onFailure with the server's code
                // and message. Each view call is skipped when mView is null.
                if("000000".equals(body.getStatusCode())) {
                    if(mView != null)
                        mView.onLoadComplete(parseHistroyMessage(body.getResult()));
                }else {
                    if(mView != null) {
                        if("560105".equals(body.getStatusCode()) || "560106".equals(body.getStatusCode())) {
                            mView.onLoadFinish();
                        }else {
                            mView.onFailure(body.getStatusCode(), body.getStatusMsg());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<GetClientHistroyMsgResponse> call, Throwable t) {
                // A transport failure reports code "-1" with the throwable's message.
                LogUtil.e(TAG, "[onFailure] "+t.getMessage());
                if(mView != null)  {
                    mView.onFailure("-1", t.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Download progress is ignored.
     */
    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {

    }

    /**
     * For voice, the duration is recomputed from the downloaded file. For video, a thumbnail is
     * generated only when the error code is 200, and error is dereferenced on that path, so it
     * must be non-null. Every non-null message is passed to the listener, whatever the error.
     */
    @Override
    public void onDownloadMessageComplete(ECError error, ECMessage message) {
        if(message == null) {
            return ;
        }
        if( (message.getType() == ECMessage.Type.IMAGE)  || (message.getType() == ECMessage.Type.FILE)) {
            // images and files need no extra handling after download
        }else if(message.getType() == ECMessage.Type.VOICE){
            ECVoiceMessageBody body = (ECVoiceMessageBody) message.getBody();
            body.setDuration(DemoUtils.calculateVoiceTime(body.getLocalUrl()));
        }else if(message.getType() == ECMessage.Type.VIDEO){
            if (error.errorCode == 200) {
                ECVideoMessageBody ecVideoMessageBody = (ECVideoMessageBody) message.getBody();
                if (ecVideoMessageBody != null) {
                    String path = ecVideoMessageBody.getLocalUrl();
                    if (path != null) {
                        BackwardSupportUtil.generateThumbnail(path);
                    }
                }
            }
        }
        if(onDownloadMessageListener != null) {
            onDownloadMessageListener.onDownloadComplete(message);
        }
    }

    /**
     * Holds only one listener, so each call replaces the previous one, and null stops forwarding.
     */
    public void setOnDownloadMessageListener(OnDownloadMessageListener onDownloadMessageListener) {
        this.onDownloadMessageListener = onDownloadMessageListener;
    }

    public interface OnDownloadMessageListener {
        void onDownloadComplete(ECMessage ecMessage);
    }
}
