package com.obvizo.v2.core.events.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.fragments.EventListFragment;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.List;

/**
 * One page of events per subsection; each page tells the map what it lists.
 */
public class EventListPagerAdapter extends GBFragmentStatePagerAdapter {

	/**
	 * Told by the list pages, so that the map shows the events of the page on screen.
	 */
	public interface MapsListListener {
		/**
		 * subsectionIndex is the page the list comes from.
		 */
		void refreshMapPlaces(List<GBEvent> list, int subsectionIndex);
	}

	/**
	 * The same listener is handed to every page this adapter creates.
	 */
	private final MapsListListener mMapsListListener;

	/**
	 * The module type is always EVENT, whatever section this pager shows.
	 */
	public EventListPagerAdapter(FragmentManager manager, String sectionId, TemplateType templateType, MapsListListener mapsListListener) {
		super(manager, sectionId, templateType, ModuleType.EVENT);
		mMapsListListener = mapsListListener;
	}

	/**
	 * templateType and position do not change the page built; every page differs only by its
	 * subsection index.
	 */
	@Override
	public Fragment createFragmentTemplate(String sectionId, int subsectionIndex, TemplateType templateType, int position) {
		// Every agenda template (expandable, with map, condensed) lists the events as date-grouped cards.
		return EventListFragment.newInstance(sectionId, subsectionIndex, mMapsListListener);
	}
}
