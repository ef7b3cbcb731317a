package com.yuntongxun.plugin.common.common.overflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base adapter that reuses a recycled row unless isNullContentView rejects it, then always binds
 * data, so bindData runs for fresh and recycled rows alike.
 */
public abstract class CommAdapter extends BaseAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        View result = convertView;
        // By default only a null convertView forces a new row; subclasses override the check to
        // reject recycled rows of the wrong kind.
        if (isNullContentView(result, type)) {
            result = buildViewByType(position, parent, type);
        }
        bindData(result, position, type);
        return result;
    }

    protected abstract void bindData(View result, int position, int type);

    /**
     * 得到View 的内容是否为空
     *
     * @param content 内容
     * @param type    当前识别的Type
     * @return 返回Content 是否为NULL
     */
    protected boolean isNullContentView(View content, int type) {
        return null == content;
    }

    /**
     * 创建一个View
     *
     * @param position      当前列表位置
     * @param parent        父Parent View
     * @param type          创建的View类型
     * @see View
     */
    protected abstract View buildViewByType(int position, ViewGroup parent, int type);
}
