/*
 * Wraps each event in a card indicator with a GroupInfo. The group index counts day changes along
 * the list as given, so the list must already be in date order for each day to form a single
 * group.
 */
package com.obvizo.v2.core.events.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.indicator.EventListCardIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Events as cards, in the order given; the first event of each day shows the date bullet.
 */
public class EventListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	public EventListRecyclerAdapter(Context context, String sectionId) {
		super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
	}

	@Override
	public void addListData(List<Object> list, boolean clear) {
		List<EventListCardIndicator> indicators = new ArrayList<>();
		String lastDay = null;
		// Starts at -1 so the first event always opens group 0.
		int group = -1;
		for (Object object : list) {
			GBEvent event = (GBEvent) object;
			String groupDate = event.getGroupDate();
			// The day is the first ten characters of the group date. Shorter strings are used
			// whole.
			String day = groupDate != null && groupDate.length() >= 10 ? groupDate.substring(0, 10) : groupDate;
			// Only neighbours are compared: days A, B, A give groups 0, 1, 2. A null day always
			// opens a new group.
			boolean first = day == null || !day.equals(lastDay);
			if (first) {
				group++;
				lastDay = day;
			}
			indicators.add(new EventListCardIndicator(event, new EventListCardIndicator.GroupInfo(group, first), false));
		}
		addGBListIndicators(indicators, clear);
	}
}
