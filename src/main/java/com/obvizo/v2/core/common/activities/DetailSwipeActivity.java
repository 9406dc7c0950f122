/*
 * Runs a swipeable detail screen for one section. It reads the section id and item ids from the
 * intent extras and loads the items from the DataManager cache. A subclass supplies the pages
 * through newFragment and nbFragments and redraws them in refreshContent. With the classic V3
 * module, changes to subscriptions reload the items, and login changes re-run the overlay check.
 * When the section opens details with the COVER animation, the window turns transparent and a
 * subclass-provided VerticalDragLayout lets the user drag the screen away. Login or not-authorized
 * overlays go into the root container under the tag "OVERLAY". This check runs on each resume and
 * after login or logout.
 */
package com.obvizo.v2.core.common.activities;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.viewmodels.DetailsViewModel;
import com.obvizo.v2.core.common.views.dragview.VerticalDragLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.OnRetrieveFVItemsListener;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.data.GBApiUserHelper;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.ads.AdsModuleManager;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;
import com.obvizo.v2.modules.classicV3.interfaces.IClassicV3ModuleInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses implement newFragment, nbFragments and refreshContent. They must also assign mNavbar
 * and mDragLayout before calling manageDragLayout, getNavbarMarginTop or addBackButtonToNavbar.
 * The swipe finish path uses mNavbar without a null check.
 */
public abstract class DetailSwipeActivity extends AppCompatActivity implements UserLoginFragment.GBUserApiLoginListener, UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {

    protected ViewPager mPager;
    protected PagerAdapter mPagerAdapter;
    /**
     * Caches page fragments by pager position. The references are weak, so PagerAdapter.getItem
     * builds a new fragment once one has been collected.
     */
    protected SparseArray<WeakReference<Fragment>> mFragList = new SparseArray<>();
    protected String mSectionId;
    /**
     * Filled from extras in onCreate only if a subclass has not set it before calling
     * super.onCreate; the same holds for mItems.
     */
    protected ArrayList<String> mItemIds;
    protected List<GBItem> mItems;
    protected RelativeLayout mProgressBarContainer;
    protected ViewGroup mRootContainer;
    protected CommonNavbar mNavbar;
    protected RelativeLayout mTransversalPlayer;
    protected VerticalDragLayout mDragLayout;

    /**
     * Holds the latest subscription list from the classic V3 subscriptions manager. It is replaced
     * on every LiveData update.
     */
    private ArrayList<String> mSubscriptions;
    /**
     * Set only when a drag ends, so finishWithSwipeAnimation knows the drag layout has already
     * animated out and skips the forced close.
     */
    private boolean mIsDragFinish = false;

    public DetailsViewModel mViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Created before super.onCreate, so the adapter is already non-null if anything reached
        // during the superclass setup reads it.
        mPagerAdapter = new PagerAdapter(super.getSupportFragmentManager());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.relative_root_view);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; getExtras returns null when there are none.
        mSectionId = extras.getString("sectionIndex");

        mTransversalPlayer = findViewById(R.id.view_transversal_player_placeholder);

        // Swallow clicks on the progress overlay
        mProgressBarContainer = findViewById(R.id.view_progressbar_overlay_container);
        mProgressBarContainer.setOnClickListener(v -> { });

        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            // observeSubscriptionUpdates lets a subclass opt out. LiveData delivers only once the
            // activity is started, so by then mItemIds below has been filled.
            if (observeSubscriptionUpdates()) {
                mSubscriptions = ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getSubscriptionsManager().getUserSubscriptions();
                ((IClassicV3ModuleInterface) GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation()).getSubscriptionsManager().getUserSubscriptionsLiveData().observe(this, subscriptions -> {
                    mSubscriptions = subscriptions;
                    reloadItems(mSectionId);
                });
            }
        }

        // Only fills the ids and items when a subclass has not already provided them.
        if (mItemIds == null || mItemIds.isEmpty()) {
            mItemIds = extras.getStringArrayList("items_ids");
        }

        if (mItems == null || mItems.isEmpty()) {
            mItems = DataManager.instance().getItemsFromCacheForDetails(mItemIds);
        }

        // Ads apply only when the module is active and the user has ads enabled. On a notification
        // or external deep link, an interstitial starts unless the app-open ad was shown at
        // launch; a null flag also skips it. Any other entry counts as a user action for this
        // section.
        if (AdsModuleManager.getInstance().isModuleActivated() && !GBApiUserHelper.INSTANCE.isAdsDisabledForUser()) {
            if (getIntent().getBooleanExtra("isNotification", false) || getIntent().getBooleanExtra("isExternalDeepLink", false)) {
                if (Boolean.FALSE.equals(AdsModuleManager.getInstance().getBridgeImplementation().getAppOpenAdManagerInstance().getOpenAdShownAtLaunch())) {
                    AdsModuleManager.getInstance().getBridgeImplementation().startAdInterstitialActivity(getBaseContext());
                    overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
                }
            } else {
                AdsModuleManager.getInstance().getBridgeImplementation().onUserAction(mSectionId);
            }
        }

        mRootContainer = findViewById(R.id.root_container);

        // In COVER mode the screen behind must show through while dragging. The section colour is
        // applied only after the navbar fade-in ends.
        if (isDragEnabled()) {
            mRootContainer.setBackgroundColor(Color.TRANSPARENT);
        }


        if (GBApiUserHelper.INSTANCE.isClassicV3()) {
            // A real login and a skipped login both re-run the overlay check through
            // loginSuccessful.
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserLoggedInLiveData().observe(this, isLoggedIn -> {
                if (isLoggedIn) {
                    loginSuccessful();
                }
            });
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserManager().getUserSkippedLoginLiveData().observe(this, isSkipped -> {
                if (isSkipped) {
                    loginSuccessful();
                }
            });
        }

        // Screen state is keyed by getInsetsId; subclasses react by overriding
        // onScreenStateChanged.
        InsetsManager.INSTANCE.getScreenState(getInsetsId()).observe(this, this::onScreenStateChanged);

        mViewModel = ViewModelProviders.of(this).get(DetailsViewModel.class);
        // Scroll state is forwarded to the drag layout only once a subclass has created it.
        mViewModel.getViewScrollState().observe(this, state -> {
            if (mDragLayout != null) {
                mDragLayout.setScrollState(state);
            }
        });

        if (isDragEnabled()) {
            UiUtils.setActivityTransparent(this);
        }
    }

    /**
     * For a section id "news" this yields "newsdetails".
     */
    protected String getInsetsId() {
        return mSectionId+"details";
    }

    public int getNavbarMarginTop() {
        return mNavbar.getNavbarMarginTop();
    }

    /**
     * A stored colour of 0 is treated as unset and replaced with opaque white.
     */
    private void setRootBackgroundColor() {
        int color = Settings.getGbsettingsSectionsBackgroundcolor(mSectionId);
        if (color == 0) {
            color = 0xffffffff;
        }

        mRootContainer.setBackgroundColor(color);
    }

    /**
     * Re-reads the items from the cache and collects the ids of non-full-version items for which
     * hasPremiumAccess is true, keyed under alias. If there are none, the content refreshes at
     * once. Otherwise the progress overlay covers the screen while the restricted versions load. A
     * null or empty result leaves mItems as re-read from the cache and skips refreshContent. The
     * overlay is hidden in both cases.
     */
    public void reloadItems(String alias) {
        mItems = DataManager.instance().getItemsFromCacheForDetails(mItemIds);

        Map<String, List<String>> restrictedItems = new HashMap<>();
        List<String> restrictedItemIds = new ArrayList<>();
        for (GBItem item : mItems) {
            if (!item.isFullVersion()) {
                if ((GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager()).hasPremiumAccess(item)) {
                    restrictedItemIds.add(item.getUnformattedId());
                }
            }
        }
        restrictedItems.put(alias, restrictedItemIds);
        if (!restrictedItemIds.isEmpty()) {
            mProgressBarContainer.setVisibility(View.VISIBLE);
            GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3ContentManager().getRestrictedItemsAggregateAsync(restrictedItems, new OnRetrieveFVItemsListener() {
                @Override
                public void notifyItemsRetrieved(Map<String, List<GBItem>> result) {

                    if (result != null && !result.isEmpty()) {
                        List<GBItem> originalList = result.get(alias);

                        List<GBItem> correctedList = (GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getSubscriptionsManager()).getRestrictedFilteredList(mItems, originalList);
                        // mItems is updated in place, so any holder of this list reference sees
                        // the corrected contents.
                        mItems.clear();
                        mItems.addAll(correctedList);

                        refreshContent();
                    }
                    mProgressBarContainer.setVisibility(View.GONE);
                }
            });
        } else {
            refreshContent();
        }
    }
    protected abstract void refreshContent();

    protected boolean observeSubscriptionUpdates() {
        return true;
    }

    public class PagerAdapter extends FragmentStatePagerAdapter {
        public PagerAdapter(FragmentManager fm) {
            super(fm, 1);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment while its weak reference is still live; otherwise it
            // creates a new one with newFragment and caches it.
            if (mFragList.get(position) != null && mFragList.get(position).get() != null) {
                return mFragList.get(position).get();
            } else {
                Fragment f = newFragment(position);
                mFragList.put(position, new WeakReference<>(f));
                return f;
            }
        }

        @Override
        public int getCount() {
            return nbFragments();
        }
    }

    protected abstract Fragment newFragment(int position);

    protected abstract int nbFragments();


    /**
     * Fades the navbar to full opacity over 300 ms. When the fade ends, the transparent drag
     * background becomes the section colour. setListener replaces any listener set by an earlier
     * call.
     */
    private void startNavbarDisplayAnimation() {
        mNavbar.animate().alpha(1)
                .setDuration(300)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setRootBackgroundColor();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
    }

    /**
     * Hides the navbar and transversal player, then fades them in alongside the drag layout's
     * enter animation. It also wires the drag callbacks that fade them while dragging.
     */
    protected void manageDragLayout() {
        mNavbar.setAlpha(0);
        startNavbarDisplayAnimation();
        mTransversalPlayer.setAlpha(0);
        mTransversalPlayer.animate().alpha(1).setDuration(300);
        mDragLayout.startEnterAnimation();
        mDragLayout.setOnDragListener(new VerticalDragLayout.OnDragListener() {

            @Override
            public void onDrag(VerticalDragLayout.DragType dragType) {
                // Any drag clears the background so the screen behind shows during the gesture.
                mRootContainer.setBackgroundColor(Color.TRANSPARENT);
                mViewModel.setDragType(dragType);

                // For a bottom-to-top drag, the navbar fades in over the first 20% of screen
                // height of visible layout. With a 2000 px screen the step is 400. A height of
                // 1800 and translation of -1500 leaves 300 visible, which gives alpha 0.75.
                if (dragType instanceof VerticalDragLayout.DragType.BottomToTopDrag) {
                    float translationY = dragType.getTranslationY();
                    float step = (float) (UiUtils.getScreenHeight(getBaseContext()) * 0.2);
                    if (mDragLayout.getHeight() + translationY < step) {
                        mNavbar.setAlpha((mDragLayout.getHeight() + translationY) / step);
                    } else {
                        mNavbar.setAlpha(1.0f);
                    }
                    mTransversalPlayer.setAlpha(0);
                } else {
                    // Other drags fade the navbar linearly over the full layout height and the
                    // player over half of it. With height 1000 and translation 250, the navbar
                    // alpha is 0.75 and the player alpha is 0.5.
                    mNavbar.setAlpha(1 - (Math.abs(dragType.getTranslationY()) / mDragLayout.getHeight()));
                    mTransversalPlayer.setAlpha(1 - (Math.abs(dragType.getTranslationY()) / (float) (mDragLayout.getHeight() * 0.50)));
                }
            }

            @Override
            public void onDragEnd(VerticalDragLayout.DragType dragType) {
                // The flag must be set before finish so the swipe exit does not replay the close
                // animation.
                mIsDragFinish = true;
                finish();
            }

            @Override
            public void onDragCancel(VerticalDragLayout.DragType dragType) {
                startNavbarDisplayAnimation();
                mTransversalPlayer.animate().alpha(1).setDuration(300);
                mViewModel.setDragType(dragType);
            }
        });

    }

    @Override
    public void onStart() {
        // The counter in GBApplication is shared with the other activities; onStop stops tracking
        // only when it falls back to 0.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking()) {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
        super.onStart();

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
    public void onResume() {
        super.onResume();
        FacebookManager.getInstance().activateInstallTracker(this);
        // Runs on every resume, so returning from a login or logout flow updates the overlay.
        manageOverlayFragments(mSectionId);
    }


    @Override
    public void finish() {


        // A notification or deep-link entry has no screen beneath it in the app. A navigation
        // intent for the "sectionId" extra is started before closing. A deep link does this even
        // when the extra is null.
        boolean isExternalDeepLink = getIntent().getBooleanExtra("isExternalDeepLink", false);

        if (getIntent().getBooleanExtra("isNotification", false) || isExternalDeepLink) {
            String sectionId = getIntent().getStringExtra("sectionId");

            Intent navigationIntent = null;
            if (sectionId != null || isExternalDeepLink) {
                navigationIntent = NavigationAndDetailsFactory.getNavigationIntent(this, sectionId);
            }

            if (navigationIntent != null) {
                startActivity(navigationIntent);
            }
        }

        // Notification entries always take the lateral path, because isDragEnabled is false for
        // them.
        if (isDragEnabled() && mDragLayout != null) {
            finishWithSwipeAnimation();
        } else {
            super.finish();
            NavigationAnimationUtils.overrideBackAnimation(this, NavigationAnimationUtils.NavigationAnimationType.LATERAL);
        }
    }

    /**
     * Closes only after the navbar fade ends. It calls DetailSwipeActivity.super.finish directly,
     * because calling finish would re-run the navigation-intent and swipe logic.
     */
    private void finishWithSwipeAnimation() {
        mRootContainer.setBackgroundColor(Color.TRANSPARENT);
        Animation a = new AlphaAnimation(mNavbar.getAlpha(), 0);
        a.setDuration(300);
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mNavbar.setVisibility(View.INVISIBLE);

                DetailSwipeActivity.super.finish();
                overridePendingTransition(R.anim.stay_animation, R.anim.stay_animation);
            }
        });

        // When the exit comes from the back button rather than a drag, the drag layout is forced
        // to animate closed.
        if (!mIsDragFinish) {
            mDragLayout.forceCloseAnimation();
            mTransversalPlayer.setAlpha(0);
        }

        mNavbar.startAnimation(a);
        mTransversalPlayer.animate().alpha(0).setDuration(300);
    }

    /**
     * Reads the intent and settings on every call. Drag mode needs the COVER opening animation and
     * an entry other than a notification.
     */
    protected boolean isDragEnabled() {
        boolean isNotification = getIntent().getBooleanExtra("isNotification", false);

        return Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER && !isNotification;
    }


    /**
     * Picks the needed overlay. The login fragment is used when the root login view should show
     * and the app or this path is restricted. Otherwise the not-authorized fragment is used when
     * the root or this path is unauthorized. An existing overlay is swapped or removed only when
     * its own condition no longer holds; otherwise it stays. With no existing overlay, the needed
     * one is shown.
     */
    protected void manageOverlayFragments(String path) {
        Fragment overlayFragment = getSupportFragmentManager().findFragmentByTag("OVERLAY");

        SimpleNavbarFragment neededOverlayFragment = null;
        if (GBApiUserManager.instance().showRootLoginView() && (Settings.getGbsettingsIsrestricted() || Settings.getGbsettingsSectionsIsrestrictedWithPath(path))) {
            neededOverlayFragment = FragmentFactory.createLoginFragment("none", this, false);

        } else if (GBApiUserManager.instance().showUnauthorizedScreen("root") || GBApiUserManager.instance().showUnauthorizedScreen(path)) {
            neededOverlayFragment = FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false, this);
        }
        if (overlayFragment != null) {
            if ((overlayFragment instanceof UserLoginFragment || (GBClassicV3ModuleManager.INSTANCE.isModuleActivated() && (GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin().isFragmentInstanceOf(overlayFragment))))
                    && !GBApiUserManager.instance().showRootLoginView()) {
                if (neededOverlayFragment != null) {
                    showOverlayFragment(neededOverlayFragment);
                } else {
                    removeOverlayFragment(overlayFragment);
                }
            } else if (overlayFragment instanceof UserNotAuthorizedClassicFragment) {
                if (!GBApiUserManager.instance().showUnauthorizedScreen("root") && !GBApiUserManager.instance().showUnauthorizedScreen(path)) {
                    if (neededOverlayFragment != null) {
                        showOverlayFragment(neededOverlayFragment);
                    } else {
                        removeOverlayFragment(overlayFragment);
                    }
                }
            }
        } else if (neededOverlayFragment != null) {
            showOverlayFragment(neededOverlayFragment);
        }

    }

    @Override
    public void loginSuccessful() {
        manageOverlayFragments(mSectionId);
    }


    @Override
    public void onLogoutDone() {
        manageOverlayFragments(mSectionId);
    }

    public void showOverlayFragment(Fragment fragment) {

        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment currently added to the root container before adding the
        // overlay under "OVERLAY", which the lookup above relies on.
        ft.replace(mRootContainer.getId(), fragment, "OVERLAY");
        ft.commit();
    }

    public void removeOverlayFragment(Fragment fragment) {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commit();
    }

    /**
     * Routes the navbar back button through finish, so it gets the same deep-link and
     * exit-animation handling as the system back.
     */
    protected View.OnClickListener mOnBackClickedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    protected void addBackButtonToNavbar() {
        CommonNavbarButton navbarButton;
        // Vertical navigation takes priority and shows a close button; drag mode gets the details
        // back button.
        if (isVerticalNavigation()) {
            navbarButton = CommonNavbarButton.createCloseButton(this, mSectionId);
        } else if (isDragEnabled()) {
            navbarButton = CommonNavbarButton.createDetailsBackButton(this, mSectionId);
        } else {
            navbarButton = CommonNavbarButton.createBackButton(this, mSectionId);
        }

        mNavbar.addLeftButton(navbarButton, mOnBackClickedListener);
    }

    /**
     * A missing "navigationAnimation" extra counts as NONE, which returns false.
     */
    protected boolean isVerticalNavigation() {
        NavigationAnimationUtils.NavigationAnimationType navigationAnimation = NavigationAnimationUtils.NavigationAnimationType.NONE;

        if (getIntent().hasExtra("navigationAnimation")) {
            navigationAnimation = (NavigationAnimationUtils.NavigationAnimationType) getIntent().getSerializableExtra("navigationAnimation");
        }

        return navigationAnimation == NavigationAnimationUtils.NavigationAnimationType.VERTICAL;
    }

    /**
     * Does nothing by default; subclasses override it to respond to inset changes.
     */
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {

    }
}
