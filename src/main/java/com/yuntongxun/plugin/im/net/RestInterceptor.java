/*
 * An OkHttp interceptor shared as a singleton. Callers set the app id and the time before a
 * request goes out, and intercept copies every request with the three headers set, replacing any
 * existing headers of the same names.
 */
package com.yuntongxun.plugin.im.net;

import com.yuntongxun.plugin.common.common.utils.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the JSON and authorization headers of the REST API: Authorization is the Base64 of
 * "appId:time", the same time the request's sig was made with.
 */
public class RestInterceptor implements Interceptor {
    private static RestInterceptor mInstance;

    /**
     * Volatile, so values set on one thread are seen by the OkHttp thread that runs intercept.
     */
    private volatile String mAppId;
    private volatile String mTime;

    public static synchronized RestInterceptor getInstance() {
        if (mInstance == null) {
            mInstance = new RestInterceptor();
        }
        return mInstance;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public void setTime(String time) {
        mTime = time;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // If setAppId or setTime was never called, the concatenation puts the text "null" into the
        // encoded value.
        Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Content-Type", "application/json;charset=utf-8")
                .header("Authorization", Base64.encode((mAppId + ":" + mTime).getBytes("UTF-8")))
                .build();
        return chain.proceed(request);
    }
}
