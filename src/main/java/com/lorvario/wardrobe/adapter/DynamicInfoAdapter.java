/*
 * Binds each Comment as a titled row holding a CommentListTextView of its replies, capped at six
 * lines with a more label. A tap on a nickname records the row in replyPosition, then passes the
 * tapped comment text and that row's position to the CommentListener through show. The other
 * comment callbacks do nothing.
 */
package com.lorvario.wardrobe.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.base.ListBaseAdapter;
import com.lorvario.wardrobe.base.SuperViewHolder;
import com.lorvario.wardrobe.listener.CommentListener;
import com.lorvario.wardrobe.model.Comment;
import com.lorvario.wardrobe.ui.view.CommentListTextView;

public class DynamicInfoAdapter extends ListBaseAdapter<Comment> {

    private CommentListener listener;
    /**
     * Position of the row whose nickname was tapped last; stays 0 until the first such tap.
     */
    public int replyPosition = 0;

    public DynamicInfoAdapter(Context context, CommentListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.adapter_dynamicinfo;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        LinearLayout layout_comments = holder.getView(R.id.layout_comments);
        TextView theme = holder.getView(R.id.theme);
        CommentListTextView commentsListTextView = holder.getView(R.id.commentlist);
        final Comment comment = mDataList.get(position);
        theme.setText(comment.title);

        commentsListTextView.setMaxlines(6);
        commentsListTextView.setMoreStr("查看更多");
        commentsListTextView.setTalkStr("  回复  ");
        commentsListTextView.setData(comment.mCommentInfos);
        commentsListTextView.setonCommentListener(new CommentListTextView.onCommentListener() {
            @Override
            public void onCommentItemClick(int commentId, CommentListTextView.CommentInfo commentInfo) {

            }

            @Override
            public void onNickNameClick(int commentId, CommentListTextView.CommentInfo commentInfo) {
                // Set before show is called, so any code that reads replyPosition from inside show
                // already sees this row.
                replyPosition = position;
                listener.show(commentInfo.getComment(), position);
            }

            @Override
            public void onToNickNameClick(int commentId, CommentListTextView.CommentInfo commentInfo) {

            }

            @Override
            public void onOtherClick() {

            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
