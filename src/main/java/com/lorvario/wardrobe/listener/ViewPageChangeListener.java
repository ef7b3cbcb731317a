/*
 * A single callback passing the zero-based index of the newly shown page; ViewpageListener
 * forwards it.
 */
package com.lorvario.wardrobe.listener;

/**
 * The page shown by a pager changed.
 */
public interface ViewPageChangeListener {
    void changed(int index);
}
