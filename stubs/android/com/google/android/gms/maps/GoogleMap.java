/*
 * Stand-in for Google Maps' GoogleMap (play-services-maps draws through Play services, absent on the
 * host): keeps the markers and the camera, draws them on its MapView, and lists the markers for tests.
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), 2);
    private OnCameraChangeListener mCameraChangeListener;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapClickListener mMapClickListener;
    private OnInfoWindowClickListener mInfoWindowClickListener;
    private InfoWindowAdapter mInfoWindowAdapter;
    private boolean mMyLocationEnabled;
    final int[] padding = new int[4];

    GoogleMap(MapView view) {
        mView = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, mView::invalidate);
        mMarkers.add(marker);
        mView.invalidate();
        return marker;
    }

    /** Stand-in only: the markers on the map, for tests. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public void clear() {
        mMarkers.clear();
        mView.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update.move.apply(mCamera, Math.max(1, mView.getWidth() - padding[0] - padding[2]),
                Math.max(1, mView.getHeight() - padding[1] - padding[3]));
        mView.invalidate();
        // As on a device, the change is told after the move, not inside it.
        mHandler.post(() -> {
            if (mCameraChangeListener != null) {
                mCameraChangeListener.onCameraChange(mCamera);
            }
        });
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        mView.invalidate();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only a flag here: no location dot is drawn and no permission is checked, while Google
        // Maps throws SecurityException without location permission.
        mMyLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mCameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mMapClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        mInfoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        // The adapter is only stored: MapView draws the title in a plain box, while Google Maps
        // builds the window from the adapter's views.
        mInfoWindowAdapter = adapter;
    }

    /** A tap on the map at a view point: the marker drawn there is clicked, else the map. */
    boolean tap(float px, float py) {
        for (int i = mMarkers.size() - 1; i >= 0; i--) {
            Marker marker = mMarkers.get(i);
            float[] p = toScreen(marker.getPosition());
            // The hit box is fixed at 40 px sideways and 60 px up or down from the point, whatever
            // the icon's size, and a tap on a shown window counts only when it lands on the pin.
            if (Math.abs(p[0] - px) < 40 && Math.abs(p[1] - py) < 60) {
                if (marker.isInfoWindowShown() && mInfoWindowClickListener != null) {
                    mInfoWindowClickListener.onInfoWindowClick(marker);
                } else if (mMarkerClickListener == null || !mMarkerClickListener.onMarkerClick(marker)) {
                    // Only the window opens here; the default in Google Maps also moves the camera
                    // to the marker.
                    marker.showInfoWindow();
                }
                return true;
            }
        }
        for (Marker marker : mMarkers) {
            marker.hideInfoWindow();
        }
        if (mMapClickListener != null) {
            mMapClickListener.onMapClick(new LatLng(latitude(y(mCamera.target.latitude, mCamera.zoom) + py - centerY(), mCamera.zoom),
                    longitude(x(mCamera.target.longitude, mCamera.zoom) + px - centerX(), mCamera.zoom)));
        }
        return true;
    }

    float[] toScreen(LatLng point) {
        return new float[]{(float) (x(point.longitude, mCamera.zoom) - x(mCamera.target.longitude, mCamera.zoom) + centerX()),
                (float) (y(point.latitude, mCamera.zoom) - y(mCamera.target.latitude, mCamera.zoom) + centerY())};
    }

    private float centerX() {
        return padding[0] + (mView.getWidth() - padding[0] - padding[2]) / 2f;
    }

    private float centerY() {
        return padding[1] + (mView.getHeight() - padding[1] - padding[3]) / 2f;
    }

    // Web Mercator: world width 256 * 2^zoom pixels.
    static double x(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double y(double latitude, float zoom) {
        double s = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    static double longitude(double x, float zoom) {
        return x / (256 * Math.pow(2, zoom)) * 360 - 180;
    }

    static double latitude(double y, float zoom) {
        double n = Math.PI - 2 * Math.PI * y / (256 * Math.pow(2, zoom));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
