/*
 * A ConstraintLayout that hosts a Google Maps MapView and serves it through the app's
 * AndroidMapView interface. load wires up the delegates and asks for the map asynchronously.
 * onMapReady then stores the GoogleMap, builds a MarkerManager, hands both to the annotation and
 * overlay presenters and tells the delegate the map is ready. KML and GeoJSON imports, camera
 * moves and base-map switches all read aGoogleMap and markerManager, so before onMapReady they add
 * nothing to the map. Tile saving for a region runs through the companion function, which writes
 * tiles to disk on IO threads and reports back on the main thread.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMEMapViewDelegate
import com.pridevan.dronekitlibrary.OverlayPresenter
import com.pridevan.dronekitlibrary.basemapoverlays.MBOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlaySaver
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenterDelegate
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.AndroidMapView
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.annotation.GoogleAnnotationPresenter
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay.GoogleOverlayPresenter
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.collections.MarkerManager
import com.google.maps.android.data.geojson.GeoJsonLayer
import com.google.maps.android.data.kml.KmlLayer

import java.io.ByteArrayInputStream
import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class MMEGoogleMapView(context: Context, attributeSet: AttributeSet): ConstraintLayout(context, attributeSet), AndroidMapView, OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener {
    /**
     * Stays null until onMapReady runs, so every use goes through a null check or a safe call.
     */
    internal  var  aGoogleMap: GoogleMap? = null
    override lateinit var annotationPresenter: MMEAnnotationPresenter
    override var activity: MMEActivity? = null

    override var delegate: MMEMapViewDelegate? = null
    private var mapViewFrag: MapView? = null
    /**
     * Created in onMapReady and shared by the annotation presenter and the KML and GeoJSON layers,
     * so they all draw through the same marker collections.
     */
    internal var markerManager: MarkerManager? = null
    override lateinit var overlayPresenter: OverlayPresenter
    override var newMissionActivity: NewMissionActivity? = null

    var isUIObserver = true
    override var firstGPSload: Boolean = false
    override var droneIsGPSLocked: Boolean = false

    override var name: String = "mmeGoogleMapView"
    override var observerName: String? = "MMEGoogleMapView"
    var prevFlightControllerState: MMEFlightControllerState = MMEFlightControllerState()

    init {
        // Inflates the container layout into this view so that load can later find the
        // googleMapView child by id.
        View.inflate(context, R.layout.google_map_container, this)
        // No map exists yet, so the presenter starts with null; load gives it the MapView, and
        // onMapReady gives it the map through updateWithGoogleMap.
        annotationPresenter = GoogleAnnotationPresenter(aGoogleMap, mapViewFrag, null)
        overlayPresenter = GoogleOverlayPresenter()
        this.setOnClickListener(OnClickListener { Log.d("TESTING", "map click from woms") })
    } // init

fun load(delegateInit: MMEMapViewDelegate, delegate: MMEAnnotationPresenterDelegate?, newMissionActivityInit: NewMissionActivity)
    {
        // Registers this view with the application-wide imported file controller.
        MMEApplication.instance.importedFileController.mmeMapView = this

        this.delegate = delegateInit
        this.annotationPresenter.delegate = delegate
        this.newMissionActivity = newMissionActivityInit
        this.activity = newMissionActivityInit

        // If the layout has no googleMapView child, nothing below runs and onMapReady is never
        // called.
        findViewById<MapView>(R.id.googleMapView)?.let {
            this.mapViewFrag = it
            (annotationPresenter as? GoogleAnnotationPresenter)?.mapView = it
            // A MapView must receive onCreate before use; passing null restores no saved state.
            // getMapAsync then calls onMapReady on the main thread once the map is available.
            it.onCreate(null)
            it.getMapAsync(this)
        }

    }

     /**
      * Reads and cleans the file on an IO coroutine, then builds the layer on the main thread. The
      * handler gets null on success, and also when loading is skipped; otherwise it gets a
      * localized message naming fileName.
      */
     override fun loadKMLAtPath(path: String, fileName: String, completionHandler: (String?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var kmlString = File(path).readText()

                // Strip xsi attributes and the xsi namespace declaration before parsing
                val allWhitespaceWithXsiAttrRegex = """\s+xsi:[^=]+="[^"]*"""".toRegex(RegexOption.IGNORE_CASE)
                // For example, ` xsi:schemaLocation="a b"` inside an element tag is removed
                // together with its leading whitespace.
                kmlString = allWhitespaceWithXsiAttrRegex.replace(kmlString, "")

                // Matches only the declaration form ` xmlns:xsi="..."`, which the pattern above
                // does not cover because that one needs whitespace directly before `xsi:`.
                val allWhitespaceWithXsiNamespaceRegex = """\s+xmlns:xsi="[^"]*"""".toRegex(RegexOption.IGNORE_CASE)
                kmlString = allWhitespaceWithXsiNamespaceRegex.replace(kmlString, "")

                // Kotlin's toByteArray encodes as UTF-8. The stream can be read only once, by the
                // KmlLayer built below.
                val kmlData = ByteArrayInputStream(kmlString.toByteArray())

                // KmlLayer construction and addLayerToMap touch the GoogleMap, which must happen
                // on the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    var errorMessage: String? = null
                    // Single pass; break skips loading when the map, marker manager or activity is missing
                    for (i in 0..0) {
                        val map = aGoogleMap ?: break
                        val marker = this@MMEGoogleMapView.markerManager ?: break
                        val currentActivity = this@MMEGoogleMapView.newMissionActivity ?: break

                        try {
                            val layer = KmlLayer(
                                map,
                                kmlData,
                                currentActivity,
                                marker,
                                null,
                                null,
                                null,
                                null
                            )

                            layer.addLayerToMap()
                        } catch (error: Exception) {
                            Log.d("TESTINGKML", "error: " + error.message )

                            // Chooses the message by error text. A message containing "undefined
                            // prefix: xsi" in any case gets the namespace-specific string; any
                            // other message, or a null message, gets the general string with the
                            // file name.
                            errorMessage = if (error.message != null) {
                                if (error.message!!.lowercase().contains("undefined prefix: xsi")) {
                                    currentActivity.resources.getString(
                                        R.string.sus_kml_error_xsi_namespace_message,
                                        fileName
                                    )
                                } else {
                                    currentActivity.resources.getString(
                                        R.string.sus_kml_error_general_error_message_with_name,
                                        fileName
                                    )
                                }
                            } else {
                                currentActivity.resources.getString(
                                    R.string.sus_kml_error_general_error_message_with_name,
                                    fileName
                                )
                            }
                        }

                    }
                    // Runs whether the layer loaded, failed or was skipped by a break; only a
                    // failure sets errorMessage.
                    completionHandler(errorMessage)
                }

            } catch (writeError: Exception) {
                // Reached when reading the file fails, for example when the path does not exist.
                CoroutineScope(Dispatchers.Main).launch {
                    // Without an activity there are no resources to format the message, so the
                    // handler receives the bare fileName.
                    val currentActivity = this@MMEGoogleMapView.newMissionActivity ?: return@launch completionHandler(fileName)
                    completionHandler(
                        currentActivity.resources.getString(
                            R.string.sus_kml_error_general_error_message_with_name,
                            fileName
                        )
                    )
                }
            }

        }
     }

    override fun loadGeoJSONAtPath(path: String, completionHandler: (Boolean) -> Unit) {
        // The file is read and parsed on the caller's thread. A file that can't be read or parsed
        // reports false, before the map is checked.
        val geoJSONOBJ = try {
            val geoJsonString = File(path).readText()

            JSONObject(geoJsonString)
        } catch (error: Exception) {
            completionHandler(false)
            return
        }
        // If the map or the marker manager is not ready, no layer is added, and the handler below
        // still receives true.
        aGoogleMap?.let { googleMap ->
            markerManager?.let { manager ->
                val layer = GeoJsonLayer(googleMap, geoJSONOBJ, manager, null, null, null)

                // Polygon outlines and line strings are drawn red at width 2.
                layer.defaultPolygonStyle.setStrokeColor(Color.RED)
                layer.defaultPolygonStyle.setStrokeWidth(2f)
                layer.defaultLineStringStyle.setColor(Color.RED)
                layer.defaultLineStringStyle.setWidth(2f)

                // An alpha of 75 out of 255 gives a fill about 29% opaque, so the base map shows
                // through the polygons.
                layer.defaultPolygonStyle.setFillColor(Color.argb(75, 255, 0, 0))


                layer.addLayerToMap()

            }
        }
        completionHandler(true)

    }

    override fun onMapReady(googleMap: GoogleMap) {
        aGoogleMap = googleMap

        // load sets newMissionActivity before calling getMapAsync, so the non-null assertions
        // below hold when the map arrives by that path.
        markerManager = MarkerManager(googleMap)

        (annotationPresenter as? GoogleAnnotationPresenter)?.updateWithGoogleMap(
            googleMap,
            newMissionActivity !!,
            markerManager !!
        )
        (overlayPresenter as? GoogleOverlayPresenter)?.load(aGoogleMap, mapViewFrag)
        // The map starts in hybrid mode, with rotation, zoom buttons and the map toolbar turned
        // off.
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        googleMap.uiSettings.isRotateGesturesEnabled = false
        googleMap.uiSettings.isZoomControlsEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false

        // Both listeners convert the tapped LatLng and pass it on to the MMELocation-based
        // handlers below.
        googleMap.setOnMapClickListener(this)
        googleMap.setOnMapLongClickListener(this)

        newMissionActivity?.locManager?.add(this)
        // Called last, so the delegate sees a map whose presenters, listeners and location
        // registration are already in place.
        delegate?.mapFinishedLoading()

    }
    /**
     * Uses safe calls, so it does nothing when the map is not loaded yet. Scrolling is also turned
     * off here, unlike in onMapReady.
     */
    override fun disableGestureControls() {
        aGoogleMap?.uiSettings?.also { it.isRotateGesturesEnabled = false }
        aGoogleMap?.uiSettings?.also { it.isZoomControlsEnabled = false }
        aGoogleMap?.uiSettings?.also { it.isMapToolbarEnabled = false }
        aGoogleMap?.uiSettings?.also { it.isScrollGesturesEnabled = false }

    }

    override fun onMapClick(latLng: LatLng) {
        // Taps carry no height, so the altitude is fixed at 0.0.
        onMapClick(MMELocation( latLng.latitude,  latLng.longitude, 0.0))
    }

    override fun onMapLongClick(latLng: LatLng) {
        onMapLongPress(MMELocation( latLng.latitude,  latLng.longitude, 0.0))
    }

    override fun goToSatMapType()
    {
        aGoogleMap?.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        // Leaving the third-party mode removes the saved offline tile overlay, leaving only
        // Google's own base layers.
        overlayPresenter.removeSavedOfflineTilesOverlay()

    }
    override fun goToStreetsMapType()
    {
        aGoogleMap?.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        overlayPresenter.removeSavedOfflineTilesOverlay()

    }
    override fun goToThirdPartyMapType()
    {
        // Hybrid stays as the base under the 256×256 tile overlay, which is added only when an
        // activity is set.
        aGoogleMap?.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        this.activity?.let { currentActivity ->
            val mbOverlay = MBOverlay(
                tileWidth = 256,
                tileHeight = 256,
                partnerKey = null,
                mapName = "mapName",
                false,
                null
            )

            overlayPresenter.addSavedOfflineTilesOverlay(currentActivity, mbOverlay)
        }

    }

    override fun zoomTo(location: MMELocation, zoom: Double) {
        // Invalid locations are ignored. The zoom is narrowed to Float for CameraUpdateFactory.
        if (location.isValid) {
            val lng = LatLng(location.coordinate.latitude, location.coordinate.longitude)
            aGoogleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(lng, zoom.toFloat()))
        }
    }

    override fun zoomTo(region: MMECoordinateRegion) {
        // Each span delta is applied on both sides of the center. For example, a center of (10,
        // 20) with deltas (1, 2) gives southwest (9, 18) and northeast (11, 22).
        val bounds = LatLngBounds(
            LatLng(region.center.latitude-region.span.latitudeDelta, region.center.longitude-region.span.longitudeDelta),
            LatLng(region.center.latitude+region.span.latitudeDelta, region.center.longitude+region.span.longitudeDelta))

        if (region.center.isValid) {
            // Leaves 10 px of padding. newLatLngBounds with padding alone needs the map view to
            // have been laid out already.
            aGoogleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10))
        }

    }

    override fun saveMapBounds(bounds: MMECoordBounds, missionPlanUUID: String, updateHandler: (expectedTileCount: Int, currentTileCount: Int) -> Unit, completionHandler: (error: MMEError?) -> Unit) {
        // When no activity is set nothing is saved, and neither handler is ever called.
        this.activity?.let {
            Companion.saveMapBounds(bounds, missionPlanUUID,
                updateHandler = { expectedTileCount, currentTileCount ->
                    updateHandler(expectedTileCount, currentTileCount)
                },
                completionHandler = { error ->
                    completionHandler(error)

                })

        }
}

    override fun onStart() {
        // Lifecycle calls are forwarded only to a MapView found by load; before that they do
        // nothing.
        mapViewFrag?.onStart()
    }

    override fun onStop() {
        mapViewFrag?.onStop()
    }

    override fun onLowMemory() {
        mapViewFrag?.onLowMemory()
    }

    override fun onDestroy() {
        // Removes every marker, shape and overlay from the map.
        aGoogleMap?.clear()
    }

    override fun redoLayersAfterBaseMapSwitch(overlayPresenter: OverlayPresenter, annotationPresenter: MMEAnnotationPresenter) {
    }

    companion object {
        /**
         * Saves the tiles of one fixed tile style covering the bounds. The saver runs on an IO
         * coroutine and calls back for each tile; each tile is written in its own IO coroutine,
         * and progress and completion are posted to the main thread.
         */
        fun saveMapBounds(bounds: MMECoordBounds, missionPlanUUID: String, updateHandler: (expectedTileCount: Int, currentTileCount: Int) -> Unit, completionHandler: (error: MMEError?) -> Unit) {
            Log.d("TESTINGPACKITUP", "MMEGoogleMapView: CLASS saveMapBounds")

            val mapBoxOverlay = MBOverlay(
                tileWidth = 256,
                tileHeight = 256,
                partnerKey = null,
                mapName = "satellite-streets-v10",
                false,
                null
            )

            val mmeOverlaySaver = MMEOverlaySaver()

            CoroutineScope(Dispatchers.IO).launch {
                mmeOverlaySaver.save(MMECoordinateRegion(bounds), mapBoxOverlay, missionPlanUUID,
                    MMEApplication.instance, updateHandlerInit = { expectedTileCount, currentTileCount, data, _, tilePath ->
										Log.d("TESTINGPACKITUP", "MMEGoogleMapView: saveMapBounds: updateHandler: expected: $expectedTileCount, current: $currentTileCount")
										CoroutineScope(Dispatchers.IO).launch {
														// The directory and file paths come from the tile's
														// path plus the "MapBox" provider and style names.
														// mkdirs also creates any missing parent
														// directories.
														val fileDirPath = tilePath.makeDirPath(MMEApplication.instance, "MapBox", "satellite-streets-v10")

														// Create the directory if it doesn't exist
														if (!File(fileDirPath).exists()) {
																File(fileDirPath).mkdirs()
														}

														val filePath = tilePath.makeFilePath(MMEApplication.instance, "MapBox", "satellite-streets-v10")

														val file = File(filePath)
														// A tile file that already exists is never
														// rewritten, and a null data value writes nothing.
														if (!file.exists()) {
																data?.let { file.writeBytes(it.rawData) }
														}

                            // Progress for a tile is posted after its write finishes. Each tile
                            // has its own coroutine, so updates may arrive on the main thread out
                            // of order.
                            CoroutineScope(Dispatchers.Main).launch {
                                updateHandler(expectedTileCount, currentTileCount)
                            }
                        }
                    }, completionHandlerInit = {
						Log.d("TESTINGPACKITUP", "MMEGoogleMapView: saveMapBounds: completionHandler")
						if (it != null) {
							// The error and success cases both post to the main thread, so the
							// handler never runs on the saver's thread.
							CoroutineScope(Dispatchers.Main).launch {
								completionHandler(it)
							}
						} else {
							CoroutineScope(Dispatchers.Main).launch {
								completionHandler(null)
							}
						}

                    })


            }
        }
    }



}
