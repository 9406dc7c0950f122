/* Stand-in for Google Maps' CameraUpdateFactory (see OnMapReadyCallback), in Web Mercator tiles of 256 px. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(latLng, zoom));
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(latLng, from.zoom));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        // Before layout the size falls back to 1 px here and a zoom is still chosen, clamped to
        // 2..21; Google Maps throws IllegalStateException while the map has no size.
        return new CameraUpdate((from, w, h) -> {
            double dx = Math.abs(GoogleMap.x(bounds.northeast.longitude, 0) - GoogleMap.x(bounds.southwest.longitude, 0));
            double dy = Math.abs(GoogleMap.y(bounds.northeast.latitude, 0) - GoogleMap.y(bounds.southwest.latitude, 0));
            double zx = dx == 0 ? 21 : Math.log(Math.max(1, w - 2 * padding) / dx) / Math.log(2);
            double zy = dy == 0 ? 21 : Math.log(Math.max(1, h - 2 * padding) / dy) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), (float) Math.max(2, Math.min(21, Math.min(zx, zy))));
        });
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(new LatLng(
                GoogleMap.latitude(GoogleMap.y(from.target.latitude, from.zoom) + yPixel, from.zoom),
                GoogleMap.longitude(GoogleMap.x(from.target.longitude, from.zoom) + xPixel, from.zoom)), from.zoom));
    }
}
