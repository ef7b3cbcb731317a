/*
 * Builds and sends signed REST requests for IM history messages and message receipts through
 * Retrofit. Each public method first checks the host, appId and token. It then derives a timestamp
 * and an uppercase MD5 sig from the appId, token and that timestamp, and fills the request body.
 * Finally it builds a fresh Retrofit client through getRestRequestRestService, passing the same
 * timestamp. clientHistroyMsg enqueues the call with the caller's callback, while messageReceipt
 * returns the unsent Call, or null on bad parameters.
 */
package com.yuntongxun.plugin.im.net;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.common.utils.DateUtil;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.common.utils.MD5Util;
import com.yuntongxun.plugin.common.common.utils.TextUtil;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgRequest;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgResponse;
import com.yuntongxun.plugin.im.net.model.GetMessageReceiptRequest;
import com.yuntongxun.plugin.im.net.model.GetMessageReceiptResponse;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class IMRequestUtils {

    private static final String TAG = LogUtil.getLogUtilsTag(IMRequestUtils.class);
    /**
     * One logging interceptor is shared by every client built here, so all traffic is written
     * through LogUtil.d.
     */
    private static HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            LogUtil.d(TAG, "[getRequestPBSService][log] message " + message);
        }
    });

    static {
        // 设置拦截器过滤
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    public static void clientHistroyMsg(String restHost, String appId, String appToken, boolean clientGroup, String talker,
                                        int order, String time, Callback<GetClientHistroyMsgResponse> callback) {
        // On an empty host, appId or token the method logs and returns, so the callback is never
        // invoked.
        if (TextUtil.isEmpty(restHost) || TextUtil.isEmpty(appId) || TextUtil.isEmpty(appToken)) {
            LogUtil.e(TAG, "clientHistroyMsg request error...because params error restHost:%s,appId:%s,appTokenEmpty:%s", restHost, appId, TextUtil.isEmpty(appToken));
            return;
        }
        // The timestamp is computed once and reused for both the sig and the interceptor, so the
        // two always match.
        String formatedTime = DateUtil.getDateFormat(System.currentTimeMillis(), DateUtil.sequenceFormat);
        // The sig is the MD5 of appId, token and timestamp concatenated in that order, then
        // uppercased.
        String sig = MD5Util.md5(appId + appToken + formatedTime).toUpperCase();
        String msgFormat = String.format("restHost %s ,appId %s ,time %s ,sig %s .", restHost, appId, formatedTime, sig);

        GetClientHistroyMsgRequest request = new GetClientHistroyMsgRequest();
        request.setAppId(appId);
        // History pages are fixed at 15 messages per request.
        request.setPageSize(15);
        // Group queries send an empty user name; otherwise the current user id from AppMgr is
        // sent.
        request.setUserName(clientGroup ? "" : AppMgr.getUserId());
        request.setTalker(talker);
        request.setTime(time);
        request.setOrder(order);
        request.setMsgDecompression(1);

        LogUtil.d(TAG, "[clientHistroyMsg] " + msgFormat + " body " + request.toString());
        Retrofit retrofit = getRestRequestRestService(restHost, appId, formatedTime);
        IMRequestService icafRequestService = retrofit.create(IMRequestService.class);
        Call<GetClientHistroyMsgResponse> userByTag = icafRequestService.clientHistroyMsg(appId, sig, request);
        // enqueue sends the request asynchronously and reports success or failure to the caller's
        // callback.
        userByTag.enqueue(callback);
    }


    /**
     * Unlike clientHistroyMsg, this returns the Call without sending it. Callers must null-check
     * the result and then execute or enqueue it themselves.
     */
    public static Call<GetMessageReceiptResponse> messageReceipt(String restHost, String appId, String appToken, String msgId, int pageNo, GetMessageReceiptRequest.TYPE type) {
        if (TextUtil.isEmpty(restHost) || TextUtil.isEmpty(appId) || TextUtil.isEmpty(appToken)) {
            LogUtil.e(TAG, "clientHistroyMsg request error...because params error " +
                    "restHost:%s,appId:%s,appTokenEmpty:%s", restHost, appId, TextUtil.isEmpty(appToken));
            return null;
        }
        String formatedTime = DateUtil.getDateFormat(System.currentTimeMillis(), DateUtil.sequenceFormat);
        String sig = MD5Util.md5(appId + appToken + formatedTime).toUpperCase();
        String msgFormat = String.format("restHost %s ,appId %s ,time %s ,sig %s .", restHost, appId, formatedTime, sig);

        GetMessageReceiptRequest request = new GetMessageReceiptRequest();
        request.setMsgId(msgId);
        request.setPageNo(pageNo);
        // Receipt pages hold 10 entries, against 15 for history.
        request.setPageSize(10);
        request.setType(type);
        // Receipts are always queried as the current user from AppMgr.
        request.setUserName(AppMgr.getUserId());

        LogUtil.d(TAG, "[messageReceipt] " + msgFormat + " body " + request.toString());
        Retrofit retrofit = getRestRequestRestService(restHost, appId, formatedTime);
        IMRequestService icafRequestService = retrofit.create(IMRequestService.class);
        return icafRequestService.messageReceipt(appId, sig, request);
    }

    /**
     * @param baseUrl 基础URl地址
     */
    private static Retrofit getRestRequestRestService(String baseUrl, String appId, String time) {

        // The instance from RestInterceptor.getInstance() is given this call's appId and time
        // before being added to the new client.
        RestInterceptor restInterceptor = RestInterceptor.getInstance();
        restInterceptor.setAppId(appId);
        restInterceptor.setTime(time);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so the logger sees the
        // request as the rest interceptor leaves it.
        builder.addInterceptor(restInterceptor);
        builder.addInterceptor(httpLoggingInterceptor);
        // Connect and read each allow up to 60 seconds before failing.
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        // A new client and Retrofit instance are built on every call. baseUrl throws if restHost
        // is not a valid http or https URL, and Gson converts both request and response bodies.
        return new Retrofit.Builder()
                                   .client(client)
                                   .baseUrl(baseUrl)
                                   .addConverterFactory(GsonConverterFactory.create())
                                   .build();
    }
}
