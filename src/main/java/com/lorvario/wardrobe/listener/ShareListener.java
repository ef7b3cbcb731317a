/*
 * Two no-argument callbacks, so the implementer must supply the order context itself.
 */
package com.lorvario.wardrobe.listener;

/**
 * Share an order, or chat with its store.
 */
public interface ShareListener {
    void share();

    void gotoIm();
}
