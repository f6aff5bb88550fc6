// Stand-in for play-services-maps' GroundOverlay (Google Maps renderer stand-in, see GoogleMap):
// keeps what its GroundOverlayOptions and setters give it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Only visibility changes here; the library's GroundOverlay also sets bearing, bounds and z-index.
 */
public final class GroundOverlay {
    private final GoogleMap map;
    private final LatLngBounds bounds;
    private final float bearing;
    private final float zIndex;
    private boolean visible;

    public GroundOverlay(GoogleMap map, GroundOverlayOptions options) {
        this.map = map;
        bounds = options.getBounds();
        bearing = options.getBearing();
        zIndex = options.getZIndex();
        visible = options.isVisible();
    }

    public void remove() { map.removeShape(this); }
    public LatLngBounds getBounds() { return bounds; }
    public float getBearing() { return bearing; }
    public float getZIndex() { return zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
}
