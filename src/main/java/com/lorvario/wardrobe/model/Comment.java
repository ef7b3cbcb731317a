package com.lorvario.wardrobe.model;

import com.lorvario.wardrobe.ui.view.CommentListTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment block; mCommentInfos is built from commentList by buildCommentInfos.
 */
public class Comment {
    /**
     * content : null
     * title : 来宾留言
     * time : 用户于2018-06-11 11:56:27发送了一条消息
     */
    public String message;
    public String title;
    public String time;
    public List<ItemComment> commentList;

    public List<CommentListTextView.CommentInfo> mCommentInfos;

    /**
     * Replaces mCommentInfos with a new list, which stays empty when commentList is null or empty.
     */
    public void buildCommentInfos() {
        mCommentInfos = new ArrayList<>();
        if (commentList != null && commentList.size() > 0) {
            for (int i = 0; i < commentList.size(); i++) {
                // The list index becomes the ID, so IDs are only unique within one call.
                mCommentInfos.add(new CommentListTextView.CommentInfo()
                        .setID(i)
                        .setComment(commentList.get(i).content)
                        .setNickname(commentList.get(i).name)
                        .setTonickname(commentList.get(i).name2));
            }
        }
    }

    public static class ItemComment {
        /**
         * content : null
         * name2 : 游客
         */
        public String content;
        public String name;
        public String name2;
    }
}
