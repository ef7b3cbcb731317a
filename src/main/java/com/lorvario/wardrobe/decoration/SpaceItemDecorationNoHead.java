/*
 * Applies the same left and bottom grid gaps as SpaceItemDecoration, but a row starts where the
 * layout position leaves remainder 1 when divided by row.
 */
package com.lorvario.wardrobe.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecorationNoHead extends RecyclerView.ItemDecoration {

    private int space;
    private int row;

    public SpaceItemDecorationNoHead(int space, int row) {
        this.space = space;
        this.row = row;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //每个格子都设一个左边和底部的间距
        outRect.left = space;
        outRect.bottom = space;
        //每行第一个格子的位置除以row余1，把左边距设为0
        if (parent.getChildLayoutPosition(view) % row == 1) {
            outRect.left = 0;
        }
    }
}
