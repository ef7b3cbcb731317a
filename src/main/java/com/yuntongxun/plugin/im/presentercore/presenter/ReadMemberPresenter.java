/*
 * Loads the read or unread member list for one message from the REST server and passes the result
 * of each response that has a body to the view. Each request is added to mCallLists and then
 * enqueued. Failures are only logged, so the view receives no callback in that case.
 */
package com.yuntongxun.plugin.im.presentercore.presenter;

import com.yuntongxun.plugin.common.AppMgr;
import com.yuntongxun.plugin.common.ClientUser;
import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.common.presentercore.presenter.BasePresenter;
import com.yuntongxun.plugin.im.net.IMRequestUtils;
import com.yuntongxun.plugin.im.net.model.GetMessageReceiptRequest;
import com.yuntongxun.plugin.im.net.model.GetMessageReceiptResponse;
import com.yuntongxun.plugin.im.presentercore.view.IReadMemberView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadMemberPresenter extends BasePresenter<IReadMemberView> {

    private static final String TAG = LogUtil.getLogUtilsTag(ReadMemberPresenter.class);
    /**
     * Collects every call that getReadMemberList starts; this class only adds entries and never
     * removes them.
     */
    private List<Call> mCallLists = new ArrayList<Call>();

    public ReadMemberPresenter() {
    }

    /**
     * 加载已读/未读列表
     * @param msgId 消息ID
     * @param startPos 偏移
     * @param received 已读/未读
     */
    public void getReadMemberList(String msgId,int startPos, GetMessageReceiptRequest.TYPE received) {
        // Without a client user, the method logs and returns without telling the view. startPos
        // passes unchanged as the offset, and received selects the read or unread list.
        ClientUser clientUser = AppMgr.getClientUser();
        if(clientUser == null) {
            LogUtil.e(TAG, "clientUser is null...");
            return;
        }

        Call<GetMessageReceiptResponse> getMessageReceiptCall = IMRequestUtils.messageReceipt(clientUser.getRestHost(),
                clientUser.getAppKey(), clientUser.getAppToken(), msgId, startPos, received);
        // A null call from messageReceipt means nothing is tracked or sent.
        if(getMessageReceiptCall != null) {
            mCallLists.add(getMessageReceiptCall);
            getMessageReceiptCall.enqueue(new Callback<GetMessageReceiptResponse>() {
                @Override
                public void onResponse(Call<GetMessageReceiptResponse> call, Response<GetMessageReceiptResponse> response) {
                    // Retrofit gives a null body for non-success HTTP responses, so those
                    // responses are dropped without notifying the view.
                    if(mView != null && response.body() != null) {
                        mView.onLoadComplete(response.body().getResult());
                    }
                }

                @Override
                public void onFailure(Call<GetMessageReceiptResponse> call, Throwable t) {
                    LogUtil.d(TAG, "onFailure "+ t.getLocalizedMessage());
                    t.printStackTrace();
                }
            });
        }
    }
}
