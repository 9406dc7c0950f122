package com.obvizo.v2.core.couponing.details.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.routes.FragmentFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.NativeShareManager;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.views.GBAdBannerContainerView;
import com.obvizo.v2.core.couponing.data.GBCouponingApiManager;
import com.obvizo.v2.core.couponing.data.GBCouponingResponse;
import com.obvizo.v2.core.couponing.details.adapters.CouponingDetailsPagerAdapter;
import com.obvizo.v2.core.couponing.views.CouponingListEmptyView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.activities.GBLoginActivity;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.data.GBAppUser;
import com.obvizo.v2.core.users.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.v1.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.modules.classicV3.GBClassicV3ModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to manage the opened coupon details screen.<br>
 */
public class CouponingDetailsActivity extends GBNavbarActivity implements GBCouponingApiManager.OnCouponingApiResponseListener, View.OnClickListener,
        UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener, UserLoginFragment.GBUserApiLoginListener
{

    /**
     * Debug TAG
     */
    private static final String TAG = CouponingDetailsActivity.class.getSimpleName();

    /**
     * Layout id to use for the content
     */
    private static final int LAYOUT_ID = R.layout.couponing_details_activity_layout;

    /**
     * View initializing the Ad Banner container
     */
    private GBAdBannerContainerView mAdsView;

    /**
     * Broadcast Receiver receiving the coupons update broadcast message. This is used to update the UI.
     */
    private BroadcastReceiver mBroadcastReceiver;

    // UI elements
    private ViewPager mViewPager;
    private CouponingDetailsPagerAdapter mPagerAdapter;
    private CouponingListEmptyView mCouponingListEmptyView;
    private ViewGroup mViewPagerContainer;

    private CommonNavbarButton mBtnShare;
    private CommonNavbarButton mBtnToggleFavorite;

    private CouponingMinimalDetailsType mCouponingMinimalDetailsType;

    // DATA
    private String mOpenedCouponId;
    private List<GBCoupon> mGBCouponsList = new ArrayList<GBCoupon>();
    private GBCoupon mGBCoupon;
    private String mContentUrl;
    private List<String> mListCategories;
    private String mSortOrder;

    /**
     * List of type of minimal details screen for Couponing Section
     */
    public enum CouponingMinimalDetailsType
    {
        SAVED_COUPONS,
        USER_AVAILABLE_COUPONS,
        COUPON_DETAILS
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The same id is given to the ad banner and to the insets observer so both track the same
        // screen state.
        final String insetId = mSectionId + "details";

        // recup data extra
        mGBCoupon = (GBCoupon) getIntent().getSerializableExtra("EXTRA_OPENED_COUPON_OBJ");
        mOpenedCouponId = getIntent().getStringExtra("EXTRA_OPENED_COUPON_ID");
        mCouponingMinimalDetailsType = (CouponingMinimalDetailsType) getIntent().getSerializableExtra("EXTRA_DETAILS_TYPE");
        // Intents without a type fall back to the available coupons list.
        if (mCouponingMinimalDetailsType == null)
        {
            mCouponingMinimalDetailsType = CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS;
        }
        try {
            // The intent carries coupon ids only, and the coupons are taken back from the API
            // manager cache in that order. Any failure leaves the empty list set at declaration,
            // so the screen shows the empty view rather than crashing.
            mGBCouponsList = GBCouponingApiManager.getInstance(CouponingDetailsActivity.this).getCouponsFromCache(getIntent().getStringArrayListExtra("EXTRA_SORT_COUPONS_ID_LIST"));
        } catch (Exception ex) {
            GBLog.e(TAG, "impossible to retrieve coupons id from cache");
        }
        mContentUrl = getIntent().getStringExtra("EXTRA_CONTENT_URL");
        final String categoryName = getIntent().getStringExtra("EXTRA_CATEGORY");
        // Only one category travels in the intent; the list stays null when none is given, and it
        // is passed as is to the API call.
        if (Utils.isStringNonNull(categoryName))
        {
            mListCategories = new ArrayList<String>();
            mListCategories.add(categoryName);
        }
        mSortOrder = getIntent().getStringExtra("EXTRA_SORT_ODERDER");

        // Inflating the content in the Navbar View
        getLayoutInflater().inflate(LAYOUT_ID, mContent, true);
        mAdsView = (GBAdBannerContainerView) findViewById(R.id.ad_view);
        mAdsView.setInsetId(insetId);
        mAdsView.initializeAdBanner(mSectionId);

        // setupUI fills the pager from the cached list or starts a load, so the receiver is
        // registered after the first UI exists.
        setupUI(); // Main setup UI
        registerBroadcastReceiver();

        // The observer is bound to this activity's lifecycle and recomputes the ad bottom margin
        // each time the inset state changes.
        InsetsManager.INSTANCE.getScreenState(insetId).observe(this, new Observer<InsetsManager.OnScreenState>() {
            @Override
            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                final int bottomMargin = InsetsManager.INSTANCE.getInsetValue(insetId, true, true, false, true);
                mAdsView.setAdBottomMargin(bottomMargin);
            }
        });
    }

    // ///////////////////////////////
    // ///////// Animation ///////////
    // ///////////////////////////////

    @Override
    protected boolean isCoverTransition()
    {
        // Screens opened from a link or a notification never use the cover transition, whatever
        // the section setting is.
        final boolean isFromLink = getIntent().getBooleanExtra("isFromLink", false);
        final boolean isFromNotif = getIntent().getBooleanExtra("isNotification", false);
        return Settings.getGbsettingsSectionsDetailopeninganimation(mSectionId) == SettingsConstants.DetailOpeningAnimationType.COVER && !isFromLink && !isFromNotif;
    }

    /**
     * Tracking runs before super.onResume; the overlay fragments are checked on every resume so a
     * login state changed elsewhere is picked up.
     */
    @Override
    public void onResume()
    {
        // StartTracking
        StatsManager.getInstance().trackPageViewForSectionId(mSectionId);
        // Init for install stats
        FacebookManager.getInstance().activateInstallTracker(CouponingDetailsActivity.this);
        super.onResume();

        // Adding the LoginFragment and NotAuthorizedFragent
        manageOverlayFragments(mSectionId);
    }

    /**
     * The counter is incremented in onStart and decremented in onStop, so it counts started
     * activities of the app.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // Incrementing the Counter to see if the app is in the background or not.
        GBApplication.incrementCounter();

        // Tracking Start
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
        {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(CouponingDetailsActivity.this);
    }

    @Override
    public void onStop()
    {
        // Decrementing the Counter to see if the app is in the background or not.
        GBApplication.decrementCounter();

        // Tracking Stop
        if (GBApplication.getCounterStateForBackground() == 0)
        {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(CouponingDetailsActivity.this);
        super.onStop();
    }

    // ///////////////////////////////
    // ///// Main Setup UI stuff /////
    // ///////////////////////////////

    /**
     * method called to setup the first view. It sets the UI elements up and the title, colors and other parameters
     */
    private void setupUI()
    {

        // Recup Views
        mViewPagerContainer = (ViewGroup) findViewById(R.id.frameCouponingDetailListContainer);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mCouponingListEmptyView = (CouponingListEmptyView) findViewById(R.id.viewCouponingListTemplateEmptyView);
        // The empty view starts hidden; it is shown only once a list is known to be empty.
        displayEmptyView(false);

        if (Settings.getGbsettingsSectionDetailShareenabled(mSectionId))
        {
            mBtnShare = CommonNavbarButton.createButton(CouponingDetailsActivity.this, mSectionId, "share");
            mNavBar.addRightButton(mBtnShare, CouponingDetailsActivity.this);
        }

        // The favorite button is always added; its two icons are the add and remove states chosen
        // through setSelected.
        mBtnToggleFavorite = CommonNavbarButton.createButton(CouponingDetailsActivity.this, mSectionId, "bookmark_add",
                "bookmark_remove");
        mNavBar.addRightButton(mBtnToggleFavorite, CouponingDetailsActivity.this);

        // In the details, we use the specifics movement transition
        final CommonNavbarButton backBtn = isDragEnabled() ? CommonNavbarButton.createDetailsBackButton(getBaseContext(), mSectionId) : CommonNavbarButton.createBackButton(
                getBaseContext(), mSectionId);
        mNavBar.addLeftButton(backBtn, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Setting up the Pager Adapter if it is not already set-up
        if (mPagerAdapter == null)
        {
            mPagerAdapter = new CouponingDetailsPagerAdapter(getSupportFragmentManager());
        }
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                // The view model may be null here, so the selected index is only stored when it
                // exists.
                if (mViewModel != null)
                    mViewModel.setSelectedItemIndex(position);
                updateActionBarButtons();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {}

            @Override
            public void onPageScrollStateChanged(int state)
            {}
        });

        // The background view is colored by template; other templates keep the layout background.
        switch (Settings.getGbsettingsSectionsDetailTemplate(mSectionId))
        {
        case COUPONING_DETAIL_MINIMAL:
            findViewById(R.id.frameCouponingDetailsActivityBackground).setBackgroundColor(Settings.getGbsettingsSectionsDetailMinimalListbackgroundColor(mSectionId));
            break;
        case COUPONING_DETAIL_BANNER:
            findViewById(R.id.frameCouponingDetailsActivityBackground).setBackgroundColor(Settings.getGbsettingsSectionsDetailListbackgroundColor(mSectionId));
            findViewById(R.id.frameCouponingDetailsActivityBackground).setAlpha(Settings.getGbsettingsSectionsDetailListbackgroundOpacity(mSectionId));
            break;
        default:
            break;
        }

        // Init UI depending on the minimal type of details
        switch (mCouponingMinimalDetailsType)
        {
        case USER_AVAILABLE_COUPONS:
            // Setting the title to a blank as it is not needed here.
            mNavBar.setTitle("", false);

            switch (Settings.getGbsettingsSectionsDetailTemplate(mSectionId))
            {
            case COUPONING_DETAIL_MINIMAL:
                GBSettingsFont titleFont = Settings.getGbsettingsSectionsDetailMinimalTitleFont(mSectionId);
                // The font objects from Settings get a size of 0 before going to the empty view;
                // they are changed in place.
                titleFont.setSize(0);
                GBSettingsFont detailFont = Settings.getGbsettingsSectionsDetailMinimalSubtitleFont(mSectionId);
                detailFont.setSize(0);
                mCouponingListEmptyView.setupUI(titleFont, detailFont, Settings.getGbsettingsSectionsDetailMinimalInfosFont(mSectionId).getColor(),
                        Settings.getGbsettingsSectionsDetailMinimalListbackgroundColor(mSectionId));
                mCouponingListEmptyView.setTitleText(Languages.getNoCouponsAvailable());
                mCouponingListEmptyView.setSubtTitleText(Languages.getComeBackLater());
                break;
            case COUPONING_DETAIL_BANNER:
                titleFont = Settings.getGbsettingsSectionsDetailTitleFont(mSectionId);
                titleFont.setSize(0);
                detailFont = Settings.getGbsettingsSectionsDetailSubtitleFont(mSectionId);
                detailFont.setSize(0);
                mCouponingListEmptyView.setupUI(titleFont, detailFont, Settings.getGbsettingsSectionsDetailInfosFont(mSectionId).getColor(),
                        Settings.getGbsettingsSectionsDetailListbackgroundColor(mSectionId));
                mCouponingListEmptyView.setTitleText(Languages.getNoCouponsAvailable());
                mCouponingListEmptyView.setSubtTitleText(Languages.getComeBackLater());
                break;
            default:
                break;
            }

            // The available list comes from the cache read in onCreate and is shown at once, with
            // no network call here.
            setListCoupons(false, mGBCouponsList);

            break;
        case SAVED_COUPONS:
            // Setting the title to a blank as it is not needed here.
            mNavBar.setTitle("", false);
            GBSettingsFont titleFont = Settings.getGbsettingsSectionsSavedTitleFont(mSectionId);
            titleFont.setSize(0);
            GBSettingsFont detailFont = Settings.getGbsettingsSectionsSavedSubtitleFont(mSectionId);
            detailFont.setSize(0);
            mCouponingListEmptyView.setupUI(titleFont, detailFont, Settings.getGbsettingsSectionsSavedInfosFont(mSectionId).getColor(), Settings.getGbsettingsSectionsSavedListbackgroundColor(mSectionId));
            mCouponingListEmptyView.setTitleText(Languages.getNoCouponSaved());
            mCouponingListEmptyView.setSubtTitleText(Languages.getComeBackLater());
            // The saved list is never passed in the intent, so it is always fetched.
            loadAPIData();
            break;
        case COUPON_DETAILS:
            mNavBar.setTitle("", false);
            List<GBCoupon> listCoupon = new ArrayList<GBCoupon>();
            // The link screen shows only the coupon passed in the intent. If that extra is
            // missing, the list holds one null entry.
            listCoupon.add(mGBCoupon);
            setListCoupons(false, listCoupon);
            break;
        }

        // set the UI navigations buttons accordingly
        updateActionBarButtons();
    }

    /**
     * Load data based on the minimal detail type
     */
    private void loadAPIData()
    {
        // COUPON_DETAILS has no load, so an update broadcast leaves the single linked coupon as it
        // is.
        switch (mCouponingMinimalDetailsType)
        {
        case USER_AVAILABLE_COUPONS:
            // The call passes true as a refresh flag and -1 as a numeric argument to the API
            // manager.
            GBCouponingApiManager.getInstance(getBaseContext()).getUserAvailableCoupons(this, mSectionId, mListCategories, true, mContentUrl, mSortOrder, this, -1);
            break;
        case SAVED_COUPONS:
            GBCouponingApiManager.getInstance(getBaseContext()).getUserFavoriteCoupons(mSectionId, this, true, this);
            break;
        default:
            break;
        }
    }

    /**
     * Method to update UI elements for the minimal view (view pager view) and top UI
     * 
     * @param isPagerDisplayed
     */
    private void displayMinimalTemplatePager(boolean isPagerDisplayed)
    {
        // This may run before setupUI has found the views; it then does nothing.
        if (mViewPagerContainer == null || mCouponingListEmptyView == null)
        {
            return;
        }

        if (isPagerDisplayed)
        {
            mViewPagerContainer.setVisibility(View.VISIBLE);
            mCouponingListEmptyView.setVisibility(View.GONE);
        }
        else
        {
            mViewPagerContainer.setVisibility(View.GONE);
            mCouponingListEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Method to update UI elements. Display the empty view when it is active
     * 
     * @param isEmptyListDisplayed
     */
    private void displayEmptyView(boolean isEmptyListDisplayed)
    {
        if (mCouponingListEmptyView != null)
        {
            // Updating views
            if (isEmptyListDisplayed)
            {
                mCouponingListEmptyView.setVisibility(View.VISIBLE);
            }
            else
            {
                mCouponingListEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method called to refresh the current pager position when the coupons list is set or when the API fails
     * 
     * @param isRefresh
     */
    private void refreshPagerCount(boolean isRefresh)
    {
        // If the id of the Coupon to open is set, it means that we need to search from the current list the position to display the user on if he directly
        // comes from the Coupons List and if it is not a refresh
        if (mOpenedCouponId != null && !isRefresh)
        {
            // The position is looked up in the adapter after its list is set. A negative index
            // means the coupon is not in the list, and the id is kept so a later non-refresh
            // update can try again.
            int index = mPagerAdapter.getPostionOfCouponId(mOpenedCouponId);
            if (index >= 0)
            {
                if (mViewPager != null)
                {
                    mViewPager.setCurrentItem(index);
                    // The id is cleared only after a jump, so later updates keep the page the user
                    // is on instead of returning to the opened coupon.
                    mOpenedCouponId = null;
                }
            }
        }
    }

    /**
     * This method is called when we receive an update for the coupons from APIs
     * 
     * @param isRefresh Flag to indicate if the request is made to refresh the current Coupons lists
     */
    @Override
    public void onSuccessResponse(GBCouponingApiManager.RequestType requestType, GBCouponingResponse response, boolean isRefresh)
    {
        switch (requestType)
        {
            case GET_USER_FAVORITE_COUPONS:
            case GET_USER_AVAILABLE_COUPONS:
                final List<GBCoupon> list = new ArrayList<GBCoupon>();
                List<?> responseList;

                if (response != null && (responseList = response.getResponseListObjects()) != null) {
                    for (Object coupon : responseList) {
                        if (coupon instanceof GBCoupon)
                            list.add((GBCoupon) coupon);
                    }
                }
                // The response is filtered to GBCoupon entries only; a null response or a null
                // list gives an empty list, which shows the empty view.
                setListCoupons(isRefresh, list);

            // The list cases above have no break and run into this branch, so every list update
            // also refreshes the share and favorite buttons for the page now shown.
            case POST_ADD_FAVORITE_COUPON:
            case POST_REMOVE_FAVORITE_COUPON:
                updateActionBarButtons();
                break;
        }
    }

    /**
     * set the coupon list
     * 
     * @param isRefresh
     * @param coupons
     */
    private void setListCoupons(boolean isRefresh, List<GBCoupon> coupons)
    {
        // Setting the list of Coupons to the PagerAdapter and setup the current item of the list
        mPagerAdapter.setListCoupons(CouponingDetailsActivity.this, mSectionId, coupons);
        // The pager position is restored before visibility is switched, so the matching coupon is
        // selected as the pager becomes visible.
        refreshPagerCount(isRefresh);

        // A null list is treated like an empty one and shows the empty view.
        if (coupons != null && !coupons.isEmpty())
        {
            displayMinimalTemplatePager(true);
            displayEmptyView(false);
        }
        else
        {
            displayMinimalTemplatePager(false);
            displayEmptyView(true);
        }
    }

    /**
     * This method is called if the API request to update the coupons for this section fails. It refreshes the UI elements.
     */
    @Override
    public void onFailedResponse(GBCouponingApiManager.RequestType type, GBCouponingResponse response)
    {

        // Make sure that the empty list is displayed when there is no coupon to show.
        if (mPagerAdapter.getCount() == 0)
        {
            displayEmptyView(true);
        }

        updateActionBarButtons();
        // A failed load still tries to jump to the opened coupon, since the adapter may already
        // hold it from the cache.
        refreshPagerCount(false);

        // Only favorite changes show a toast; failed list loads only update the views.
        if (type == GBCouponingApiManager.RequestType.POST_ADD_FAVORITE_COUPON || type == GBCouponingApiManager.RequestType.POST_REMOVE_FAVORITE_COUPON)
        {
            Toast.makeText(getApplicationContext(), Languages.getSomethingWrongHappened(), Toast.LENGTH_SHORT).show();
        }
    }

    // ///////////////////////////////
    // /// Update Navigation Views ///
    // ///////////////////////////////

    /**
     * Get the current coupon on the screen
     * 
     * @return the current coupon object
     */
    private GBCoupon getCurrentFragmentCouponObject()
    {
        if (mViewPager != null && mPagerAdapter != null)
        {
            // The adapter is asked for the data at the current pager item; it may return null when
            // the list is empty.
            final int index = mViewPager.getCurrentItem();
            final GBCoupon currentCoupon = mPagerAdapter.getItemData(index);
            return currentCoupon;
        }
        return null;
    }

    /**
     * Get the current coupon id
     * 
     * @return the current coupon id as a string
     */
    private String getCurrentFragmentCouponId()
    {
        final GBCoupon currentCoupon = getCurrentFragmentCouponObject();
        if (currentCoupon != null)
        {
            // The numeric id is turned into a string because the API manager and intents use
            // string ids.
            return String.valueOf(currentCoupon.getId());
        }
        return null;
    }

    /**
     * Update the navigation buttons depending on the current coupon (visibility and favorite state)
     */
    private void updateActionBarButtons()
    {
        final String currentCouponId = getCurrentFragmentCouponId();
        // Without a current coupon both buttons are hidden, since neither action has a target.
        if (currentCouponId != null)
        {
            if (mBtnToggleFavorite != null)
            {
                mBtnToggleFavorite.setVisibility(View.VISIBLE);
            }
            if (mBtnShare != null)
            {
                mBtnShare.setVisibility(View.VISIBLE);
            }

            // Update the favorite button state for the current coupon
            GBCouponingApiManager.getInstance(getBaseContext()).isCouponFavorite(this, mSectionId, currentCouponId, new GBCouponingApiManager.OnCouponIsFavoriteListener()
            {
                @Override
                public void onCouponIsFavorite(boolean isFavorite)
                {
                    updateUIFavoriteBtn(isFavorite);
                }
            });
        }
        else
        {
            if (mBtnToggleFavorite != null)
            {
                mBtnToggleFavorite.setVisibility(View.GONE);
            }

            if (mBtnShare != null)
            {
                mBtnShare.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method to update the UI for the favorite button
     * 
     * @param isFavorite
     */
    private void updateUIFavoriteBtn(boolean isFavorite)
    {
        if (mBtnToggleFavorite != null)
        {
            if (!isFavorite)
            {
                mBtnToggleFavorite.setSelected(false);
                mBtnToggleFavorite.setContentDescription(Languages.getAccessibilityToolbarAddFavesButton());
            }
            else
            {
                mBtnToggleFavorite.setSelected(true);
                mBtnToggleFavorite.setContentDescription(Languages.getAccessibilityToolbarRemoveFavesButton());
            }
        }
    }

    // /////////////////////////////////////////////
    // /// Update view when receiving an update ///
    // ///////////////////////////////////////////

    /**
     * Register a Receiver to receive the broadcast message asking to update the Coupons, and reload the data when it is received.
     */
    private void registerBroadcastReceiver()
    {
        // Only one receiver is registered per activity, whatever the number of calls.
        if (mBroadcastReceiver == null)
        {
            mBroadcastReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    if (intent != null && intent.getAction() != null)
                    {
                        // The action is compared ignoring case, and any update reloads the data
                        // for this screen's type.
                        if (intent.getAction().equalsIgnoreCase(GBCouponingApiManager.BROADCAST_ACTION_UPDATE_COUPONS))
                        {
                            GBLog.d(TAG, "Received broadcast message to update Coupons");
                            loadAPIData();
                        }
                    }
                }

            };

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(GBCouponingApiManager.BROADCAST_ACTION_UPDATE_COUPONS);
            // The receiver lives on the application context, so it outlives the activity unless
            // onDestroy unregisters it. RECEIVER_NOT_EXPORTED limits it to broadcasts from this
            // app.
            ContextCompat.registerReceiver(getApplicationContext(), mBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Method to stop receiving the coupons update broadcast.
     */
    private void unRegisterBroadcastReceiver()
    {
        if (mBroadcastReceiver != null)
        {
            // The receiver must be unregistered from the same application context it was
            // registered with.
            getApplicationContext().unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        // The receiver is removed in onDestroy, so updates still reload the data while the
        // activity is stopped.
        super.onDestroy();
        // Stop receiving the broadcast
        unRegisterBroadcastReceiver();
    }

    // ///////////////////////////////////
    // ///////// Static methods //////////
    // ///////////////////////////////////

    /**
     * Static method to launch the CouponingDetailsActivity from a coupons list
     * 
     * @param context
     * @param sectionId
     * @param openedCouponId
     * @param contentUrl
     * @param listCategories
     */
    public static void startActivityFromList(final Context context, final String sectionId, final String openedCouponId, final String contentUrl, final List<String> listCategories, final String sortOrder, final List<GBCoupon> couponList)
    {
        // The section, opened coupon id and content URL must be non-empty, or nothing starts.
        // couponList is not checked and must not be null.
        if (context != null && Utils.isStringNonNull(sectionId) && Utils.isStringNonNull(openedCouponId) && Utils.isStringNonNull(contentUrl))
        {
            Intent intent = new Intent(context, CouponingDetailsActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("EXTRA_OPENED_COUPON_ID", openedCouponId);
            intent.putExtra("EXTRA_CONTENT_URL", contentUrl);
            intent.putExtra("EXTRA_DETAILS_TYPE", CouponingMinimalDetailsType.USER_AVAILABLE_COUPONS);
            intent.putExtra("EXTRA_SORT_ODERDER", sortOrder);

            // Only the first category is sent
            if (listCategories != null && !listCategories.isEmpty())
            {
                intent.putExtra("EXTRA_CATEGORY", listCategories.get(0));
            }

            // Create List with coupon id only...
            List<String> couponIdListToSend = new ArrayList<String>();
            for (GBCoupon coupon : couponList) {
                couponIdListToSend.add(String.valueOf(coupon.getId()));
            }

            // Only ids are sent to keep the intent small; the receiver rebuilds the coupons from
            // the cache in this order.
            intent.putStringArrayListExtra("EXTRA_SORT_COUPONS_ID_LIST", (ArrayList<String>) couponIdListToSend);

            context.startActivity(intent);

            // Override the forward animation
            if (context instanceof Activity)
            {
                NavigationAnimationUtils.overrideForwardAnimation((Activity) context, sectionId);
            }
        }
        else
        {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    /**
     * Static method to launch the CouponingDetailsActivity from the saved coupons
     * 
     * @param context
     * @param sectionId
     * @param openedCouponId
     */
    public static void startActivityFromFavoriteCoupons(final Context context, final String sectionId, final String openedCouponId)
    {
        // Saved coupons send no list; the screen loads them itself.
        if (context != null && Utils.isStringNonNull(sectionId) && Utils.isStringNonNull(openedCouponId))
        {
            Intent intent = new Intent(context, CouponingDetailsActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("EXTRA_OPENED_COUPON_ID", openedCouponId);
            intent.putExtra("EXTRA_DETAILS_TYPE", CouponingMinimalDetailsType.SAVED_COUPONS);
            context.startActivity(intent);

            // Override the forward animation
            if (context instanceof Activity)
            {
                NavigationAnimationUtils.overrideForwardAnimation((Activity) context, sectionId);
            }
        }
        else
        {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    /**
     * Static method to launch the CouponingDetailsActivity from a link
     * 
     * @param context
     * @param sectionId
     * @param selectedCoupon
     */
    public static void startActivityFromLink(final Context context, final String sectionId, final GBCoupon selectedCoupon)
    {
        // The section id is not checked here, unlike the other launchers.
        if (context != null && selectedCoupon != null)
        {
            Intent intent = new Intent(context, CouponingDetailsActivity.class);
            intent.putExtra("sectionId", sectionId);
            intent.putExtra("EXTRA_OPENED_COUPON_ID", String.valueOf(selectedCoupon.getId()));
            // The coupon object is sent whole, since the link screen shows it without any cache or
            // API lookup.
            intent.putExtra("EXTRA_OPENED_COUPON_OBJ", selectedCoupon);
            intent.putExtra("EXTRA_DETAILS_TYPE", CouponingMinimalDetailsType.COUPON_DETAILS);
            context.startActivity(intent);

            // Override the forward animation
            if (context instanceof Activity)
                ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
        else
        {
            GBLog.e(TAG, "Unable to start Coupon Details because one of the params are Null");
        }
    }

    /**
     * Handles the clicks on the share and favorite navbar buttons
     */
    @Override
    public void onClick(View v)
    {
        if (v == mBtnShare)
        {
            GBCoupon currentCouponObject = getCurrentFragmentCouponObject();
            if (currentCouponObject != null)
            {
                String shareURL = currentCouponObject.getCouponShareUrl(mSectionId);
                // A coupon without a share URL cannot be shared, so the click does nothing.
                if (shareURL != null)
                {
                    StatsManager.SharedStatsItem item = new StatsManager.SharedStatsItem();
                    item.itemId = String.valueOf(currentCouponObject.getId());
                    item.itemName = currentCouponObject.getTitle();
                    item.sectionId = mSectionId;
                    item.contentType = StatsManager.ContentType.COUPON.name();

                    String titleDialog = Languages.getShare();
                    String title = currentCouponObject.getTitle();
                    NativeShareManager.doNativeShareURL(this, titleDialog, shareURL, title, item);
                }
            }
        }
        else if (v == mBtnToggleFavorite)
        {
            onToggleFavoriteButtonClick();
        }
    }

    /**
     * Forwards the scroll offsets to the Navigation bar
     */
    public void onScroll(float previousOffset, float currentOffset)
    {
        // The float offsets are cast to int, so fractions are dropped.
        mNavBar.notifyScrollChanged((int) currentOffset, (int) previousOffset, 0);
    }

    // ///////////
    // Favorites /
    // ///////////

    /**
     * Method called on the click of the favorite button. It either add or remove the coupon as favorites
     */
    private void onToggleFavoriteButtonClick()
    {

        final GBAppUser appUser = GBAppUser.instance();

        if (appUser.isValidClassicUser())
        {
            final String couponId = getCurrentFragmentCouponId();
            // A null id means no coupon is shown, and nothing is posted.
            if (couponId != null)
            {
                GBCouponingApiManager.getInstance(getBaseContext()).isCouponFavorite(this, mSectionId, couponId, new GBCouponingApiManager.OnCouponIsFavoriteListener()
                {
                    @Override
                    public void onCouponIsFavorite(boolean isFavorite)
                    {
                        if (isFavorite)
                        {
                            // The id is read again when the answer arrives. If the user swiped
                            // meanwhile, the toggle applies to the coupon now shown.
                            GBCouponingApiManager.getInstance(getBaseContext()).postRemoveFavoriteCoupon(mSectionId, getCurrentFragmentCouponId(),
                                    CouponingDetailsActivity.this);
                        }
                        else
                        {
                            GBCouponingApiManager.getInstance(getBaseContext()).postAddFavoriteCoupon(mSectionId, getCurrentFragmentCouponId(), CouponingDetailsActivity.this);
                        }
                    }
                });
            }

        }
        else
        {
            // Users who are not valid classic users go to login first; 3002 is the request code
            // onActivityResult checks to retry the toggle.
            GBLoginActivity.startActivity(this, 3002);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 3002)
        {
            // The toggle is retried only if login made the user valid; a cancelled login does
            // nothing.
            if (GBAppUser.instance().isValidClassicUser())
            {
                onToggleFavoriteButtonClick();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back animation is also set in finish, so either exit path uses the lateral
        // animation.
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    // ////////////////////////////////
    // ///// Login/Logout methods ///////
    // ////////////////////////////////
    @Override
    public void onLogoutDone()
    {
        // Adding the LoginFragment and NotAuthorizedFragent
        manageOverlayFragments(mSectionId);
    }

    @Override
    public void loginSuccessful()
    {
        // Adding/Removing if fragment not authorized or login has to be added/removed
        manageOverlayFragments(mSectionId);
    }

    protected void manageOverlayFragments(String sectionId)
    {
        // Get the existing overlay fragment. Only one can exist so we can use the Tag referring to an unique fragment.
        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag("OVERLAY");

        // Creating the new fragment to manage the Log/LogOut/NotAuthorized state for the current section
        SimpleNavbarFragment newFragment = null;

        // A login screen is shown only when the user manager asks for it and the app or this
        // section is restricted; otherwise the not authorized screen is checked.
        if (GBApiUserManager.instance().showRootLoginView() && (Settings.getGbsettingsIsrestricted() || Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId)))
        {
            // Basic login/Sign up fragment if not authenticated
            newFragment = FragmentFactory.createLoginFragment("none", this, false);
        }
        else if (GBApiUserManager.instance().showUnauthorizedScreen("root") || GBApiUserManager.instance().showUnauthorizedScreen(sectionId))
        {
            // Not authorized fragment if lacking permission
            newFragment = FragmentFactory.createNotAuthorizedFragmentNavbarFragment("root", false, this);
        }

        // Testing if we must remove the old fragment or show it.
        if (oldFragment != null)
        {
            // A login fragment may come from the ClassicV3 module; that check runs only when the
            // module is active.
            final boolean isLoginFragment = oldFragment instanceof UserLoginFragment || (GBClassicV3ModuleManager.INSTANCE.isModuleActivated() && GBClassicV3ModuleManager.INSTANCE.getBridgeImplementation().getClassicV3UserLogin().isFragmentInstanceOf(oldFragment));
            // An existing login overlay is replaced or removed only once login is no longer
            // required; while it still is, the method returns further down and the overlay stays.
            if (isLoginFragment && !GBApiUserManager.instance().showRootLoginView())
            {
                if (newFragment != null)
                {
                    // Showing the new one since it is not opened yet
                    showOverlayFragment(newFragment);
                }
                else
                {
                    // Removing the old one since there is no new fragment to show
                    removeOverlayFragment(oldFragment);
                }
                return;
            }
            // A not authorized overlay is replaced or removed only once neither the app nor the
            // section is unauthorized.
            if (oldFragment instanceof UserNotAuthorizedClassicFragment && !GBApiUserManager.instance().showUnauthorizedScreen("root") && !GBApiUserManager.instance().showUnauthorizedScreen(sectionId))
            {
                if (newFragment != null)
                {
                    showOverlayFragment(newFragment);
                }
                else
                {
                    removeOverlayFragment(oldFragment);
                }
            }
        }
        else
        {
            // With no overlay yet, one is added only if a login or not authorized state applies.
            if (newFragment != null)
            {
                showOverlayFragment(newFragment);
            }
        }
    }

    /**
     * Method call to add the fragment on top of the navbar content.
     * 
     * @param newFragment
     */
    public void showOverlayFragment(final Fragment newFragment)
    {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The overlay replaces what is in mContent under the OVERLAY tag so it can be found again.
        ft.replace(mContent.getId(), newFragment, "OVERLAY");
        ft.commit();
    }

    /**
     * Method used to remove the overlay fragment when it is not needed anymore.
     * 
     * @param oldFragment
     */
    public void removeOverlayFragment(final Fragment oldFragment)
    {
        FragmentManager fm1 = getSupportFragmentManager();
        FragmentTransaction ft1 = fm1.beginTransaction();
        ft1.remove(oldFragment);
        ft1.commit();
    }

    // ///////////////////////////////////
    // ///// ActionBar Scrolls stuff /////
    // ///////////////////////////////////

    /**
     * Method to indicate if the header bar should be visible in any case, for this section
     */
    @Override
    public boolean isNavbarCollapsed()
    {
        // The navbar is always collapsed on this screen.
        return true;
    }
}
