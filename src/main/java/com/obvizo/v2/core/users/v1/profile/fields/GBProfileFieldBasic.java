package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;

/**
 * A text field of the profile (text, number, phone, mail, name, location, description, link).
 */
public class GBProfileFieldBasic extends GBProfileFieldCommon {

    public GBProfileFieldBasic(Context context) {
        super(context);
    }
}
