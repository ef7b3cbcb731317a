/*
 * Filled by deserialization only; result stays null when the response lacks that key.
 */
package com.yuntongxun.plugin.im.net.model;

import java.util.List;

/**
 * Gson model of the read-receipt response: the user ids of one page.
 */
public class GetMessageReceiptResponse {
    private List<String> result;

    public List<String> getResult() {
        return result;
    }
}
