/*
 * Hosts a banner ad view built by the ads module's banner manager, shows or hides it, and reports
 * its visibility and height to InsetsManager under mInsetId. Attaching registers this view for
 * lifecycle events and adds a foreground observer and, under a root browsing activity, a
 * menu-obscured observer. Detaching stops auto refresh and removes all of these.
 * initializeAdBanner builds the manager, which calls back onAdExists, onAdFailed or onCloseAd
 * here; each callback is forwarded to the optional mListener. The flags shouldLoadAd,
 * wasInBackground, isFirstLoad and isBannerCoveredByView are shared by the foreground handling,
 * the resume reload and the menu hiding.
 */
package com.obvizo.v2.core.common.views;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.roots.BrowsingSettings;
import com.obvizo.v2.core.roots.activities.AbsRootBrowsingActivity;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.ads.interfaces.AdsManagerListener;
import com.obvizo.v2.modules.ads.interfaces.IAdsBannerManager;

public class GBAdBannerContainerView extends RelativeLayout implements AdsManagerListener, LifecycleObserver {

    // Members
    private String mSectiondId;
    /**
     * Key under which the banner's visibility and height are reported to InsetsManager; it takes
     * the first section id unless setInsetId ran before initializeAdBanner.
     */
    private String mInsetId;
    private IAdsBannerManager bannerManager;
    private AdsManagerListener mListener;
    /**
     * Gate for loading: while false no manager is built and onAdExists closes an arriving banner
     * instead of showing it.
     */
    private boolean shouldLoadAd = true;
    /**
     * Set when the foreground observer suppressed the banner, so the next onResume only clears it
     * and does not restore shouldLoadAd.
     */
    private boolean wasInBackground = false;
    /**
     * True until the first ON_RESUME, which skips loading because initializeAdBanner does the
     * initial load.
     */
    private boolean isFirstLoad = true;
    /**
     * Last value from the menu observer; onAdExists leaves the container hidden while this is
     * true.
     */
    private boolean isBannerCoveredByView = false;
    private Observer<Boolean> mForegroundObserver;
    private Observer<Boolean> mMenuObserver;


    // Ctors
    public GBAdBannerContainerView(final Context context) {
        super(context);
    }

    public GBAdBannerContainerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public GBAdBannerContainerView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ((LifecycleOwner)Utils.getActivityFromContext(getContext())).getLifecycle().addObserver(this);

        // Update side and bottom margins based on the chosen browsing mode
        if (getLayoutParams() != null) {
            MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();

            // Wrap content lets the container take the banner's own height, which the pre-draw
            // listener later reports.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // In other browsing modes the margins already in the layout params are kept unchanged.
            if (Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
                // If the floating tab bar mode is selected, add margins to the banner view
                params.setMargins(
                        getResources().getDimensionPixelSize(R.dimen.ad_view_side_margin),
                        params.topMargin,
                        getResources().getDimensionPixelSize(R.dimen.ad_view_side_margin),
                        getResources().getDimensionPixelSize(R.dimen.ad_view_bottom_margin));
            }

            setLayoutParams(params);
        }

        // Uses the activity as owner; the observer is removed again in onDetachedFromWindow.
        mForegroundObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isForeground) {
                //On foreground
                if (isForeground) {
                    // Only when an app open ad is available and it says the banner must not show:
                    // the banner is closed and loading is blocked until two resumes later.
                    if (AdsModuleManager.getInstance().isModuleActivated()) {
                        if (AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().checkOpenAdAvailability()) {
                            if (!AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().shouldShowBannerAd()) {
                                onCloseAd();
                                shouldLoadAd = false;
                                wasInBackground = true;
                            }
                        }
                    }
                }
            }
        };
        GBApplication.getDidAppEnterForeground().observe((LifecycleOwner) Utils.getActivityFromContext(getContext()), mForegroundObserver);

        // Checks getContext itself, not the unwrapped activity, so a wrapped context gets no menu
        // observer.
        if(getContext() instanceof AbsRootBrowsingActivity){
            mMenuObserver = isObscured -> {
                // View needs to hide
                if(isAdInitialized() && isObscured != isBannerCoveredByView){
                    if(isObscured){
                        if(mInsetId != null){
                            InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.GONE, null);
                        }
                        setVisibility(View.GONE);
                    }
                    // View needs to show
                    else {
                        // Reports the current height so the inset space returns for the banner
                        // being shown again.
                        InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.VISIBLE, getHeight());
                        setVisibility(View.VISIBLE);
                    }
                }
                // Recorded even when no banner exists yet, so a banner that arrives later stays
                // hidden under the menu.
                isBannerCoveredByView = isObscured;
            };
            ((AbsRootBrowsingActivity<?>)getContext()).getBannerAdObscuredByMenuLiveData().observe((LifecycleOwner) Utils.getActivityFromContext(getContext()), mMenuObserver);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pause auto refreshing when the container isn't attached
        if(bannerManager != null){
            // Stops the refresh before detaching so no reload runs while the view is off screen.
            bannerManager.stopAutoRefresh();
        }
        super.onDetachedFromWindow();
        if(mInsetId != null){
            // Reports the banner as gone so no inset space stays reserved for a detached view.
            InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.GONE, null);
        }
        ((LifecycleOwner)Utils.getActivityFromContext(getContext())).getLifecycle().removeObserver(this);
        if (mForegroundObserver != null) {
            GBApplication.getDidAppEnterForeground().removeObserver(mForegroundObserver);
            mForegroundObserver = null;
        }
        // The same instanceof check as at registration, since the observer is only added in that
        // case.
        if (mMenuObserver != null && getContext() instanceof AbsRootBrowsingActivity) {
            ((AbsRootBrowsingActivity<?>)getContext()).getBannerAdObscuredByMenuLiveData().removeObserver(mMenuObserver);
            mMenuObserver = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        // Example: after suppression shouldLoadAd is false and wasInBackground true; the first
        // resume only clears wasInBackground; the second sets shouldLoadAd to true unless ads are
        // disabled for the user, and the block below then loads. This restore happens only while
        // an app open ad is available.
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            if (AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().checkOpenAdAvailability()) {
                // The first resume after a foreground suppression only clears wasInBackground, so
                // shouldLoadAd stays false for that resume and is restored on the next one.
                if (!wasInBackground) {
                    if (!shouldLoadAd && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser())
                        shouldLoadAd = true;
                } else {
                    wasInBackground = false;
                }
            }
        }
        // Restart banner view auto refreshing
        if(!isFirstLoad) {
            if (AdsModuleManager.getInstance().isModuleActivated()) {
                if (Utils.isStringValid(mSectiondId)) {
                    if (shouldLoadAd && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
                        // A new manager is built when none exists or the container holds no
                        // banner; otherwise the existing banner is refreshed.
                        if (shouldInitializeAd()) {
                            // The cast needs the context to be an Activity itself.
                            bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager((Activity) getContext(), this, mSectiondId);
                        } else {
                            refreshAdBanner();
                        }
                    }
                }
            }
        }
        isFirstLoad = false;
    }

    public void initializeAdBanner(final String sectionId) {
        initializeAdBanner(sectionId, null);
    }

    /**
     * The section id and listener are stored even when the module is off, so a later onResume can
     * use them; a null listener clears the old one.
     */
    public void initializeAdBanner(final String sectiondId, final AdsManagerListener listener) {
        mSectiondId = sectiondId;
        mListener = listener;
        if(mInsetId == null){
            mInsetId = sectiondId;
        }
        if (AdsModuleManager.getInstance().isModuleActivated()) {
            if (Utils.isStringValid(mSectiondId)) {
                if (shouldLoadAd) {
                    // Initialize a banner container if needed
                    if (shouldInitializeAd()) {
                        bannerManager = AdsModuleManager.getInstance().getBridgeImplementation().buildAdsBannerManager((Activity) getContext(), this, mSectiondId);
                    }
                }
            }
        }
    }

    public void setInsetId(final String insetId){
        mInsetId = insetId;
    }

    /**
     * Requires layout params to be set; in floating tab bar mode ad_view_bottom_margin is added on
     * top of the given value.
     */
    public void setAdBottomMargin(final int bottomMargin) {
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        params.bottomMargin = bottomMargin;
        if(Settings.getGbsettingsRootType() == BrowsingSettings.GBBrowsingModeType.BROWSING_MODE_FLOATINGTABBAR) {
            params.bottomMargin += getResources().getDimensionPixelSize(R.dimen.ad_view_bottom_margin);
        }
        setLayoutParams(params);
    }

    public void setAdsManagerListener(final AdsManagerListener listener) {
        mListener = listener;
    }

    public boolean shouldInitializeAd() {
        // True when no manager exists or the container holds no banner view yet.
        return (((bannerManager == null || getChildCount() == 0)) ? true : false);
    }

    public boolean isAdInitialized(){
        // Initialized means a banner view was added by onAdExists.
        return (getChildCount() > 0);
    }

    public void refreshAdBanner() {
        if(bannerManager != null) {
            bannerManager.refreshBanner((Activity) getContext());
        }
    }

    public void refreshAdBanner(final String sectiondId, final Boolean show) {
        // Storing show means a false value keeps blocking later loads, including those from
        // onResume and initializeAdBanner.
        shouldLoadAd = show;
        mSectiondId = sectiondId;

        if (show) {
            // Refresh existing banner container
            if (isAdInitialized()) {
                refreshAdBanner();
            } else {
                initializeAdBanner(mSectiondId, mListener);
            }
        } else {
            onCloseAd();
        }
    }

    @Override
    public void onAdExists(final View bannerView) {
        // Manager callback; if loading was blocked after the request started, the arriving banner
        // is discarded and everything is closed.
        if (!shouldLoadAd) {
            onCloseAd();
        } else {

            // Replaces any previous banner so the container holds at most one child, which
            // isAdInitialized relies on.
            removeAllViews();
            addView(bannerView);
            if(!isBannerCoveredByView){
                setVisibility(View.VISIBLE);
            }
            if (mListener != null) {
                mListener.onAdExists(bannerView);
            }

            // The height is zero until layout has run; returning true lets frames draw, and on the
            // first frame with a height the inset is reported, the listener removed, and that draw
            // pass skipped by returning false.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Wait until banner height is > 0, then update the banner inset and remove the listener
                    if(getHeight() > 0) {
                        InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.VISIBLE, getHeight());
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    } else {
                        return true;
                    }
                }
            });
        }
    }

    @Override
    public void onAdFailed() {
        // Hides the container and releases its inset space before telling the listener.
        setVisibility(View.GONE);
        InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.GONE, null);
        if (mListener != null) {
            mListener.onAdFailed();
        }
    }

    @Override
    public void onCloseAd() {
        // Stop autoRefresh when the ad is closed (both before it is visible in container or after)
        if (bannerManager != null) {
            // Stops the manager before the banner view is removed so it does not refresh into an
            // emptied container.
            bannerManager.stopBanner();
        }

        if (mListener != null) {
            mListener.onCloseAd();
        }
        // Remove the existing banner view
        removeAllViews();
        setVisibility(View.GONE);
        // Unlike at 107 and 131, mInsetId is passed here without a null check.
        InsetsManager.INSTANCE.setAdBannerVisibility(mInsetId, InsetsManager.OnScreenVisibility.GONE, null);
    }
}
