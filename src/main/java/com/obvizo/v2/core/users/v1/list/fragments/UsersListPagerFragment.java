/*
 * Shows a section's users as a swipeable pager of lists next to a map, inside one horizontal
 * container that scrolls by a screen width to switch between them. The pager pages are sorting
 * tabs when the section has more than one sorting target, and subsections otherwise. The pager
 * adapter pushes each page's items through the map listener. Those items are cached by a
 * sorting-plus-subsection key, so changing page can redraw the map markers. Floating buttons
 * toggle map and list or open search. onCreateView must finish before any selection or toggle,
 * since it creates the sorting bar, pager and map fragment they use.
 */
package com.obvizo.v2.core.users.v1.list.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.RootActivity;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonSecondaryContainerView;
import com.obvizo.v2.core.common.views.floatingbutton.views.FloatingButtonView;
import com.obvizo.v2.core.common.views.sorting.SortingTabBlock;
import com.obvizo.v2.core.common.views.sorting.SortingTabCapsule;
import com.obvizo.v2.core.common.views.sorting.SortingTabMaterial;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.core.users.v1.list.adapters.UsersListPagerAdapter;
import com.obvizo.v2.core.users.v1.search.activities.UsersSearchActivity;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UsersListPagerFragment extends SimpleNavbarPagerFragment implements RootActivity.SortingChangeListener, GBBaseRecyclerAdapter.OnClickRecyclerAdapterViewListener {

    private final static String TAG = UsersListPagerFragment.class.getSimpleName();

    /**
     * Screen width in pixels; it is the scroll distance that reveals the map and the width given
     * to the map container.
     */
    private int mDeviceWidth;
    /**
     * Horizontal container holding the list pager and the map side by side; a scrollX of 0 means
     * the list is showing.
     */
    private LinearLayout mFragmentContainer;
    private UsersListMapFragment mUsersListMapFragment;

    private UsersListPagerAdapter mPagerAdapter;

    /**
     * Enabled sorting keys for the section; with more than one, pager positions index into this
     * list instead of subsections.
     */
    protected List<String> mSortingsTargets;
    protected int mTabIndex; // Sorting index

    /**
     * Last items reported per page, keyed by getItemsKey, so the map can be refilled when the user
     * swipes back to an already loaded page.
     */
    private Map<String,List<GBItem>> mUsersListItemsByKey = new HashMap<>();

    private SettingsConstants.TemplateType mTemplateType;

    private FloatingButtonContainerView mFloatingButtonContainer;

    /**
     * Builds the fragment with the base section arguments plus the template type, which
     * recoverBundle reads back.
     */
    public static UsersListPagerFragment newInstance(String sectionId, int subsecitonIndex, SettingsConstants.TemplateType template) {
        UsersListPagerFragment f = new UsersListPagerFragment();

        Bundle bundle = f.createBundle(sectionId, subsecitonIndex);
        bundle.putSerializable("templateType", template);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void recoverBundle(Bundle bundle) {
        super.recoverBundle(bundle);
        if (bundle != null) {
            try {
                mTemplateType = (SettingsConstants.TemplateType) bundle.getSerializable("templateType");
            } catch (Exception e) {
                GBLog.d(TAG, "Failed to retrieve bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GBLog.i(TAG, "onCreateView");
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.users_list_pager_fragment, getContentView(), true);

        // Runs first because it fills mSortingsTargets, which the selection, toggle and pager code
        // below all read.
        initializeSortingBar();

        mFragmentContainer = (LinearLayout) rootView.findViewById(R.id.horizontal_scroll_content);
        FrameLayout sixthSensor = (FrameLayout) rootView.findViewById(R.id.map_container);
        // Pushes the map container below the navbar by the navbar's height.
        LinearLayout.LayoutParams itemsContainerLayout = (LinearLayout.LayoutParams) sixthSensor.getLayoutParams();
        itemsContainerLayout.topMargin = mNavbar.getNavBarHeight();
        sixthSensor.setLayoutParams(itemsContainerLayout);

        //Initialize floating buttons
        mFloatingButtonContainer= (FloatingButtonContainerView) rootView.findViewById(R.id.floating_buttons_container);
        setupFloatingButtons(mFloatingButtonContainer);

        mDeviceWidth = getResources().getDisplayMetrics().widthPixels;

        setPager((GBViewPager) rootView.findViewById(R.id.multicat_pager));
        mPagerAdapter = new UsersListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mUsersListMapListListener);
        getPager().setAdapter(mPagerAdapter);

        // Each time the adapter creates a page fragment, the navbar's stored scroll offset for
        // that index is reset to 0.
        mPagerAdapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mNavbar.updateSubsectionScrolledY(integer, 0);
            }
        });

        // Gives the map container exactly one screen width, so scrolling the container by
        // mDeviceWidth shows the map and nothing else.
        sixthSensor.setLayoutParams(new LinearLayout.LayoutParams(mDeviceWidth, LinearLayout.LayoutParams.MATCH_PARENT));

        // Add the Users List Map Fragment
        mUsersListMapFragment = UsersListMapFragment.newInstance(mSectionId);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragTransaction = fragmentManager.beginTransaction();

        // The tag includes this fragment's hash code so two instances of this pager do not share a
        // map tag.
        fragTransaction.add(sixthSensor.getId(), mUsersListMapFragment, "map" + hashCode());
        fragTransaction.commit();

        initPagerBehaviour();
        // Must follow initPagerBehaviour so that any page change it triggers reaches the page
        // listener.
        doFirstSelection();

        return rootView;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState onScreenState) {
        super.onScreenStateChanged(onScreenState);
        mFloatingButtonContainer.setPadding(mFloatingButtonContainer.getPaddingLeft(), mFloatingButtonContainer.getPaddingTop(), mFloatingButtonContainer.getPaddingRight(), InsetsManager.INSTANCE.getInsetValue(mSectionId));
    }

    /**
     * Setup the floating buttons (map + search)
     *
     * @param floatingButtonsContainer container receiving the floating buttons
     */
    private void setupFloatingButtons(FloatingButtonContainerView floatingButtonsContainer) {

        GBSettingsGradient floatingButtonsBackgroundColorGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
        List<FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters> floatingButtonsUIParams = new ArrayList<>();

        // base colors
        int backgroundColor = Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId);
        int iconColor = Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId);

        // search button
        if (Settings.getGbsettingsSectionsSearchenabled(mSectionId)) {
            // The icon is tinted with the background color, and shouldPaintIcon is false, so the
            // button keeps that tint.
            Bitmap searchIcon = UiUtils.generateSettingsColoredIconBitmap("search", backgroundColor);
            BitmapDrawable searchIconDrawable = new BitmapDrawable(getResources(), searchIcon);

            FloatingButtonView.FloatingButtonUIParameters searchUIParams = new FloatingButtonView.FloatingButtonUIParameters(1, iconColor, backgroundColor, searchIconDrawable, Languages.getAccessibilityUserListSearchButton());
            searchUIParams.shouldPaintIcon = false;

            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters searchSecUIParams = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(searchUIParams);
            floatingButtonsUIParams.add(searchSecUIParams);
        }

        // map button
        if (Settings.getGbsettingsSectionsMapenabled(mSectionId)) {

            Bitmap selectedIcon = UiUtils.generateSettingsColoredIconBitmap("list", backgroundColor);
            Bitmap unselectedIcon = UiUtils.generateSettingsColoredIconBitmap("map_button", backgroundColor);
            // Selected state shows the list icon and the default state the map icon, so toggling
            // view.setSelected in onFloatingButtonClick swaps the icon.
            StateListDrawable mapIconDrawable = new StateListDrawable();
            mapIconDrawable.addState(new int[] {android.R.attr.state_selected}, new BitmapDrawable(getResources(), selectedIcon));
            mapIconDrawable.addState(new int[] {}, new BitmapDrawable(getResources(), unselectedIcon));

            FloatingButtonView.FloatingButtonUIParameters mapUIParams = new FloatingButtonView.FloatingButtonUIParameters(0, iconColor, backgroundColor, mapIconDrawable, Languages.getAccessibilityMapMapButton());
            mapUIParams.shouldPaintIcon = false;

            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters mapSecUIParams = new FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters(mapUIParams);
            floatingButtonsUIParams.add(mapSecUIParams);
        }
        // when no buttons are specified, hide the floating button container
        if(floatingButtonsUIParams.isEmpty()){
            floatingButtonsContainer.setVisibility(View.GONE);

        } else if (floatingButtonsUIParams.size() > 1) {

            floatingButtonsContainer.setVisibility(View.VISIBLE);

            Bitmap mainIcon = UiUtils.generateSettingsColoredIconBitmap("list", iconColor);
            BitmapDrawable mainIconDrawable = new BitmapDrawable(getResources(), mainIcon);

            // The main button swaps icon and background colors compared with the secondary buttons
            // and takes the gradient background.
            FloatingButtonView.FloatingButtonUIParameters mainButtonParams = new FloatingButtonView.FloatingButtonUIParameters(0, backgroundColor, iconColor, mainIconDrawable, floatingButtonsBackgroundColorGradient);
            mainButtonParams.shouldPaintIcon = false;

            floatingButtonsContainer.initUI(mSectionId, mainButtonParams);

            // Menu item clicks come back through onItemClick, which routes them to
            // onFloatingButtonClick.
            floatingButtonsContainer.setOnMenuClickListener(this);
            FloatingButtonContainerView.FloatingSecondaryEditor editor = floatingButtonsContainer.getFloatingSecondaryEditor();

            for (FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters uiParams : floatingButtonsUIParams) {
                editor.addSecondaryFloatingButton(uiParams);
            }

            // Applies the added secondary buttons to the container.
            editor.cleanAndCommit();

        } else {
            // when only one button is specified, display the secondary button directly.

            floatingButtonsContainer.setVisibility(View.VISIBLE);
            FloatingButtonSecondaryContainerView.FloatingButtonSecondaryUIParameters secUiParams = floatingButtonsUIParams.get(0);
            // Rebuilds the lone button's parameters as a main button, keeping its id and icon but
            // using the main button's colors and gradient.
            final FloatingButtonView.FloatingButtonUIParameters uiParameters = new FloatingButtonView.FloatingButtonUIParameters(
                    secUiParams.mFloatingButtonUIParams.mUniqueId,
                    backgroundColor,
                    iconColor,
                    secUiParams.mFloatingButtonUIParams.mIcon,
                    floatingButtonsBackgroundColorGradient
            );
            floatingButtonsContainer.initUI(mSectionId, uiParameters);
            floatingButtonsContainer.setOnMainFloatingButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the kept id (0 or 1) so a single button behaves like the same entry
                    // in the menu.
                    onFloatingButtonClick(view, uiParameters.mUniqueId);
                }
            });
        }
    }

    /**
     * Managing the click on FloatingButtons
     * (0: map/list toggle, 1: search)
     *
     * @param view clicked button
     * @param buttonId unique id of the clicked button
     */
    private void onFloatingButtonClick(View view, int buttonId){
        // Every branch ends by closing the menu, including unknown ids, which only close it.
        switch (buttonId) {
            case 0:
                toggleMapAndList();
                // Selection mirrors the map state: on a fresh toggle to the map the button becomes
                // selected and its description becomes the list action.
                view.setSelected(!view.isSelected());
                view.setContentDescription(
                        view.isSelected() ? Languages.getAccessibilityMapListButton()
                                : Languages.getAccessibilityMapMapButton()
                );
                break;
            case 1:

                // Search opens its own activity for this section with a lateral forward
                // transition.
                getActivity().startActivity(new Intent(getContext(), UsersSearchActivity.class).putExtra("sectionId", mSectionId));
                getActivity().overridePendingTransition(R.anim.activity_forward_enter_lateral_animation, R.anim.activity_forward_exit_lateral_animation);

                break;
            default:
                break;
        }
        mFloatingButtonContainer.closeMenu();
    }

    @Override
    public void onItemClick(View v, GBRecyclerViewIndicator source, int positionInAdapter) {
        // The indicator's parameter id is a string; converting it gives back the 0 or 1 id set in
        // setupFloatingButtons.
        onFloatingButtonClick(v, Integer.valueOf(source.getUIParamsId()));
    }


    @Override
    protected void initPagerBehaviour() {
        super.initPagerBehaviour();
        // Only onPageSelected is used: it updates the selected tab or subsection, then redraws the
        // map with that page's cached items.
        getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                setSelection(position);
                refreshMarkersOnMap();
            }
        });
    }

    // Map/Liste Switch
    private void toggleMapAndList() {
        // A nonzero scrollX means the map is showing, so the container scrolls back to 0.
        // Otherwise it scrolls from 0 to mDeviceWidth. The category and sorting bars are touched
        // only when the section has more than one subsection or sorting.
        Animation animation;

        if (mFragmentContainer.getScrollX() != 0) {
            // The navbar reappears at once, while the category and sorting bars wait until the
            // scroll ends.
            mNavbar.setIsVisible(true);
            mNavbar.setVisibility(View.VISIBLE);

            animation = new ScrollAnim(mFragmentContainer.getScrollX(), 0);
            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1) {
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showOrHideCategorie(true);
                        showOrHideSorting(true);
                    }
                });
            }
        } else {
            // Going to the map hides the navbar and the bars right away, before the scroll starts.
            mNavbar.setIsVisible(false);
            mNavbar.setVisibility(View.GONE);
            animation = new ScrollAnim(0, mDeviceWidth);
            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1 || mSortingsTargets.size() > 1) {
                showOrHideCategorie(false);
                showOrHideSorting(false);
            }
        }
        // Both directions use the same 300 ms decelerating scroll with no delay.
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0L);
        mFragmentContainer.startAnimation(animation);
    }

    private void showOrHideCategorie(boolean show) {
        // Only the circle band, dots and dropdown templates are hidden or shown; other templates
        // such as tags are left as they are.
        switch (mCategoryTemplate) {
            case CIRCLEBAND:
                mCircleBand.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case PAGER:
                mViewPagerIndicatorDots.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
            case DROPDOWN:
                mCategorieDropdown.setVisibility(show ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private void showOrHideSorting(boolean show) {
        // The sorting bar exists only when there are several sorting targets, hence the null
        // check.
        if (mSortingTab != null) {
            mSortingTab.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void refreshMarkersOnMap() {
        // Uses the current subsection and sorting. If that page has not reported items yet, the
        // lookup yields null and that is what the map receives.
        mUsersListMapFragment.refreshMapPoints(mUsersListItemsByKey.get(getItemsKey(mSubsectionIndex, mSortingName)));
    }

    /**
     * Animates the container's scroll position rather than transforming the view. For example,
     * from 0 to 1080 at an interpolated time of 0.5, offset is 1080 and x is 540.
     */
    private class ScrollAnim extends Animation {
        private int mInitialX;
        private int mTargetedX;


        public ScrollAnim(int initialX, int targetedX) {
            mInitialX = initialX;
            mTargetedX = targetedX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            int offset = mTargetedX - mInitialX;
            int x = (int) (mInitialX + (offset * interpolatedTime));
            mFragmentContainer.scrollTo(x, 0);
        }
    }

    // listen to changes from UsersListPagerAdapter
    private UsersListPagerAdapter.UsersListMapListener mUsersListMapListListener = new UsersListPagerAdapter.UsersListMapListener() {

        @Override
        public void refreshMapPoints(ArrayList<GBItem> items, int subsectionIndex, String sortingName) {
            mUsersListItemsByKey.put(getItemsKey(subsectionIndex, sortingName), items);

            // An index of -1 pushes to the map unconditionally; it is cached under subsection 0 by
            // getItemsKey.
            if (subsectionIndex == -1 || isPageCurrentlyDisplayed(subsectionIndex, sortingName)) {
                mUsersListMapFragment.refreshMapPoints(items);
            }
        }

        private boolean isPageCurrentlyDisplayed(int subsectionIndex, String sortingName) {
            // With sortings, a page is identified by subsection plus sorting name, and an unset
            // current sorting name never matches. Without sortings, the subsection alone decides.
            if (mSortingsTargets.size() > 1) {
                return mSubsectionIndex == subsectionIndex && Utils.isStringValid(mSortingName) && mSortingName.contentEquals(sortingName);
            }
            return mSubsectionIndex == subsectionIndex;
        }
    };

    /**
     * Builds the cache key by concatenating sorting name and subsection index: null becomes an
     * empty name and -1 becomes 0. For example, ("distance", 2) gives "distance2" and (null, -1)
     * gives "0".
     */
    private String getItemsKey(int subsectionIndex, String mSortingName) {
        if (mSortingName == null) {
            mSortingName = "";
        }
        int tempSubsectionIndex = 0;
        if (subsectionIndex != -1) {
            tempSubsectionIndex = subsectionIndex;
        }
        return mSortingName + tempSubsectionIndex;
    }

    private void initializeSortingBar() {
        // The sorting bar is built only when more than one target is enabled; BLOCK and CAPSULE
        // get their own views and any other template gets the material style.
        mSortingsTargets = Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);
        if (mSortingsTargets.size() > 1) {
            SettingsConstants.TabTemplate sortingTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);
            mSortingTab = null;
            switch (sortingTemplate) {
                case BLOCK:
                    mSortingTab = new SortingTabBlock(getActivity());
                    break;
                case CAPSULE:
                    mSortingTab = new SortingTabCapsule(getActivity());
                    break;
                default:
                    mSortingTab = new SortingTabMaterial(getActivity());
                    break;
            }
            // Passing this registers the fragment as the bar's SortingChangeListener, so tab taps
            // arrive in notifyChangeSorting.
            mSortingTab.initUI(getActivity(), mSectionId, this);
            addSortingBarToLayout(mSortingTab);
        }
    }

    private void addSortingBarToLayout(View sortingTab) {
        // Places the bar full width under the category widget when there are several subsections.
        // Otherwise it goes directly under the navbar's parent view.
        ConstraintLayout.LayoutParams constraintLayoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1) {
            switch (mCategoryTemplate) {
                case CIRCLEBAND:
                    constraintLayoutParams.topToBottom = R.id.circleband;
                    break;
                case PAGER:
                    constraintLayoutParams.topToBottom = R.id.viewpager_indicator_dots;
                    break;
                case DROPDOWN:
                    constraintLayoutParams.topToBottom = R.id.categorie_dropdown;
                    break;
                case TAGS:
                    constraintLayoutParams.topToBottom = R.id.category_tags;
                    break;
                case LABELS:
                    constraintLayoutParams.topToBottom = R.id.category_labels;
                    break;
                case FILTERS:
                    constraintLayoutParams.topToBottom = R.id.category_filters;
                    break;
                default:
                    constraintLayoutParams.topToBottom = R.id.navbar_container;
                    break;
            }
        } else {
            View parent = (View) mNavbar.getParent();
            constraintLayoutParams.topToBottom = parent.getId();
        }

        ViewGroup constraintLayout = (ViewGroup) mRootView.findViewById(R.id.snf_root);
        constraintLayout.addView(sortingTab, constraintLayoutParams);
    }

    @Override
    public void setSelection(int index) {

        // Rejects negative indexes, and with sortings also indexes beyond the target list. Without
        // sortings, the index is a subsection and the parent handles it.
        if (index >= 0 && (mSortingsTargets.size() <= 1 || mSortingsTargets.size() > index)) {
            if (mSortingsTargets.size() > 1) {
                // With sortings, the pager position is a sorting tab: the current sorting name,
                // the tab highlight and the navbar index follow it.
                mSortingName = mSortingsTargets.get(index);
                mSortingTab.setSelection(index);
                mNavbar.setCurrentSubsecitonIndex(index);
                mNavbar.refreshNavbarState(0);
            } else {
                super.setSelection(index);
            }
        }

    }

    /**
     * Restores a saved subsection first, because notifyChangeSubsection resets the pager to the
     * default sort tab. It then applies the section's default sorting tab.
     */
    private void doFirstSelection() {
        if (mSubsectionIndex > 0) {
            super.setSelection(mSubsectionIndex);
            notifyChangeSubsection(mSubsectionIndex);
        }
        if (mSortingsTargets.size() > 1) {
            int defaultSortingSelection = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);
            if (defaultSortingSelection != 0) {
                // A nonzero default moves the pager, and onPageSelected then updates the tab. For
                // tab 0 the pager is already there and reports no page change, so the tab is set
                // directly.
                getPager().setCurrentItem(defaultSortingSelection, true);
            } else {
                mSortingTab.setSelection(defaultSortingSelection);
            }
        }
    }


    @Override
    public void notifyChangeSorting(int selectedTabIndex) {
        // Runs when a sorting tab is tapped. The pager position is the same as the tab index, and
        // a stats event is recorded with the tab's title.
        mSortingName = mSortingsTargets.get(selectedTabIndex);
        mTabIndex = selectedTabIndex;
        getPager().setCurrentItem(selectedTabIndex, true);
        StatsManager.getInstance().trackEvent("sorting", "Did Appear", Settings.getGbsettingsSectionsSortingTabsTitle(mSectionId, mSortingsTargets.get(selectedTabIndex)));
    }

    @Override
    public void notifyChangeSubsection(int subsectionIndex) {
        // The navbar's scroll offset is reset for the navbar's own current index before the title
        // and state are refreshed for the new subsection.
        mSubsectionIndex = subsectionIndex;
        mNavbar.updateSubsectionScrolledY(mNavbar.getCurrentSubsectionIndex(), 0);
        mNavbar.refreshNavbarTitle(mSectionId, mSubsectionIndex, false);
        mNavbar.refreshNavbarState(0);
        if (mSortingsTargets.size() > 1) {
            // With sortings, a subsection change returns the pager to the default sort tab and
            // rebuilds the adapter's pages for the new subsection.
            int initialSortIndex = Settings.getGbsettingsSectionsSortingDefaulttabindex(mSectionId);
            getPager().setCurrentItem(initialSortIndex, true);
            mSortingName = mSortingsTargets.get(initialSortIndex);
            mPagerAdapter.refreshPagerWithTabs(subsectionIndex);
            mPagerAdapter.notifyDataSetChanged();
        } else {
            // Without sortings, the pager position is the subsection itself, and a category stats
            // event is recorded with its title.
            getPager().setCurrentItem(subsectionIndex, true);
            //stats
            StatsManager.getInstance().trackEvent("category", "Did Appear", Settings.getGbsettingsSectionsSubsectionsTitle(mSectionId, subsectionIndex));
        }

    }

}
