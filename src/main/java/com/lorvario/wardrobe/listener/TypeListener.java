/*
 * A single callback passing the picked store type as a string.
 */
package com.lorvario.wardrobe.listener;

/**
 * A store type picked in a street circle header.
 */
public interface TypeListener {
    void type(String type);
}
