// Stand-in for play-services-maps' Polygon (Google Maps renderer stand-in, see GoogleMap): keeps
// what its PolygonOptions and setters give it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's Polygon, stroke width and holes have no setters here and stay as the
 * options gave them.
 */
public final class Polygon {
    private final GoogleMap map;
    private List<LatLng> points;
    private final List<List<LatLng>> holes;
    private int strokeColor;
    private int fillColor;
    private final float strokeWidth;
    private float zIndex;
    private boolean visible;
    private boolean clickable;

    public Polygon(GoogleMap map, PolygonOptions options) {
        this.map = map;
        points = new ArrayList<>(options.getPoints());
        holes = new ArrayList<>(options.getHoles());
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        strokeWidth = options.getStrokeWidth();
        zIndex = options.getZIndex();
        visible = options.isVisible();
        clickable = options.isClickable();
    }

    public void remove() { map.removeShape(this); }
    public List<LatLng> getPoints() { return new ArrayList<>(points); }
    public void setPoints(List<LatLng> points) { this.points = new ArrayList<>(points); }
    public List<List<LatLng>> getHoles() { return holes; }
    public int getStrokeColor() { return strokeColor; }
    public void setStrokeColor(int color) { strokeColor = color; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int color) { fillColor = color; }
    public float getStrokeWidth() { return strokeWidth; }
    public float getZIndex() { return zIndex; }
    public void setZIndex(float zIndex) { this.zIndex = zIndex; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isClickable() { return clickable; }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
}
