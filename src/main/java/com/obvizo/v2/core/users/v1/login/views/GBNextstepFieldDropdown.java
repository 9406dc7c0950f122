/*
 * A dropdown profile field for the sign-up next step; initField drops the caller's editable flag
 * and always passes true, so a caller passing false still gets an editable dropdown.
 */
package com.obvizo.v2.core.users.v1.login.views;

import android.content.Context;

import com.obvizo.v2.core.users.v1.profile.fields.GBProfileFieldDropdown;
import com.obvizo.v2.core.users.v1.profile.utils.GBProfileFieldBaseUIParemeters;

/**
 * A field of the sign-up next step: the profile field, always editable.
 */
public class GBNextstepFieldDropdown extends GBProfileFieldDropdown {

    public GBNextstepFieldDropdown(Context context) {
        super(context);
    }

    @Override
    public void initField(String sectionId, int fieldIndex, boolean editable, GBProfileFieldBaseUIParemeters params) {
        super.initField(sectionId, fieldIndex, true, params);
    }
}
