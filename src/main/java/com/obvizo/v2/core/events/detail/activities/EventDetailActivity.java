/*
 * Builds on DetailSwipeActivity, reusing its mItems, pager adapter, drag layout and view model.
 * This class sets up the layout, navbar and toolbar, opens the pager at the index from the intent,
 * and on every page change keeps mSelectedIndex, the toolbar buttons and the view model in step.
 * Toolbar clicks act on the pager's current event. newFragment builds one page per event in the
 * template chosen for that event.
 */
package com.obvizo.v2.core.events.detail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.core.searchv4.views.SearchDetailToolbarUp;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * The events of an agenda section, one page each, in the detail template of the event (else of
 * the section): classic, banner or cover. The navbar's toolbar (the detail toolbar of the search
 * part, which knows the event's add-to-calendar button) shares, bookmarks and adds to the calendar.
 */
public class EventDetailActivity extends DetailSwipeActivity implements AbstractToolbar.CommonToolbarListener {

	/**
	 * The same list object as mItems, seen as events; refreshContent reassigns it.
	 */
	protected List<GBEvent> mEvents;
	protected int mSelectedIndex;
	protected SearchDetailToolbarUp mToolbar;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The starting intent must carry extras. A missing "selectedItem" key gives index 0.
		mSelectedIndex = getIntent().getExtras().getInt("selectedItem");
		// The double cast through Object is needed because List<Object> does not cast to
		// List<GBEvent>. Elements are not checked here, so a non-event fails only where it is read
		// as a GBEvent.
		mEvents = (List<GBEvent>) (Object) mItems;

		getLayoutInflater().inflate(R.layout.event_detail_activity, mRootContainer, true);
		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container));
		addBackButtonToNavbar();
		mToolbar = new SearchDetailToolbarUp(this);
		mToolbar.initUI(this, mSectionId, this);
		mNavbar.addToolbar(mToolbar, Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId), Settings.getGbsettingsSectionDetailShownavbartitle(mSectionId));
		// Sets the buttons for the initial event; later events are handled by the page listener.
		refreshToolbar();

		mDragLayout = findViewById(R.id.main_content);
		// Drag is explicitly switched off when not enabled, so the layout never keeps a default
		// drag state.
		if (isDragEnabled()) {
			manageDragLayout();
		} else {
			mDragLayout.setIsDragEnabled(false);
		}

		mPager = findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		// The listener is added only after this call, so onPageSelected does not fire for the
		// initial page. This is why the view model gets the index explicitly on the next line.
		mPager.setCurrentItem(mSelectedIndex);
		mViewModel.setSelectedItemIndex(mSelectedIndex);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The index is updated before refreshToolbar, which reads the event at
				// mSelectedIndex.
				mSelectedIndex = position;
				mNavbar.refreshNavbarState(0);
				refreshToolbar();
				mViewModel.setSelectedItemIndex(position);
			}
		});
	}

	private void refreshToolbar() {
		// An empty list or an out-of-range index leaves the toolbar as it was.
		if (mSelectedIndex >= 0 && mSelectedIndex < mEvents.size()) {
			mToolbar.refreshButtonsState(mEvents.get(mSelectedIndex), mSectionId, false);
			mToolbar.setFavoriteSelected(DataManager.instance().isFavorite(mEvents.get(mSelectedIndex)));
		}
	}

	@Override
	public void notifyToolbarButtonClicked(CommonToolbarItem item) {
		// Guards the get below. Clicks act on the pager's current item, not on mSelectedIndex.
		if (mEvents.isEmpty()) {
			return;
		}
		GBEvent event = mEvents.get(mPager.getCurrentItem());
		switch (item.getType()) {
			case SHARE:
				IntentUtils.share(this, event.getTitle(), event.getUrl(), event.getId(), mSectionId);
				break;
			case FAVORITE:
				// isSelected is the state before the click. The next lines toggle the stored
				// favorite, then set the button from DataManager, so the button follows what was
				// actually stored.
				if (item.isSelected()) {
					DataManager.instance().deleteFavorite(event);
				} else {
					DataManager.instance().addFavorite(event, mSectionId);
				}
				item.setSelected(DataManager.instance().isFavorite(event));
				break;
			case ADD:
				// The calendar insert screen: ACTION_EDIT with the calendar event MIME type and
				// extras keyed as the calendar provider expects, with times in epoch milliseconds
				// from getDateObject.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra("beginTime", event.getDateObject(event.getDate()).getTime());
				intent.putExtra("allDay", event.isAllDay());
				intent.putExtra("endTime", event.getDateObject(event.getUnformattedEndDate()).getTime());
				intent.putExtra("title", event.getTitle());
				intent.putExtra("description", "URL \n" + event.getUrl());
				intent.putExtra("eventLocation", event.getAddress());
				// Starts the intent only when some app can handle it; otherwise it shows a short
				// toast with the error title.
				if (Utils.canResolveIntent(intent)) {
					startActivity(intent);
				} else {
					Toast.makeText(this, Languages.getErrorTitle(), Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected Fragment newFragment(int position) {
		// Positions outside the list give no fragment.
		if (position < 0 || position >= mEvents.size()) {
			return null;
		}
		GBEvent event = mEvents.get(position);
		// An event's own template wins over the section setting. For example,
		// "GBEventContentTemplateTypeCover" maps to COVER and gets the cover fragment, whatever
		// the section says.
		SettingsConstants.ContentTemplateType template = event.getContentTemplate() != null
				? getEventContentTemplateType(event.getContentTemplate()) : Settings.getGbsettingsSectionDetailEventcontenttemplate(mSectionId);
		if (template == SettingsConstants.ContentTemplateType.BANNER) {
			return EventDetailBannerFragment.newInstance(mSectionId, event, false, position);
		}
		if (template == SettingsConstants.ContentTemplateType.COVER) {
			return EventDetailCoverFragment.newInstance(mSectionId, event, false, position);
		}
		return EventDetailClassicFragment.newInstance(mSectionId, event, false, position);
	}

	/**
	 * Any other string, including an unknown one, falls back to CLASSIC.
	 */
	private static SettingsConstants.ContentTemplateType getEventContentTemplateType(String contentTemplate) {
		if ("GBEventContentTemplateTypeCover".equals(contentTemplate)) {
			return SettingsConstants.ContentTemplateType.COVER;
		} else if ("GBEventContentTemplateTypeBanner".equals(contentTemplate)) {
			return SettingsConstants.ContentTemplateType.BANNER;
		}
		return SettingsConstants.ContentTemplateType.CLASSIC;
	}

	@Override
	protected int nbFragments() {
		return mEvents.size();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void refreshContent() {
		// Rebinds mEvents to whatever list mItems now holds, so page count and lookups follow it.
		mEvents = (List<GBEvent>) (Object) mItems;
	}

	public void onScroll(float dx, float dy) {
		// Note the argument order (dy, then dx, then 0); the int casts drop the fractions.
		mNavbar.notifyScrollChanged((int) dy, (int) dx, 0);
	}
}
