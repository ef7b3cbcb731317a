// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

/** A call record shown in a chat. */
public class ECCallMessageBody extends ECMessageBody {

    public enum CallType { VOICE, VIDEO }

    private final String callText;
    private CallType callType;

    public ECCallMessageBody(String callText) {
        this.callText = callText;
    }

    public String getCallText() {
        return callText;
    }

    public CallType getCallType() {
        return callType;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }
}
