/*
 * A single callback passing the clicked row's view and its adapter position.
 */
package com.lorvario.wardrobe.listener;

import android.view.View;

/**
 * A click on a list row.
 */
public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view, int position);
}
