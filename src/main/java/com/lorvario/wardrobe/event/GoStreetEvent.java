/*
 * The tab code is a String set at construction and read through getMessage.
 */
package com.lorvario.wardrobe.event;

/**
 * Asks MainActivity to switch tabs: "2" the circle tab, "0" the first tab.
 */
public class GoStreetEvent {
    private String message;

    public GoStreetEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
