package com.obvizo.v2.core.data.commerce.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A delivery slot of a shipping method, kept as the shop's JSON of the slot (the commerce module
 * reads its fields).
 */
public class GBDeliverySlots implements Parcelable {

    private final String json;

    public GBDeliverySlots(JSONObject json) {
        // The slot is kept as text so the parcel carries one string. A null JSON becomes "{}", so
        // json is never null from this constructor.
        this.json = json != null ? json.toString() : "{}";
    }

    protected GBDeliverySlots(Parcel in) {
        // This must read exactly what writeToParcel writes: the one string.
        json = in.readString();
    }

    public String getJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<GBDeliverySlots> CREATOR = new Creator<GBDeliverySlots>() {
        @Override
        public GBDeliverySlots createFromParcel(Parcel in) {
            return new GBDeliverySlots(in);
        }

        @Override
        public GBDeliverySlots[] newArray(int size) {
            return new GBDeliverySlots[size];
        }
    };
}
