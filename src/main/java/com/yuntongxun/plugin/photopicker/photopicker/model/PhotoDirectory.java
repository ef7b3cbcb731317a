/*
 * Immutable record of a folder's name, its photos and whether it is the folder currently shown.
 */
package com.yuntongxun.plugin.photopicker.photopicker.model;

import java.util.List;

/**
 * A folder of images, as listed by FloderAdapter; the selected one is the folder being shown.
 */
public class PhotoDirectory {

    private final String name;
    private final List<Photo> photos;
    private final boolean selected;

    public PhotoDirectory(String name, List<Photo> photos, boolean selected) {
        this.name = name;
        // Keeps the caller's list as given, so later changes to that list show here.
        this.photos = photos;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public boolean isSelected() {
        return selected;
    }
}
