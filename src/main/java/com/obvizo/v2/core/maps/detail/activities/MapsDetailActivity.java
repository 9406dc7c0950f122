/*
 * Base activity for swiping through the places of a map section, one pager page per place, with a
 * subclass-made toolbar in the navbar. The place list is the parent's mItems seen as GBMaps;
 * refreshContent points it at the parent's items again whenever they change. onCreate reads the
 * selected index, picks the content template (the section setting or the subclass default), then
 * builds the layout, navbar, drag handling and pager in that order. Page changes keep
 * mSelectedIndex, the navbar and the view model in step. Toolbar buttons act on the place of the
 * page shown.
 */
package com.obvizo.v2.core.maps.detail.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * The places of a map section, one page each, with the toolbar of the subclass in the navbar
 * (share, favourite).
 */
public abstract class MapsDetailActivity<T extends AbstractToolbar> extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener {

	protected List<GBMaps> mMaps;
	protected int mSelectedIndex;
	protected T mToolbar;
	protected SettingsConstants.ContentTemplateType mContentTemplateType;

	public abstract T generateToolbar(Context context);

	public abstract SettingsConstants.ContentTemplateType getContentTypeByDefault();

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent must carry extras; a missing "selectedItem" gives 0, the first place.
		mSelectedIndex = getIntent().getExtras().getInt("selectedItem");
		// The cast through Object only reinterprets the parent's list; an element that is not a
		// GBMaps fails only when read as one.
		mMaps = (List<GBMaps>) (Object) mItems;
		mContentTemplateType = Settings.getGbsettingsSectionDetailContenttemplate(mSectionId);
		// UNKNOWN means the section sets no detail template, so the subclass default is used.
		if (mContentTemplateType == SettingsConstants.ContentTemplateType.UNKNOWN) {
			mContentTemplateType = getContentTypeByDefault();
		}

		getLayoutInflater().inflate(R.layout.event_detail_activity, mRootContainer, true);
		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container));
		addBackButtonToNavbar();
		mToolbar = generateToolbar(this);
		mNavbar.addToolbar(mToolbar, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));

		mDragLayout = findViewById(R.id.main_content);
		// Dragging is either wired up or switched off explicitly on the layout.
		if (isDragEnabled()) {
			manageDragLayout();
		} else {
			mDragLayout.setIsDragEnabled(false);
		}

		mPager = findViewById(R.id.viewpager);
		// The adapter is set before setCurrentItem so the index exists. The listener is added
		// after it, so the first selection does not pass through onPageSelected, which is why the
		// view model gets the index directly.
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(mSelectedIndex);
		mViewModel.setSelectedItemIndex(mSelectedIndex);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mSelectedIndex = position;
				mNavbar.refreshNavbarState(0);
				mViewModel.setSelectedItemIndex(position);
			}
		});
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item) {
		// get() on an empty list would throw.
		if (mMaps.isEmpty()) {
			return;
		}
		// The pager's current page, not mSelectedIndex, picks the place.
		GBMaps place = mMaps.get(mPager.getCurrentItem());
		switch (item.getType()) {
			case SHARE:
				IntentUtils.share(this, place.getTitle(), place.getUrl(), place.getId(), mSectionId);
				break;
			case FAVORITE:
				// A selected button means the place is a favourite: a tap removes it; otherwise it
				// is added and the favourite is counted in the stats.
				if (item.isSelected()) {
					DataManager.instance().deleteFavorite(place);
				} else {
					DataManager.instance().addFavorite(place, mSectionId);
					StatsManager.getInstance().trackItemFavorite(place, mSectionId, place.getThumbnail());
				}
				// The button is set from the stored state, not simply toggled, so it shows what
				// DataManager now holds.
				item.setSelected(DataManager.instance().isFavorite(place));
				break;
			default:
				break;
		}
	}

	@Override
	protected int nbFragments() {
		// The page count follows mMaps, so refreshContent must run whenever the parent's items
		// change.
		return mMaps.size();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void refreshContent() {
		mMaps = (List<GBMaps>) (Object) mItems;
	}

	public void onScroll(float dx, float dy) {
		// dy is passed before dx, both cut to whole pixels.
		mNavbar.notifyScrollChanged((int) dy, (int) dx, 0);
	}
}
