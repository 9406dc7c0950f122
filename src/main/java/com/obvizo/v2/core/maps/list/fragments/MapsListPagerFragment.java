/*
 * Shows a section's subsections as a paged list next to a full-width map inside one horizontally
 * scrolled container, and a floating button animates that scroll between the list (x = 0) and the
 * map (x = device width). The pager adapter reports each subsection's items through
 * mMapsListListener, which caches them by subsection and pushes the current page's items to the
 * map fragment and, when enabled, to the map slider. Page changes replay the cache, while the
 * refresh button asks DataManager for items around the map's displayed location. Results come back
 * through itemsRetrieved and are handed on to the list page. Marker taps and slider selections
 * drive each other.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.common.views.buttons.GBButtonIcon;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.maps.list.adapters.MapsListPagerAdapter;
import com.obvizo.v2.core.maps.list.mapslider.MapSliderView;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class MapsListPagerFragment extends SimpleNavbarPagerFragment implements IDataManager.ItemsListener {

    private static final String TAG = MapsListPagerFragment.class.getSimpleName();

    /**
     * Created only once, in the first onCreateView, and reused when the view is rebuilt.
     */
    private GBFragmentStatePagerAdapter adapter;
    private SettingsConstants.TemplateType mTemplateType;

    private int mDeviceWidth;
    private MapListFragment mMapListFragment;
    private ImageButton mMapButton;
    private LinearLayout mFragmentContainer;

    private GBButtonIcon mRefreshMapButton;
    private MapSliderView mMapSliderView;
    /**
     * Keyed by subsection index; a report with index -1 is stored under key 0. Every stored value
     * is the ArrayList passed to refreshMapPlaces.
     */
    private SparseArray<List<GBItem>> mMapsListItemsBySubsection = new SparseArray<>();

    /**
     * Set by itemsRetrieved and cleared after the next refreshMapPlaces call, so only that first
     * call passes false as refreshMapPoints' third argument.
     */
    private boolean mIsMapRefresh = false;

    /**
     * The template type goes into the arguments under "templateType", the same key recoverBundle
     * reads back.
     */
    public static MapsListPagerFragment newInstance(final String sectionId, final int subsectionIndex, final SettingsConstants.TemplateType pageTemplate) {
        final MapsListPagerFragment mlpf = new MapsListPagerFragment();
        final Bundle bundle = mlpf.createBundle(sectionId, subsectionIndex);
        bundle.putSerializable("templateType", pageTemplate);
        mlpf.setArguments(bundle);
        return mlpf;
    }

    @Override
    protected void recoverBundle(Bundle savedInstanceState) {
        super.recoverBundle(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                // If the value is missing or has another type, mTemplateType stays null and only a
                // debug line is logged.
                mTemplateType = (SettingsConstants.TemplateType) savedInstanceState.getSerializable("templateType");
            } catch (Exception e) {
                GBLog.d(TAG, "Failed to recover bundle");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        GBLog.i(TAG, "onCreateView");

        View v = super.onCreateView(inflater, container, savedInstanceState);
        inflater.inflate(R.layout.maps_list_pager_fragment, getContentView(), true);

        mFragmentContainer = v.findViewById(R.id.horizontal_scroll_content);
        final FrameLayout mapContainer = v.findViewById(R.id.map_container);

        LinearLayout.LayoutParams lpF = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
        lpF.topMargin = mNavbar.getNavBarHeight();
        mapContainer.setLayoutParams(lpF);

        mDeviceWidth = getResources().getDisplayMetrics().widthPixels;

        setPager((GBViewPager) v.findViewById(R.id.multicat_pager));

        // mMapsListListener is a field initializer, so it already exists when the adapter is built
        // here.
        if (adapter == null)
            adapter = new MapsListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mMapsListListener);

        getPager().setAdapter(adapter);

        // Each time the adapter reports a created page, that subsection's navbar scroll offset is
        // reset to 0, for as long as this fragment's lifecycle is active.
        adapter.getCreatedFragmentIndexLiveData().observe(this, integer -> {
            mNavbar.updateSubsectionScrolledY(integer, 0);
        });


        // The new params give the map container exactly one screen width, so scrolling the
        // container by mDeviceWidth brings the map fully into view.
        LinearLayout.LayoutParams lpContainer = new LinearLayout.LayoutParams(mDeviceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        mapContainer.setLayoutParams(lpContainer);

        mMapListFragment = new MapListFragment(mSectionId);
        mMapListFragment.disableInsetsManagment();

        if (Settings.getGbsettingsSectionsMapSliderEnabled(mSectionId)) {
            mMapListFragment.setInfoWindowEnabled(false);
            mMapListFragment.setOnMapMarkerClickedListener(new MapListFragment.OnMapMarkerClicked() {
                @Override
                public void onMarkerClick(int index) {
                    // Index -1 means no marker is selected, so the slider is closed. Any other
                    // index selects the matching slider card.
                    if (index == -1) {
                        mMapSliderView.dismiss();
                    } else {
                        mMapSliderView.selectItem(index, true);
                    }
                }
            });
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The tag includes hashCode so tags differ between instances of this fragment. Replacing
        // drops a map fragment that the child manager kept from an earlier view.
        fragmentTransaction.replace(mapContainer.getId(), mMapListFragment, "map" + hashCode());
        fragmentTransaction.commit();

        mMapSliderView = v.findViewById(R.id.map_slider_view);
        if (Settings.getGbsettingsSectionsMapSliderEnabled(mSectionId)) {

            mMapSliderView.initUI(mSectionId);

            // These callbacks are Kotlin functions returning Unit, hence Unit.INSTANCE.
            mMapSliderView.setOnItemSelected(index -> {
                mMapListFragment.selectMarker(index);
                return Unit.INSTANCE;
            });

            // The lambda reads mMapButton when the slider changes visibility, so it uses the
            // button assigned further down.
            mMapSliderView.setOnSliderVisibility(isVisible -> {
                ViewGroup.LayoutParams layountButton = mMapButton.getLayoutParams();
                ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) layountButton;
                // Example: with 16 px button margins, a 48 px inset, a 200 px slider and 15 dp =
                // 45 px, the margin is 309 px when the slider is visible and 64 px when hidden.
                int margin = isVisible ? getResources().getDimensionPixelSize(R.dimen.maps_slider_height) + UiUtils.convertDpToPixel(15) +
                        getResources().getDimensionPixelSize(R.dimen.floating_button_normal_margins) + InsetsManager.INSTANCE.getInsetValue(mSectionId) :
                        getResources().getDimensionPixelSize(R.dimen.floating_button_normal_margins) + InsetsManager.INSTANCE.getInsetValue(mSectionId);
                marginLayout.bottomMargin = margin;
                mMapButton.setLayoutParams(layountButton);
                // The map's bottom padding clears the button: its margin plus the button size plus
                // common padding.
                mMapListFragment.setMapPaddingBottom(marginLayout.bottomMargin +
                        getResources().getDimensionPixelOffset(R.dimen.floating_button_normal_size) +
                        getResources().getDimensionPixelOffset(R.dimen.common_padding));
                return Unit.INSTANCE;
            });
        }

        mMapButton = v.findViewById(R.id.map_button);
        mRefreshMapButton = v.findViewById(R.id.refresh_map_button);
        // Must run only once per inflated view, because it adds to the button's top margin rather
        // than setting it.
        customizeRefreshFloatingButton(mRefreshMapButton);

        mRefreshMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays hidden until itemsRetrieved or itemsNotRetrieved shows it
                // again, and only if the map is showing.
                mRefreshMapButton.setVisibility(View.GONE);
                DataManager.instance().getItemsByGeolocWithLocation(MapsListPagerFragment.this,
                        MapsListPagerFragment.this.mSectionId, MapsListPagerFragment.this.mSubsectionIndex,
                        mMapListFragment.getDisplayedLocation());
            }
        });
        // With the list enabled, the button toggles between list and map. Without it, the
        // container is simply parked on the map.
        if (Settings.getGbsettingsSectionsDisplaylist(mSectionId)) {
            customizeFloatingButton(mMapButton);
            mMapButton.setVisibility(View.VISIBLE);

            // The selected state means the map is showing; the refresh button is only offered
            // there.
            if (!Settings.getGbsettingsSectionsDisplaylistfirst(mSectionId)) {
                scrollToMapWithoutAnim();
                mMapButton.setSelected(true);

                if (Settings.getGbsettingsSectionsMapRefreshButtonEnabled(mSectionId))
                    mRefreshMapButton.setVisibility(View.VISIBLE);
            }

            mMapButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disabled until the scroll animation ends, so a second tap cannot start
                    // another scroll while one is running.
                    v.setEnabled(false);
                    toggleMapAndList();
                    v.setSelected(!v.isSelected());
                    // The description names where the next tap leads: list while the map is
                    // showing, map otherwise.
                    v.setContentDescription(v.isSelected() ? Languages.getAccessibilityMapListButton() : Languages.getAccessibilityMapMapButton());

                    if (Settings.getGbsettingsSectionsMapSliderEnabled(mSectionId)) {

                        // The slider is closed when leaving the map, and reopened on arrival only
                        // if a marker is still selected.
                        if (!v.isSelected()) {
                            mMapSliderView.dismiss();
                        } else if (mMapListFragment.hasPointSelected()) {
                            mMapSliderView.display();
                        }
                    }
                }
            });
            mMapButton.setContentDescription(Settings.getGbsettingsSectionsDisplaylistfirst(mSectionId) ? Languages.getAccessibilityMapMapButton() : Languages.getAccessibilityMapListButton());
        } else
            scrollToMapWithoutAnim();
        initPagerBehaviour();

        return v;
    }

    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState) {
        super.onScreenStateChanged(screenState);

        // Assumes onCreateView has assigned mMapButton, mMapSliderView and mMapListFragment. The
        // margin math matches the slider visibility callback, but reads the slider's visibility
        // from its RecyclerView and requires the map to be showing.
        ViewGroup.LayoutParams layountButton = mMapButton.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayout = (ViewGroup.MarginLayoutParams) layountButton;

        int margin = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_margins) + InsetsManager.INSTANCE.getInsetValue(mSectionId);
        if (mMapSliderView.getRecyclerView().getVisibility() == View.VISIBLE && mMapButton.isSelected()) {
            margin += getResources().getDimensionPixelSize(R.dimen.maps_slider_height) + UiUtils.convertDpToPixel(15);
        }
        marginLayout.bottomMargin = margin;
        mMapButton.setLayoutParams(layountButton);

        mMapListFragment.setMapPaddingBottom(marginLayout.bottomMargin +
                getResources().getDimensionPixelOffset(R.dimen.floating_button_normal_size) +
                getResources().getDimensionPixelOffset(R.dimen.common_padding));

        if (Settings.getGbsettingsSectionsMapSliderEnabled(mSectionId)) {
            ViewGroup.LayoutParams layout = mMapSliderView.getLayoutParams();
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layout;
            // Lifts the slider above the bottom inset by 15 dp.
            layoutParams.bottomMargin = InsetsManager.INSTANCE.getInsetValue(mSectionId) + UiUtils.convertDpToPixel(15);
            mMapSliderView.setLayoutParams(layoutParams);
        }

    }

    /**
     * on customise le bouton pour afficher la map ou la liste selon les params
     */
    private void customizeFloatingButton(ImageButton btn) {

        GBSettingsGradient mapButtonGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
        if (mapButtonGradient.isEnabled()) {
            btn.setBackground(mapButtonGradient.generateOvalDrawable());
        } else {
            ShapeDrawable oval = new ShapeDrawable();
            oval.setShape(new OvalShape());
            oval.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));
            btn.setBackground(oval);
        }

        GBIcon listIcon = new GBIcon("list", Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId));
        GBIcon mapIcon = new GBIcon("map_button", Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId));

        // StateListDrawable uses the first state set that matches. The selected state (map
        // showing, list icon) is added first, and the empty set, which matches every state, comes
        // last as the map-icon fallback.
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected},
                new BitmapDrawable(getResources(), DataManager.instance().getSettingsIcon(listIcon)));
        states.addState(new int[]{},
                new BitmapDrawable(getResources(), DataManager.instance().getSettingsIcon(mapIcon)));
        btn.setImageDrawable(states);

    }

    private void customizeRefreshFloatingButton(GBButtonIcon refreshButton) {
        final int paddingBtnForTablet = getContext().getResources().getDimensionPixelSize(R.dimen.gbbutton_padding);
        GBSettingsGradient mapButtonGradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);
        final Drawable bgButton = UiUtils.createStyledBackground(getContext(), Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId), mapButtonGradient,
                true, SettingsConstants.ButtonStyle.ROUNDED_NORMAL);
        refreshButton.setBackground(bgButton);
        refreshButton.getTextView().setTextColor(Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId));
        refreshButton.getTextView().setText(Languages.getMapRefreshButton());

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) refreshButton.getLayoutParams();
        // Pushes the button below the area under the navbar.
        lp.topMargin += mUnderNavbarHeight;
        refreshButton.setLayoutParams(lp);

        refreshButton.setPadding(paddingBtnForTablet, paddingBtnForTablet, paddingBtnForTablet, paddingBtnForTablet);
    }

    @Override
    protected void initPagerBehaviour() {

        super.initPagerBehaviour();

        // This listener replaces any page listener set by the superclass call above.
        getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Updates the category selection, then redraws markers from the cached items of
                // the newly selected page.
                setSelection(arg0);
                refreshMarkersOnMap(arg0);

            }
        });

    }

    /*
     * touche boutton map
     */
    private void toggleMapAndList () {
        Animation animation = null;
        // A nonzero scroll means the map is showing, so scroll back to 0. Otherwise scroll from 0
        // to one screen width.
        if (mFragmentContainer.getScrollX() != 0) { //scroll back
            animation = new ScrollAnim(mFragmentContainer.getScrollX(), 0);
        } else { //scroll to the map
            animation = new ScrollAnim(0, mDeviceWidth);
            // The category control is hidden only when there is more than one subsection, and only
            // while scrolling toward the map.
            if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1)
                showOrHideCategorie(false);
        }
        animation.setDuration(300);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setStartOffset(0);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                mRefreshMapButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                mMapButton.setEnabled(true);
                // After a scroll to the map, scrollX is nonzero, so the category control is shown
                // again. After returning to the list, nothing changes here.
                if (mFragmentContainer.getScrollX() != 0) {
                    if (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1)
                        showOrHideCategorie(true);
                }
                // The refresh button reappears only when the setting allows it and the button is
                // selected, meaning the map is showing.
                mRefreshMapButton.setVisibility(
                        (Settings.getGbsettingsSectionsMapRefreshButtonEnabled(mSectionId) &&
                                mMapButton.isSelected()) ?
                                View.VISIBLE : View.GONE);
            }
        });
        mFragmentContainer.startAnimation(animation);
    }

    /**
     * change visibilité des catégories
     */
    private void showOrHideCategorie(boolean visible) {
        GBLog.d(TAG, "on showOrHideCategorie: " + visible);
        // Template values other than these three leave every category view untouched.
        switch (mCategoryTemplate) {
            case CIRCLEBAND:
                mCircleBand.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case PAGER:
                mViewPagerIndicatorDots.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
            case DROPDOWN:
                mCategorieDropdown.setVisibility(visible ? View.VISIBLE : View.GONE);
                break;
        }
    }

    private class ScrollAnim extends Animation {

        private int mInitialX;
        private int mTargetedX;

        public ScrollAnim(int initialX, int targetedX) {
            mInitialX = initialX;
            mTargetedX = targetedX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear in interpolatedTime. Example: from 1080 to 0 at time 0.5 gives 1080 + (0 −
            // 1080) × 0.5 = 540.
            final int scroll = (int) (mInitialX + (mTargetedX - mInitialX) * interpolatedTime);
            mFragmentContainer.scrollTo(scroll, 0);
        }

    }

    @Override
    protected boolean isNavbarCollapsed() {
        return true;
    }

    private void scrollToMapWithoutAnim() {
        // Jumps straight to the map. The category control is only shown 1.2 seconds later, through
        // a Handler bound to the calling thread's looper.
        mFragmentContainer.scrollTo(mDeviceWidth, 0);
        Handler hand = new Handler();
        hand.postDelayed(new Runnable() {

            @Override
            public void run() {
                showOrHideCategorie(true);
            }
        }, 1200);
    }

    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer taker) {
        mIsMapRefresh = true;
        int subsectionIndex = this.mSubsectionIndex;
        // A -1 subsection index with a single page is mapped to page 0, so the results still reach
        // that page.
        if (mSubsectionIndex == -1 && adapter.getCount() == 1)
            subsectionIndex = 0;
        // Results go on only when that page is a SimpleMulticatListFragment; otherwise they are
        // dropped.
        if(adapter.getItem(subsectionIndex) instanceof SimpleMulticatListFragment) {
            SimpleMulticatListFragment fragment = (SimpleMulticatListFragment) adapter.getItem(subsectionIndex);
            fragment.itemsRetrieved(taker);
        }
        // The button was hidden when the refresh started; it comes back only while the map is
        // showing.
        if (mMapButton.isSelected())
            mRefreshMapButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void itemsNotRetrieved() {
        if (mMapButton.isSelected())
            mRefreshMapButton.setVisibility(View.VISIBLE);
    }

    private MapsListPagerAdapter.MapsListListener mMapsListListener = new MapsListPagerAdapter.MapsListListener() {
        @Override
        public void refreshMapPlaces(ArrayList<GBItem> items, int sendedIndex) {
            int position = 0;
            if (sendedIndex != -1){
                position = sendedIndex;
            }
            mMapsListItemsBySubsection.put(position, items);
            // The items are always cached, but the map and slider update only for the current page
            // or a -1 report. Example: page 2 reporting while page 0 is shown only fills the cache
            // under key 2.
            if (sendedIndex == -1 || getPager().getCurrentItem() == sendedIndex) {
                mMapListFragment.refreshMapPoints(items, sendedIndex, !mIsMapRefresh);
                if (Settings.getGbsettingsSectionsMapSliderEnabled(mSectionId)) {
                    mMapSliderView.addList(items);
                    // The slider gets the new list but starts closed until a marker is chosen.
                    mMapSliderView.dismiss();
                }
            }
            mIsMapRefresh = false;
        }
    };

    private void refreshMarkersOnMap (int position) {
        // A page that has not reported yet yields null, which is passed to the map as is.
        mMapListFragment.refreshMapPoints(mMapsListItemsBySubsection.get(position), position);
        
        if (Settings.getGbsettingsSectionsMapSliderEnabled(mSectionId)) {
            mMapSliderView.dismiss();
            if (mMapsListItemsBySubsection.get(position) != null) {
                // The cast holds because every cached value was stored from refreshMapPlaces as an
                // ArrayList.
                mMapSliderView.addList((ArrayList<GBItem>) mMapsListItemsBySubsection.get(position));
            }
        }
    }
}
