// Stand-in for play-services-maps' OnMapReadyCallback (Google Maps renderer stand-in, see GoogleMap).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
