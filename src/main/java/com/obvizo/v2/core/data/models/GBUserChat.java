package com.obvizo.v2.core.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * A user of the chat, read from the chat API as {"id": "<user id>", "name": "...",
 * "photo": "<url>"}. The id may be a number or a string; a user without id has a null id.
 * Users sort by name, ignoring case, users without a name last.
 */
public class GBUserChat implements Parcelable, Serializable, Comparable<GBUserChat> {

    /**
     * Changing this value makes copies serialized with the old value unreadable.
     */
    private static final long serialVersionUID = -2208417361570377019L;

    private String mUserId;
    private String mName;
    private String mUrlPhoto;

    public GBUserChat(JSONObject json) {
        // A numeric id becomes its text, e.g. 42 becomes "42". A JSON null or a missing id gives
        // null.
        mUserId = json.isNull("id") ? null : json.optString("id", null);
        // A missing name is "".
        mName = json.optString("name", "");
        mUrlPhoto = json.isNull("photo") ? null : json.optString("photo", null);
    }

    /**
     * Reads in the order writeToParcel writes: id, name, photo.
     */
    protected GBUserChat(Parcel in) {
        mUserId = in.readString();
        mName = in.readString();
        mUrlPhoto = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUserId);
        dest.writeString(mName);
        dest.writeString(mUrlPhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GBUserChat> CREATOR = new Creator<GBUserChat>() {
        @Override
        public GBUserChat createFromParcel(Parcel in) {
            return new GBUserChat(in);
        }

        @Override
        public GBUserChat[] newArray(int size) {
            return new GBUserChat[size];
        }
    };

    public String getUserId() {
        return mUserId;
    }

    public String getName() {
        return mName;
    }

    public String getUrlPhoto() {
        return mUrlPhoto;
    }

    @Override
    public int compareTo(GBUserChat another) {
        // Null names sort last, and two null names are equal. For example, ["bob", null, "Alice"]
        // sorts to "Alice", "bob", null.
        if (mName == null || another.mName == null) {
            return mName == null ? (another.mName == null ? 0 : 1) : -1;
        }
        return mName.compareToIgnoreCase(another.mName);
    }
}
