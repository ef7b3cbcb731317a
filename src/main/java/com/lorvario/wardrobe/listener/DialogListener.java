/*
 * Two no-argument callbacks, one for each dialog button the implementer reacts to.
 */
package com.lorvario.wardrobe.listener;

/**
 * The confirm and cancel buttons of a dialog.
 */
public interface DialogListener {
    void sure();

    void cancel();
}
