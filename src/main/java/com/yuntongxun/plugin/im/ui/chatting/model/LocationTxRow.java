/*
 * buildChatView makes or reuses the row's view and tags it with a LocationViewHolder.
 * buildChattingData then fills that holder from the message and adds the send state.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.ui.chatting.holder.BaseHolder;
import com.yuntongxun.plugin.im.ui.chatting.holder.LocationViewHolder;
import com.yuntongxun.plugin.im.ui.chatting.view.ChattingItemContainer;

/**
 * Sent location message row: the map picture with the place, and the send state.
 */
public class LocationTxRow extends BaseChattingRow {

    public LocationTxRow(int rowType) {
        super(rowType);
    }

    @Override
    public int getChatViewType() {
        return ChattingRowType.LOCATION_ROW_TRANSMIT.ordinal();
    }

    @Override
    public View buildChatView(LayoutInflater inflater, View converView) {
        // A recycled view is reused only when its holder's type is mRowType. A null view, an
        // untagged one or one built for another row type gets a new container.
        if (converView == null || converView.getTag() == null
                || ((BaseHolder) converView.getTag()).getType() != mRowType) {
            converView = new ChattingItemContainer(inflater, R.layout.chatting_item_to_location, true);
            LocationViewHolder holder = new LocationViewHolder(mRowType);
            // Tagged with the holder so the next reuse check and buildChattingData can find it.
            converView.setTag(holder.initBaseHolder(converView, false));
        }
        return converView;
    }

    @Override
    protected void buildChattingData() {
        // The cast holds as long as mBaseHolder is the holder tagged in buildChatView.
        LocationViewHolder holder = (LocationViewHolder) mBaseHolder;
        holder.init(mFragment, mMessage, position);
        // Adds the send state, with its clicks going to the fragment's listener.
        getMsgStateResId(mFragment, position, holder, mMessage, mFragment.getOnClickListener());
    }
}
