/*
 * Base for section screens, keeping app-wide counters in GBApplication in step with the lifecycle.
 * Navigation depth rises in onCreate and falls in onDestroy. The started-activity counter rises in
 * onStart and falls in onStop, where reaching 0 stops stats tracking. The first start after
 * tracking stopped may show a launch interstitial.
 */
package com.obvizo.v2.core.common.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;

public abstract class GBBaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        GBApplication.incrementNavigationDepth();
    }

    @Override
    public void onStart() {
        GBApplication.incrementCounter();
        // Only the start that restarts tracking (app launch or return from the background) checks
        // for the launch ad.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();

            long currentTimeInBackground = StatsManager.getInstance().getTimeInBackground();
            // The ad module check applies to both branches: a zero background time is treated as
            // a first launch. Otherwise the
            // ad needs over 10 s (10000 ms) in the background. Both branches also need the
            // interstitial-at-launch setting and ads enabled for the cached user.
            if ((currentTimeInBackground == 0 || System.currentTimeMillis() - currentTimeInBackground > 10000) && AdsModuleManager.getInstance().isModuleActivated() && Settings.getGbsettingsInterstitialAtLaunch() && !GBApiUserHelper.INSTANCE.isAdsDisabledForCachedUser()) {
                // A null or TRUE app-open-ad flag skips the interstitial.
                if (Boolean.FALSE.equals(AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().getOpenAdShownAtLaunch())) {
                    AdsModuleManager.getInstance().getBridgeImplementation().startAdInterstitialActivity(getBaseContext());
                    overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
                }
            }
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume logs a "Section" page view.
        StatsManager.getInstance().trackPageView("Section");
        FacebookManager.getInstance().activateInstallTracker(this);
    }

    @Override
    public void onStop() {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0) {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }

    @Override
    public void finish() {
        super.finish();

        // Applied after super.finish so the back transition replaces this activity's default exit
        // animation.
        NavigationAnimationUtils.overrideBackAnimation(this);
    }

    /**
     * A missing "navigationAnimation" extra counts as NONE, so only an explicit VERTICAL returns
     * true.
     */
    protected boolean isVerticalNavigation() {
        NavigationAnimationUtils.NavigationAnimationType navigationAnimation = NavigationAnimationUtils.NavigationAnimationType.NONE;

        if (getIntent().hasExtra("navigationAnimation")) {
            navigationAnimation = (NavigationAnimationUtils.NavigationAnimationType) getIntent().getSerializableExtra("navigationAnimation");
        }

        if (navigationAnimation == NavigationAnimationUtils.NavigationAnimationType.VERTICAL) {
            return true;
        }

        return false;
    }



    @Override
    protected void onDestroy() {
        GBApplication.decrementNavigationDepth();

        super.onDestroy();
    }
}
