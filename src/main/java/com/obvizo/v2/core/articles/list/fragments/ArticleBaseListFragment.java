/*
 * Base for vertical article lists that also carry a native ad entry. On each resume, if ads are
 * allowed for the section and the ads module is active, it builds the native ad manager once, with
 * itself as listener, and refreshes it on later resumes. onUpdateAdapterData moves mGBNativeAd,
 * when set, to its configured index before the parent receives the data. A cell click opens the
 * detail activity chosen by the section's detail template and passes the ids of the non-ad items
 * plus the clicked item's position among them.
 */
package com.obvizo.v2.core.articles.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailClassicActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarAndroidActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.data.GBNativeAd;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

import java.util.ArrayList;
import java.util.List;

public abstract class ArticleBaseListFragment extends AbsBaseListFragment implements AdsManagerListener {

    /**
     * Built lazily in onResume, so null means no manager has been created yet.
     */
    protected IAdsBannerManager bannerManager = null;
    /**
     * While null, onUpdateAdapterData passes the elements on unchanged.
     */
    protected GBNativeAd mGBNativeAd;

    @Override
    public void onResume() {
        super.onResume();
        // The per-section switch and the module state are checked on every resume, so disabling
        // ads stops refreshes but keeps any manager already built.
        if (!Settings.getGbsettingsSectionsAdsDisabled(mSectionId) && AdsModuleManager.getInstance().isModuleActivated()) {
            if (bannerManager == null) {
                bannerManager = AdsModuleManager.getInstance().getBridgeImplementation()
                        .buildFacebookNativeAdsManager(getActivity(), this);
            } else {
                bannerManager.refreshBanner(getActivity());
            }
        }
    }

    @Override
    protected void processOnCellClick(View cellView, GBRecyclerViewIndicator seekbar, int position) {

        // Position is taken within the id list built below, which leaves out the native ad entry.
        int pageCurrentIndex = -1;

        Intent singleArticleIntent;
        // Only the three toolbar templates get their own detail activity; any other value, null
        // included, opens the classic detail.
        SettingsConstants.TemplateType detailTemplateType = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
        if (detailTemplateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBARUP) {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailToolbarUpActivity.class);
        } else if (detailTemplateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE) {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailToolbarSwipeActivity.class);
        } else if (detailTemplateType == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_ANDROID) {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailToolbarAndroidActivity.class);
        } else {
            singleArticleIntent = new Intent(getActivity(), ArticleDetailClassicActivity.class);
        }

        ArrayList<String> items_ids = new ArrayList<>();
        // Example: items [A, ad, B] with B clicked give ids [A, B] and selectedItem 1, because the
        // index is the list size just before B's id is added. If no item equals the indicator's
        // object, selectedItem stays -1.
        for (GBItem item : getmItemsList()) {
            if (item != null && !item.getType().equals("facebooknativead")) {
                if (pageCurrentIndex < 0 && item.equals(seekbar.getObjectData())) {
                    pageCurrentIndex = items_ids.size();
                }
                items_ids.add(item.getId());
            }
        }

        singleArticleIntent.putStringArrayListExtra("items_ids", items_ids);
        singleArticleIntent.putExtra("subsectionIndex", mSubsectionIndex);
        singleArticleIntent.putExtra("selectedItem", pageCurrentIndex);
        singleArticleIntent.putExtra("sectionIndex", mSectionId);
        // The same activity instance starts the detail and then receives the forward transition
        // override, which is applied after startActivity.
        Activity waitForTransitionActivity = getActivity();
        waitForTransitionActivity.startActivity(singleArticleIntent);
        NavigationAnimationUtils.overrideForwardAnimation(waitForTransitionActivity, mSectionId);
    }

    /**
     * These three listener callbacks are empty, so a closed, failed or delivered ad leaves the
     * list as it is.
     */
    @Override
    public void onCloseAd() { }

    @Override
    public void onAdFailed() { }

    @Override
    public void onAdExists(View adView) { }


    @Override
    protected void onUpdateAdapterData(List<Object> elements) {

        // add facebook native ad to data
        if (mGBNativeAd != null) {
            // Removing the ad first keeps a single ad entry when the data is updated again and
            // again.
            if (elements

                    .contains(mGBNativeAd)) {
                elements.remove(mGBNativeAd);
            }

            // Example: with ad index 5 and only 3 elements the ad is appended at position 3; with
            // 6 or more elements it is inserted at position 5.
            if (elements.size() < mGBNativeAd.getIndex() + 1) {
                elements.add(mGBNativeAd);
            } else {
                elements.add(mGBNativeAd.getIndex(), mGBNativeAd);

            }
        }

        // The parent receives the list with the ad already merged in.
        super.onUpdateAdapterData(elements);
    }
}
