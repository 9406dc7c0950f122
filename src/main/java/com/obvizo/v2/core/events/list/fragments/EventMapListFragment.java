/*
 * Google Maps fragment that draws a marker for each event with coordinates and frames the camera
 * on those markers or on the section's default map area. It opens the event detail screen when a
 * marker's info window is tapped. The map is obtained asynchronously in onResume, and
 * refreshEventPoints does nothing until that callback has stored mMap. Markers are tracked in
 * mCurrentMarkers, which maps each Marker to its keeper. Custom pin images are fetched
 * asynchronously, come back through imageRetrieved, and are matched to a keeper by id to replace
 * that marker's icon.
 */
package com.obvizo.v2.core.events.list.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.obvizo.v2.InsetsManager;
import com.obvizo.v2.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.routes.NavigationAndDetailsFactory;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.NavigationAnimationUtils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.maps.utils.GBMapMarkerKeeper;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.modules.geoloc.GBGeolocModuleManager;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventMapListFragment extends SupportMapFragment implements GoogleMap.InfoWindowAdapter, IDataManager.ImageListener {
    private static String TAG = EventMapListFragment.class.getSimpleName();

    /* Class attributes */
    private GoogleMap mMap;
    /**
     * The bounds start inverted (min 160, max -160), so the first point replaces both ends. If no
     * point is added, min stays above max, which marks an empty set.
     */
    private float latMin = 160;
    private float lgMin = 160;
    private float latMax = -160;
    private float lgMax = -160;
    private String mSectionId = "";
    private int mSubsectionIndex = -1;
    /**
     * Multiplier used in createScaledPin, read from the display in onResume.
     */
    private float screenDensity = 1;
    /**
     * Insertion ordered, so updateMarker scans markers in the order they were added.
     */
    private Map<Marker, GBMapMarkerKeeper> mCurrentMarkers = new LinkedHashMap<Marker, GBMapMarkerKeeper>();

    /* Constructors */
    public EventMapListFragment() {
        super();
    }

    public EventMapListFragment(String sectionId) {
        super();
        this.mSectionId = sectionId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        screenDensity = getResources().getDisplayMetrics().density;
        // The check truncates to int, so any density below 1 becomes 1. For example, 0.75 becomes
        // 1, while 1.5 is kept.
        screenDensity = ((int)screenDensity == 0 ? 1 : screenDensity);

        // Runs on every resume. The callback stores the map and registers the click and padding
        // observers each time.
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                mMap = googleMap;

                if (mMap != null) {
                    // The my-location layer is enabled only when the geoloc module is active and
                    // foreground location permission is granted.
                    if (GBGeolocModuleManager.getInstance().isModuleActivated() && GBGeolocModuleManager.getInstance().getBridgeImplementation().isForegroundPermissionGranted()) {
                        mMap.setMyLocationEnabled(true);
                    }

                        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                            @Override
                            public void onInfoWindowClick(Marker marker) {
                                if (mCurrentMarkers != null) {
                                    // The detail screen receives a one-item list holding this
                                    // marker's event and opens it at index 0.
                                    GBMapMarkerKeeper keeper = mCurrentMarkers.get(marker);
                                    if (keeper != null) {

                                        ArrayList currentSearch = new ArrayList<>(1);
                                        currentSearch.add(keeper.getItem());

                                        Activity activity = getActivity();
                                        Intent intent = NavigationAndDetailsFactory.createEventDetailIntent(mSectionId, currentSearch, 0, activity);
                                        activity.startActivity(intent);
                                        NavigationAnimationUtils.overrideForwardAnimation(activity, mSectionId);
                                    }
                                }
                            }
                        });
                        // The top padding is the collapsed navbar height. The bottom padding is
                        // the floating button size plus common padding plus the current inset, so
                        // map controls stay clear of the button and bars. It is recomputed on each
                        // screen state change.
                        InsetsManager.INSTANCE.getScreenState(mSectionId).observe(getViewLifecycleOwner(), new Observer<InsetsManager.OnScreenState>() {
                            @Override
                            public void onChanged(InsetsManager.OnScreenState onScreenState) {
                                int composedInsets = getResources().getDimensionPixelOffset(R.dimen.floating_button_normal_size)
                                        + getResources().getDimensionPixelOffset(R.dimen.common_padding)
                                        + InsetsManager.INSTANCE.getInsetValue(mSectionId);
                                mMap.setPadding(0, NavbarUtils.getCollapsedNavbarHeight(mSectionId), 0, composedInsets);
                            }
                        });
                } else {
                    GBLog.w(TAG , "Map is null");
                }
            }
        });
        super.onResume();
    }

    private void setMaxAndMinLatAndLg(float lat, float lg){
        latMax = Math.max(lat, latMax);
        latMin = Math.min(lat, latMin);
        lgMax = Math.max(lg, lgMax);
        lgMin = Math.min(lg, lgMin);
    }

    public void refreshEventPoints(List<GBEvent> eventsList, int subsectionIndex) {
        if(mMap != null && eventsList != null) {
            // Clear the ill suited events from the list
            eventsList = getEventList(new ArrayList<>(eventsList));
            mSubsectionIndex = subsectionIndex;

            // Markers, keeper map and bounds are all reset, so each call redraws from scratch.
            mMap.clear();
            mCurrentMarkers.clear();
            
            latMin = 160; lgMin = 160;
            latMax = -160; lgMax = -160;

            if(eventsList != null && eventsList.size() != 0) {
                final int nbPoints = eventsList.size();
                mMap.setInfoWindowAdapter(this);
                float lg = 0, lt = 0;
                for(int i = 0; i < nbPoints; ++i){
                    GBEvent event = eventsList.get(i);
                    // A missing coordinate counts as 0. An event is skipped only when both
                    // latitude and longitude are 0.
                    lg = Utils.isStringNonNull(event.getLongitude()) ? Float.valueOf(event.getLongitude()) : 0;
                    lt = Utils.isStringNonNull(event.getLatitude()) ? Float.valueOf(event.getLatitude()) : 0;
                    if(lt != 0 || lg != 0) {

                        LatLng pos = new LatLng(lt, lg);

                        // If there is already a place with this placeid we have a cat in all cats point
                        // I must avoid adding it twice
                        if(mCurrentMarkers.get(event.getId()) == null){
                            Marker marker = mMap.addMarker(new MarkerOptions().position(pos).title(event.getTitle()).snippet(event.getAddress()));
                            // The keeper stores the event id, pin URL and pin colour so that
                            // updateMarker can restyle this marker when its image arrives, along
                            // with the event used for the detail screen.
                            GBMapMarkerKeeper keep = new GBMapMarkerKeeper(marker, event.getId(), i, event.getPinIconUrl(), event.getPinIconColor(), event);
                            mCurrentMarkers.put(marker, keep);

                            setMaxAndMinLatAndLg(lt, lg);

                            if(event.getPinIconUrl() != null){
                                // The downloaded pin comes back through imageRetrieved with this
                                // event id.
                                DataManager.instance().getItemPhoto(event.getId(), event.getPinIconUrl(), this, -1, -1);
                            }
                        }

                    }

                }
                // No event had coordinates, so the bounds are still inverted and the camera is
                // left where it was.
                if(latMin > latMax || lgMin > lgMax)
                    return;

                final LatLngBounds bounds = new LatLngBounds(new LatLng(latMin, lgMin), new LatLng(latMax, lgMax));
                GBLog.d(TAG, "mins: " + String.valueOf(latMin) + " " + String.valueOf(lgMin)  + " maxs: " + String.valueOf(latMax) + " " + String.valueOf(lgMax));

                // The listener is registered first, and the 1-pixel scrollBy at the end then
                // triggers a camera change. The listener positions the camera once and unregisters
                // itself.
                mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

                    @Override
                    public void onCameraChange(CameraPosition position) {

                        float fixLatitude = Settings.getGbsettingsSectionsDefaultmapareaLat(mSectionId);
                        float fixLongitude = Settings.getGbsettingsSectionsDefaultmapareaLon(mSectionId);
                        int fixZoom = Settings.getGbsettingsSectionsDefaultmapareaZoom(mSectionId);

                        // -180 means no default map area is set
                        if(fixLatitude != -180f
                                && fixLongitude != -180f) {


                            int minZoom = 2;
                            int maxZoom = 21;
                            // Clamps the configured zoom to 2 through 21. For example, 25 becomes
                            // 21 and 0 becomes 2.
                            fixZoom = Math.min(Math.max(minZoom, fixZoom), maxZoom);

                            LatLng fixedLatLng = new LatLng(fixLatitude, fixLongitude);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(fixedLatLng, fixZoom));

                        } else {
                            // nbPoints is the filtered list size, including events skipped for
                            // missing coordinates. A single event is centred at zoom 17 on
                            // latMax/lgMax, which then equal its position. Several events are
                            // fitted into the bounds with 70 px padding.
                            if(nbPoints > 1)
                                mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 70));
                            else
                                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latMax, lgMax), 17));
                        }
                        mMap.setOnCameraChangeListener(null);
                    }
                });
                
                mMap.moveCamera(CameraUpdateFactory.scrollBy(1,1));
            } else {
                GBLog.w(TAG, "No places to draw");
            }          
        } else {
            GBLog.w(TAG, "Map is null");
        }
    }

    /**
     * Removes events that are open for subscription but not the full version, working in place on
     * the copy passed in.
     */
    private List<GBEvent> getEventList(List<GBEvent> eventList){
        // Get all ill-suited event and remove them
        if(!eventList.isEmpty()){
            for(int i=0;i<eventList.size();i++){
                if(eventList.get(i).isAvailableForSubscription() && !eventList.get(i).isFullVersion()){
                    eventList.remove(i);
                    // Steps back after a removal so the element that shifted into index i is
                    // checked too. For example, in [A, B] removing A moves B to index 0, which is
                    // checked next.
                    i--;
                }
            }
        }
        return eventList;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Google Maps draws this content inside its default frame because getInfoWindow returns
        // null.
        View view = getActivity().getLayoutInflater().inflate(R.layout.maps_infos_window, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.maps_info_title);
        TextView tvSubTitle = (TextView) view.findViewById(R.id.maps_info_subtitle);
        ImageView icon = (ImageView) view.findViewById(R.id.maps_info_icon);

        tvTitle.setText(marker.getTitle());
        tvSubTitle.setText(marker.getSnippet());
        icon.setColorFilter(Color.GRAY);
        return view;
    }
    
    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null makes Google Maps use its default window frame and call getInfoContents
        // for the inside.
        return null;
    }

    @Override
    public void imageRetrieved(String id, String strp) {
        GBLog.i(TAG, "image retrieved: " + strp + "    id = " + id);
        updateMarker(id, strp);
    }

    /**
     * Scans for the first keeper whose place id equals id. The loop stops on a match, so keep
     * still refers to it afterwards.
     */
    private void updateMarker(String id, String strp) {
        if(mMap == null || mCurrentMarkers.isEmpty()) {
            return;
        }
        boolean placeFound = false;

        GBMapMarkerKeeper keep = null;
        final Iterator<GBMapMarkerKeeper> iterator = mCurrentMarkers.values().iterator();
        while(iterator.hasNext() && !placeFound){
            keep = iterator.next();
            placeFound = id.contentEquals(keep.getPlaceId());
        }

        if( placeFound ) {
            try {
                // decodeFile returns null for an unreadable file, and the resulting exception from
                // scaling is caught below, so the marker keeps its default pin.
                Bitmap imageInitial = BitmapFactory.decodeFile(strp);
                keep.getMarker().setIcon(BitmapDescriptorFactory.fromBitmap(UiUtils.createColoredBitmap(createScaledPin(imageInitial), keep.getPinIconColor())));
                // Centres the custom icon on the event position instead of using the default
                // bottom-centre anchor.
                keep.getMarker().setAnchor(0.5f, 0.5f);
            } catch (Exception e) {
                GBLog.e(TAG, e.getMessage(), e);
            }
        }
    }

    private Bitmap createScaledPin(Bitmap pinBitmap){
        // Scales each side by density / 4.5. For example, a 180 px image at density 3 becomes 120
        // px.
        return Bitmap.createScaledBitmap(pinBitmap, (int)(pinBitmap.getWidth() * screenDensity/4.5f), (int)(pinBitmap.getHeight() * screenDensity/4.5f), true);
    }
}
