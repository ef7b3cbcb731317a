/*
 * Holds the path of one image file, fixed at construction.
 */
package com.yuntongxun.plugin.photopicker.photopicker.model;

/**
 * One image file on the device.
 */
public class Photo {

    private final String path;

    public Photo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
