/*
 * Holds the two urls of one gallery picture, fixed at construction, and lets Android carry it
 * between components inside a Parcel through CREATOR and writeToParcel.
 */
package com.obvizo.v2.core.data.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of a content's gallery: its url and the url of its large version.
 */
public class GBPhotoGalleryContent implements Parcelable {

    private final String imageUrl;
    private final String largeImageUrl;

    public GBPhotoGalleryContent(String imageUrl, String largeImageUrl) {
        this.imageUrl = imageUrl;
        this.largeImageUrl = largeImageUrl;
    }

    public static final Creator<GBPhotoGalleryContent> CREATOR = new Creator<GBPhotoGalleryContent>() {
        @Override
        public GBPhotoGalleryContent createFromParcel(Parcel in) {
            // Reads the strings in the order writeToParcel writes them, imageUrl then
            // largeImageUrl; a Parcel keeps no names, so changing one order without the other
            // swaps the two urls.
            return new GBPhotoGalleryContent(in.readString(), in.readString());
        }

        @Override
        public GBPhotoGalleryContent[] newArray(int size) {
            return new GBPhotoGalleryContent[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageUrl);
        dest.writeString(largeImageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLargeImageUrl() {
        return largeImageUrl;
    }
}
