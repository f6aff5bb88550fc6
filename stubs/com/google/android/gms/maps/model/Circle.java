// Stand-in for play-services-maps' Circle (Google Maps renderer stand-in, see GoogleMap): keeps
// what its CircleOptions give it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Unlike the library's Circle, which has setters like setCenter and setRadius, every value here is
 * fixed at construction.
 */
public final class Circle {
    private final GoogleMap map;
    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private final float zIndex;

    public Circle(GoogleMap map, CircleOptions options) {
        this.map = map;
        center = options.getCenter();
        radius = options.getRadius();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
    }

    public void remove() { map.removeShape(this); }
    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public int getStrokeColor() { return strokeColor; }
    public int getFillColor() { return fillColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public float getZIndex() { return zIndex; }
}
