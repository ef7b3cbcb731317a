/*
 * The search text is fixed at construction and read through getMessage.
 */
package com.lorvario.wardrobe.event;

/**
 * Carries the text of a new search to the result screen.
 */
public class SearchMessageEvent {
    private String message;

    public SearchMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
