/*
 * Horizontal article list in a minimal mode. The mode is stored in the fragment arguments and
 * passed to the recycler adapter. newInstance writes the mode and recoverBundle reads it back.
 * onCreateView shows or hides the pager dots according to section settings. onViewCreated sets the
 * template margins: section margins apply only in PICTURE mode, and tag, label or filter category
 * templates get extra top padding. The bottom margin is kept in mMarginBottom so that
 * onScreenStateChanged can keep the dots clear of both that margin and the current inset.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.articles.list.adapters.ArticlesListMinimalRecyclerAdapter;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.categories.CategoryUtils;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

public class ArticleListMinimalFragment extends ArticleBaseListHorizontalFragment {

    private static final String TAG = ArticleListMinimalFragment.class.getSimpleName();

    /**
     * Set only in PICTURE mode and 0 otherwise, so outside that mode the dots sit just the base
     * dimension above the inset.
     */
    private int mMarginBottom;

    /**
     * Null when the argument is missing, in which case no PICTURE branch runs and the adapter
     * receives null.
     */
    private CommonConstants.MinimalMode mMinimalMode;

    public static ArticleListMinimalFragment newInstance(String sectionIndex, int subsectionIndex, CommonConstants.MinimalMode minimalMode) {
        ArticleListMinimalFragment fragment = new ArticleListMinimalFragment();
        fragment.createBundle(sectionIndex, subsectionIndex);

        Bundle args = fragment.createOrGetBundle();
        args.putSerializable("MinimalMode", minimalMode);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);

        // A failed cast is caught and logged, which leaves mMinimalMode at its previous value.
        try {
            if (bundle != null) {
                mMinimalMode = (CommonConstants.MinimalMode) bundle.getSerializable("MinimalMode");
            }
        } catch (Exception ex) {
            GBLog.d(TAG, "Failed to recover bundle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (Settings.getGbsettingsSectionsMinimalShowpager(mSectionId)) {
            // The on color, background color and background opacity of the dots all come from the
            // section's minimal pager settings.
            enablePagerIndicator(Settings.getGbsettingsSectionsMinimalPagerOncolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundcolor(mSectionId),
                    Settings.getGbsettingsSectionsMinimalPagerBackgroundopacity(mSectionId));
        } else {
            disablePagerIndicator();
        }

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mMinimalMode == CommonConstants.MinimalMode.PICTURE) {
            int marginTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true);
            int marginBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);
            Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
            Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);

            // Keep it in memory for pagers insets update
            mMarginBottom = marginBottom;

            // Tags, labels and filters add their own top padding and pass false as the last flag.
            // Other category templates pass the negation of whether content starts under the
            // navbar.
            if(mCategoryTemplate == SettingsConstants.CategoryTemplate.TAGS
                    || mCategoryTemplate == SettingsConstants.CategoryTemplate.LABELS
                    || mCategoryTemplate == SettingsConstants.CategoryTemplate.FILTERS) {
                marginTop += CategoryUtils.INSTANCE.getImmersiveMinimalTagTopPadding(requireContext(), mCategoryTemplate, mSectionId);
                // We handle insets only if a margin has been applied
                marginBottom += marginBottom > 0 ? InsetsManager.INSTANCE.getInsetValue(mSectionId, true, false, false, false) : 0;

                // Example: a bottom margin of 16 with an inset of 48 becomes 64, while a bottom
                // margin of 0 stays 0.
                setTemplateMargins(0, marginTop, 0, marginBottom, false);
            }
            else {
                setTemplateMargins(0, marginTop, 0, marginBottom, !UiUtils.shouldContentStartUnderNavbar(mSectionId, false));
            }
        } else {
            if(mCategoryTemplate == SettingsConstants.CategoryTemplate.TAGS
                    || mCategoryTemplate == SettingsConstants.CategoryTemplate.LABELS
                    || mCategoryTemplate == SettingsConstants.CategoryTemplate.FILTERS) {
                // Outside PICTURE mode only the tag padding is applied, at the top, and every
                // other margin is 0.
                setTemplateMargins(0, CategoryUtils.INSTANCE.getImmersiveMinimalTagTopPadding(requireContext(), mCategoryTemplate, mSectionId), 0, 0, false);
            }
            else {
                setTemplateMargins(0, 0, 0, 0, !UiUtils.shouldContentStartUnderNavbar(mSectionId, false));
            }
        }


    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        super.onScreenStateChanged(screenState);

        // The resulting bottom margin equals the base dimension plus the larger of mMarginBottom
        // and the inset. Example: base 8, margin 60, inset 40 gives 8 + 20 + 40 = 68. The same
        // base and margin with inset 80 give 8 + 80 = 88.
        int insetValue = InsetsManager.INSTANCE.getInsetValue(mSectionId);
        int pagerMargin = getResources().getDimensionPixelSize(R.dimen.pager_dot_indicator_margin_bottom);
        pagerMargin = insetValue < mMarginBottom ? pagerMargin + (mMarginBottom - insetValue) : pagerMargin;

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mRecyclerPagerIndicatorDots.getLayoutParams();
        params.bottomMargin = pagerMargin + insetValue;
        mRecyclerPagerIndicatorDots.setLayoutParams(params);
    }

    @Override
    protected GBBaseRecyclerAdapter generateAdapter(Context context,
                                                    GBBaseAdapterConfigs adapterConfigs,
                                                    String sectionIndex) {
        // The recovered mode is handed to the adapter together with the configs and section.
        return new ArticlesListMinimalRecyclerAdapter(context, adapterConfigs, sectionIndex, mMinimalMode);
    }
}
