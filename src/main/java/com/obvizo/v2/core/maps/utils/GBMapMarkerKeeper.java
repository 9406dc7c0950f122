package com.obvizo.v2.core.maps.utils;

import com.google.android.gms.maps.model.Marker;
import com.obvizo.v2.core.data.models.content.GBItem;

/**
 * A marker of a list map with the place it stands for: its id, its index in the list, its pin.
 */
public class GBMapMarkerKeeper {

	/**
	 * Kept as given: no argument is checked, so a null marker, id or item comes back unchanged
	 * from its getter.
	 */
	private final Marker mMarker;
	private final String mPlaceId;
	private final int mIndex;
	private final String mPinIconUrl;
	private final int mPinIconColor;
	private final GBItem mItem;

	public GBMapMarkerKeeper(Marker marker, String placeId, int index, String pinIconUrl, int pinIconColor, GBItem item) {
		mMarker = marker;
		mPlaceId = placeId;
		mIndex = index;
		mPinIconUrl = pinIconUrl;
		mPinIconColor = pinIconColor;
		mItem = item;
	}

	public Marker getMarker() {
		return mMarker;
	}

	public String getPlaceId() {
		return mPlaceId;
	}

	public int getIndex() {
		return mIndex;
	}

	public String getPinIconUrl() {
		return mPinIconUrl;
	}

	public int getPinIconColor() {
		return mPinIconColor;
	}

	public GBItem getItem() {
		return mItem;
	}
}
