/*
 * Visual coupon list. It keeps the base loading behaviour but uses only the section's top margin
 * from Settings. The left and right margins are 0, and the bottom margin is only the extra
 * floating-button padding dimension.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.data.Settings;

public class CouponingListVisualFragment extends CouponingListBaseFragment {

    public static SimpleMulticatListFragment newInstance(String sectionId, int subSectioPosition) {
        CouponingListVisualFragment fragment = new CouponingListVisualFragment();
        fragment.createBundle(sectionId, subSectioPosition);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle is recovered before super.onCreateView so that mSectionId is set for the base
        // setup and the top-margin lookup.
        recoverBundle(savedInstanceState);
        View mainLayout = super.onCreateView(inflater, container, savedInstanceState);

        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginRight = 0;
        int marginLeft = 0;
        // Unlike the classic list, the section's Settings bottom margin is not added, so the
        // bottom is just this dimension.
        int marginBottom = getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding);

        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom, true);
        return mainLayout;
    }
}
