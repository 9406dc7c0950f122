/*
 * Keeps the event as a parcelable argument and reads it again on each resume. When the event has
 * latitude and longitude strings, it requests the map asynchronously, draws a single titled marker
 * with the address as snippet, and centres the camera on it at zoom 14.
 */
package com.obvizo.v2.core.events.detail.fragments;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.models.content.GBEvent;

/**
 * The small map of an event detail: the event's place, marked and centred.
 */
public class EventDetailMapFragment extends SupportMapFragment {

	public static EventDetailMapFragment newInstance(GBEvent event) {
		EventDetailMapFragment fragment = new EventDetailMapFragment();
		Bundle args = new Bundle();
		args.putParcelable("event", event);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read from the arguments rather than a field, so the event is still there after the
		// fragment is re-created.
		final GBEvent event = getArguments() != null ? (GBEvent) getArguments().getParcelable("event") : null;
		// Without a place, the map is left untouched.
		if (event == null || !Utils.isStringNonNull(event.getLatitude()) || !Utils.isStringNonNull(event.getLongitude())) {
			return;
		}
		getMapAsync(googleMap -> {
			// Both strings must be decimal numbers; Double.parseDouble throws on other text.
			LatLng position = new LatLng(Double.parseDouble(event.getLatitude()), Double.parseDouble(event.getLongitude()));
			// Clearing first keeps repeated resumes from stacking markers.
			googleMap.clear();
			googleMap.addMarker(new MarkerOptions().position(position).title(event.getTitle()).snippet(event.getAddress()));
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 14));
		});
	}
}
