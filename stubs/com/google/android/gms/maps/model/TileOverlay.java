// Stand-in for play-services-maps' TileOverlay (Google Maps renderer stand-in, see GoogleMap):
// keeps its TileOverlayOptions' provider and z-index and asks the provider for no tiles.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public final class TileOverlay {
    private final GoogleMap map;
    private final TileProvider tileProvider;
    private final float zIndex;

    public TileOverlay(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        tileProvider = options.getTileProvider();
        zIndex = options.getZIndex();
    }

    public void remove() { map.removeShape(this); }
    /** The stand-in's read-back of the overlay's provider. */
    public TileProvider getTileProvider() { return tileProvider; }
    public float getZIndex() { return zIndex; }
}
