/*
 * Shows a stored yyyy-MM-dd value as day, short month name and year, reformatted through
 * GBProfileUtils before the text is set.
 */
package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;

/**
 * A public profile date field.
 */
public class GBPublicProfileFieldDate extends GBPublicProfileFieldCommon {

    public GBPublicProfileFieldDate(Context context) {
        super(context);
    }

    @Override
    public void initFieldWithData(String data, boolean editable) {
        super.initFieldWithData(com.obvizo.v2.core.users.v1.profile.utils.GBProfileUtils.getDateFormattedString(data, "yyyy-MM-dd", "d MMM yyyy"), editable);
    }
}
