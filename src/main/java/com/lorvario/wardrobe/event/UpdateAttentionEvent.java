/*
 * Holds one String, set at construction and read back through getMessage.
 */
package com.lorvario.wardrobe.event;

/**
 * Posted after a follow or unfollow so the followed lists reload.
 */
public class UpdateAttentionEvent {
    private String message;

    public UpdateAttentionEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
