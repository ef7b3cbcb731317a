/*
 * Holds one image of a circle post (its full URL, an optional thumbnail URL, a description and its
 * position) so it can pass between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order, and CREATOR rebuilds instances through that
 * constructor.
 */
package com.yuntongxun.plugin.im.ui.circle.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleImageInfo implements Parcelable {

    private String imageUrl;
    // 简要说明
    private String imageDescription;
    /**
     * Position of the image within its post; together with imageUrl it decides equality.
     */
    private int imageIndex;

    /**
     * Stays null when the three-argument constructor is used.
     */
    private String thumImageUrl;

    public CircleImageInfo(String url, String des, int index) {
        this.imageUrl = url;
        this.imageDescription = des;
        this.imageIndex = index;
    }

    public CircleImageInfo(String url, String thumImageUrl, String des, int index) {
        this.imageUrl = url;
        this.thumImageUrl = thumImageUrl;
        this.imageDescription = des;
        this.imageIndex = index;
    }

    /**
     * Reads fields in the order writeToParcel writes them: index, description, imageUrl, then
     * thumImageUrl. Reordering only one side shifts every later field into the wrong member.
     */
    public CircleImageInfo(Parcel paramParcel) {
        this.imageIndex = paramParcel.readInt();
        this.imageDescription = paramParcel.readString();
        this.imageUrl = paramParcel.readString();
        this.thumImageUrl = paramParcel.readString();
    }


    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public String getThumImageUrl() {
        return thumImageUrl;
    }

    public void setThumImageUrl(String thumImageUrl) {
        this.thumImageUrl = thumImageUrl;
    }

    @Override
    public String toString() {
        return "CircleImageInfo [imageUrl=" + imageUrl + ", thumImageUrl=" + thumImageUrl
                + ", imageDescription=" + imageDescription + ", imageIndex=" + imageIndex
                + "]";
    }

    /**
     * Two infos are equal when imageUrl and imageIndex both match, and description and thumbnail
     * are ignored, so the same URL at index 0 and at index 1 counts as two different images.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleImageInfo) {
            CircleImageInfo imageInfo = (CircleImageInfo) o;
            return imageUrl.equals(imageInfo.getImageUrl())
                    && imageIndex == imageInfo.getImageIndex();
        }
        return false;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeInt(this.imageIndex);
        paramParcel.writeString(getImageDescription());
        paramParcel.writeString(imageUrl);
        paramParcel.writeString(thumImageUrl);
    }

    /**
     * Required by the Parcelable contract; newArray only allocates, leaving every slot null.
     */
    public static final Creator<CircleImageInfo> CREATOR = new Creator<CircleImageInfo>() {
        @Override
        public CircleImageInfo createFromParcel(Parcel source) {
            return new CircleImageInfo(source);
        }

        @Override
        public CircleImageInfo[] newArray(int size) {
            return new CircleImageInfo[size];
        }
    };
}
