/*
 * Builds a loyalty screen that shows one of up to two child fragments, a punch-card list and a
 * club card, inside a container placed under a collapsed navbar. Which children exist depends on
 * the section's settings, and the hosting activity's intent extra picks the first one shown.
 * Switching between them is done with child-fragment show and hide transactions. A sorting tab bar
 * is created only when both children exist, and its selections come back through
 * notifyChangeSorting. A floating button menu opens the historical gifts screen or the gift list
 * screen, and inset changes set the bottom padding of the content and the buttons.
 */
package com.obvizo.v2.core.loyalty.punch.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.common.views.sorting.SortingTab;
import com.obvizo.v2.core.common.views.sorting.SortingTabBlock;
import com.obvizo.v2.core.common.views.sorting.SortingTabCapsule;
import com.obvizo.v2.core.common.views.sorting.SortingTabMaterial;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.loyalty.data.LoyaltyManager;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyGiftListActivity;
import com.obvizo.v2.core.loyalty.gifts.activities.LoyaltyHistoricalListGiftsActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyListMainFragment extends SimpleNavbarFragment implements
        RootActivity.SortingChangeListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    public enum LoyaltyPunchTabSelection {
        PUNCHARD, CLUBCARD
    }

    private static final String TAG = LoyaltyListMainFragment.class.getSimpleName();

    private ViewGroup mParentLayout;
    private ViewGroup mFragmentContainer;
    private ViewGroup mLayoutContainer;
    private ViewGroup mSortingTabsContainer;
    private SortingTab mSortingTab;
    private LoyaltyPunchTabSelection mExtraTabSelection;
    /**
     * Index into mListTabFragments of the child currently shown. It starts at -1 so the first
     * changeSelectedTab call issues no hide transaction.
     */
    private int currentTabSelected = -1;

    private List<Fragment> mListTabFragments;
    private FloatingButtonContainerView mFloatingButtonsContainer;

    public static LoyaltyListMainFragment newInstance(String sectionId) {
        return newInstance(sectionId, false);
    }

    public static LoyaltyListMainFragment newInstance(String sectionId, boolean cover) {
        LoyaltyListMainFragment fragment = new LoyaltyListMainFragment();

        // The cover flag goes into the same arguments bundle as the section id, under the key that
        // recoverBundle reads back.
        Bundle b = fragment.createBundle(sectionId, -1);
        b.putBoolean("isCoverAnimation", cover);

        fragment.setArguments(b);

        return fragment;
    }

    private boolean isCoverAnimation = false;

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to false when the key is absent, so a bundle built without
            // newInstance(sectionId, true) uses the normal transition.
            isCoverAnimation = savedInstanceState.getBoolean("isCoverAnimation", false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If no tab is given in the intent, the punch tab is shown
        mExtraTabSelection = (LoyaltyPunchTabSelection)getActivity().getIntent().getSerializableExtra("EXTRA_TAB_SELECTION");
        // The cast assumes any extra under this key is a LoyaltyPunchTabSelection; another
        // Serializable type stored there would throw a ClassCastException.
        if (mExtraTabSelection == null) mExtraTabSelection = LoyaltyPunchTabSelection.PUNCHARD;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The built view is cached, so later calls skip setup and return the same hierarchy. The
        // drag setting and the reward list request below still run on every call.
        if (mParentLayout == null) {
            mParentLayout = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

            GBLog.i(TAG, "onCreateView");
            inflater.inflate(R.layout.loyalty_list_main_fragment, getContentView(), true);

            mFragmentContainer = mParentLayout.findViewById(R.id.layoutLoyaltyPunchListFragmentsContainer);
            mLayoutContainer = mParentLayout.findViewById(R.id.layoutLoyaltyPunchListMainContainer);
            mSortingTabsContainer = mParentLayout.findViewById(R.id.layoutLoyaltyPunchListTopTabs);
            mFloatingButtonsContainer = mParentLayout.findViewById(R.id.floating_buttons_container);

            getContentView().findViewById(R.id.frameLoyaltyPunchBackgroundContainer)
                    .setBackgroundColor(Settings.getGbsettingsSectionsListbackgroundcolor(mSectionId));
            getContentView().findViewById(R.id.frameLoyaltyPunchBackgroundContainer)
                    .setAlpha(Settings.getGbsettingsSectionsListbackgroundopacity(mSectionId));

            // This must run before changeSelectedTab, which reads mListTabFragments and would fail
            // if the list were still null.
            setupTabFragments();

            // The top padding equals the navbar height so the tabs and children start below the
            // navbar. onScreenStateChanged later changes only the bottom padding.
            mLayoutContainer.setPadding(0, mNavbar.getNavBarHeight(), 0, 0);

            // The enum value is turned into a list index. With only one child enabled, the index
            // is clamped: CLUBCARD (1) with just the punch list enabled shows index 0.
            switch (mExtraTabSelection) {
                case CLUBCARD: {
                    changeSelectedTab(1);
                    break;
                }
                case PUNCHARD: {
                    changeSelectedTab(0);
                    break;
                }
            }

            setupFloatingButtons();
        }

        mDragLayout.setIsDragEnabled(false);

        // The user reward list is requested each time the view is created, including when the
        // cached view is reused.
        LoyaltyManager.instance().getUserRewardList(getActivity(), null, true, true);

        return mParentLayout;
    }

    @Override
    protected void onScreenStateChanged(@NonNull InsetsManager.OnScreenState screenState) {
        // The same bottom inset goes on both containers so neither the content nor the buttons sit
        // under the bottom system area. The other three paddings are kept.
        int bottomInset = InsetsManager.INSTANCE.getInsetValue(mSectionId, true, true, false, false);

        mFloatingButtonsContainer.setPadding(mFloatingButtonsContainer.getPaddingLeft(),
                mFloatingButtonsContainer.getPaddingTop(),
                mFloatingButtonsContainer.getPaddingRight(),
                bottomInset
        );

        mLayoutContainer.setPadding(mLayoutContainer.getPaddingLeft(),
                mLayoutContainer.getPaddingTop(),
                mLayoutContainer.getPaddingRight(),
                bottomInset
        );
    }

    /**-----------------------------------------------------------------
     *  FLOAT BUTTONS
     *----------------------------------------------------------------*/

    private void setupFloatingButtons() {

        // The "list" icon bitmap is already tinted with the section's action button colour, and
        // shouldPaintIcon is then turned off for it.
        Drawable otherCircleDrawable = new BitmapDrawable(getResources(), UiUtils.generateSettingsColoredIconBitmap("list", Settings.getGbsettingsSectionsActionbuttoncolor(mSectionId)));

        FloatingButtonView.FloatingButtonUIParameters mainParameters = new FloatingButtonView.FloatingButtonUIParameters(0, mSectionId, otherCircleDrawable);
        mainParameters.shouldPaintIcon = false;

        mFloatingButtonsContainer.initUI(mSectionId, mainParameters);
        // The secondary buttons are given ids 2 and 1, and onItemClick treats position 0 as
        // historical and 1 as gifts. Reordering these calls needs a matching change there.
        mFloatingButtonsContainer
                .addSecondaryFloatingButton(new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(Languages.getHistorical(), -1, mainParameters.cloneWithInvertedColorsNewIcon(2, mainParameters, DataManager.getVectorDrawableFromResource(R.drawable.history))))
                .addSecondaryFloatingButton(new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(Languages.getMyGifts(), -1, mainParameters.cloneWithInvertedColorsNewIcon(1, mainParameters, DataManager.getVectorDrawableFromResource(R.drawable.gift_icon))))
                .cleanAndCommit();

        mFloatingButtonsContainer.setOnMenuClickListener(this);
    }

    /**
     * Opens the screen chosen in the floating button menu
     */
    @Override
    public void onItemClick(View view, GBRecyclerViewIndicator indicator, int position) {

        // Positions other than 0 and 1 are ignored.
        switch (position) {
            case 0:
                // Open the historical activity
                LoyaltyHistoricalListGiftsActivity.startActivity(getActivity(), mSectionId);
                break;

            case 1:
                // Open the reward list activity
                LoyaltyGiftListActivity.startActivity(getActivity());
                break;

            default:
                break;
        }
    }

    /**-----------------------------------------------------------------
     *  Pager tabs
     *----------------------------------------------------------------*/

    @Override
    public void notifyChangeSorting(int tab) {
        // The tab bar exists only when both children were added, so tab 0 is the punch list and
        // tab 1 is the club card, matching their order in mListTabFragments.
        changeSelectedTab(tab);
    }

    private void changeTabSelection(int index) {
        // Set the selection for the tab bar to match the shown tab
        if (index >= 0 && mSortingTab != null) {
            mSortingTab.setSelection(index);
        }
    }

    private void changeSelectedTab(int index) {

        // Out-of-range indexes are clamped to the last child. With one child, 1 becomes 0. With
        // none, it becomes -1: the loop then does nothing and currentTabSelected stays -1.
        if (index >= mListTabFragments.size()) {
            index = mListTabFragments.size() - 1;
        }

        int inAnim = 0;
        int outAnim = 0;

        for (int i=0; i < mListTabFragments.size(); i++) {

            final Fragment fragment = mListTabFragments.get(i);

            // The animation direction depends only on the target index. Index 0 slides in the
            // "back" direction and any other index slides "forward". It does not depend on which
            // tab was shown before.
            if (index == 0) {
                inAnim = R.anim.activity_back_enter_lateral_animation;
                outAnim = R.anim.activity_back_exit_lateral_animation;
            } else {
                inAnim = R.anim.activity_forward_enter_lateral_animation;
                outAnim = R.anim.activity_forward_exit_lateral_animation;
            }

            // Only the target and the previously shown child get transactions, because all others
            // were already hidden in setupTabFragments. Reselecting the current index only shows
            // it again and never hides it.
            if (i == index) {
                // Selected fragment
                getChildFragmentManager().beginTransaction().setCustomAnimations(inAnim, outAnim).show(fragment).commit();
            } else if (i == currentTabSelected) {
                // Previous fragment
                getChildFragmentManager().beginTransaction().setCustomAnimations(inAnim, outAnim).hide(fragment).commit();
            }
        }

        changeTabSelection(index);
        currentTabSelected = index;
    }

    private Fragment getPunchTemplateFragment() {

        // The LOYALTY_LIST_PROGRESS template gets the progress layout, and every other template
        // falls back to the rounded or square punch layout.
        switch (Settings.getGbsettingsSectionsTemplate(mSectionId)) {
            case LOYALTY_LIST_PROGRESS:
                return LoyaltyListPunchProgressFragment.newInstance(mSectionId);
            default:
                return LoyaltyListPunchRoundedOrSquareFragment.newInstance(mSectionId);
        }
    }

    /**
     * Each child is added and then hidden in separate commits, which run in the order they were
     * committed. Every child therefore starts hidden until changeSelectedTab shows one. The list
     * order is punch first, then club card.
     */
    private void setupTabFragments() {

        mListTabFragments = new ArrayList<>();

        boolean punchEnabled = Settings.getGbsettingsSectionsPunchenabled(mSectionId);
        boolean clubcardEnabled = Settings.getGbsettingsSectionsClubcardenabled(mSectionId);

        if (punchEnabled) {

            Fragment fragment = getPunchTemplateFragment();
            getChildFragmentManager().beginTransaction().add(mFragmentContainer.getId(), fragment).commit();
            mListTabFragments.add(fragment);
            getChildFragmentManager().beginTransaction().hide(fragment).commit();
        }

        if (clubcardEnabled) {

            LoyaltyClubCardFragment fragment = LoyaltyClubCardFragment.newInstance(mSectionId);
            getChildFragmentManager().beginTransaction().add(mFragmentContainer.getId(), fragment).commit();
            mListTabFragments.add(fragment);
            getChildFragmentManager().beginTransaction().hide(fragment).commit();
        }

        // A single child needs no switching, so no tab bar is made and mSortingTab stays null.
        if (mListTabFragments.size() > 1) {
            mSortingTab = initializeTabbar(mSortingTabsContainer, true);
        }
    }

    private SortingTab initializeTabbar(final ViewGroup container, final boolean displayed) {

        final SettingsConstants.TabTemplate sortingTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);

        final SortingTab tabs;

        // The tab style follows the section's sorting template. BLOCK and CAPSULE have their own
        // views, and any other value uses the material style.
        switch (sortingTemplate) {
            case BLOCK:
                tabs = new SortingTabBlock(this.getActivity());
                break;

            case CAPSULE:
                tabs = new SortingTabCapsule(this.getActivity());
                break;

            default:
                tabs = new SortingTabMaterial(this.getActivity());
                break;
        }

        // The names are fixed in punch, then club card order. This matches the list order only
        // because the bar is built when both children are present.
        List<String> tabNames = new ArrayList<>();
        tabNames.add(Languages.getPunches());
        tabNames.add(Languages.getClubCard());

        // This fragment is passed in as the listener, which is how a tapped tab reaches
        // notifyChangeSorting and then changeSelectedTab.
        tabs.initUIWithTabsName(this.getActivity(), mSectionId, this, tabNames);
        container.addView(tabs);
        if (!displayed) {
            container.setVisibility(View.GONE);
        }

        return tabs;
    }

    /**-----------------------------------------------------------------
     *  Animations
     *----------------------------------------------------------------*/
    @Override
    protected boolean isCoverTransition() {
        // Returns the flag read in recoverBundle, which defaults to false.
        return isCoverAnimation;
    }

    // The navbar is always collapsed
    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }
}
