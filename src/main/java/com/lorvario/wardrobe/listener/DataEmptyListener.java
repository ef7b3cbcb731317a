/*
 * Four no-argument callbacks; the implementer decides which view to show for each page state.
 */
package com.lorvario.wardrobe.listener;

/**
 * The state of a list page: no network, data, empty, or go to the recommendations.
 */
public interface DataEmptyListener {
    void noNet();

    void hasData();

    void dataEmpty();

    void goRecomend();
}
