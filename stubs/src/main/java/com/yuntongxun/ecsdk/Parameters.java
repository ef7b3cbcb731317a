// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

/** A voice change request: the clip in inFileName is written, changed, to outFileName. */
public class Parameters {

    public String inFileName;
    public String outFileName;
    public float pitch;
    public float tempo;

    public Parameters() {
    }
}
