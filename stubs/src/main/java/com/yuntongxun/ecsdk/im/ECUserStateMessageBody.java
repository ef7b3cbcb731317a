// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

/** Typing/recording state carried by a Type.STATE message; the text is the state code. */
public class ECUserStateMessageBody extends ECTextMessageBody {

    public ECUserStateMessageBody(String state) {
        super(state);
    }
}
