/*
 * Hosts the couponing list subsections in a view pager, with a floating action menu on top. The
 * template type is read from the "templateType" argument and passed with the navbar to
 * CouponingListPagerAdapter, which builds each page. The root view is built once and cached in
 * viewMainContainer; later onCreateView calls only reconfigure the banner ad. The floating menu's
 * two secondary buttons open the historical or saved coupon screens. The menu's bottom padding
 * follows the section's inset when the screen state changes.
 */
package com.obvizo.v2.core.couponing.list.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.couponing.favorites.activities.CouponingFavoritesSavedActivity;
import com.obvizo.v2.core.couponing.historical.activities.CouponingHistoricalActivity;
import com.obvizo.v2.core.couponing.list.adapters.CouponingListPagerAdapter;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class CouponingListPagerFragment extends SimpleNavbarPagerFragment implements GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private final static String TAG = CouponingListPagerFragment.class.getSimpleName();

    /**
     * Classic is the value used until recoverBundle reads the template type from the arguments.
     */
    private SettingsConstants.TemplateType mTemplateType = SettingsConstants.TemplateType.COUPONING_LIST_CLASSIC;
    private FloatingButtonContainerView mFloatingButtonsContainer;
    private ViewGroup viewMainContainer;

    public static CouponingListPagerFragment newInstance(String sectionId, int subSectioPosition, SettingsConstants.TemplateType templateType) {
        CouponingListPagerFragment fragment = new CouponingListPagerFragment();
        fragment.createBundle(sectionId, subSectioPosition);
        Bundle args = fragment.createOrGetBundle();
        args.putSerializable("templateType", templateType);
        fragment.setArguments(args);
        return fragment;
    }

    public CouponingListPagerFragment() {
        super();
    }

    @Override
    protected void recoverBundle(Bundle bdl) {
        super.recoverBundle(bdl);
        if(bdl != null){
            try{
                // If the cast fails, it is logged at debug level and mTemplateType keeps its
                // previous value.
                mTemplateType = (SettingsConstants.TemplateType) bdl.getSerializable("templateType");
            } catch(Exception e) {
                GBLog.d(TAG, "Failed to recover bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The view is built only the first time. The pager, adapter, live-data observer and
        // floating buttons are not created again when the fragment's view is requested again.
        if (viewMainContainer == null) {
            viewMainContainer = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
            GBLog.i(TAG, "onCreateView");
            inflater.inflate(R.layout.common_pager_fragment, getContentView(), true);
            setPager((GBViewPager) viewMainContainer.findViewById(R.id.multicat_pager));
            GBFragmentStatePagerAdapter pagerAdapter = new CouponingListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mNavbar);
            getPager().setAdapter(pagerAdapter);
            initPagerBehaviour();

            // Whenever the adapter reports a newly created page index, the navbar's stored scroll
            // offset for that subsection is reset to 0. The fragment is the lifecycle owner of
            // this observer.
            pagerAdapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer fragmentIndex) {
                    mNavbar.updateSubsectionScrolledY(fragmentIndex, 0);
                }
            });

            mFloatingButtonsContainer = new FloatingButtonContainerView(getContext());
            viewMainContainer.addView(mFloatingButtonsContainer);
            setupFloatingButtons();
        }else{
            // On a reused view, the banner ad configuration is the only step run again.
            configureBannerAd();
        }

        return viewMainContainer;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        super.onScreenStateChanged(onScreenState);
        // Only the bottom padding changes, set to the section's current inset value. The other
        // three paddings are kept.
        int extraBottomMargin = InsetsManager.INSTANCE.getInsetValue(mSectionId);
        mFloatingButtonsContainer.setPadding(mFloatingButtonsContainer.getPaddingLeft(),
                mFloatingButtonsContainer.getPaddingTop(),
                mFloatingButtonsContainer.getPaddingRight(),
                extraBottomMargin);
    }


    private void setupFloatingButtons() {
        // The icon bitmap is already tinted with the section's action button colour, so
        // shouldPaintIcon is set to false below to stop a second tint.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), UiUtils.generateSettingsColoredIconBitmap("list", Settings.getGbsettingsSectionsActionbuttoncolor(mSectionId)));
        FloatingButtonView.FloatingButtonUIParameters mainMenuParams = new FloatingButtonView.FloatingButtonUIParameters(0, mSectionId, drawable);
        mainMenuParams.shouldPaintIcon = false;
        mFloatingButtonsContainer.initUI(mSectionId, mainMenuParams);

        FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters historicalParams = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(
                Languages.getHistoricalCoupons(),
                -1,
                mainMenuParams.cloneWithInvertedColorsNewIcon(2,mainMenuParams,
                        DataManager.getVectorDrawableFromResource(R.drawable.history)));
        FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters savedParams = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(
                Languages.getSavedCoupons(),
                -1,
                mainMenuParams.cloneWithInvertedColorsNewIcon(1, mainMenuParams,
                        DataManager.getVectorDrawableFromResource(R.drawable.ic_couponing_empty_icon)));

        // Historical is added before saved, the same order as positions 0 and 1 handled in
        // onItemClick.
        mFloatingButtonsContainer.addSecondaryFloatingButton(historicalParams)
                .addSecondaryFloatingButton(savedParams)
                .cleanAndCommit();

        // This fragment receives the menu clicks through onItemClick.
        mFloatingButtonsContainer.setOnMenuClickListener(this);
    }


    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {
        // Position 0 opens historical coupons and position 1 opens saved coupons. Any other
        // position does nothing.
        switch (position) {
            case 0:
                CouponingHistoricalActivity.startActivity(getContext(), mSectionId);
                break;
            case 1:
                CouponingFavoritesSavedActivity.startActivity(getContext(), mSectionId);
                break;
        }
    }

}
