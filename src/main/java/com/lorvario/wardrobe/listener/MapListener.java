/*
 * One no-argument callback per map app offered, so the choice needs no parameter.
 */
package com.lorvario.wardrobe.listener;

/**
 * The outside map app picked in the map chooser.
 */
public interface MapListener {
    void baidu();

    void gaode();

    void tengxun();
}
