package com.lorvario.wardrobe.model;

import com.lorvario.wardrobe.adapter.ExpandableRecyclerAdapter;

public class CommentItem extends ExpandableRecyclerAdapter.ListItem {
    public String Text;

    /**
     * A header item holds a single text.
     */
    public CommentItem(String txt) {
        super(ExpandableRecyclerAdapter.TYPE_HEADER);
        this.Text = txt;
    }

    /**
     * A child item joins the two texts with one space, e.g. "a" and "b" give "a b".
     */
    public CommentItem(String txt, String txt2) {
        super(ExpandableRecyclerAdapter.TYPE_CHILD);
        this.Text = txt + " " + txt2;
    }
}
