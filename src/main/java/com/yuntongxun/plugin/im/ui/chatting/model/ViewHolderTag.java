/*
 * Carries what the shared click listeners need to know about the tapped part of a chat row.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

import com.yuntongxun.ecsdk.ECMessage;

/**
 * The tag of a clickable part of a chat row, read by the shared click and long-click listeners:
 * the message, what was clicked (type: 0 text, 1 file, 2 voice, 3 image, 4 resend, 7 location,
 * 8 link, 9 video, 10 call) and the row's position.
 */
public class ViewHolderTag {

    public ECMessage detail;
    public int type;
    public int position;
    /** Whether the long-press menu offers copy: text bubbles only. */
    public boolean mCopy;

    public static ViewHolderTag createTag(ECMessage detail, int type, int position) {
        ViewHolderTag tag = new ViewHolderTag();
        tag.detail = detail;
        tag.type = type;
        tag.position = position;
        // The flag follows from type, so createTag(msg, 2, 5) for a voice bubble gives mCopy
        // false; only type 0 gives true.
        tag.mCopy = type == 0;
        return tag;
    }
}
