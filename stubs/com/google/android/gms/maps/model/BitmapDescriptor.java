// Stand-in for play-services-maps' BitmapDescriptor (Google Maps renderer stand-in, see
// GoogleMap). It keeps the served class's shape (a wrapped object, read by the served
// MarkerOptions and GroundOverlayOptions as zza()); here it wraps the Bitmap or the marker hue.
package com.google.android.gms.maps.model;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class BitmapDescriptor {
    private final IObjectWrapper zza;

    public BitmapDescriptor(IObjectWrapper wrapper) {
        this.zza = wrapper;
    }

    public final IObjectWrapper zza() {
        return zza;
    }
}
