/*
 * Filter bar callbacks: screening receives the tapped view and selected a category position, while
 * the others take no argument.
 */
package com.lorvario.wardrobe.listener;

import android.view.View;

/**
 * The sort and category choices of a store page.
 */
public interface SelectedListener {
    void screening(View view);

    void salls();

    void discount();

    void news();

    void selected(int position);

    void dismiss();
}
