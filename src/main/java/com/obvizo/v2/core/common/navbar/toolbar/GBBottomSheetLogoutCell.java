package com.obvizo.v2.core.common.navbar.toolbar;

import android.content.Context;

import com.obvizo.v2.core.users.data.GBApiUserManager;

/**
 * The logout row of the navbar's bottom sheet: shown only while a user is logged in.
 */
public class GBBottomSheetLogoutCell extends GBBottomSheetCell {

    public GBBottomSheetLogoutCell(Context context) {
        super(context);
    }

    @Override
    public void iniUI(GBNavbarElement elt) {
        super.iniUI(elt);
        setVisibility(GBApiUserManager.instance().isLoggedIn() ? VISIBLE : GONE);
    }
}
