package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;

/**
 * A public profile field of a type the app does not show.
 */
public class GBPublicProfileFieldEmpty extends GBPublicProfileFieldCommon {

    public GBPublicProfileFieldEmpty(Context context) {
        super(context);
    }

    @Override
    public void initField(String sectionId, int fieldIndex, com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters params) {
        // Only this three-argument overload hides the field; setting it up through the
        // four-argument initField leaves it visible.
        super.initField(sectionId, fieldIndex, params);
        setVisibility(GONE);
    }
}
