/*
 * The count is an int fixed at construction and read through getMessage.
 */
package com.lorvario.wardrobe.event;

/**
 * Carries the unread message count for the badge on the message tab.
 */
public class UpdateMessageEvent {
    private int message;

    public UpdateMessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
