/*
 * A label with its count kept as text and a selected flag.
 */
package com.lorvario.wardrobe.model;

public class Labels {
    public String id;
    public String labelName;
    public String count;
    public boolean selected;
}
