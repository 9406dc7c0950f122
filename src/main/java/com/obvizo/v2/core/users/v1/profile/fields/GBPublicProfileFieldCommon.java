/*
 * A read-only form of the profile field for showing another member's values. The overloads without
 * an editable flag call the base methods with false. setFieldClickable turns mail, phone and link
 * values into tappable links.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.TextView;

import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A field of another member's public profile: read only.
 */
public abstract class GBPublicProfileFieldCommon extends GBProfileFieldCommon {

    public GBPublicProfileFieldCommon(Context context) {
        super(context);
    }

    public void initField(String sectionId, int fieldIndex, GBProfileFieldBaseUIParemeters params) {
        initField(sectionId, fieldIndex, false, params);
    }

    /**
     * Always read only, whatever editable state the field had before.
     */
    public void initFieldWithData(String data) {
        initFieldWithData(data, false);
    }

    /** Mails, phone numbers and links open their app. */
    public void setFieldClickable(String sectionId) {
        // Only mail, phone and external link types are linkified, and each gets all three link
        // masks. Every other type stays plain text.
        if (mFieldType == SettingsConstants.ProfileFieldType.MAIL || mFieldType == SettingsConstants.ProfileFieldType.PHONE
                || mFieldType == SettingsConstants.ProfileFieldType.EXTERNAL_LINK) {
            // Linkify scans the text already present, so call this after initFieldWithData has set
            // the value.
            Linkify.addLinks((TextView) mValueView, Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS);
        }
    }
}
