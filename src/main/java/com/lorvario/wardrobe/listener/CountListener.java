/*
 * Each callback receives the list index of the item whose quantity changes.
 */
package com.lorvario.wardrobe.listener;

/**
 * Raise or lower the quantity of an order item.
 */
public interface CountListener {
    void add(int index);

    void sub(int index);
}
