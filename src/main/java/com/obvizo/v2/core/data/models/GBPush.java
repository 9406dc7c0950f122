package com.obvizo.v2.core.data.models;

import android.content.Context;
import android.text.format.DateFormat;

import com.obvizo.v2.core.common.utils.Utils;

import org.json.JSONObject;

import java.util.Date;

/**
 * A push notification the device received, as the push history lists it:
 * {"id", "message", "date" (epoch seconds), "sectionId", "itemId", "url"}.
 */
public class GBPush {

    private final String mId;
    private final String mMessage;
    private final long mDate;
    private final String mSectionId;
    private final String mItemId;
    private final String mUrl;

    public GBPush(JSONObject json) {
        // Missing string fields are "".
        mId = Utils.retrieveStringValueFromJsonObject(json, "id", "");
        mMessage = Utils.retrieveStringValueFromJsonObject(json, "message", "");
        // Epoch seconds, 0 when missing.
        mDate = json.optLong("date", 0);
        mSectionId = Utils.retrieveStringValueFromJsonObject(json, "sectionId", "");
        mItemId = Utils.retrieveStringValueFromJsonObject(json, "itemId", "");
        mUrl = Utils.retrieveStringValueFromJsonObject(json, "url", "");
    }

    public String getId() {
        return mId;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getSectionId() {
        return mSectionId;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getUrl() {
        return mUrl;
    }

    /** The date and time of the push in the device's formats. */
    public String getFormattedDate(Context context) {
        // Seconds become milliseconds, e.g. 90 becomes 90 000 ms. mDate is a long, so the product
        // is long arithmetic.
        Date date = new Date(mDate * 1000);
        return DateFormat.getDateFormat(context).format(date) + " " + DateFormat.getTimeFormat(context).format(date);
    }
}
