/*
 * A text entry with its count and id, Serializable for Bundle or stream transport.
 */
package com.lorvario.wardrobe.model;

import java.io.Serializable;

public class HotTop implements Serializable {
    /**
     * content : 什么时候开业
     * count : 5
     * id : 255b258b54261be56282e11a68cbadfa
     */
    public String content;
    public int count;
    public String id;
}
