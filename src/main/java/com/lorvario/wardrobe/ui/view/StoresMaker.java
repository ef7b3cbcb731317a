/*
 * Builds a marker view from a location and labels its picture with the location's name for
 * accessibility.
 */
package com.lorvario.wardrobe.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvario.wardrobe.R;
import com.lorvario.wardrobe.model.Location;

/**
 * The look of a street circle's map marker: the circle's picture in a coloured frame. The caller
 * loads the picture into getImage() and then draws this view into the marker's bitmap.
 */
public class StoresMaker extends FrameLayout {
    private ImageView image;

    public StoresMaker(Context context, Location location) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_stores_maker, this);
        image = findViewById(R.id.stores_maker_image);
        // location must not be null; a null name only leaves the picture without a description.
        image.setContentDescription(location.name);
    }

    public ImageView getImage() {
        return image;
    }
}
