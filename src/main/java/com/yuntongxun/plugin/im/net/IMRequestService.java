/*
 * Retrofit declaration of two POST endpoints, one for client history messages and one for message
 * receipts. Each endpoint puts the appId in the path, the sig in the query string and the request
 * object in the JSON body.
 */
package com.yuntongxun.plugin.im.net;

import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgRequest;
import com.yuntongxun.plugin.im.net.model.GetClientHistroyMsgResponse;
import com.yuntongxun.plugin.im.net.model.GetMessageReceiptRequest;
import com.yuntongxun.plugin.im.net.model.GetMessageReceiptResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IMRequestService {
    /**
     * The leading slash makes this path absolute, so it replaces any path given in the base URL.
     */
    @POST("/2013-12-26/Application/{appId}/IM/ClientHistroyMsg")
    Call<GetClientHistroyMsgResponse> clientHistroyMsg(@Path("appId") String appId, @Query("sig") String sig, @Body GetClientHistroyMsgRequest msgRequest);

    /**
     * Same layout as the history endpoint, differing only in the last path segment and in the
     * request and response types.
     */
    @POST("/2013-12-26/Application/{appId}/IM/MessageReceipt")
    Call<GetMessageReceiptResponse> messageReceipt(@Path("appId") String appId, @Query("sig") String sig, @Body GetMessageReceiptRequest msgRequest);


}
