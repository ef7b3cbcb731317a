// Stand-in for the hosted messaging service's SDK (com.yuntongxun.ecsdk), written from the
// project's callers; not the vendor's code.
package com.yuntongxun.ecsdk;

import java.io.Serializable;

/**
 * Base of every message body. Bodies travel inside {@link ECMessage}'s Parcel as Serializable,
 * and {@link #copy()} gives the independent body that ECMessage.clone() and delivery need.
 */
public abstract class ECMessageBody implements Serializable, Cloneable {

    public ECMessageBody copy() {
        try {
            return (ECMessageBody) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
