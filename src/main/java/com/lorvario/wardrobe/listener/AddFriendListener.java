/*
 * Both calls take the row's position, so one listener can serve every row.
 */
package com.lorvario.wardrobe.listener;

/**
 * Accept or refuse the friend request (or send one) in a list row.
 */
public interface AddFriendListener {
    void accept(int position);

    void refuse(int position);
}
