package com.obvizo.v2.core.events.detail.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.detail.fragments.EventDetailBannerFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailClassicFragment;
import com.obvizo.v2.core.events.detail.fragments.EventDetailCoverFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

/**
 * The events of an agenda section, one page each, in the detail template of the event (else of
 * the section): classic, banner or cover.
 */
public class EventDetailActivity extends DetailSwipeActivity {

	protected List<GBEvent> mEvents;
	protected int mSelectedIndex;

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelectedIndex = getIntent().getExtras().getInt("selectedItem");
		mEvents = (List<GBEvent>) (Object) mItems;

		getLayoutInflater().inflate(R.layout.event_detail_activity, mRootContainer, true);
		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container));
		addBackButtonToNavbar();

		mDragLayout = findViewById(R.id.main_content);
		if (isDragEnabled()) {
			manageDragLayout();
		} else {
			mDragLayout.setIsDragEnabled(false);
		}

		mPager = findViewById(R.id.viewpager);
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
	protected Fragment newFragment(int position) {
		if (position < 0 || position >= mEvents.size()) {
			return null;
		}
		GBEvent event = mEvents.get(position);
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
		mEvents = (List<GBEvent>) (Object) mItems;
	}

	public void onScroll(float dx, float dy) {
		mNavbar.notifyScrollChanged((int) dy, (int) dx, 0);
	}
}
