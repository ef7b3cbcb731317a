/*
 * Static helpers that pass contact display requests to the host app's OnIMBindViewListener, which
 * lives on the IMPluginManager singleton. When no listener is set, they fall back to the raw
 * account or to a default avatar. The listener is read on every call, so results depend on what
 * IMPluginManager.init has stored by then. The class also tests whether the current process is the
 * app's main process. It forwards a message by cloning it, dropping the readInfo user-data key,
 * and fetching an image's remote file on an IO thread. The copy is then sent to the new recipient
 * on the main thread.
 */
package com.yuntongxun.plugin.im.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECImageMessageBody;
import com.yuntongxun.plugin.common.SDKCoreHelper;
import com.yuntongxun.plugin.common.common.utils.ImageLoaderUtils;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.UserData;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.manager.port.OnIMBindViewListener;
import com.yuntongxun.plugin.im.ui.chatting.model.IMChattingHelper;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class IMPluginHelper {
    private static final String TAG = LogUtil.getLogUtilsTag(IMPluginHelper.class);
    /**
     * 显示接口数据
     *
     * @param context
     * @param acount
     * @return
     */
    public static String initNickName(Context context, String acount) {
        // A null or empty account is returned unchanged, so null stays null and the listener is
        // never asked about it.
        if (acount == null || acount.length() == 0) return acount;
        if (IMPluginManager.getManager().onImBindViewListener != null) {
            String nickName = IMPluginManager.getManager().onImBindViewListener.onBindNickName(context, acount);
            // If the listener returns null for an account, the account id itself is used, so a
            // non-empty account always yields some text.
            return nickName != null ? nickName : acount;
        }
        return acount;
    }

    /**
     * 点击头像回调
     *
     * @param context
     * @param acount
     */
    public static void initAvatarClickListener(Context context, String acount) {
        // Without a registered listener, an avatar tap does nothing.
        if(IMPluginManager.getManager().onImBindViewListener!=null){
            IMPluginManager.getManager().onImBindViewListener.OnAvatarClickListener(context, acount);
        }
    }

    /**
     * 头像绑定接口回调
     *
     * @param context
     * @param imageView
     */
    public static void initAvatarBindCallBack(Context context, ImageView imageView, String acount) {
        OnIMBindViewListener listener = IMPluginManager.getManager().onImBindViewListener;
        Drawable defaultAvater = IMPluginManager.getManager().mDefaultAvater;
        LogUtil.d(TAG,"listener:"+listener+",defaultAvater:"+defaultAvater);
        // There are four outcomes. With a listener, its URL is loaded using either the configured
        // default avatar or the bundled personal_center_head_portrait resource as the placeholder.
        // Without a listener, the view shows that default or resource directly and nothing is
        // loaded.
        if (listener != null) {
            String imageUrl = listener.onBindAvatarByUrl(context, acount);
            LogUtil.i(TAG,"listener onBindAtarByUrl is :"+imageUrl);
            if(defaultAvater!=null){
                ImageLoaderUtils.loadImage(defaultAvater,imageUrl, imageView);
            }else{
                ImageLoaderUtils.loadImage(R.drawable.personal_center_head_portrait,imageUrl, imageView);
            }
        }else{
            if(defaultAvater!=null){
                imageView.setImageDrawable(defaultAvater);
            }else{
                imageView.setImageResource(R.drawable.personal_center_head_portrait);
            }
        }
    }

    /**
     * Unlike initNickName, there is no fallback here: null means either no listener is set or the
     * listener returned null.
     */
    public static String getHeadUrlbyId(Context context, String acount) {
        if (IMPluginManager.getManager().onImBindViewListener != null) {
            String url = IMPluginManager.getManager().onImBindViewListener.onBindAvatarByUrl(context, acount);
            return url;
        }
        return null;
    }

    /**
     * Returns true only if some running-process entry has this pid and a name equal to the package
     * name. A secondary process such as "pkg:remote" has a different name and gets false, and so
     * does an empty process list.
     */
    public static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 消息转发
     *
     * @param msg
     * @param recipients
     */
    public static synchronized void doRetransmits(final ECMessage msg, final String recipients) {
        if (TextUtils.isEmpty(recipients) || msg == null) {
            return;
        }

        // The clone is what gets sent, never the original. Its id is reset to 0 so it does not
        // carry the source message's id.
        final ECMessage message = (ECMessage) msg.clone();
        message.setId(0);
        String userData = msg.getUserData();
        // User data containing "ShareCard" is copied as is. Other user data is reparsed through
        // the shared UserData instance, which is cleared first so keys from an earlier parse don't
        // carry over, and is rebuilt without readInfo. Because the method is synchronized, two
        // forwards through here cannot interleave their clear, set and create steps.
        if (!TextUtils.isEmpty(userData) && !userData.contains("ShareCard")) {
            UserData helper = UserData.getInstance();
            helper.clear();
            helper.setUserData(userData);
            if (helper.containsKey("readInfo")) {
                helper.removeUserData("readInfo");
            }
            String data = helper.create();
            message.setUserData(data);
        }


        Observable.create(new Observable.OnSubscribe<ECMessage>() {
            @Override
            public void call(Subscriber<? super ECMessage> subscriber) {

                // 优先将当前ECMessage中的缩略图下载完毕在重新发起发送消息。
                if (message.getType().equals(ECMessage.Type.IMAGE)) {
                    try {
                        final ECImageMessageBody body = (ECImageMessageBody) message.getBody();
                        // get() blocks until Glide has the file, which is why this block runs on
                        // the io scheduler. The body's local path then points at the downloaded
                        // copy.
                        File target = Glide.with(SDKCoreHelper.getContext())
                                .load(body.getRemoteUrl())
                                .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                .get();
                        if (target != null && target.exists()) {
                            body.setLocalUrl(target.getAbsolutePath());
                        }
                    } catch (Exception ignored) {
                        // Any failure is only printed. The message is still emitted and sent
                        // without a local path.
                        ignored.printStackTrace();
                    }
                }

                // Exactly one item is emitted and onCompleted is never called, so the subscriber
                // acts once per forward.
                subscriber.onNext(message);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ECMessage>() {
                    @Override
                    public void call(ECMessage reply) {
                        // Session and recipient are overwritten on the main thread just before
                        // sending, so the copy keeps all the other fields of the source.
                        reply.setSessionId(recipients);
                        reply.setTo(recipients);
                        IMChattingHelper.getInstance().sendECMessage(reply);
                    }
                });
    }
}
