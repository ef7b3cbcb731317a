package com.lorvario.wardrobe.model;

import com.lorvario.wardrobe.adapter.ExpandableRecyclerAdapter;

public class CommentItem extends ExpandableRecyclerAdapter.ListItem {
    public String Text;

    /**
     * View type 1000 holds a single text.
     */
    public CommentItem(String txt) {
        super(1000);
        this.Text = txt;
    }

    /**
     * View type 1001 joins the two texts with one space, e.g. "a" and "b" give "a b".
     */
    public CommentItem(String txt, String txt2) {
        super(1001);
        this.Text = txt + " " + txt2;
    }
}
