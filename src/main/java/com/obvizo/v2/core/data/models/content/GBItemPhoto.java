package com.obvizo.v2.core.data.models.content;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One image of an item: its id (the id the item's HTML gives the image), its url and the url of
 * its large version. Items read them from an "images" array such as
 * [{"id": "img1", "url": "...", "otherImagesUrl": {"large": "..."}}].
 */
public class GBItemPhoto implements Parcelable {

    private String id;
    private String url;
    private String largeUrl;

    public GBItemPhoto(String id, String url, String largeUrl) {
        this.id = id;
        this.url = url;
        this.largeUrl = largeUrl;
    }

    /**
     * Reads id, url and largeUrl in the order writeToParcel writes them. Both methods must change
     * together.
     */
    protected GBItemPhoto(Parcel in) {
        id = in.readString();
        url = in.readString();
        largeUrl = in.readString();
    }

    /**
     * The images of an item's "images" array, in order; entries that are not objects are skipped,
     * and a missing array gives an empty list.
     */
    static List<GBItemPhoto> fromJsonArray(JSONArray array) {
        List<GBItemPhoto> photos = new ArrayList<GBItemPhoto>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonPhoto = array.optJSONObject(i);
                if (jsonPhoto != null) {
                    JSONObject otherImages = jsonPhoto.optJSONObject("otherImagesUrl");
                    // A missing "id" or "url" stays null. Without "otherImagesUrl" or its "large"
                    // key, largeUrl is null and getLargeUrl falls back to url.
                    photos.add(new GBItemPhoto(jsonPhoto.optString("id", null),
                            jsonPhoto.optString("url", null),
                            otherImages != null ? otherImages.optString("large", null) : null));
                }
            }
        }
        return photos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order the Parcel constructor reads.
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(largeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GBItemPhoto> CREATOR = new Parcelable.Creator<GBItemPhoto>() {
        public GBItemPhoto createFromParcel(Parcel in) {
            return new GBItemPhoto(in);
        }

        public GBItemPhoto[] newArray(int size) {
            return new GBItemPhoto[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The large version, or the image itself when there is none.
     */
    public String getLargeUrl() {
        return largeUrl != null ? largeUrl : url;
    }
}
