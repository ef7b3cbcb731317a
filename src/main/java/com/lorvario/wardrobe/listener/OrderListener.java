/*
 * A single callback carrying the switch's new boolean state as changed.
 */
package com.lorvario.wardrobe.listener;

/**
 * The contribution switch of an order changed.
 */
public interface OrderListener {
    void contribution(boolean changed);
}
