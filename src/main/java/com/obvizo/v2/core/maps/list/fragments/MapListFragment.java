/*
 * Google map fragment with a marker for each GBMaps item that has a position. The map arrives
 * asynchronously on each onResume; the callback wires the marker, map and info window listeners,
 * applies the bottom padding and draws any items handed in before the map was ready.
 * refreshMapPoints stores the items even without a map so they can be drawn then. mCurrentMarkers
 * ties each marker to a keeper holding its index in the item list, which is how marker taps, info
 * window clicks and selectMarker move between markers and list positions. The listener receives
 * that index, or -1 when the bare map is tapped.
 */
package com.obvizo.v2.core.maps.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The map of a places section: a marker per place of the page on screen; the info window (or the
 * slider, see {@link #setOnMapMarkerClickedListener}) opens the place.
 */
public class MapListFragment extends SupportMapFragment {

	private static final String TAG = MapListFragment.class.getSimpleName();

	public interface OnMapMarkerClicked {
		/** The index of the place in the list, -1 when the map itself was tapped. */
		void onMarkerClick(int index);
	}

	/**
	 * Stays empty when the no-argument constructor is used, which is the one the framework calls
	 * when it recreates a fragment.
	 */
	private String mSectionId = "";
	private GoogleMap mMap;
	/**
	 * True: the bottom padding follows the InsetsManager screen state; false: the fixed
	 * mPaddingBottom is used.
	 */
	private boolean mInsetsManagment = true;
	private boolean mInfoWindowEnabled = true;
	/**
	 * Kept so padding set before the map is ready can be applied once it is.
	 */
	private int mPaddingBottom;
	private OnMapMarkerClicked mMarkerClickedListener;
	private List<GBItem> mItems;
	private Marker mSelectedMarker;
	/**
	 * Markers are the keys; insertion order follows the list, so selectMarker meets places in list
	 * order.
	 */
	private final Map<Marker, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<>();

	public MapListFragment() {
		super();
	}

	public MapListFragment(String sectionId) {
		super();
		mSectionId = sectionId;
	}

	public void disableInsetsManagment() {
		mInsetsManagment = false;
	}

	public void setInfoWindowEnabled(boolean enabled) {
		mInfoWindowEnabled = enabled;
	}

	public void setOnMapMarkerClickedListener(OnMapMarkerClicked listener) {
		mMarkerClickedListener = listener;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so listeners, padding and markers are all set up again each time.
		getMapAsync(googleMap -> {
			mMap = googleMap;
			if (GBGeolocModuleManager.getInstance().isModuleActivated()
					&& GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
				// The user's location is shown only when the geoloc module is active and the
				// foreground permission is granted.
				mMap.setMyLocationEnabled(true);
			}
			mMap.setOnMarkerClickListener(marker -> {
				mSelectedMarker = marker;
				GBMapMarkerKeeper keeper = mCurrentMarkers.get(marker);
				if (mMarkerClickedListener != null && keeper != null) {
					mMarkerClickedListener.onMarkerClick(keeper.getIndex());
				}
				// Without the info window the tap only selects the place.
				return !mInfoWindowEnabled;
			});
			// A tap on the map itself clears the selection and reports -1.
			mMap.setOnMapClickListener(point -> {
				mSelectedMarker = null;
				if (mMarkerClickedListener != null) {
					mMarkerClickedListener.onMarkerClick(-1);
				}
			});
			mMap.setOnInfoWindowClickListener(marker -> {
				GBMapMarkerKeeper keeper = mCurrentMarkers.get(marker);
				Activity activity = getActivity();
				if (keeper != null && activity != null) {
					// The whole item list goes to the detail, with the keeper's index, so it opens
					// on that place; the index counts every item, not only the placed ones.
					Intent intent = NavigationAndDetailsFactory.createMapDetailIntent(mSectionId, mItems, keeper.getIndex(), activity);
					activity.startActivity(intent);
					NavigationAnimationUtils.overrideForwardAnimation(activity, mSectionId);
				}
			});
			if (mInsetsManagment) {
				// The observer lives with the view. Each state change sets padding to button size
				// plus common padding plus the section's inset; for example 56 + 16 + 48 gives 120
				// px.
				InsetsManager.INSTANCE.getScreenState(mSectionId).observe(getViewLifecycleOwner(), state ->
						setMapPaddingBottom(getResources().getDimensionPixelOffset(R.dimen.floating_button_normal_size)
								+ getResources().getDimensionPixelOffset(R.dimen.common_padding)
								+ InsetsManager.INSTANCE.getInsetValue(mSectionId)));
			} else {
				// Applies padding given through setMapPaddingBottom before the map existed.
				setMapPaddingBottom(mPaddingBottom);
			}
			if (mItems != null) {
				// Items given before the map was ready are drawn now, with the camera framing
				// them.
				refreshMapPoints(mItems, -1, true);
			}
		});
	}

	public void setMapPaddingBottom(int paddingBottom) {
		mPaddingBottom = paddingBottom;
		if (mMap != null) {
			// The top padding is the collapsed navbar height, so markers and camera framing stay
			// below the navbar.
			mMap.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, paddingBottom);
		}
	}

	public void refreshMapPoints(List<GBItem> items, int subsectionIndex) {
		refreshMapPoints(items, subsectionIndex, true);
	}

	/**
	 * Puts a marker on each place with a position; moveCamera frames them (or the section's default
	 * area), false keeps the camera where the user left it.
	 */
	public void refreshMapPoints(List<GBItem> items, int subsectionIndex, boolean moveCamera) {
		// Stored before the null check so the map callback in onResume can draw them later.
		mItems = items;
		if (mMap == null || items == null) {
			GBLog.w(TAG, "Map is null");
			return;
		}
		// Every old marker is removed, so old keys and the selection would point at markers no
		// longer on the map.
		mMap.clear();
		mCurrentMarkers.clear();
		mSelectedMarker = null;
		// Bounds start inverted, so the first placed marker sets both ends of each range.
		double latMin = 90, latMax = -90, lgMin = 180, lgMax = -180;
		for (int i = 0; i < items.size(); i++) {
			// Skipped items still advance i, so keeper indexes stay positions in the full list.
			if (!(items.get(i) instanceof GBMaps)) {
				continue;
			}
			GBMaps place = (GBMaps) items.get(i);
			// 0,0 stands for a place without position.
			if (place.getLatitude() == 0 && place.getLongitude() == 0) {
				continue;
			}
			Marker marker = mMap.addMarker(new MarkerOptions().position(new LatLng(place.getLatitude(), place.getLongitude()))
					.title(place.getTitle()).snippet(place.getAddress()));
			mCurrentMarkers.put(marker, new GBMapMarkerKeeper(marker, place.getId(), i, place.getPinIconUrl(), place.getPinIconColor(), place));
			latMin = Math.min(latMin, place.getLatitude());
			latMax = Math.max(latMax, place.getLatitude());
			lgMin = Math.min(lgMin, place.getLongitude());
			lgMax = Math.max(lgMax, place.getLongitude());
		}
		// With no markers there is nothing to frame, and the camera stays where it is.
		if (!moveCamera || mCurrentMarkers.isEmpty()) {
			return;
		}
		float fixLatitude = Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
		float fixLongitude = Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
		// A default area counts as set unless either coordinate is -180. Its zoom is clamped to
		// 2..21: a setting of 25 gives 21, and 0 gives 2.
		if (fixLatitude != -180f && fixLongitude != -180f) {
			int zoom = Math.min(Math.max(2, Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId)), 21);
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fixLatitude, fixLongitude), zoom));
		} else if (mCurrentMarkers.size() > 1) {
			// The camera fits the box around all markers with 70 px of margin; places at (48.8,
			// 2.3) and (48.9, 2.4) give corners (48.8, 2.3) and (48.9, 2.4).
			mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax)), 70));
		} else {
			// With one marker, the max values equal its position, shown at zoom 17.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17));
		}
	}

	/** Shows the place of that list index, as a tap on its marker would. */
	public void selectMarker(int index) {
		// The first keeper with that index wins; if there is none, the selection stays unchanged.
		for (GBMapMarkerKeeper keeper : new ArrayList<>(mCurrentMarkers.values())) {
			if (keeper.getIndex() == index) {
				mSelectedMarker = keeper.getMarker();
				if (mInfoWindowEnabled) {
					// The info window opens only when enabled, matching what a marker tap does.
					mSelectedMarker.showInfoWindow();
				}
				if (mMap != null) {
					mMap.moveCamera(CameraUpdateFactory.newLatLng(mSelectedMarker.getPosition()));
				}
				return;
			}
		}
	}

	public boolean hasPointSelected() {
		// True after a marker tap or selectMarker; a map tap or a redraw clears it.
		return mSelectedMarker != null;
	}

	/** Where the map looks, for a search around it; null before the map is ready. */
	public Location getDisplayedLocation() {
		if (mMap == null) {
			return null;
		}
		// The provider name is only a label; the location is the camera's centre.
		Location location = new Location("map");
		location.setLatitude(mMap.getCameraPosition().target.latitude);
		location.setLongitude(mMap.getCameraPosition().target.longitude);
		return location;
	}
}
