/*
 * Hosts a section's search screen: a pager of result tabs, one for each search type enabled in the
 * section settings, under a tab strip styled from those settings. Keywords typed in the navbar go
 * through onSearchPressed to the pager adapter along with the current tab, and each page change is
 * reported to the adapter. A keyword can come from newInstance or from a link path param such as
 * "paris#video", which can also pick the tab. When a keyword is present, the navbar gets a back
 * button, the field is filled, the term is saved to recent searches and the search runs once the
 * view is ready.
 */
package com.obvizo.v2.core.searchv4.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.CommonTabLayout;
import com.obvizo.v2.core.data.links.GBLinkScheme;
import com.obvizo.v2.core.data.models.settings.GBSettingsFont;
import com.obvizo.v2.core.searchv4.UtilsSearch;
import com.obvizo.v2.core.searchv4.adapters.SearchSectionPagerAdapter;
import com.obvizo.v2.core.searchv4.data.RecentSearchManager;
import com.obvizo.v2.core.searchv4.data.SearchType;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class SearchSectionFragment extends SearchableSectionFragment implements ViewPager.OnPageChangeListener {

	private static final String TAG = "SearchSectionFragment";
	private static final int LAYOUT_ID = R.layout.search_section_layout;
	private View mFragmentLayout;
	private SearchSectionPagerAdapter mPagerAdapter;
	private ViewPager mViewPager;
	private CommonTabLayout mTabLayout;
	private String mWidgetKeywords;

	public static SearchSectionFragment newInstance(String sectionId, int index) {
		return newInstance(sectionId, index, null);
	}

	public static SearchSectionFragment newInstance(String sectionId, int index, String keyword) {
		SearchSectionFragment fragment = new SearchSectionFragment();
		// A null keyword is stored as an empty string, so the argument is always present.
		fragment.createBundle(sectionId, index).putSerializable("keyword", keyword == null ? "" : keyword);
		return fragment;
	}

	@Override
	protected void recoverBundle(Bundle args) {
		super.recoverBundle(args);
		if (args != null) {
			// Any failure while reading the keyword is only logged, and mWidgetKeywords keeps its
			// previous value.
			try {
				mWidgetKeywords = args.getString("keyword");
			} catch (Exception e) {
				GBLog.d(TAG, "Failed to get fragment arguments from bundle");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		// Built once and reused on later view creations.
		if(mFragmentLayout == null) {
			mFragmentLayout = super.onCreateView(layoutInflater, viewGroup, bundle);
			// The content is inflated with an AppCompat no-action-bar theme into the container
			// supplied by the parent class.
			LayoutInflater mInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), androidx.appcompat.R.style.Theme_AppCompat_NoActionBar));
			mInflater.inflate(LAYOUT_ID, getLayoutContent(), true);
			mTabLayout = (CommonTabLayout) mFragmentLayout.findViewById(R.id.tab_layout);
			mViewPager = (ViewPager) mFragmentLayout.findViewById(R.id.view_pager);
			List<String> activatedTabs =  Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);
			mPagerAdapter = new SearchSectionPagerAdapter(getChildFragmentManager(), mSectionId, activatedTabs);
			mViewPager.setAdapter(mPagerAdapter);
			setupUITablayout();

			// The listener is added after setupUITablayout's setCurrentItem(0) and before
			// handlePageParams, so the initial page is not reported but a tab switch requested by
			// a link can be.
			mViewPager.addOnPageChangeListener(this);

			handlePageParams();


			if(Utils.isStringValid(mWidgetKeywords)){
				mNavbar.removeLeftButtons();
				mNavbar.addLeftButton(CommonNavbarButton.createBackButton(getContext(),
						mSectionId), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						getActivity().onBackPressed();
					}
				});

				mNavbar.addLeftView(mNavbarSearchView);
				mNavbarSearchView.setSearchKeyword(mWidgetKeywords);
				RecentSearchManager.getInstance().putSearch(mSectionId, mWidgetKeywords);

				// The search runs from the view's message queue, after the pager, tabs and navbar
				// set up here are in place.
				mNavbarSearchView.post(new Runnable() {
					@Override
					public void run() {
						mNavbarSearchView.executeSearch();
					}
				});
			}
		}
		return mFragmentLayout;
	}

	private void setupUITablayout() {
		GBSettingsFont tabFont = Settings.getGbsettingsSectionsSortingTitlefont(mSectionId);
		tabFont.setSelectedColor(Settings.getGbsettingsSectionsSortingTitleselectedcolor(mSectionId));
		final int tabNormalColor = Settings.getGbsettingsSectionsSortingNormalbackgroundcolor(mSectionId);
		final int tabSelectedColor = Settings.getGbsettingsSectionsSortingSelectedbackgroundcolor(mSectionId);
		SettingsConstants.TabTemplate tabTemplate = Settings.getGbsettingsSectionsSortingTemplate(mSectionId);
		int dividerWidth = 0;


		mTabLayout.setupWithViewPager(mViewPager, true);
        mTabLayout.init();

        // Tab layout depends on the count. More than 3 tabs scroll with a width from resources.
        // Two or 3 tabs share the screen width, for example 1080 px / 3 = 360 px each. A single
        // tab hides the strip.
        if (mPagerAdapter.getCount() > 3) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            dividerWidth = getResources().getDimensionPixelSize(R.dimen.search_default_tab_width);
        } else if (mPagerAdapter.getCount() > 1) {
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            dividerWidth = UiUtils.getScreenWidth(this.getContext()) / mPagerAdapter.getCount();
        } else {
            mTabLayout.setVisibility(View.GONE);
        }
        
        mViewPager.requestLayout();
        
        mTabLayout.setTabTextColors(tabFont.getColor(),tabFont.getSelectedColor());
        mTabLayout.setBackgroundColor(tabNormalColor);
        mTabLayout.setupTabs(tabFont,dividerWidth);


        mViewPager.setCurrentItem(0);

		// In the block template the selected tab is marked by its background instead of an
		// indicator; tab 0 is colored by hand because it was selected before this listener
		// existed.
		if (tabTemplate == SettingsConstants.TabTemplate.BLOCK) {
			mTabLayout.setSelectedTabIndicatorHeight(0);
			mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabSelected(TabLayout.Tab tab) {
					mTabLayout.setTabBackgroundColor(tab.getPosition(), tabSelectedColor);
				}

				@Override
				public void onTabUnselected(TabLayout.Tab tab) {
					mTabLayout.setTabBackgroundColor(tab.getPosition(), tabNormalColor);
				}


				@Override
				public void onTabReselected(TabLayout.Tab tab) {}
			});

			mTabLayout.setTabBackgroundColor(0, tabSelectedColor);

		} else {
			// Other templates use a 4 dp indicator in the selected text color.
			mTabLayout.setSelectedTabIndicatorHeight(UiUtils.convertDpToPixel(4.0F));
			mTabLayout.setSelectedTabIndicatorColor(tabFont.getSelectedColor());
		}
	}

	private void handlePageParams() {
		GBLinkScheme link = (GBLinkScheme) getActivity().getIntent().getSerializableExtra("EXTRA_LINK_SCHEME");
		if (link != null && link.hasExtraPathParams() )  {
			List<String> params = link.getExtraPathParams();
			// The first path param has the form "keywords#type"; its keywords are used only if
			// none came from the arguments.
			String[] split = params.get(0).split("#");
			if (split.length >0) {
				if (!Utils.isStringValid(mWidgetKeywords)) {
					mWidgetKeywords = split[0]; // Search keywords
				}
				if (split.length > 1) {
					SearchType searchType;
					// Unknown type names leave the current tab unchanged.
					switch (split[1]) {
						case "article":
							searchType = SearchType.SEARCH_ARTICLE;
							break;
						case "video":
							searchType = SearchType.SEARCH_VIDEO;
							break;
						case "photo":
							searchType = SearchType.SEARCH_PHOTO;
							break;
						case "sound":
							searchType = SearchType.SEARCH_SOUND;
							break;
						case "event":
							searchType = SearchType.SEARCH_EVENT;
							break;
						case "maps":
							searchType = SearchType.SEARCH_MAP;
							break;
						default:
							searchType = null;
					}
					if (searchType != null) {
						List<String> activatedTabs =  Settings.getGbsettingsSectionsSortingTargetsEnabled(mSectionId);
						// The tab index is the position of the type's value in the enabled-tab
						// list, which is the same list the pager adapter was built from.
						int index = activatedTabs.indexOf(searchType.getTypeValue());
						mViewPager.setCurrentItem(index);
					}
				}
			}
		}

	}

	@Override
	public void onSearchPressed(String newKeywords) {
		// The adapter gets the new keywords with the current tab position, and the recent-search
		// list is hidden.
		mPagerAdapter.executeSearch(newKeywords, mViewPager.getCurrentItem());
		mRecentSearchContainerView.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Not used
	}

	@Override
	public void onPageSelected(int position) {
		// Tells the adapter which page is now visible and hides the keyboard when the user swipes.
		mPagerAdapter.notifyPageSelected(position);
		UtilsSearch.hideKeyboard(mViewPager);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		//Do nothing
	}

	@Override
	protected boolean isNavbarCollapsed() {
		return true;
	}
}
