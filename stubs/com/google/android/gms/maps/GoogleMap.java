// Stand-in for play-services-maps' GoogleMap (the Google Maps renderer, which needs Google Play
// services): it draws nothing and fetches no tiles. It keeps what is added (markers, polylines,
// polygons, circles, ground and tile overlays), the map type, the camera that the camera updates
// give and the listeners; getMarkers() and the like read back what it holds, and performMapClick,
// performMapLongClick, performMarkerClick and performMarkerDrag deliver a user's touch to the
// listeners that are set.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlay;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapClickListener { void onMapClick(LatLng latLng); }
    public interface OnMapLongClickListener { void onMapLongClick(LatLng latLng); }
    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }
    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);
        void onMarkerDrag(Marker marker);
        void onMarkerDragEnd(Marker marker);
    }
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
        View getInfoContents(Marker marker);
    }
    public interface OnInfoWindowClickListener { void onInfoWindowClick(Marker marker); }
    public interface OnInfoWindowLongClickListener { void onInfoWindowLongClick(Marker marker); }
    public interface OnPolygonClickListener { void onPolygonClick(Polygon polygon); }
    public interface OnPolylineClickListener { void onPolylineClick(Polyline polyline); }
    public interface OnGroundOverlayClickListener { void onGroundOverlayClick(GroundOverlay groundOverlay); }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Object> shapes = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);

    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMarkerDragListener onMarkerDragListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnInfoWindowLongClickListener onInfoWindowLongClickListener;
    private OnPolygonClickListener onPolygonClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnGroundOverlayClickListener onGroundOverlayClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() { return uiSettings; }
    public void setMapType(int type) { mapType = type; }
    public int getMapType() { return mapType; }
    public CameraPosition getCameraPosition() { return cameraPosition; }

    /** Moves to the update's target and zoom; bounds are fitted to the map view's size less the padding. */
    public void moveCamera(CameraUpdate update) {
        float zoom = update.zoom;
        if (update.bounds != null) {
            LatLngBounds b = update.bounds;
            double lngSpan = b.northeast.longitude - b.southwest.longitude;
            if (lngSpan < 0) lngSpan += 360;
            double ySpan = (mercatorY(b.northeast.latitude) - mercatorY(b.southwest.latitude)) / Math.PI * 180;
            // A view that has not been laid out counts as 1 pixel here, whereas Google Maps throws
            // for a bounds update while the map has no size.
            double width = Math.max(1, view.getWidth() - 2 * update.padding);
            double height = Math.max(1, view.getHeight() - 2 * update.padding);
            // at zoom z the world (360 degrees) is 256 * 2^z pixels wide
            double zoomX = log2(width / 256 * 360 / Math.max(lngSpan, 1e-9));
            double zoomY = log2(height / 256 * 360 / Math.max(ySpan, 1e-9));
            zoom = (float) Math.max(0, Math.min(21, Math.min(zoomX, zoomY)));
        }
        cameraPosition = new CameraPosition(update.target, zoom, 0f, 0f);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double x) { return Math.log(x) / Math.log(2); }

    public Marker addMarker(MarkerOptions options) { return add(new Marker(this, options)); }
    public Polyline addPolyline(PolylineOptions options) { return add(new Polyline(this, options)); }
    public Polygon addPolygon(PolygonOptions options) { return add(new Polygon(this, options)); }
    public Circle addCircle(CircleOptions options) { return add(new Circle(this, options)); }
    public GroundOverlay addGroundOverlay(GroundOverlayOptions options) { return add(new GroundOverlay(this, options)); }
    public TileOverlay addTileOverlay(TileOverlayOptions options) { return add(new TileOverlay(this, options)); }

    private <T> T add(T shape) {
        shapes.add(shape);
        return shape;
    }

    /** Called by a shape's remove(). */
    public void removeShape(Object shape) { shapes.remove(shape); }

    public void clear() { shapes.clear(); }

    /**
     * Google Maps has no way to list what a map holds; these readers exist only in this stub.
     */
    public List<Marker> getMarkers() { return held(Marker.class); }
    public List<Polyline> getPolylines() { return held(Polyline.class); }
    public List<Polygon> getPolygons() { return held(Polygon.class); }
    public List<Circle> getCircles() { return held(Circle.class); }
    public List<GroundOverlay> getGroundOverlays() { return held(GroundOverlay.class); }
    public List<TileOverlay> getTileOverlays() { return held(TileOverlay.class); }

    private <T> List<T> held(Class<T> type) {
        List<T> list = new ArrayList<>();
        for (Object shape : shapes) {
            if (type.isInstance(shape)) list.add(type.cast(shape));
        }
        return list;
    }

    public void setOnMapClickListener(OnMapClickListener listener) { onMapClickListener = listener; }
    public void setOnMapLongClickListener(OnMapLongClickListener listener) { onMapLongClickListener = listener; }
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }
    public void setOnMarkerDragListener(OnMarkerDragListener listener) { onMarkerDragListener = listener; }
    /**
     * The info window adapter and the info window, polygon, polyline and ground overlay listeners
     * are kept but never called in this stub, whereas Google Maps calls them on the matching taps.
     */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }
    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) { onInfoWindowClickListener = listener; }
    public void setOnInfoWindowLongClickListener(OnInfoWindowLongClickListener listener) { onInfoWindowLongClickListener = listener; }
    public void setOnPolygonClickListener(OnPolygonClickListener listener) { onPolygonClickListener = listener; }
    public void setOnPolylineClickListener(OnPolylineClickListener listener) { onPolylineClickListener = listener; }
    public void setOnGroundOverlayClickListener(OnGroundOverlayClickListener listener) { onGroundOverlayClickListener = listener; }

    /** A tap on the map at latLng, as a finger gives it. */
    public void performMapClick(LatLng latLng) {
        if (onMapClickListener != null) onMapClickListener.onMapClick(latLng);
    }

    /** A long press on the map at latLng. */
    public void performMapLongClick(LatLng latLng) {
        if (onMapLongClickListener != null) onMapLongClickListener.onMapLongClick(latLng);
    }

    /** A tap on a marker the map holds; returns what the listener returned. */
    public boolean performMarkerClick(Marker marker) {
        // When no listener consumes the tap, this only returns false; Google Maps would then
        // centre the camera on the marker and open its info window.
        return shapes.contains(marker) && onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker);
    }

    /** Drags a draggable marker the map holds to latLng: drag start, drag, drag end. */
    public void performMarkerDrag(Marker marker, LatLng latLng) {
        // Google Maps starts a drag on a long press and calls onMarkerDrag repeatedly while the
        // marker moves; this stub sends one of each event and jumps straight to latLng.
        if (!shapes.contains(marker) || !marker.isDraggable()) return;
        if (onMarkerDragListener != null) onMarkerDragListener.onMarkerDragStart(marker);
        marker.setPosition(latLng);
        if (onMarkerDragListener != null) {
            onMarkerDragListener.onMarkerDrag(marker);
            onMarkerDragListener.onMarkerDragEnd(marker);
        }
    }
}
