/*
 * The tag tells apart several popups that share one listener, in both calls.
 */
package com.lorvario.wardrobe.listener;

/**
 * A choice made in a SearchPopWindow, identified by the tag it was shown with.
 */
public interface ChooseListener {
    void choose(String value, String tag);

    void dismiss(String tag);
}
