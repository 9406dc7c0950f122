package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;

import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;

/**
 * A field of a type the app does not show: nothing is drawn and nothing is asked.
 */
public class GBProfileFieldEmpty extends GBProfileFieldCommon {

    public GBProfileFieldEmpty(Context context) {
        super(context);
    }

    @Override
    public void initField(String sectionId, int fieldIndex, boolean editable, GBProfileFieldBaseUIParemeters params) {
        super.initField(sectionId, fieldIndex, editable, params);
        // Hidden after the base setup, so the field takes no room in the layout.
        setVisibility(GONE);
    }

    @Override
    public boolean isFieldReadyToBeSent() {
        // Always ready, so a field that is never shown cannot stop the profile being sent.
        return true;
    }
}
