/*
 * Shows one section's archived coupon list in its own screen. The section id arrives as an intent
 * extra, and the screen closes at once if it is missing. The id is then passed to the ad banner
 * and to the list fragment. The static startActivity is the entry point: it builds that intent and
 * plays a forward slide. The start and stop hooks keep an app-wide started-screen counter in step
 * with stats tracking, and both exit paths play the matching backward slide.
 */
package com.obvizo.v2.core.couponing.historical.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.couponing.historical.fragments.CouponingHistoricalListFragment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;

/**
 * The Class CouponingHistoricalActivity.
 */
public class CouponingHistoricalActivity extends FragmentActivity {

    /**
     * The static identifier of the activity layout xml.
     */
    private static final int LAYOUT_ID = R.layout.couponing_historical_activity_layout;
    /**
     * The section identifier for this archive coupons page
     */
    private String mSectionId;
    /**
     * An instance of adBannerView to alter margin and visibility.
     */
    private GBAdBannerContainerView mAdsView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The key must match the one written by startActivity below, or the id reads as null and
        // the screen closes.
        mSectionId = getIntent().getStringExtra("EXTRA_SECTION_ID");
        if(mSectionId == null) {
            // Returning before setContentView means no layout, ads or fragment are built for a
            // screen without a section.
            finish();
            return;
        }

        Utils.startingLoggedinUsersActivity(this,mSectionId);

        setContentView(LAYOUT_ID);

        mAdsView = findViewById(R.id.ad_view);
        // This inset id must equal the fragment's getInsetsId, e.g. section "s1" gives
        // "s1couponHistory" in both, so both read the same inset value.
        mAdsView.setInsetId(mSectionId + "couponHistory");
        mAdsView.initializeAdBanner(mSectionId);

        // The fragment is added on the first onCreate only, since the fragment manager restores it
        // after recreation, and receives the section id through its arguments.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frameCouponingHistoricalActivityContainer,CouponingHistoricalListFragment.newInstance(mSectionId))
                    .commit();
        }
    }




    /**
     * Start activity.
     *
     * @param context the context
     * @param sectionId the section id associate with screen
     */
    public static void startActivity(final Context context, final String sectionId) {
        // A null context or section id makes the call do nothing, with no error.
        if(context != null && sectionId != null){
            Intent intent = new Intent(context, CouponingHistoricalActivity.class);
            intent.putExtra("EXTRA_SECTION_ID",sectionId);
            context.startActivity(intent);
            // Only an Activity can override its transition; other contexts start the screen with
            // the default animation.
            if(context instanceof Activity){
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
            }
        }
    }


    @Override
    public void onResume() {
        // Runs on every resume, so coming back from another screen also counts as a page view.
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();
        // Counts started screens app-wide; tracking is started only if it is not already running.
        GBApplication.incrementCounter();
        if(!StatsManager.getInstance().getIfStatManagerIsTracking())
            StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        // A count of zero after this decrement means no screen of the app is started, so tracking
        // is stopped as the app goes to background.
        if(GBApplication.getCounterStateForBackground() == 0) StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back and finish paths both set the same backward slide.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }
}
