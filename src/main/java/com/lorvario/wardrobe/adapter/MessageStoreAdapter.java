/*
 * Lists FriendsStore entries in the same row layout as MessageAdapter. Each row shows the store
 * icon as a circular avatar, the store name and its detailed address. Row taps go to an optional
 * OnRecyclerViewItemClickListener.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.OnRecyclerViewItemClickListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.FriendsStore;

public class MessageStoreAdapter extends ListBaseAdapter<FriendsStore> {

    /**
     * May be null, in which case row taps are ignored.
     */
    private OnRecyclerViewItemClickListener listener;

    public MessageStoreAdapter(Context context, OnRecyclerViewItemClickListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_message;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final FriendsStore item = mDataList.get(position);

        ImageView image_head = holder.getView(R.id.image_head);
        TextView name = holder.getView(R.id.name);
        TextView info = holder.getView(R.id.info);
        TextView time = holder.getView(R.id.time);


        // Uses head_placeholder, the same fallback image as the person avatars in MessageAdapter.
        new GlideImageLoader().displayImageCircle(mContext, item.imageIcon, image_head, R.drawable.head_placeholder);

        name.setText(item.storeName);
        info.setText(item.detailedAddress);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position passed is the one captured at bind time, not read again from
                    // the holder when the click happens.
                    listener.onItemClick(holder.itemView, position);
                }
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
