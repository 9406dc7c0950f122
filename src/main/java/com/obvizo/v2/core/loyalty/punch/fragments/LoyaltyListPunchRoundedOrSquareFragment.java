package com.obvizo.v2.core.loyalty.punch.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.GBApplication;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBPunchCard;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.punch.adapters.LoyaltyListRoundedPagerAdapter;
import com.obvizo.v2.data.Settings;

/**
 * Punch card list shown as a horizontal pager of punch grids, 3 punches per row, with a validation
 * button below; data arrives through the LoyaltyManager callbacks.
 */
public class LoyaltyListPunchRoundedOrSquareFragment extends LoyaltyListPunchBaseFragment implements View.OnClickListener {

    private static final int LAYOUT_ID = R.layout.loyalty_list_punch_rounded_fragment;
    /**
     * Read once when the class loads, so the punch size follows the resources in effect at that
     * moment, not any later configuration change.
     */
    private static final int PUNCH_SIZE = GBApplication.getAppResources().getDimensionPixelSize(R.dimen.loyalty_list_punch_size);

    // UI
    private ViewGroup mainContainer;
    private ViewPager mViewPager;
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    private GBButtonIcon mValidationButton;
    private FrameLayout mValidationButtonContainer;

    // Business Data
    private LoyaltyListRoundedPagerAdapter mPagerAdapter;

    protected void recoverBundle(Bundle args) {
        if (args != null) {
            setSectionId(args.getString("sectionId"));
        }
    }

    public Bundle createOrGetBundle() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    /**
     * Create a new instance of the Loyalty List Fragment
     * @param sectionId The section Id related to the Loyalty List
     * @return A New instance of the Loyalty List Fragment
     */
    public static LoyaltyListPunchRoundedOrSquareFragment newInstance(String sectionId) {

        LoyaltyListPunchRoundedOrSquareFragment f = new LoyaltyListPunchRoundedOrSquareFragment();

        Bundle bundle = f.createOrGetBundle();
        bundle.putString("sectionId", sectionId);
        f.setArguments(bundle);

        return f;

    }

    /**
     * Default Constructor - Called when the System need to recreate the fragment. The arguments
     * bundle are automatically passed, we need to use them to get the sectionId
     */
    public LoyaltyListPunchRoundedOrSquareFragment() {
        // The no-arg constructor runs before setArguments, so getArguments() is null on a fresh
        // newInstance call; the section id is set for real in onCreate.
        recoverBundle(getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // If the fragment is re-created, we recover the saved state,
        // otherwise we use the arguments.
        if (savedInstanceState != null) {
            // A saved state is read for "sectionId" just like the arguments, so it only restores
            // the section if the same key was saved into it.
            recoverBundle(savedInstanceState);
        } else {
            recoverBundle(getArguments());
        }

        // The section id is recovered before super.onCreate so anything the base class does during
        // creation already sees it.
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout params from XML are dropped; the fragment
        // system attaches the returned view itself.
        mainContainer = (ViewGroup) inflater.inflate(LAYOUT_ID, null, false);
        mViewPager = (ViewPager) mainContainer.findViewById(R.id.viewpager);
        mViewPagerIndicatorDots = (ViewPagerIndicatorDots) mainContainer.findViewById(R.id.pager_indicator_dots);

        int nbLines = getNbLines();
        // 3 is the number of punches per row; the pager height below assumes one PUNCH_SIZE per
        // row in height.
        mPagerAdapter = new LoyaltyListRoundedPagerAdapter(getSectionId(), nbLines, 3, PUNCH_SIZE);

        mViewPager.setAdapter(mPagerAdapter);

        int viewPagerHeight = generateViewPagerHeight(nbLines);
        LinearLayout.LayoutParams lpMainPunchView = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        // The params object is changed in place without setLayoutParams, which works here only
        // because the view has not been laid out yet; refreshUI has to call setLayoutParams.
        lpMainPunchView.height = viewPagerHeight;

        // UI Dot Indicator Init
        mViewPagerIndicatorDots.setViewPager(mViewPager, Settings.getGbsettingsSectionsPagerOncolor(getSectionId()));
        mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsPagerBackgroundcolor(getSectionId()),
                Settings.getGbsettingsSectionsPagerBackgroundopacity(getSectionId()));

        mValidationButton = (GBButtonIcon) mainContainer.findViewById(R.id.validation_button);
        mValidationButton.setOnClickListener(this);
        mValidationButton.setIsRtl(Settings.getGbsettingsSectionsIsrtl(getSectionId()));
        setupValidationButtonUI(mValidationButton);

        mValidationButtonContainer = (FrameLayout) mainContainer.findViewById(R.id.frameValidationButtonContainer);

        // The request is fired on every view creation; its result comes back in onRequestSuccess
        // or onRequestFailed, which then size and fill the pager.
        LoyaltyManager.instance().getPunchcardDetails(getActivity(), this, true);

        return mainContainer;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mainContainer != null) {

            mainContainer.removeAllViews();

        }

    }

    /**
     * Generates the View Pager height (that content the punches, empty line included)
     * @param nbLines The number of line for this App
     * @return The View Pager height in Pixels
     */
    private int generateViewPagerHeight(int nbLines) {

        // In case of Fixed Line mode (Real punches + empty punches), we want to calculate the height of the
        // view pager
        // with the visible lines and NOT with the real amount of lines (real punch line + empty
        // lines)
        if (mPagerAdapter != null) {
            if (!mPagerAdapter.shouldHaveEmptyLines()) {
                // Without empty lines the height follows the adapter's real row count rather than
                // the screen-based value, so a card with fewer punches gives a shorter pager.
                nbLines = mPagerAdapter.getTotalNbLines();
            }
        }

        // Height formula:
        // 2 * nbLines * margin + nbLines * punch size
        int viewPagerHeight = nbLines * PUNCH_SIZE;
        // Resources need an attached fragment; when detached, the height is punches only, without
        // margins. Example: 4 lines, 48px punch, 8px padding gives 4*48 + 2*4*8 = 256px.
        if (isAdded()) {
            viewPagerHeight += 2 * nbLines * getResources().getDimensionPixelOffset(R.dimen.loyalty_list_main_padding);
        }

        return viewPagerHeight;

    }

    /*
     * (non-Javadoc)
     * @see com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListPunchBaseFragment#refreshUI()
     */
    @Override
    protected void refreshUI() {

        // Refreshing Adapter:
        if (getCurrentGBPunchCard() != null) {
            // A null current card is shown as an empty grid (limit 0, punches 0) rather than
            // keeping stale punches.
            mPagerAdapter.refreshPunchData(getCurrentGBPunchCard().getPunchesLimit(), getCurrentGBPunchCard().getPunches());
        } else {
            mPagerAdapter.refreshPunchData(0, 0);
        }

        mPagerAdapter.notifyDataSetChanged();

        // Refresh Validation Button UI
        setupValidationButtonUI(mValidationButton);

        // Refresh View Pager Height
        int viewPagerHeight = generateViewPagerHeight(getNbLines());
        LinearLayout.LayoutParams lpMainPunchView = (LinearLayout.LayoutParams) mViewPager.getLayoutParams();
        lpMainPunchView.height = viewPagerHeight;

        mViewPager.setLayoutParams(lpMainPunchView);
        mViewPager.invalidate();
        if (mValidationButtonContainer != null) {
            mValidationButtonContainer.invalidate();
        }

        // The base refresh runs last, after the pager and its height already show the new data.
        super.refreshUI();

    }

    /**
     * Check if the user has more the 4 lines capacity and returns the more appropriate punch line
     * display Size
     * @return The display size of punches line for the View Carousel
     */
    private int getNbLines() {

        // The screen height in dp decides the row count: under 540dp always 3 rows; 540dp or more
        // gives 4 rows unless the club card is enabled, since that card takes vertical space.
        int heightDp = (int) UiUtils.convertPixelsToDp(UiUtils.getScreenDimensions(GBApplication.getAppContext()).y,
                GBApplication.getAppContext());
        int nbLines = 3;
        if (heightDp >= 540) {
            if (!Settings.getGbsettingsSectionsClubcardenabled(getSectionId())) {
                nbLines = 4;
            }
        }
        return nbLines;
    }

    /*
     * (non-Javadoc)
     * @see com.obvizo.v2.core.loyalty.punch.fragments.LoyaltyListPunchBaseFragment#onRequestSuccess(com.obvizo.v2.core.loyalty.data.LoyaltyManager.GBLoyaltyApiRequestType,
     * com.obvizo.v2.core.data.models.loyalty.GBBaseModel, boolean)
     */
    @Override
    public void onRequestSuccess(LoyaltyManager.GBLoyaltyApiRequestType requestType, GBBaseModel pData, boolean isInline) {

        super.onRequestSuccess(requestType, pData, isInline);

        if (pData instanceof GBPunchCard) {

            GBPunchCard punchCardData = (GBPunchCard) pData;
            if (punchCardData.isValid()) {
                // After a punch the refresh is delayed 500ms, and the adapter is not refreshed
                // here; refreshUI then reads the current card from the base class, which
                // super.onRequestSuccess has just updated.
                if (requestType == LoyaltyManager.GBLoyaltyApiRequestType.DO_PUNCHCARD_PUNCH) {
                    // For a do punch (and NOT a get punchcard), the refreshUI
                    // is delayed
                    Handler handler = new Handler();
                    // The Handler binds to the calling thread's looper, so this callback must come
                    // on a looper thread, normally the main one. The runnable is not cancelled and
                    // can run after the view is destroyed.
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            LoyaltyListPunchRoundedOrSquareFragment.this.refreshUI();
                        }

                    }, 500);
                } else {
                    // Otherwise, we refresh the PagerAdapter Data and refresh the UI
                    mPagerAdapter.refreshPunchData(punchCardData.getPunchesLimit(), punchCardData.getPunches());
                    mPagerAdapter.notifyDataSetChanged();
                    refreshUI();
                }
            }

        }

    }

    @Override
    public void onRequestFailed(LoyaltyManager.GBLoyaltyApiRequestType requestType, String errorMessage) {

        super.onRequestFailed(requestType, errorMessage);

        // mainContainer is only set once onCreateView has run, so a failure delivered before that
        // would throw here.
        GoneFishingCell viewGoneFishingCell = (GoneFishingCell) mainContainer.findViewById(R.id.viewGoneFishingCell);
        View viewContainerMain = mainContainer.findViewById(R.id.layoutMainContainer);
        processGoneFishingLayout(viewGoneFishingCell, viewContainerMain);

    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.validation_button) {
            doValidationButtonAction(getCurrentGBPunchCard());
        }

    }

}
