package com.obvizo.v2.core.maps.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseAdapterConfigs;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.list.indicators.MapsListClassicCellIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a map section as classic cells, in the order of the server (nearest first when
 * asked around a location).
 */
public class MapsListClassicRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

	public MapsListClassicRecyclerAdapter(Context context, String sectionId) {
		super(context, new GBBaseAdapterConfigs.Builder().build(), sectionId);
	}

	@Override
	public void addListData(List<Object> list, boolean clear) {
		List<MapsListClassicCellIndicator> indicators = new ArrayList<>();
		for (Object object : list) {
			// Objects other than places are skipped. Adapter positions then count only places and
			// can differ from indices in a mixed list.
			if (object instanceof GBMaps) {
				indicators.add(new MapsListClassicCellIndicator((GBMaps) object));
			}
		}
		// clear is passed through: false appends to the cells already shown.
		addGBListIndicators(indicators, clear);
	}
}
