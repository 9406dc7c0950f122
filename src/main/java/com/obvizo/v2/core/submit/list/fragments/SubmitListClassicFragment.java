/*
 * Builds a list of submission service cells for one section, with every style value read from the
 * section settings in onCreateView. Margins, fonts, colours, divider and RTL flag are read once
 * into fields. They are then handed to each SubmitListClassicCell through initUI, before the cell
 * gets its borders, divider and click handler and is appended to the container. Whether the list
 * colour sits on the container or on each cell depends on the horizontal margins.
 * onScreenStateChanged later rewrites only the bottom padding from the stored marginBottom plus
 * the current inset, so it needs onCreateView to have set mSubmitServices and marginBottom first.
 */
package com.obvizo.v2.core.submit.list.fragments;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.submit.list.views.SubmitListClassicCell;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * Thin fragment for display a list of Submit service access.
 *
 *
 */

public class SubmitListClassicFragment extends SimpleNavbarFragment {

    /**
     * Container that receives one cell per service; its padding carries the section margins and is
     * adjusted again in onScreenStateChanged.
     */
    private LinearLayout mSubmitServices;


    //UI section
    private Typeface mTitleTypeface;
    private int mTitleSize;
    private int mTitleColor;

    private Typeface mSubtitleTypeface;
    private int mSubtitleSize;
    private int mSubtitleColor;

    private int mCellBackgroundColor;
    private int mBorderColor;

    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private boolean mIsRtl = false;
    /**
     * True when the left or right margin is positive; it decides whether the background colour
     * goes on the container (false) or on each cell (true).
     */
    private boolean mHasMarings = false;
    /**
     * Kept as a field so onScreenStateChanged adds the inset to the settings value, not to a
     * padding that an earlier inset already enlarged.
     */
    private int marginBottom;


    /**
     * Default constructor.
     */
    public SubmitListClassicFragment() { }
    /**
     * Creates a new fragment for the given section.
     * @param sectionId It's this section ID
     * @return The new fragment instance
     */
    public static SubmitListClassicFragment newInstance(String sectionId) {
        SubmitListClassicFragment fragment = new SubmitListClassicFragment();
        fragment.createBundle(sectionId, -1);
        return fragment;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super.onCreateView, which supplies v, getContentView() and mNavbar used
        // below; the container is then found through v.
        inflater.inflate(R.layout.submit_list_classic_fragment, getContentView(), true);

        /////////////////////  Margins and UI //////////////////////////
        int marginLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // The navbar height is added so the first cell starts below the navbar, e.g. a top margin
        // of 10 and a navbar of 56 give a top padding of 66.
        int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavbar.getNavBarHeight();
        int marginRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        mTitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId));
        mTitleSize = Settings.getGbsettingsSectionsTitlefontSize(mSectionId);
        mTitleColor = Settings.getGbsettingsSectionsTitlefontColor(mSectionId);

        mSubtitleTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId));
        mSubtitleSize = Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId);
        mSubtitleColor = Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId);

        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId);
        float backOpa = Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId);
        // Opacity is folded into the colour once, so the container and the cells use the same
        // faded value.
        mCellBackgroundColor = UiUtils.addOpacity(mCellBackgroundColor, backOpa);

        mBorderColor = Settings.getGbsettingsSectionsBordercolor(mSectionId);

        mDividerType = Settings.getGbsettingsSectionsSeparatortype(mSectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(mSectionId);

        mIsRtl = Settings.getGbsettingsSectionsIsrtl(mSectionId);

        // Only horizontal margins count: left 0 and right 8 give true, while top or bottom margins
        // alone leave it false.
        mHasMarings = marginLeft > 0 || marginRight > 0;

        mSubmitServices = v.findViewById(R.id.submit_list_classic_container);
        // Only in the "No margin" case does the container carry the background color.
        if(!mHasMarings){
            mSubmitServices.setBackgroundColor(mCellBackgroundColor);
        }
        // The margins are applied as container padding, so the cells and any container background
        // fill the area inside them.
        mSubmitServices.setPadding(marginLeft, marginTop, marginRight, marginBottom);


        String bckUrl = Settings.getGbsettingsSectionsSubmiticonNormaltextureImageurl(mSectionId);

        // The texture stays null when there is no URL; it and headerColor are loaded once and
        // shared by every cell's icon.
        Bitmap texture = null;
        if(bckUrl != null)
            texture = DataManager.instance().getSettingsBitmap(bckUrl);
        int headerColor = Settings.getGbsettingsSectionsSubmiticonNormalcolor(mSectionId);


        // The count is re-read on each pass; with zero services the container stays empty but
        // keeps its padding and background.
        for (int pos = 0; pos < Settings.getGbsettingsSectionsServicesCount(mSectionId); pos++) {
            String serviceType = Settings.getGbsettingsSectionsServicesType(mSectionId, pos);
            SubmitListClassicCell cell = new SubmitListClassicCell(getActivity());


            // 0 is fully transparent, so without margins the cells show the container's background
            // instead of stacking the colour twice.
            int cellColor = 0;
            // if margins, cell color is not transparent.
            if(mHasMarings){
                cellColor = mCellBackgroundColor;
            }

            // set all initialization params
            cell.initUI(mTitleTypeface, mTitleSize, mTitleColor, mSubtitleTypeface, mSubtitleSize, mSubtitleColor,
                        cellColor, mBorderColor, serviceType, mDividerType, mDividerColor, mSectionId, pos,
                        texture, headerColor, mIsRtl);
            // With weight 1 every cell takes an equal share of the container's free space.
            cell.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT,1.f));

            // Only the first cell shows all four borders; each later cell passes false for the
            // second border.
            if(pos == 0){
                cell.showBorders(true, true, true, true);
            } else {
                cell.showBorders(true, false, true, true);
            }
            cell.showDivider(true);

            // The listener reads the type, index and section stored by initUI when it is clicked.
            cell.setUpTheRightOnClickListener();
            mSubmitServices.addView(cell);
        }


        return v;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState state) {
        super.onScreenStateChanged(state);
        // Bottom padding is the settings margin plus the current inset, e.g. 12 + 48 = 60; left,
        // top and right padding are kept as they are.
        int bottomPadding = marginBottom + InsetsManager.INSTANCE.getInsetValue(getInsetsId(), true, true, false, true);
        mSubmitServices.setPadding(mSubmitServices.getPaddingLeft(), mSubmitServices.getPaddingTop(), mSubmitServices.getPaddingRight(), bottomPadding);
    }
}
