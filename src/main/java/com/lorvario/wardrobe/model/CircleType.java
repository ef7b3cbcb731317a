package com.lorvario.wardrobe.model;

/**
 * Times arrive as epoch milliseconds but are held as strings.
 */
public class CircleType {
    /**
     * version : 0
     * createDateTime : 1530068475000
     * updateDateTime : 1530068475000
     * id : faaf1b51ee624e87b426b30114f930c3
     * name : 热门
     */
    public int version;
    public String createDateTime;
    public String updateDateTime;
    public String id;
    public String name;
}
