/*
 * Spaces grid cells by giving every cell a left and a bottom gap, then removing the left gap from
 * the first cell of each row so rows start flush with the edge.
 */
package com.lorvario.wardrobe.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;
    private int row;

    public SpaceItemDecoration(int space, int row) {
        this.space = space;
        this.row = row;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        //每个格子都设一个左边和底部的间距
        outRect.left = space;
        outRect.bottom = space;
        //每行第一个格子的位置是row的倍数，把左边距设为0
        if (parent.getChildLayoutPosition(view) % row == 0) {
            outRect.left = 0;
        }
    }
}
