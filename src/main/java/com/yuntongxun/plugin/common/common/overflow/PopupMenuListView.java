/*
 * Sizes a popup menu list so its width fits the widest adapter row. onMeasure swaps the width spec
 * for an EXACTLY spec of that width plus left and right padding, and passes the height spec
 * through unchanged. An adapter must be set before measuring.
 */
package com.yuntongxun.plugin.common.common.overflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.yuntongxun.plugin.common.common.utils.DensityUtil;

/**
 * ListView
 */
public class PopupMenuListView extends SuperListView {
    private Context mContext = null;

    public PopupMenuListView(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * 创建View
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public PopupMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int realWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measureWidth() + getPaddingLeft()
                + getPaddingRight(), MeasureSpec.EXACTLY);
        super.onMeasure(realWidthMeasureSpec, heightMeasureSpec);
    }


    /**
     * One view is passed back as convertView so the adapter can reuse it. measure(0, 0) measures
     * each row with no size limit. If dip2px(112f) gives 336, rows of 200 and 400 px yield 400,
     * and rows of 200 and 300 px yield 336.
     */
    private int measureWidth() {
        int maxWidth = 0;
        View view = null;
        ListAdapter adapter = getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            view = adapter.getView(i, view, this);
            if (null != view) {
                // 不限制尺寸测量子项宽度
                view.measure(0, 0);
                if (view.getMeasuredWidth() > maxWidth) {
                    maxWidth = view.getMeasuredWidth();
                }
            }
        }
        int realWdth = DensityUtil.dip2px(112f);
        return maxWidth >= realWdth ? maxWidth : realWdth;
    }
}
