/*
 * Lists nearby users who can be added as friends. Each row shows a round avatar, the name, the
 * distance, an optional sex icon, and either a status text or an add button chosen from
 * friendsState. Tapping the row starts a chat through IMPluginManager using the user's phone when
 * already friends, and calls AddFriendListener.accept when no request was sent. The adapter itself
 * never changes friendsState.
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
import com.lorvario.wardrobe.listener.AddFriendListener;
import com.lorvario.wardrobe.loader.GlideImageLoader;
import com.lorvario.wardrobe.model.Friends;
import com.lorvario.wardrobe.utils.Utils;
import com.yuntongxun.plugin.im.manager.IMPluginManager;

public class NearbyAddFriendAdapter extends ListBaseAdapter<Friends> {
    /**
     * Receives only the row position, and the host resolves which Friends entry it is.
     */
    private AddFriendListener listener;

    public NearbyAddFriendAdapter(Context context, AddFriendListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_nearby_addfriend;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final Friends item = mDataList.get(position);
        ImageView imageView = holder.getView(R.id.image_head);
        // head_placeholder is handed to the loader as the fallback image for the round avatar.
        new GlideImageLoader().displayImageCircle(mContext, item.headImgUrl, imageView, R.drawable.head_placeholder);
        TextView name = holder.getView(R.id.name);
        final ImageView sex = holder.getView(R.id.sex);
        TextView distans = holder.getView(R.id.distans);
        final TextView status = holder.getView(R.id.status);
        final TextView textAttention = holder.getView(R.id.text_attention);
        name.setText(item.userName);
        // distance is a boxed number; floatValue unboxes it, so it must be non-null here.
        distans.setText(Utils.strDistans(item.distance.floatValue()));
        // A null or empty sex hides the icon; "BOY" shows the boy icon, and any other non-empty
        // value, for example "GIRL", shows the girl icon.
        if (!TextUtils.isEmpty(item.sex)) {
            sex.setVisibility(View.VISIBLE);
            if (item.sex.equals("BOY")) {
                sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_boy));
            } else {
                sex.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_girl));
            }
        } else {
            sex.setVisibility(View.GONE);
        }
//好友状态：没有发送、已发送、已经是好友 NOSEND,SEND,YES
        if (item.friendsState.equals("YES")) {
            textAttention.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText("已是好友");
        } else if (item.friendsState.equals("SEND")) {
            textAttention.setVisibility(View.GONE);
            status.setVisibility(View.VISIBLE);
            status.setText("已申请");
        } else if (item.friendsState.equals("NOSEND")) {
            textAttention.setVisibility(View.VISIBLE);
            status.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // friendsState is read from the captured item at click time, so a state updated in
                // the data takes effect without a rebind.
                if (item.friendsState.equals("YES")) {
                    IMPluginManager.getManager().startChatting(mContext, item.phone);
                } else if (item.friendsState.equals("SEND")) {
                } else if (item.friendsState.equals("NOSEND")) {
                    listener.accept(position);
                }
            }
        });
        // The button is only visible in the NOSEND state, so it does what a row tap does there.
        textAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.accept(position);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
