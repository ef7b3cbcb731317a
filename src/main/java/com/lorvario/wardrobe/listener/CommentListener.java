/*
 * Receives the nickname being replied to and the comment's position in the list.
 */
package com.lorvario.wardrobe.listener;

/**
 * Reply to the nickname of a comment.
 */
public interface CommentListener {
    void show(String name, int position);
}
