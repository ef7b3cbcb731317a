/*
 * The order id travels as a String and is read back unchanged through getMessage.
 */
package com.lorvario.wardrobe.event;

/**
 * Carries an order id; MainActivity opens the order confirmation for it.
 */
public class CodeMessageEvent {
    private String message;

    public CodeMessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
