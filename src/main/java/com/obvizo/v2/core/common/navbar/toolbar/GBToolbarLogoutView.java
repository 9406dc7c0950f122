package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;

import com.obvizo.v2.core.users.data.GBApiUserManager;

/**
 * The logout action of a navbar toolbar: shown only while a user is logged in.
 */
public class GBToolbarLogoutView extends GBToolbarActionView {

    public GBToolbarLogoutView(Context context) {
        super(context);
    }

    @Override
    public void initElementView(String parentSectionId, GBNavbarElement elt) {
        super.initElementView(parentSectionId, elt);
        // Checked only here, when the element is set up; this class does not update the visibility
        // on a later login or logout.
        setVisibility(GBApiUserManager.instance().isLoggedIn() ? VISIBLE : GONE);
    }
}
