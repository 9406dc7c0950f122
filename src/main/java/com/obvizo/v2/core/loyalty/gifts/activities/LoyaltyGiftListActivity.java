/*
 * Shows the user's loyalty gifts in one of two templates. onCreate resolves the template (from the
 * forced extra, or else the section setting), the detail opened type and the cover flag, then
 * setupUI builds the screen once. MINIMAL builds a ViewPager of gift detail pages with indicator
 * dots. LIST hands the whole list to a LoyaltyGiftsListFragment. For MINIMAL this activity is the
 * LoyaltyManager listener: onRequestListSuccess fills the pager adapter and switches between pager
 * and empty view, and onRequestFailed shows an error only before the first success. A deactivated
 * add-on swaps the content for a gone-fishing cell.
 */
package com.obvizo.v2.core.loyalty.gifts.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.ViewPagerIndicatorDots;
import com.obvizo.v2.core.common.views.cells.GoneFishingCell;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.loyalty.GBBaseModel;
import com.obvizo.v2.core.data.models.loyalty.GBGiftDetail;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager.GBLoyaltyApiListener;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager.GBLoyaltyApiRequestType;
import com.obvizo.v2.core.loyalty.gifts.adapters.LoyaltyGiftsListMinimalPagerAdapter;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftDetailsFragment.LoyaltyGiftDetailOpenedType;
import com.obvizo.v2.core.loyalty.gifts.fragments.LoyaltyGiftsListFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyGiftListActivity extends GBNavbarActivity implements GBLoyaltyApiListener {
    public static final String EXTRA_FORCE_TEMPLATE = LoyaltyGiftListActivity.class.getSimpleName() +".EXTRA_FORCE_TEMPLATE";
    public static final String EXTRA_GIFTID_OPENED = LoyaltyGiftListActivity.class.getSimpleName() +".EXTRA_GIFTID_OPENED";
    /**
     * Reuses the fragment's key, so a single extra names the opened type for both this activity
     * and the detail fragment.
     */
    public static final String EXTRA_GIFT_OPENED_TYPE = LoyaltyGiftDetailsFragment.EXTRA_GIFT_OPENED_TYPE;
    private static final int LAYOUT_ID = R.layout.loyalty_gifts_list_activity;

    private SettingsConstants.LoyaltyRewardsTemplate mExtraForceTemplate;
    private LoyaltyGiftDetailOpenedType mExtraGiftDetailOpenedType;
    private int mExtraGiftIdOpened;
    private ViewPager mViewPager;
    private ViewPagerIndicatorDots mViewPagerIndicatorDots;
    /**
     * Stays null until the first successful list response. onRequestFailed relies on this to tell
     * "never loaded" apart from "refresh failed".
     */
    private List<GBGiftDetail> listUpdated;
    private String mSectionId;
    /**
     * Makes setupUI run its template setup at most once per instance.
     */
    private boolean mAlreadySetup = false;
    private boolean isCoverTransition = false;
    private LoyaltyGiftsListMinimalPagerAdapter mMinimalPagerAdapter;
    private ViewGroup mViewPagerContainer;
    private ViewGroup mEmptyContent;
    /**
     * Colour of the selected indicator dot. It is chosen from the opened type in setupUI and is
     * left at 0 for any other type.
     */
    private int mDotOnColor;
    private boolean isOpenFromProfile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These extras are read before super.onCreate so that mExtraForceTemplate,
        // isCoverTransition and isOpenFromProfile already hold their values if the overrides below
        // are called during base setup.
        Bundle extras = getIntent().getExtras();
        mSectionId = extras.getString("sectionId");
        mExtraForceTemplate = (SettingsConstants.LoyaltyRewardsTemplate) extras.getSerializable(LoyaltyGiftListActivity.EXTRA_FORCE_TEMPLATE);
        // A caller that passes no template, such as startActivity(context, sectionId), gets the
        // section's configured rewards template.
        if (mExtraForceTemplate == null){
            mExtraForceTemplate = Settings.getGbsettingsSectionsRewardsTemplate(mSectionId);
        }

        isCoverTransition = extras.getBoolean("EXTRA_GIFT_DRAG_ENABLED", false);
        mExtraGiftIdOpened = extras.getInt(LoyaltyGiftListActivity.EXTRA_GIFTID_OPENED, -1);
        isOpenFromProfile = extras.getBoolean("EXTRA_GIFT_IS_OPEN_FROM_PROFILE", false);

        super.onCreate(savedInstanceState);

        mExtraGiftDetailOpenedType = (LoyaltyGiftDetailOpenedType) extras.getSerializable(LoyaltyGiftListActivity.EXTRA_GIFT_OPENED_TYPE);
        // With no explicit opened type, it is derived from the template: MINIMAL gives
        // GIFT_MINIMAL_DETAILS and LIST gives GIFT_LIST_CLASSIC_DETAILS. Any other template leaves
        // it null.
        if (mExtraGiftDetailOpenedType == null) {
            switch (mExtraForceTemplate) {
                case MINIMAL:
                    mExtraGiftDetailOpenedType = LoyaltyGiftDetailOpenedType.GIFT_MINIMAL_DETAILS;
                    break;
                case LIST:
                    mExtraGiftDetailOpenedType = LoyaltyGiftDetailOpenedType.GIFT_LIST_CLASSIC_DETAILS;
                    break;
                default:
                    break;
            }
        }

        // The layout is inflated into the base content container before any findViewById below,
        // because those views live in it.
        getLayoutInflater().inflate(LAYOUT_ID, mContent, true);

        mNavBar.setTitle(Languages.getMyGifts(), false);

        CommonNavbarButton backBtn;
        // A cover transition uses the details-style back button. Otherwise the standard lateral
        // back button is used.
        if(isCoverTransition)
            backBtn = CommonNavbarButton.createDetailsBackButton(getBaseContext(), mSectionId);
        else
            backBtn = CommonNavbarButton.createBackButton(getBaseContext(), mSectionId);

        mNavBar.addLeftButton(backBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Background colour and opacity apply only to the MINIMAL template. LIST fills the same
        // container with its own fragment.
        if (mExtraForceTemplate == SettingsConstants.LoyaltyRewardsTemplate.MINIMAL) {
            findViewById(R.id.frameLoyaltyGiftsListBackground).setBackgroundColor(Settings.getGbsettingsSectionsRewardsListbackgroundcolor(mSectionId));
            findViewById(R.id.frameLoyaltyGiftsListBackground).setAlpha(Settings.getGbsettingsSectionsRewardsListbackgroundopacity(mSectionId));
        }

        setupUI(mExtraForceTemplate);
    }

    /**
     * The cover transition is reported to the base class only for MINIMAL. LIST passes the flag to
     * LoyaltyGiftsListFragment instead.
     */
    @Override
    protected boolean isCoverTransition() {
        if(mExtraForceTemplate ==  SettingsConstants.LoyaltyRewardsTemplate.MINIMAL) {
            return isCoverTransition;
        }
        else {
            return false;
        }
    }

    /**
     * A list opened from the profile never allows drag, whatever the base class would decide.
     */
    @Override
    protected boolean isDragEnabled() {
        if(isOpenFromProfile)
            return false;
        else
            return super.isDragEnabled();
    }

    private void setupUI(SettingsConstants.LoyaltyRewardsTemplate forceTemplate){
        if(!mAlreadySetup){
            mAlreadySetup = true;

            switch (forceTemplate) {
                case MINIMAL:
                    ViewGroup frameLoyaltyGiftsListContainer = (ViewGroup) findViewById(R.id.frameLoyaltyGiftsListContainer);
                    LayoutInflater.from(this).inflate(R.layout.loyalty_gifts_list_minimal_pager, frameLoyaltyGiftsListContainer, true);
                    mViewPagerIndicatorDots = (ViewPagerIndicatorDots) findViewById(R.id.viewpager_indicator_dots);
                    mViewPager = (ViewPager) findViewById(R.id.viewpager);
                    mViewPagerContainer = (ViewGroup) findViewById(R.id.frameLoyaltyMinimalListContainer);
                    mEmptyContent = (ViewGroup) findViewById(R.id.layoutLoyaltyGiftsEmptyListContainer);
                    ((ImageView)findViewById(R.id.ivLoyaltyGiftsEmptyListIcon)).setColorFilter(Settings.getGbsettingsSectionsRewardsIconcolor(mSectionId), PorterDuff.Mode.SRC_IN);

                    GBSettingsFont titleFont = Settings.getGbsettingsSectionsRewardsTitlefont(mSectionId);
                    // One font object, with its size set to 0, is shared by both empty-state
                    // texts.
                    titleFont.setSize(0);

                    ((GBTextView)findViewById(R.id.tvLoyaltyGiftsEmptyListText)).setGBSettingsFont(titleFont);
                    ((GBTextView)findViewById(R.id.tvLoyaltyGiftsEmptyListSubText)).setGBSettingsFont(titleFont);
                    ((TextView)findViewById(R.id.tvLoyaltyGiftsEmptyListText)).setText(Languages.getNothingToRedeem());
                    ((TextView)findViewById(R.id.tvLoyaltyGiftsEmptyListSubText)).setText(Languages.getNoRedeemedForTheMoment());

                    // The adapter is created lazily both here and in onRequestListSuccess, so
                    // whichever runs first owns it and the other reuses it.
                    if(mMinimalPagerAdapter == null) {
                        mMinimalPagerAdapter = new LoyaltyGiftsListMinimalPagerAdapter(getSupportFragmentManager());
                    }

                    mViewPager.setAdapter(mMinimalPagerAdapter);
                    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Stores the selected page in the base view model so other observers
                            // see the current gift index.
                            mViewModel.setSelectedItemIndex(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }
                    });

                    // The dot bar's background and selected colour come from the list-level pager
                    // settings for minimal details, or from the detail-level settings for classic
                    // details.
                    switch(mExtraGiftDetailOpenedType) {
                        case GIFT_MINIMAL_DETAILS:
                            mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsRewardsPagerBackgroundColor(mSectionId), Settings.getGbsettingsSectionsRewardsPagerBackgroundOpacity(mSectionId));
                            mDotOnColor = Settings.getGbsettingsSectionsRewardsPagerOncolor(mSectionId);
                            break;
                        case GIFT_LIST_CLASSIC_DETAILS:
                            mViewPagerIndicatorDots.setBackgroundColor(Settings.getGbsettingsSectionsRewardsDetailPagerBackgroundColor(mSectionId), Settings.getGbsettingsSectionsRewardsDetailPagerBackgroundOpacity(mSectionId));
                            mDotOnColor = Settings.getGbsettingsSectionsRewardsDetailPagerOncolor(mSectionId);
                            break;
                        default:
                            break;
                    }

                    // Fetches the user's rewards. The results arrive through onRequestListSuccess
                    // or onRequestFailed on this activity, after the adapter is already attached
                    // to the pager.
                    LoyaltyManager.instance().getUserRewardList(getBaseContext(), this, true, true, true);
                    // The dots are bound only after setAdapter, so they track the pager's pages
                    // and use the colour chosen above.
                    mViewPagerIndicatorDots.setViewPager(mViewPager, mDotOnColor);
                    // Only the view model gets the starting index here. The pager itself moves to
                    // EXTRA_GIFT_INDEX in displayMinimalTemplatePager, once gift data has been set
                    // on the adapter.
                    mViewModel.setSelectedItemIndex(getIntent().getIntExtra("EXTRA_GIFT_INDEX", 0));

                    // Screen state is observed under the section id plus "details", tied to this
                    // activity's lifecycle.
                    String key = mSectionId + "details";

                    InsetsManager.INSTANCE.getScreenState(key).observe(this, new Observer<InsetsManager.OnScreenState>() {
                        @Override
                        public void onChanged(InsetsManager.OnScreenState onScreenState) {
                            int valueToAdd = 22;
                            // The dots' bottom margin is 22dp plus the section's inset, recomputed
                            // on each state change. For example, at 2 pixels per dp with a 30px
                            // inset it is 44 + 30 = 74px.
                            int margin = GBUiUtils.INSTANCE.convertDpToPixel(valueToAdd, LoyaltyGiftListActivity.this)+ InsetsManager.INSTANCE.getInsetValue(mSectionId);
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mViewPagerIndicatorDots.getLayoutParams();
                            params.bottomMargin = margin;
                            mViewPagerIndicatorDots.setLayoutParams(params);
                        }
                    });
                    break;
                case LIST:
                    // LIST hides the navbar and lets the fragment fill the container.
                    mNavBar.setVisibility(View.GONE);
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().replace(R.id.frameLoyaltyGiftsListContainer, LoyaltyGiftsListFragment.newInstance(mSectionId, isCoverTransition));
                    // With a cover transition the fragment uses the stay animation for enter and
                    // exit, the backgrounds are hidden or made transparent, and the activity is
                    // made transparent so the screen underneath stays visible.
                    if(isCoverTransition) {
                        int custom = R.anim.stay_animation;
                        transaction.setCustomAnimations(custom, custom);
                        findViewById(R.id.main_background).setVisibility(View.INVISIBLE);
                        findViewById(R.id.vertical_layout_background).setVisibility(View.INVISIBLE);
                        findViewById(R.id.root_background).setBackgroundColor(Color.TRANSPARENT);
                        UiUtils.setActivityTransparent(this);
                    }

                    transaction.commit();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing unless both MINIMAL views were found, which makes it a no-op for LIST. Each
     * successful response with gifts jumps the pager back to EXTRA_GIFT_INDEX, refreshes included.
     */
    private void displayMinimalTemplatePager(boolean isDisplay) {
        if(mViewPagerContainer != null && mEmptyContent != null) {
            if (isDisplay) {
                mViewPagerContainer.setVisibility(View.VISIBLE);
                mEmptyContent.setVisibility(View.GONE);
                mViewPager.setCurrentItem(getIntent().getIntExtra("EXTRA_GIFT_INDEX", 0));
            } else {
                mViewPagerContainer.setVisibility(View.GONE);
                mEmptyContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Single-object responses are not used by this screen.
     */
    @Override
    public void onRequestSuccess(GBLoyaltyApiRequestType reqType, GBBaseModel baseModel, boolean isCachedData) {
    }

    @Override
    public void onRequestListSuccess(GBLoyaltyApiRequestType reqType, List<GBBaseModel> baseModels, boolean isCachedData) {
        if(reqType == GBLoyaltyApiRequestType.GET_USERREWARD_LIST) {
            if(mMinimalPagerAdapter == null) {
                mMinimalPagerAdapter = new LoyaltyGiftsListMinimalPagerAdapter(getSupportFragmentManager());
            }

            // A fresh list is built on every response and any model that is not a GBGiftDetail is
            // dropped. For example, 3 models containing 2 gifts give 2 pages, and a null list
            // gives 0.
            listUpdated = new ArrayList<>();
            if(baseModels != null) {
                for (GBBaseModel item : baseModels) {
                    if (item instanceof GBGiftDetail) {
                        listUpdated.add((GBGiftDetail) item);
                    }
                }
            }

            mMinimalPagerAdapter.setListGiftsData(mSectionId, listUpdated, mExtraGiftDetailOpenedType, new LoyaltyGiftDetailsFragment.OnGiftDetailListener() {
                @Override
                public void onRefreshList() {
                    // A refresh request from a detail page re-runs the same request, whose
                    // response comes back through this method and replaces the adapter's data.
                    LoyaltyManager.instance().getUserRewardList(getBaseContext(), LoyaltyGiftListActivity.this, true, true, true);
                }
            });

            // listUpdated is never null at this point, so an empty list shows the empty-state
            // view.
            if (listUpdated != null && !listUpdated.isEmpty())
                displayMinimalTemplatePager(true);
            else
                displayMinimalTemplatePager(false);
        }
    }

    @Override
    public void onRequestFailed(GBLoyaltyApiRequestType reqType, String errMsg) {
        // The error toast and empty view appear only if no list has loaded yet. After a success, a
        // failed refresh keeps the pages already shown.
        if(reqType == GBLoyaltyApiRequestType.GET_USERREWARD_LIST && listUpdated == null) {
            Toast.makeText(getBaseContext(), errMsg, Toast.LENGTH_SHORT).show();
            displayMinimalTemplatePager(false);
        }

        // Checked for every failed request type, not only the reward list.
        if (LoyaltyManager.instance().isAddonDeactivated()) {
            GoneFishingCell goneFishingCell = (GoneFishingCell) findViewById(R.id.viewGoneFishingCell);
            View giftsList = findViewById(R.id.frameLoyaltyGiftsListContainer);
            processGoneFishingLayout(goneFishingCell, giftsList);
        }
    }

    /**
     * The gone-fishing cell replaces the content only when the add-on is deactivated and both
     * views exist. Otherwise nothing changes.
     */
    protected void processGoneFishingLayout(GoneFishingCell goneFishingCell, View contentToHide) {
        if (LoyaltyManager.instance().isAddonDeactivated() && goneFishingCell != null && contentToHide != null) {
            goneFishingCell.initUI(getBaseContext(), 0, 0, mSectionId);
            goneFishingCell.setVisibility(View.VISIBLE);
            contentToHide.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    @Override
    public void finish(){
        super.finish();
        overridePendingTransition(R.anim.activity_back_enter_lateral_animation, R.anim.activity_back_exit_lateral_animation);
    }

    public static void startActivity(Context context){
        // Uses the section id stored for the loyalty card punch section.
        startActivity(context, Settings.getLoyaltyCardPunchSectionId());
    }

    /**
     * Only the section id is passed, so the template and opened type come from that section's
     * settings, the cover flag is false and the start index is 0.
     */
    public static void startActivity(Context context, String sectionId){
        Intent intent = new Intent(context, LoyaltyGiftListActivity.class);
        intent.putExtra("sectionId", sectionId);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);
        }
    }

    @Override
    public boolean isNavbarCollapsed() {
        return true;
    }
}
