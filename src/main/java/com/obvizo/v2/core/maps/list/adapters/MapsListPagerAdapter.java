package com.obvizo.v2.core.maps.list.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obvizo.v2.core.common.adapters.GBFragmentStatePagerAdapter;
import com.obvizo.v2.core.common.fragments.SimpleMulticatListFragment;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.maps.list.fragments.MapsListClassicFragment;
import com.obvizo.v2.core.maps.list.fragments.MapsListGridFragment;
import com.obvizo.v2.data.SettingsConstants.ModuleType;
import com.obvizo.v2.data.SettingsConstants.TemplateType;

import java.util.ArrayList;

/**
 * 
 * Class : MapsListPagerAdapter<br>
 * Package : com.obvizo.v2.core.maps.list.adapters <br>
 * <br>
 *
 */
public class MapsListPagerAdapter extends GBFragmentStatePagerAdapter
{
	/**
	 * The log tag is taken from the articles pager adapter class, so warnings from here carry that
	 * name.
	 */
	private static final String TAG = MapsListPagerAdapter.class.getSimpleName();

	/**
	 * Callback given to the list template fragments (Classic/Grid)
	 *
	 */
	public interface MapsListListener
	{
		/**
		 * Refresh the map with items from the provided itemsList  
		 * @param itemsList
		 * @param subsectionIndex
		 */
		public void refreshMapPlaces(ArrayList<GBItem> itemsList, int subsectionIndex);
	}

	/*******************
	 * MEMBERS
	 ******************/
	private MapsListListener mMapsListListener;

	/************************
	 * CONSTRUCTOR
	 ************************/
	/**
	 * Constructor of the Maps pager adapter
	 * @param manager FragmentManager : manager from the hosting activity
	 * @param sectionId String : section id
	 * @param templateType TemplateType : template type of the section
	 * @param mapsListListener MapsListListener : fragment callback
	 */
	public MapsListPagerAdapter(FragmentManager manager, String sectionId, TemplateType templateType, MapsListListener mapsListListener)
	{
		// Fixes the module type to MAP, whatever the section otherwise is.
		super(manager, sectionId, templateType, ModuleType.MAP);

		mMapsListListener = mapsListListener;
	}

	@Override
	public Fragment createFragmentTemplate(String sectionId, int subsectionIndex, TemplateType templateType, int gbid)
	{
		SimpleMulticatListFragment listFragment;

		switch (templateType)
		{
			case MAP_LIST_CLASSIC:
				// The same listener goes to every page fragment, so each one can push its items to
				// the shared map.
				listFragment = MapsListClassicFragment.newInstance(sectionId, subsectionIndex, mMapsListListener);
				break;
			case MAP_LIST_GRID:
				listFragment = MapsListGridFragment.newInstance(sectionId, subsectionIndex, mMapsListListener);
				break;
			default:
				GBLog.w(TAG, "Cannot instanciate list template for section" + sectionId);
				// Unknown template types fall back to the classic list after logging a warning, so
				// a page is always returned.
				listFragment = MapsListClassicFragment.newInstance(sectionId, subsectionIndex, mMapsListListener);
				break;
		}

		return listFragment;
	}
}
