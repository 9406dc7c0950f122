/*
 * Shows a section's tweets in a swipeable pager. onCreate reads the section id and starting
 * position from the intent and views the base class's mItems as the tweet list. It then builds the
 * navbar, background, pager and ad banner. newFragment and nbFragments supply one
 * TweetDetailFragment per tweet. Stats are recorded for the first tweet shown and for each page
 * selected later. The ad callbacks move the pager's top padding to make room for the banner or
 * take that room back.
 */
package com.obvizo.v2.core.twitter.detail.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBTwitter;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.twitter.detail.fragments.TweetDetailFragment;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;

import java.util.List;

public class TweetDetailActivity extends DetailSwipeActivity implements AdsManagerListener{
    /**
     * The same list object as mItems, seen through a cast; no copy is made.
     */
    protected List<GBTwitter> mTweets;

    //Ad
    private GBAdBannerContainerView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle keys = getIntent().getExtras();
        // The section id string is read from the "sectionIndex" extra.
        this.mSectionId = keys.getString("sectionIndex");
        // getInt returns 0 when the extra is absent, so the pager then opens on the first tweet.
        int selectedItem = keys.getInt("selectedItem");

        // An unchecked cast through List<?>; elements that are not GBTwitter only fail when read.
        this.mTweets = (List<GBTwitter>)(List<?>) this.mItems;

        getLayoutInflater().inflate(R.layout.twitter_detail_classic_activity, mRootContainer, true);

        mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container));

        addBackButtonToNavbar();

        ImageView bgImage = findViewById(R.id.main_background);
        bgImage.setImageDrawable(DataManager.instance().getSettingsDrawable(Settings.getGbsettingsSectionsBackgroundimageImageurl(mSectionId)));
        bgImage.setBackground(UiUtils.getGradientOrColorDrawable(Settings.getGbsettingsSectionsBackgroundcolorgradient(mSectionId), Settings.getGbsettingsSectionsBackgroundcolor(mSectionId)));

        // Init pager
        mPager = findViewById(R.id.viewpager);
        mPager.setAdapter(mPagerAdapter);
        // setCurrentItem must follow setAdapter, because ViewPager ignores it while it has no
        // adapter.
        mPager.setCurrentItem(selectedItem);

        // The listener is added afterwards, so the first tweet shown is recorded here instead of
        // in onPageSelected.
        StatsManager.getInstance().checkListAndAddItemForStats(mTweets.get(mPager.getCurrentItem()), mTweets.get(mPager.getCurrentItem()).getThumbnail(), mSectionId);

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mPager.getCurrentItem() equals position at this point, so the tracked title is
                // the tweet just selected.
                StatsManager.getInstance().trackPageView("TweetDetail", mTweets.get(mPager.getCurrentItem()).getTitle());

                StatsManager.getInstance().checkListAndAddItemForStats(mTweets.get(mPager.getCurrentItem()), mTweets.get(mPager.getCurrentItem()).getThumbnail(), mSectionId);
                // The banner only refreshes when ads are allowed for the user and the view has
                // been found.
                if (mAdView != null && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser())
                    mAdView.refreshAdBanner();
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {}

            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        mPagerAdapter.notifyDataSetChanged();

        // Base top padding is the navbar height; onAdExists raises it by the ad height, e.g. 56 +
        // 50 = 106, and onAdFailed brings it back to 56.
        mPager.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

        // Init AD Banner
        mAdView = findViewById(R.id.ad_view);
        // The banner is initialized only when ads are allowed; passing this registers the activity
        // for onAdExists and onAdFailed.
        if (!GBApiUserHelper.INSTANCE.isAdsDisabledForUser())
            mAdView.initializeAdBanner(mSectionId, this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAdView.getLayoutParams();
        // The banner sits just below the navbar, in the band the pager padding leaves free when an
        // ad exists.
        lp.topMargin = mNavbar.getNavBarHeight();
        mAdView.setLayoutParams(lp);
    }

    protected Fragment newFragment(int index){
        // index must be below nbFragments(), or mTweets.get throws.
        return TweetDetailFragment.newInstance(this.mSectionId, this.mTweets.get(index));
    }

    protected int nbFragments(){
        return this.mTweets.size();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish plays the lateral back animation, including a back press.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    protected void refreshContent() {
    }

    @Override
    protected boolean observeSubscriptionUpdates() {
        return false;
    }

    @Override
    public void onAdExists(View v) {
        // Pushes the pager below both the navbar and the ad banner.
        mPager.setPadding(0, mNavbar.getNavBarHeight() + getResources().getDimensionPixelOffset(R.dimen.ad_view_height), 0, 0);
    }

    @Override
    public void onCloseAd() {
    }

    @Override
    public void onAdFailed() {
        mPager.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);
    }
}
