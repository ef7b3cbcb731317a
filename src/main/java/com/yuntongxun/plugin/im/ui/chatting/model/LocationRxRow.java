/*
 * Row for received location messages. It builds or reuses a ChattingItemContainer over the
 * incoming location layout with a LocationViewHolder. Binding hands the fragment, message and
 * position to that holder's init.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.LocationViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

public class LocationRxRow extends BaseChattingRow {

    public LocationRxRow(int rowType) {
        super(rowType);
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // The convert view is kept only when its holder's type equals mRowType; otherwise a new
        // container and LocationViewHolder replace it.
        if(converView == null || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.chatting_item_from_location, false);
            LocationViewHolder holder = new LocationViewHolder(mRowType);
            converView.setTag(holder.initBaseHolder(converView, true));
        }
        return converView;
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.LOCATION_ROW_RECEIVED.ordinal();
    }

    @Override
    protected void buildChattingData() {
        // Only content is bound here; received rows call no send state logic.
        LocationViewHolder holder = (LocationViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
    }
}
