/*
 * Classic coupon list. It keeps the base loading behaviour and sets the template margins from the
 * section's four Settings margins. The bottom margin also gets an extra padding dimension.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.data.Settings;

public class CouponingListClassicFragment extends CouponingListBaseFragment {

    /**
     * The constructor has already tagged this fragment as TEMPLATE_CLASSIC. createBundle then adds
     * the section id and subsection index, which the base onCreate needs.
     */
    public static SimpleMulticatListFragment newInstance(String sectionId, int subSectioPosition) {
        CouponingListClassicFragment fragment = new CouponingListClassicFragment();
        fragment.createBundle(sectionId, subSectioPosition);
        return fragment;
    }

    public CouponingListClassicFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bundle is recovered before super.onCreateView, because both the base view setup and
        // the margin lookups below use mSectionId.
        recoverBundle(savedInstanceState);
        View mainLayout = super.onCreateView(inflater, container, savedInstanceState);

        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
        int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true) ;
        // The bottom margin adds the extra floating-button padding dimension to the Settings
        // value. For example, a Settings bottom of 10 px plus a 70 px dimension gives 80 px.
        marginBottom += getResources().getDimensionPixelOffset(R.dimen.list_with_floating_button_additional_bottom_padding);

        setTemplateMargins(marginLeft, marginTop, marginRight, marginBottom, true);
        return mainLayout;
    }

}
