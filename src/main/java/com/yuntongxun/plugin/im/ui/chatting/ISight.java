package com.yuntongxun.plugin.im.ui.chatting;

import android.widget.ImageView;

/**
 * A view that shows a short video ("sight") as a thumbnail with a background and a mask, and holds
 * the URL to download it from.
 */
public interface ISight {
    /*
    * set Sight Thumb image
    * */
    void setSightThumbnail(String url);

    /*
    * set Sight download url
    * */
    void setSightUrl(String url);

    /*
    * set Sight Background drawable
    * */
    void setSightBackgroundResource(int res);

    /*
    * set Sight Mask drawable
    * */
    void setMaskResource(int res);

    /*
    * get ThumbnailView
    * */
    ImageView getSightThumbnailView();

}
