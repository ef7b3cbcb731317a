/*
 * Links a user id and a store id to a session id.
 */
package com.lorvario.wardrobe.model;

public class Conversation {
    public String userId;
    public String storeId;
    public String sessionId;
}
