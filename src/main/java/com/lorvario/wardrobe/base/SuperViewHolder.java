/*
 * Caches the child views of a list item by id, so each view that is found is looked up with
 * findViewById only once per holder.
 */
package com.lorvario.wardrobe.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * RecyclerView.ViewHolder的封装
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        View v = views.get(id);
        // An id that is not found stores null and is searched again on the next call; the cast to
        // T is unchecked and fails at the caller if the type is wrong.
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }
}
