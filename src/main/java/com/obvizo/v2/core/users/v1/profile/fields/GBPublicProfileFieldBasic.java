package com.obvizo.v2.core.users.v1.profile.fields;

import android.content.Context;

/**
 * A public profile field shown as text.
 */
public class GBPublicProfileFieldBasic extends GBPublicProfileFieldCommon {

    /**
     * Adds no formatting of its own; the value is shown as the common field sets it.
     */
    public GBPublicProfileFieldBasic(Context context) {
        super(context);
    }
}
