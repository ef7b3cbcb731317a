/*
 * Rebuilds the whole text in render from the data list, folding it to maxlines unless showAll is
 * set, and puts a ClickableSpan on every nickname, reply target, comment and the fold line. Each
 * span sets spanClicked before running its action, which lets the view's own click listener tell a
 * span tap from a tap on bare text. setData resets the folding and renders; the other setters only
 * store values that the next render uses. Listener callbacks read the listener field at tap time,
 * so it may be set after the data.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.lorvario.wardrobe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a post, one a line: "nickname", then talkStr and "to-nickname" for a reply,
 * then "：comment". Nicknames and comments are tappable and reported to the onCommentListener; a
 * tap elsewhere on the view is onOtherClick. Past maxlines comments the rest fold behind a moreStr
 * line, which unfolds them when tapped.
 */
public class CommentListTextView extends TextView {
    /**
     * MAX_VALUE shows every comment until setMaxlines lowers it.
     */
    private int maxlines = Integer.MAX_VALUE;
    private String moreStr = "";
    private String talkStr = "";
    private List<CommentInfo> data = new ArrayList<>();
    private onCommentListener listener;
    private boolean showAll;
    /**
     * Set by a tapped span; the view's own click comes after it and is then not an "other" click.
     */
    private boolean spanClicked;

    public CommentListTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans are
        // drawn but never fire.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Hides the highlight the movement method draws behind a pressed span.
        setHighlightColor(Color.TRANSPARENT);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (spanClicked) {
                    spanClicked = false;
                } else if (listener != null) {
                    listener.onOtherClick();
                }
            }
        });
    }

    public void setMaxlines(int maxlines) {
        this.maxlines = maxlines;
    }

    public void setMoreStr(String moreStr) {
        this.moreStr = moreStr;
    }

    public void setTalkStr(String talkStr) {
        this.talkStr = talkStr;
    }

    /**
     * Shows the comments folded to maxlines; call the other setters first.
     */
    public void setData(List<CommentInfo> data) {
        // A null list becomes an empty one and renders as empty text.
        this.data = data == null ? new ArrayList<CommentInfo>() : data;
        showAll = false;
        render();
    }

    public void setonCommentListener(onCommentListener listener) {
        this.listener = listener;
    }

    private void render() {
        int nameColor = getResources().getColor(R.color.color_e84460);
        int commentColor = getResources().getColor(R.color.color_333333);
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Example: maxlines 2 with five comments shows two lines and the fold line; once the fold
        // line sets showAll, all five show.
        int count = showAll ? data.size() : Math.min(maxlines, data.size());
        for (int i = 0; i < count; i++) {
            final CommentInfo info = data.get(i);
            if (i > 0) {
                text.append("\n");
            }
            append(text, info.nickname, nameColor, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onNickNameClick(info.id, info);
                    }
                }
            });
            // The talkStr and the reply target are added only for a reply; a plain comment goes
            // straight from the nickname to the colon.
            if (!TextUtils.isEmpty(info.tonickname)) {
                text.append(talkStr);
                append(text, info.tonickname, nameColor, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onToNickNameClick(info.id, info);
                        }
                    }
                });
            }
            // The full-width colon is always added, even when append skipped an empty nickname or
            // comment.
            text.append("：");
            append(text, info.comment, commentColor, new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCommentItemClick(info.id, info);
                    }
                }
            });
        }
        // True only while folded with comments hidden. With an empty moreStr the line break is
        // still added, but append adds no span, so nothing unfolds the rest.
        if (count < data.size()) {
            text.append("\n");
            append(text, moreStr, nameColor, new Runnable() {
                @Override
                public void run() {
                    // Stays unfolded until setData brings new data.
                    showAll = true;
                    render();
                }
            });
        }
        setText(text);
    }

    private void append(SpannableStringBuilder text, String part, final int color, final Runnable action) {
        // Null or empty parts add neither text nor a span.
        if (TextUtils.isEmpty(part)) {
            return;
        }
        int start = text.length();
        text.append(part);
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing over the text appended right after it,
        // so each span covers exactly this part.
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                spanClicked = true;
                action.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Colors the span's text and drops the underline that clickable text gets by
                // default.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * One comment: its id, text, the commenter and, for a reply, the one replied to.
     */
    public static class CommentInfo {
        /**
         * Handed back as commentId in every listener call made for this comment.
         */
        private int id;
        private String comment;
        private String nickname;
        private String tonickname;

        public CommentInfo setID(int id) {
            this.id = id;
            return this;
        }

        public CommentInfo setComment(String comment) {
            this.comment = comment;
            return this;
        }

        public CommentInfo setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public CommentInfo setTonickname(String tonickname) {
            this.tonickname = tonickname;
            return this;
        }

        public String getComment() {
            return comment;
        }
    }

    /**
     * Each item callback receives the tapped comment's id and its CommentInfo; onOtherClick is for
     * a tap that hit no span.
     */
    public interface onCommentListener {
        void onCommentItemClick(int commentId, CommentInfo commentInfo);

        void onNickNameClick(int commentId, CommentInfo commentInfo);

        void onToNickNameClick(int commentId, CommentInfo commentInfo);

        void onOtherClick();
    }
}
