/*
 * Holds a geolocated push read from a JSON object and lets it travel between components as a
 * Parcelable. The JSON constructor and the Parcel constructor fill the same five fields.
 * writeToParcel and the Parcel constructor must keep the same order (id, message, sectionId,
 * itemId, url), since a Parcel is read back in the order it was written. Adding a field means
 * adding it at the same place in both.
 */
package com.obvizo.v2.core.geopush;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A geolocated push: its message and what it opens (a section, an item of it, or a url), handed to
 * NotifViewActivity as the "geopush" extra.
 */
public class Geopush implements Parcelable {

    private final int id;
    private final String message;
    private final String sectionId;
    private final String itemId;
    private final String url;

    public Geopush(JSONObject json) {
        // A missing "id" gives 0.
        id = json.optInt("id");
        // An absent key leaves the text field null rather than "".
        message = json.optString("message", null);
        sectionId = json.optString("sectionId", null);
        itemId = json.optString("itemId", null);
        url = json.optString("url", null);
    }

    private Geopush(Parcel in) {
        id = in.readInt();
        message = in.readString();
        sectionId = in.readString();
        itemId = in.readString();
        url = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(message);
        dest.writeString(sectionId);
        dest.writeString(itemId);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // The parcel holds only an int and strings, with no file descriptors, so no content flags
        // are reported.
        return 0;
    }

    /**
     * The Android runtime uses CREATOR to rebuild a Geopush from a Parcel, for example when an
     * activity reads it back from its intent extras.
     */
    public static final Creator<Geopush> CREATOR = new Creator<Geopush>() {
        @Override
        public Geopush createFromParcel(Parcel in) {
            return new Geopush(in);
        }

        @Override
        public Geopush[] newArray(int size) {
            return new Geopush[size];
        }
    };
}
