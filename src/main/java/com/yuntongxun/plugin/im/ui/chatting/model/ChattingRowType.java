/*
 * fromValue finds a constant by scanning values(). The list's view type is the ordinal, so moving
 * or inserting a constant changes the view types, while getId stays as written.
 */
package com.yuntongxun.plugin.im.ui.chatting.model;

/**
 * The chat row types: the key ChattingsRowUtils builds from a message ("C" + message type code +
 * "T" for sent or "R" for received) and the id of the row that draws it. The ordinal is the
 * list's view type.
 */
public enum ChattingRowType {
    IMAGE_ROW_RECEIVED("C200R", 1),
    IMAGE_ROW_TRANSMIT("C200T", 2),
    FILE_ROW_RECEIVED("C1024R", 3),
    FILE_ROW_TRANSMIT("C1024T", 4),
    VOICE_ROW_RECEIVED("C60R", 5),
    VOICE_ROW_TRANSMIT("C60T", 6),
    DESCRIPTION_ROW_RECEIVED("C2000R", 7),
    DESCRIPTION_ROW_TRANSMIT("C2000T", 8),
    /** Group notices, always laid out as received. */
    CHATTING_SYSTEM("C14R", 9),
    LOCATION_ROW_RECEIVED("C2200R", 10),
    LOCATION_ROW_TRANSMIT("C2200T", 11),
    SIGHT_VIDEO_ROW_TRANSMIT("C2201T", 12),
    SIGHT_VIDEO_ROW_RECEIVED("C2201R", 13),
    RICH_IMAGE_ROW_RECEIVED("C210R", 14),
    RICH_IMAGE_ROW_TRANSMIT("C210T", 15),
    VOIP_CALL_ROW_RECEIVED("C2400R", 16),
    VOIP_CALL_ROW_TRANSMIT("C2400T", 17);

    /**
     * Matched exactly and case-sensitively by fromValue.
     */
    private final String value;
    /**
     * Not the ordinal: ids start at 1, and sight video lists the sent row before the received one.
     */
    private final int id;

    ChattingRowType(String value, int id) {
        this.value = value;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Null for a key no row draws.
     */
    public static ChattingRowType fromValue(String value) {
        // A linear scan; a null or unlisted key matches nothing and gives null.
        for (ChattingRowType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
