/*
 * Shows a section's events as a paged list and, when the section enables it, a map panel placed
 * one screen to the right inside a horizontally scrolled container. The adapter builds one page
 * per subsection and reports each page's event list through the MapsListListener. The fragment
 * caches those lists by subsection index and sends the current page's list to the map fragment
 * whenever the page changes. A floating button animates the container's scroll between 0 (list)
 * and the device width (map), hides or shows the navbar and category selector, and ignores taps
 * until the running animation has ended.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarPagerFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.GBViewPager;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.GBIcon;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.settings.GBSettingsGradient;
import com.obvizo.v2.core.events.list.adapters.EventListPagerAdapter;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class EventListPagerFragment extends SimpleNavbarPagerFragment {
	
	private static final String TAG = EventListPagerFragment.class.getSimpleName();
	
	private EventListPagerAdapter adapter;
	
	/**
	 * Read back from the "templateType" argument in recoverBundle and passed to the adapter; it
	 * stays null if recovery fails.
	 */
	private SettingsConstants.TemplateType mTemplateType;

    /* Map attributes */
    private boolean mLockButtonState;

    /**
     * Screen width in pixels; it sets the map container's width and is also the scroll offset that
     * brings the map into view.
     */
    private int mDeviceWidth;

    /**
     * Null unless the section has the map enabled, which is why onScreenStateChanged checks it.
     */
    private ImageView mFloatingMapButton;

    /**
     * Cat boolean
     * true if there are several sub sections
     */
    private boolean mHasSeveralCategories;

    /**
     * Created only in initMapContainer, so it stays null when the map is disabled.
     */
    private EventMapListFragment mMapListFragment;
    private LinearLayout mFragmentContainer;
    /**
     * Last event list reported for each subsection, kept so that selecting a page can redraw its
     * markers without waiting for the page to report again.
     */
    private SparseArray<List<GBEvent>> mMapsListItemsBySubsection = new SparseArray<List<GBEvent>>();
    
    /* Lets the map refresh when navigating in the list */
    private EventListPagerAdapter.MapsListListener mMapsListListener = new EventListPagerAdapter.MapsListListener() {
		
		// Caches the list first and draws it only when it belongs to the visible page. For
		// example, if page 2 reports while page 0 is shown, the list waits in the cache until page
		// 2 is selected.
		@Override
		public void refreshMapPlaces(List<GBEvent> list, int subsectionIndex) {
			
			// Items for index -1 are stored under index 0
			int storedIndex = subsectionIndex == -1 ? 0 : subsectionIndex;
			mMapsListItemsBySubsection.put(storedIndex, list);
			// Index -1 is drawn at once, whatever page is current.
			if(subsectionIndex == -1
					|| getPager().getCurrentItem() == subsectionIndex)
				mMapListFragment.refreshEventPoints(list, subsectionIndex);
		}
	};
	
	//*************************************
	// BUILT IN
    //*************************************
	
	public static EventListPagerFragment newInstance(String sectionId, int catpos, SettingsConstants.TemplateType templateType) {
		EventListPagerFragment f = new EventListPagerFragment();

		Bundle args = f.createBundle(sectionId, catpos);
		// Stored under the same key that recoverBundle reads.
		args.putSerializable("templateType", templateType);
		f.setArguments(args);

		return f;
	}

    @Override
	protected void recoverBundle(Bundle bundle){
		super.recoverBundle(bundle);

        if(bundle != null) {
            try{
                // A missing key or a value of another type is only logged, and mTemplateType keeps
                // its previous value.
                mTemplateType = (SettingsConstants.TemplateType) bundle.getSerializable("templateType");
            } catch(Exception e) {
                GBLog.d(TAG, "Failed to recover bundle");
            }
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState); 
		// The layout is attached to the base class's content view, so the pager and map views
		// below are looked up from the returned root.
		inflater.inflate(R.layout.event_list_pager_fragment, getContentView(), true);
		
		setPager((GBViewPager) view.findViewById(R.id.multicat_pager));

        mFragmentContainer = (LinearLayout)view.findViewById(R.id.horizontal_scroll_content);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mDeviceWidth = metrics.widthPixels;

		// The map listener wires each page's list into mMapsListItemsBySubsection.
		adapter = new EventListPagerAdapter(getChildFragmentManager(), mSectionId, mTemplateType, mMapsListListener);
        // Each time the adapter reports a newly created page index, the navbar's stored vertical
        // scroll for that subsection is set to 0.
        adapter.getCreatedFragmentIndexLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                mNavbar.updateSubsectionScrolledY(integer, 0);
            }
        });
		getPager().setAdapter(adapter);
		
		// Runs after the adapter is attached, so the page change listener acts on a pager that
		// already has pages.
		initPagerBehaviour();

        // A single subsection means there is no category selector to hide or restore during the
        // map animation.
        mHasSeveralCategories = (Settings.getGbsettingsSectionsSubsectionsCount(mSectionId) > 1);

        if(Settings.getGbsettingsSectionsMapenabled(mSectionId, false)){
            FrameLayout map = (FrameLayout)view.findViewById(R.id.map_container);
            initMapContainer(map);

            mFloatingMapButton = (ImageView)view.findViewById(R.id.map_button);
            mFloatingMapButton.setContentDescription(Languages.getAccessibilityEventMapButton());
            customizeMapFloatingButton(mFloatingMapButton);
            mFloatingMapButton.setVisibility(View.VISIBLE);
            mFloatingMapButton.setOnClickListener(new View.OnClickListener() {

                Animation animScroll;

                @Override
                public void onClick(View v) {
                    // The lock is set at the end of this handler and cleared in
                    // MapButtonAnimationListener.onAnimationEnd, so taps during the 300 ms scroll
                    // are dropped.
                    if(mLockButtonState)
                        return;

                    boolean scrollingToMap = false;

                    // A scroll of 0 means the list is showing, so the animation runs from 0 to the
                    // device width to reveal the map. Otherwise it runs from the current offset
                    // back to 0.
                    if(mFragmentContainer.getScrollX() == 0){
                        animScroll = new ScrollAnim(0, mDeviceWidth);
                        scrollingToMap = true;

                        mNavbar.setVisibility(View.GONE);
                        mNavbar.setIsVisible(false);
                    } else {
                        animScroll = new ScrollAnim(mFragmentContainer.getScrollX(),0);
                        mNavbar.setVisibility(View.VISIBLE);
                        mNavbar.setIsVisible(true);
                    }
                    animScroll.setDuration(300);
                    animScroll.setInterpolator(new DecelerateInterpolator());
                    animScroll.setStartOffset(0);
                    animScroll.setAnimationListener(new MapButtonAnimationListener(scrollingToMap));
                    mFragmentContainer.startAnimation(animScroll);

                    // Toggling the selected state switches the StateListDrawable between the map
                    // icon and the list icon, and the accessibility text follows that state.
                    mFloatingMapButton.setSelected(!mFloatingMapButton.isSelected());
                    mFloatingMapButton.setContentDescription(mFloatingMapButton.isSelected() ? Languages.getAccessibilityEventListButton() : Languages.getAccessibilityEventMapButton());

                    mLockButtonState = true;
                }
            });
        }
		
		return view;
	}
    @Override
    protected void onScreenStateChanged(InsetsManager.OnScreenState screenState){
        super.onScreenStateChanged(screenState);
        if(mFloatingMapButton != null) {
            // The bottom margin is the normal margin plus the current inset for this fragment. For
            // example, 16 px plus a 48 px inset gives 64 px, which keeps the button above the
            // bottom bar.
            int bottomPos = getResources().getDimensionPixelSize(R.dimen.floating_button_normal_margins)
                    + InsetsManager.INSTANCE.getInsetValue(getInsetsId());

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mFloatingMapButton.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomPos);
            mFloatingMapButton.setLayoutParams(params);
        }
    }

	@Override
	protected void initPagerBehaviour() {
		super.initPagerBehaviour();
		// Replaces any listener set by the base class. Each selection updates the category
		// selector and redraws the map from the cached list for that page.
		getPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) { }

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			@Override
			public void onPageSelected(int position) {
				setSelection(position);
				
				if(mMapListFragment != null)
					refreshMarkersOnMap(position);
			}
		});
	}

    /**
     * Only the selector widget that matches mCategoryTemplate is toggled; any other template value
     * leaves every widget unchanged.
     */
    private void showOrHideCategorie(boolean show){
        switch (mCategoryTemplate) {
        case CIRCLEBAND:
            mCircleBand.setVisibility(show ? View.VISIBLE: View.GONE);
            break;
        case PAGER:
            mViewPagerIndicatorDots.setVisibility(show ? View.VISIBLE: View.GONE);
            break;
        case DROPDOWN:
            mCategorieDropdown.setVisibility(show ? View.VISIBLE: View.GONE);
            break;
        }
    }

    private void initMapContainer(FrameLayout mapContainer){
        // A width of exactly one screen places the map directly to the right of the list, where
        // the scroll to mDeviceWidth lands.
        mapContainer.setLayoutParams(new LinearLayout.LayoutParams(mDeviceWidth, ViewGroup.LayoutParams.MATCH_PARENT));

        mMapListFragment = new EventMapListFragment(mSectionId);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The tag includes this fragment's hashCode, so it differs between pager fragment
        // instances.
        transaction.replace(mapContainer.getId(), mMapListFragment, "map" + hashCode());
        transaction.commit();
    }

    private void customizeMapFloatingButton(ImageView mapFloatingButton){
        GBSettingsGradient gradient = Settings.getGbsettingsSectionsMapbuttonbackgroundcolorgradient(mSectionId);

        // Uses the gradient oval when the gradient is enabled; otherwise it draws a solid oval in
        // the configured background colour.
        if(gradient.isEnabled())
            mapFloatingButton.setBackground(gradient.generateOvalDrawable());
        else {
            ShapeDrawable circle = new ShapeDrawable();
            circle.setShape(new OvalShape());
            circle.getPaint().setColor(Settings.getGbsettingsSectionsMapbuttonbackgroundcolor(mSectionId));

            mapFloatingButton.setBackground(circle);
        }

        GBIcon listIcon = new GBIcon("list", Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId));
        GBIcon mapIcon = new GBIcon("map_button", Settings.getGbsettingsSectionsMapbuttoniconcolor(mSectionId));
        // The selected state (map showing) gets the list icon. The empty state set matches every
        // state, so it must be added last or it would hide the selected entry.
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_selected},
                new BitmapDrawable(getResources(),DataManager.instance().getSettingsIcon(listIcon)));
        icon.addState(new int[]{}, new BitmapDrawable(getResources(),DataManager.instance().getSettingsIcon(mapIcon)));

        mapFloatingButton.setImageDrawable(icon);
    }

    /**
     * Hides the category selector when the map animation starts and restores it only once the
     * return animation ends, so the selector is never shown over the map. Each run also releases
     * the tap lock.
     */
    private class MapButtonAnimationListener implements Animation.AnimationListener {

        boolean scrollingToMap;

        public MapButtonAnimationListener(boolean scrollingToMap) {
            this.scrollingToMap = scrollingToMap;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            if(scrollingToMap && mHasSeveralCategories)
                showOrHideCategorie(false);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if(!scrollingToMap && mHasSeveralCategories)
                showOrHideCategorie(true);

            mLockButtonState = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Drives the container's horizontal scroll from the animation clock instead of moving the view
     * itself.
     */
    private class ScrollAnim extends Animation{

        private int mInitialX;
        private int mTargetedX;

        public ScrollAnim(int initialX, int targetedX) {
            this.mInitialX = initialX;
            this.mTargetedX = targetedX;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Interpolates linearly on the already decelerated time. For example, 0 to 1080 at
            // interpolatedTime 0.5 gives 540.
            int newX = (int)(mInitialX + ((mTargetedX-mInitialX)*interpolatedTime));
            mFragmentContainer.scrollTo(newX, 0);
        }
    }
	
	/**
	 * The cache entry is null for a page that has not reported yet. refreshEventPoints then only
	 * logs and leaves the current markers in place.
	 */
	private void refreshMarkersOnMap(int position){
		mMapListFragment.refreshEventPoints(mMapsListItemsBySubsection.get(position), position);
	}
}
