/*
 * Takes the list data from AbsBaseListFragment, keeps only the events, sorts them, and hands that
 * sorted list both to the grouping adapter and to the map listener. The same sorted list backs
 * clicks, so a cell position indexes mSortedEvents directly when the detail screen is opened.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.fragments.AbsBaseListFragment;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.adapters.EventListPagerAdapter;
import com.obvizo.v2.core.events.list.adapters.EventListRecyclerAdapter;
import com.obvizo.v2.data.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A page of an agenda section: its events sorted by date (GBEvent's order), grouped by day.
 */
public class EventListFragment extends AbsBaseListFragment {

	/**
	 * Set directly on the instance, not in the arguments, so a fragment re-created from saved
	 * state has null here. The null check in onUpdateAdapterData covers that case.
	 */
	private EventListPagerAdapter.MapsListListener mListener;
	/**
	 * Mirrors the rows the adapter shows, in the same order; it is refilled on every update.
	 */
	private final List<GBEvent> mSortedEvents = new ArrayList<>();

	public static EventListFragment newInstance(String sectionId, int subsectionIndex, EventListPagerAdapter.MapsListListener listener) {
		EventListFragment fragment = new EventListFragment();
		fragment.createBundle(sectionId, subsectionIndex);
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The list starts under the navbar and the category band (mUnderNavbarHeight)
		setTemplateMargins(Settings.getGbsettingsSectionsMarginLeft(mSectionId, true), Settings.getGbsettingsSectionsMarginTop(mSectionId, true),
				Settings.getGbsettingsSectionsMarginRight(mSectionId, true), Settings.getGbsettingsSectionsMarginBottom(mSectionId, true), true);
		return view;
	}

	@Override
	protected void onUpdateAdapterData(List<Object> dataList) {
		// Items that are not events are dropped, which keeps the adapter positions in line with
		// this list.
		mSortedEvents.clear();
		for (Object item : dataList) {
			if (item instanceof GBEvent) {
				mSortedEvents.add((GBEvent) item);
			}
		}
		// Uses GBEvent's natural order. Collections.sort is stable, so events that compare equal
		// keep their incoming order.
		Collections.sort(mSortedEvents);
		super.onUpdateAdapterData(new ArrayList<Object>(mSortedEvents));
		// The pager only has a map (which the listener draws on) when the section enables it
		if (mListener != null && Settings.getGbsettingsSectionsMapenabled(mSectionId, false)) {
			// A copy is passed because the next update clears mSortedEvents in place, which would
			// otherwise change the list the map holds.
			mListener.refreshMapPlaces(new ArrayList<>(mSortedEvents), mSubsectionIndex);
		}
	}

	@Override
	protected void processOnCellClick(View view, GBRecyclerViewIndicator viewIndicator, int position) {
		// Ignores positions outside the sorted list.
		if (position < 0 || position >= mSortedEvents.size()) {
			return;
		}
		// Passes the whole sorted list plus the position, so the detail screen can start at the
		// clicked event and swipe to its neighbours.
		Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mSectionId, mSortedEvents, position, getActivity());
		getActivity().startActivity(intent);
		NavigationAnimationUtils.overrideForwardAnimation(getActivity(), mSectionId);
	}

	@Override
	protected GBBaseRecyclerAdapter generateAdapter(Context context, String sectionId) {
		return new EventListRecyclerAdapter(context, sectionId);
	}
}
