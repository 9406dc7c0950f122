/* Stand-in for Google Maps' Marker (see LatLng): a pin the stand-in map draws. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Runnable onChange;
    private Bitmap icon;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, Runnable onChange) {
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        this.onChange = onChange;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setIcon(BitmapDescriptor descriptor) {
        icon = descriptor != null ? descriptor.bitmap : null;
        onChange.run();
    }

    public Bitmap getIcon() {
        return icon;
    }

    /**
     * Ignored here; in Google Maps it moves the icon's attachment point, by default its bottom
     * centre.
     */
    public void setAnchor(float anchorU, float anchorV) {
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        onChange.run();
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        onChange.run();
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
