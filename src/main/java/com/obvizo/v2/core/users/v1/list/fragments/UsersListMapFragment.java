package com.obvizo.v2.core.users.v1.list.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The map page of a users section (beside the list, or of the search results). Members are listed
 * by place name only (the users API gives no coordinates), so the map shows no marker for them.
 */
public class UsersListMapFragment extends Fragment implements OnMapReadyCallback {

    private MapView mMapView;
    private GoogleMap mMap;
    private final List<GBItem> mItems = new ArrayList<>();

    public static UsersListMapFragment newInstance(String sectionId) {
        UsersListMapFragment fragment = new UsersListMapFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionId", sectionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMapView = new MapView(inflater.getContext());
        mMapView.onCreate(savedInstanceState);
        mMapView.getMapAsync(this);
        return mMapView;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        refreshMapPoints(new ArrayList<>(mItems));
    }

    /** The members now listed. */
    public void refreshMapPoints(List<GBItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        if (mMap != null) {
            mMap.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }
}
