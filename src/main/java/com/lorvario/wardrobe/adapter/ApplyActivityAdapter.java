/*
 * Lists friend requests, showing the avatar as a circle, a name, a signature and an approval
 * state. A pending request shows agree and refuse buttons, and an accepted or refused one shows a
 * status label instead. Button taps pass only the row position to AddFriendListener; this adapter
 * never changes approvalType itself.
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

public class ApplyActivityAdapter extends ListBaseAdapter<Friends> {
    private AddFriendListener listener;

    public ApplyActivityAdapter(Context context, AddFriendListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final Friends item = mDataList.get(position);
        ImageView image = holder.getView(R.id.image_head);
        TextView nameView = holder.getView(R.id.name);
        TextView infoView = holder.getView(R.id.info);
        final TextView refuse = holder.getView(R.id.refuse);
        final TextView statusView = holder.getView(R.id.status);
        final TextView agree = holder.getView(R.id.agree);
        GlideImageLoader imageLoader = new GlideImageLoader();
        imageLoader.displayImageCircle(mContext, item.headImgUrl, image, R.drawable.head_placeholder);
        // With no user name, the phone number is shown instead.
        if (TextUtils.isEmpty(item.userName)) {
            nameView.setText(item.phone);
        } else {
            nameView.setText(item.userName);
        }
        infoView.setText(item.signature);
        // Any approvalType other than these three leaves the buttons and status label as an
        // earlier bind of this recycled view set them.
        if (item.approvalType.equals("HAVEAPPLIED")) {//处理
            agree.setVisibility(View.VISIBLE);
            refuse.setVisibility(View.VISIBLE);
            statusView.setVisibility(View.GONE);
        } else if (item.approvalType.equals("ACCEPT")) {//已添加
            agree.setVisibility(View.GONE);
            refuse.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已添加");
        } else if (item.approvalType.equals("REFUSE")) {//拒绝
            agree.setVisibility(View.GONE);
            refuse.setVisibility(View.GONE);
            statusView.setVisibility(View.VISIBLE);
            statusView.setText("已拒绝");
        }
        // The row changes only after the caller updates the item's approvalType and the row is
        // bound again.
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.accept(position);
            }
        });
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.refuse(position);
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.adapter_apply_friend;
    }
}
