/*
 * Both calls get the tapped view and the row's position, so one listener can serve every row.
 */
package com.lorvario.wardrobe.listener;

import android.view.View;

/**
 * Follow or unfollow the store of a list row.
 */
public interface AttentionLinstener {
    void onAttention(View view, int position);

    void noAttention(View view, int position);
}
