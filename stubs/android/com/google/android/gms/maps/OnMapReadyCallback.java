/* Stand-in for Google Maps' OnMapReadyCallback (play-services-maps draws through Play services, absent on the host). */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
