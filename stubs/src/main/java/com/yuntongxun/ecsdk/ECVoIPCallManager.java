// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

/** Only the call type is used: the plugin records calls as chat messages. */
public class ECVoIPCallManager {

    public enum CallType { VOICE, VIDEO }
}
