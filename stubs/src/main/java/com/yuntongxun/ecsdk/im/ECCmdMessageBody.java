// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk.im;

/**
 * Command text. It is a text body too: the plugin sends it in TXT messages and its DAO writes
 * TXT and CMD bodies through ECTextMessageBody.
 */
public class ECCmdMessageBody extends ECTextMessageBody {

    public ECCmdMessageBody(String message) {
        super(message);
    }
}
