/*
 * Connects the app's map annotations to Google Maps markers. makeAnnotation adds a marker to a
 * MarkerManager collection and wraps it in an MMEGoogleAnnotation. Marker click and drag callbacks
 * are mapped back to those annotations and passed on to the delegate or the annotation-based
 * overloads. updateWithGoogleMap must run first, because it supplies the marker manager, the
 * activity and the "markers" collection, and registers this presenter as that collection's
 * listener. The update methods then move, rotate or restyle existing markers in place.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMESize
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotation
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenterDelegate
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.AndroidAnnotationPresenter
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.data.kml.KmlLayer

import java.util.Locale

/**
 * The map passed here is replaced by updateWithGoogleMap, and mapView must stay non-null because
 * every icon is generated from its context.
 */
class GoogleAnnotationPresenter constructor(googleMapInit: GoogleMap?, mapViewInit: MapView?, delegateInit: MMEAnnotationPresenterDelegate?): AndroidAnnotationPresenter, GoogleMap.OnMarkerClickListener, GoogleMap.OnMarkerDragListener {
    override var takeOffPointAnnotation: MMEAnnotation? = null
    override var flightEndPointAnnotation: MMEAnnotation? = null
    override var flightStartPointAnnotation: MMEAnnotation? = null
    override var airplaneAnnotation: MMEAnnotation? = null
    override var homePointAnnotation: MMEAnnotation? = null
    override var delegate: MMEAnnotationPresenterDelegate? = delegateInit
    override var abandonmentPointAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var boundaryAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var elevationAnnotation: MMEAnnotation? = null
    override var virtualTargetAnnotation: MMEAnnotation? = null
    private var googleMap: GoogleMap? = googleMapInit
    override var currentDragStartLocation: MMELocation? = null
    override var bisectionAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var imagePointAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    override var selectedAbandonmentPointAnnotation: MMEAnnotation? = null
    override var stopToImageAnnotations: MutableList<MMEAnnotation> = mutableListOf()
    var activity: NewMissionActivity? = null
    var kmlLayer: KmlLayer? = null
    var mapView: MapView? = mapViewInit
    /**
     * Null until updateWithGoogleMap runs; makeAnnotation returns null while it is unset.
     */
    private var markerManager: MarkerManager? = null
    /**
     * Created only when updateWithGoogleMap gets a non-null map; while it is null, addMarker is
     * skipped and makeAnnotation yields null.
     */
    private var collection: MarkerManager.Collection? = null

    /**
     * Checks boundary annotations, then bisection annotations, then the home point, and returns
     * the first whose marker equals the given one. Markers of any other annotation give null, so
     * the drag callbacks ignore them.
     */
    private fun findGoogleAnnotation(marker: Marker): MMEGoogleAnnotation? {
        this.boundaryAnnotations.forEach {annotation ->
            if (annotation is MMEGoogleAnnotation) {
                if (annotation.marker == marker) {
                    return annotation
                }
            }
        }
        this.bisectionAnnotations.forEach {annotation ->
            if (annotation is MMEGoogleAnnotation) {
                if (annotation.marker == marker) {
                    return annotation
                }
            }
        }
        val annotation = this.homePointAnnotation
        if (annotation is MMEGoogleAnnotation) {
            if (annotation.marker == marker) {
                return annotation
            }
        }
        return null
    }

    /**
     * LatLng carries no altitude, so the location gets 0.0.
     */
    private fun makeLocFrom(latlng: LatLng): MMELocation {
        return MMELocation(latlng.latitude, latlng.longitude, 0.0)
    }

    private fun makePointFrom(loc: MMELocation): LatLng {
        return LatLng(loc.coordinate.latitude, loc.coordinate.longitude)
    }

    override fun getNewMissionActivity(): NewMissionActivity? {
        return this.activity
    }

    /**
     * Returns null if the marker manager is unset, the collection is missing, or anything throws
     * (including a null mapView through !!); errors are swallowed rather than reported.
     */
    override fun makeAnnotation(
        image: Int,
        loc: MMELocation,
        size: MMESize,
        isDraggable: Boolean,
        name: String,
        tag: Int?
    ): MMEAnnotation? {
        if (this.markerManager != null) {
            try {
                // A z-index of 5 and a centred anchor make the icon's middle sit on the
                // coordinate.
                val marker = this.collection?.addMarker(
                    MarkerOptions()
                        .position(this.makePointFrom(loc))
                        .zIndex(5.0f)
                        .anchor(0.5f, 0.5f)
                        .icon(
                            BitmapDescriptorFactory.fromBitmap(
                                generateSmallIcon(
                                    this.mapView!!.context, image, size
                                )
                            )
                        )
                        .draggable(isDraggable)
                )
                // The marker tag holds the name; onMarkerClick matches on it to recognise boundary
                // markers.
                marker?.tag = name
                if (marker != null) {
                    val annotation = MMEGoogleAnnotation(loc, marker, name)
                    annotation.tag = tag
                    annotation.name = name
                    return annotation
                }
            } catch (_ : Exception) {
            }
        }
        return null
    }

    /**
     * Returning true consumes the tap, while false lets the map apply its default marker handling.
     */
    override fun onMarkerClick(marker: Marker): Boolean {
        // While the flight plan is locked, marker taps are passed on as map clicks
        if (this.activity?.missionPlanner?.flightPlanIsLocked == true) {
            this.activity?.mmeMapView?.onMapClick(this.makeLocFrom(marker.position))
            return false
        }
        val tag = marker.tag
        if (tag is String) {
            // Any name containing the substring "boundary" qualifies, e.g. "boundary3".
            if (tag.contains("boundary")) {
                // The loop does not stop early, so if several annotations share this marker, the
                // last one is removed.
                var annotationTBD: MMEAnnotation? = null
                this.boundaryAnnotations.forEach {annotation ->
                    if (annotation is MMEGoogleAnnotation) {
                        if (annotation.marker == marker) {
                            annotationTBD = annotation
                        }
                    }
                }

                annotationTBD?.let {annotation ->
                    this.boundaryAnnotations.remove(annotation)
                    Firebase.crashlytics.log(
                        "Deleted Survey Boundary Annotation lat,lon : " + String.format(
                            Locale.US,
                            "%.5f, %.5f",
                            annotation.loc.coordinate.latitude,
                            annotation.loc.coordinate.longitude
                        )
                    )
                }
                // The marker is removed from the map even when no matching annotation was found in
                // the list.
                marker.remove()
                // The delegate receives the locations of the boundary annotations that are left
                // after the removal.
                delegate?.tappedSurveyAreaBoundaryAnnotation(this.getLocationsForMarkers(this.boundaryAnnotations))
                return true
            }
        }
        return false
    }

    /**
     * The annotation's location is copied from the marker on every drag step, before the
     * annotation-based overload runs, so that overload sees the current position.
     */
    override fun onMarkerDrag(marker: Marker) {
        val annotation = this.findGoogleAnnotation(marker)
        if (annotation != null) {
            annotation.loc = MMELocation(marker.position.latitude, marker.position.longitude, 0.0)
            this.onMarkerDrag(annotation)
        }
    }

    /**
     * The final position is stored the same way before the end-of-drag overload is called.
     */
    override fun onMarkerDragEnd(marker: Marker) {
        val annotation = this.findGoogleAnnotation(marker)
        if (annotation != null) {
            annotation.loc = MMELocation(marker.position.latitude, marker.position.longitude, 0.0)
            this.onMarkerDragEnd(annotation)
        }
    }

    /**
     * Unlike drag and drag end, the start callback leaves the annotation's location unchanged.
     */
    override fun onMarkerDragStart(marker: Marker) {
        val annotation = this.findGoogleAnnotation(marker)
        if (annotation != null) {
            this.onMarkerDragStart(annotation)
        }
    }

    /**
     * The marker rotation uses GeoUtilities.degreeFrom of the radian heading, while rotationRAD
     * keeps the raw radians. rotationRAD is set even when the airplane annotation is not
     * Google-backed.
     */
    override fun updateAirplaneAnnotation(loc: MMELocation, headingRAD: Double) {
        val annotation = this.airplaneAnnotation
        if (annotation is MMEGoogleAnnotation) {
            annotation.marker.position = this.makePointFrom(loc)
            annotation.marker.setAnchor(0.5f, 0.5f)
            val heading = GeoUtilities.degreeFrom(headingRAD).toFloat()
            annotation.marker.rotation = heading
        }
        this.airplaneAnnotation?.rotationRAD = headingRAD
    }

    override fun updateAnnotation(
        annotation: MMEAnnotation,
        resId: Int,
        size: MMESize,
        draggable: Boolean
    ) {
        // Annotations that are not Google-backed are left untouched.
        if (annotation is MMEGoogleAnnotation) {
            annotation.marker.setIcon(BitmapDescriptorFactory.fromBitmap(generateSmallIcon(mapView!!.context, resId, size)))
            annotation.marker.setDraggable(draggable)
        }
    }

    override fun updateBoundaryAnnotationLocation(annotation: MMEAnnotation, loc: MMELocation) {
        // The model location is updated for every annotation type, but only a Google-backed one
        // also moves its marker.
        annotation.loc = loc
        if (annotation is MMEGoogleAnnotation) {
            annotation.marker.position = this.makePointFrom(loc)
            annotation.marker.setAnchor(0.5f, 0.5f)
        }
    }

    /**
     * markerManager and activity are set even when the map is null; in that case no collection or
     * listeners are created, so later makeAnnotation calls return null.
     */
    fun updateWithGoogleMap(googleMapInit: GoogleMap?, activityInit: NewMissionActivity, markerManagerInit: MarkerManager) {
        this.googleMap = googleMapInit;
        this.markerManager = markerManagerInit;
        this.activity = activityInit;
        if (this.googleMap != null) {
            // This presenter becomes the drag and click listener for markers in this collection
            // only.
            this.collection = this.markerManager?.newCollection("markers")
            this.collection?.setOnMarkerDragListener(this)
            this.collection?.setOnMarkerClickListener(this)
        }
    }

}
