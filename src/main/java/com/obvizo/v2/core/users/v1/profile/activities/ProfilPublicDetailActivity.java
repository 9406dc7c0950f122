/*
 * Pages through users' public profiles, one ProfilePublicDetailFragment per GBUser. refreshContent
 * filters the inherited mItems into mUsers, and nbFragments and newFragment read that list, so it
 * must be filled before the pager asks for pages. onCreate opens at the selectedItem index from
 * the intent and keeps the view model's selected index in step with the pager.
 */
package com.obvizo.v2.core.users.v1.profile.activities;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obvizo.v2.R;
import com.obvizo.v2.core.common.activities.DetailSwipeActivity;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.views.ObservableScrollView;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.users.v1.profile.fragments.ProfilePublicDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The public profiles of a users section's members, one page each (extras of
 * NavigationAndDetailsFactory.createUserDetailIntent).
 */
public class ProfilPublicDetailActivity extends DetailSwipeActivity {

	private List<GBUser> mUsers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getInt gives 0, the first page, when the extras lack "selectedItem".
		final int selectedIndex = getIntent().getExtras().getInt("selectedItem");
		// This runs before the pager gets its adapter, so the page count is already known.
		refreshContent();

		getLayoutInflater().inflate(R.layout.event_detail_activity, mRootContainer, true);
		mNavbar = NavbarUtils.generateNavbar(this, mSectionId, -1, true, false, findViewById(R.id.navbar_container));
		addBackButtonToNavbar();

		mDragLayout = findViewById(R.id.main_content);
		mDragLayout.setIsDragEnabled(false);

		mPager = findViewById(R.id.viewpager);
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(selectedIndex);
		// The view model gets the starting index directly, as well as from the page listener added
		// below.
		mViewModel.setSelectedItemIndex(selectedIndex);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mNavbar.refreshNavbarState(0);
				mViewModel.setSelectedItemIndex(position);
			}
		});
	}

	public void attachNavbarToScroll(ObservableScrollView scrollView) {
		if (mNavbar != null && scrollView != null) {
			new NavbarScrollHelper.Builder(mNavbar).setScrollView(scrollView).build();
		}
	}

	@Override
	protected Fragment newFragment(int position) {
		// Positions outside the list give null instead of throwing; for example, with 2 users,
		// position 2 gives null.
		return position < 0 || position >= mUsers.size() ? null : ProfilePublicDetailFragment.newInstance(mSectionId, mUsers.get(position), -1);
	}

	@Override
	protected int nbFragments() {
		return mUsers.size();
	}

	@Override
	protected void refreshContent() {
		// A fresh list is built on each call, and items that are not GBUser are skipped.
		mUsers = new ArrayList<>();
		if (mItems != null) {
			for (Object item : mItems) {
				if (item instanceof GBUser) {
					mUsers.add((GBUser) item);
				}
			}
		}
	}
}
