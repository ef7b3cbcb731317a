/*
 * Holds one process-wide list of image paths behind a lazily created single instance, so one
 * screen can store it and another read it.
 */
package com.yuntongxun.plugin.photopicker.photopicker;

import java.util.ArrayList;

public class PhotosCache {
    public static PhotosCache instance;
    private ArrayList<String> list;

    private PhotosCache() {

    }

    public static PhotosCache getInstance() {
        if (instance == null) {
            instance = new PhotosCache();
        }
        return instance;
    }

    public void setPhotoLists(ArrayList<String> lists) {
        this.list = lists;
    }

    public ArrayList<String> getPhotoLists() {
        return list;
    }
}
