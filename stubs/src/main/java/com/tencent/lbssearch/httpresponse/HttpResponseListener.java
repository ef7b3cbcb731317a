// Stand-in for Tencent's location search SDK callback (com.tencent.lbssearch), written from the project's
// callers; not the SDK's code.
package com.tencent.lbssearch.httpresponse;

import org.apache.http.Header;

public interface HttpResponseListener {
    void onSuccess(int statusCode, Header[] headers, BaseObject object);

    void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable);
}
