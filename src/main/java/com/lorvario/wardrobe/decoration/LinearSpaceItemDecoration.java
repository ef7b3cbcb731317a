/*
 * Sets the spacing around items in a RecyclerView that uses a LinearLayoutManager, based on the
 * manager's orientation. In a vertical list, every item gets left and right gaps, and only the
 * last item gets a bottom gap. In a horizontal list, every item gets top, bottom and left gaps,
 * and only the last item gets a right gap, so the end edge has the same gap as the start.
 */
package com.lorvario.wardrobe.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpaceItemDecoration extends RecyclerView.ItemDecoration {
    //添加竖直方向 水平方向
    private int              leftRight;
    private int              topBottom;

    public LinearSpaceItemDecoration(int leftRight, int topBottom) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws nothing of its own; all spacing comes from getItemOffsets.
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        /*
         * parent.getChildAdapterPosition(view)获取view的position;
         * layoutManager.getItemCount()获取全部item个数;
         * 其中topBottom、leftRight是自定义的间隔大小
         */
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        // The cast requires a LinearLayoutManager or a subclass such as GridLayoutManager; any
        // other manager throws ClassCastException.
        if (layoutManager.getOrientation() == RecyclerView.VERTICAL) {
            // Only the last adapter position gets the trailing gap. For example, with 5 items,
            // position 4 gets bottom = topBottom and positions 0 to 3 keep bottom 0.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = topBottom;
            }
            // The top is always zero, so neighbouring items sit flush and the only vertical gap is
            // below the last item.
            outRect.top = 0;
            outRect.left = leftRight;
            outRect.right = leftRight;
        } else {
            // Each item's left gap separates it from the one before, and the last item adds a
            // right gap to close the row.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = leftRight;
            }
            outRect.top = topBottom;
            outRect.left = leftRight;
            outRect.bottom = topBottom;
        }
    }
}
