/*
 * Lists Friends contacts with a circular avatar, a display name and a signature, and opens an IM
 * chat with the contact's phone number when a row is tapped.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.Friends;
import com.yuntongxun.plugin.im.manager.IMPluginManager;

public class MessageAdapter extends ListBaseAdapter<Friends> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_message;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final Friends item = mDataList.get(position);

        ImageView image_head = holder.getView(R.id.image_head);
        TextView name = holder.getView(R.id.name);
        TextView info = holder.getView(R.id.info);
        TextView time = holder.getView(R.id.time);


        new GlideImageLoader().displayImageCircle(mContext, item.headImgUrl, image_head, R.drawable.head_placeholder);
        // TextUtils.isEmpty is true for both null and empty strings, so a friend without a user
        // name is shown by phone number instead.
        if (TextUtils.isEmpty(item.userName)) {
            name.setText(item.phone);
        } else {
            name.setText(item.userName);
        }

        info.setText(item.signature);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat is started with the phone number, not with the user name shown in the
                // row.
                String phone = item.phone;
                IMPluginManager.getManager().startChatting(mContext,phone);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
