/*
 * Draws mission geometry and no-fly-zone shapes onto a Google Map and wraps each map shape in the
 * library's overlay types. load must be called first, because every drawing step goes through the
 * stored GoogleMap with safe calls; before that, the private builders return null and nothing is
 * added to any list. The make* methods turn MMELocation lists into LatLng points through
 * makePolygon, makePolyline or makeCircle, then store the wrapped results in the interface's
 * lists. Most remove* overrides delegate to the OverlayPresenter implementations through super and
 * also take down the circle overlays kept only here. The input for each no-fly-zone category is
 * cached, so the show* methods can rebuild that category from its last input.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.overlay

import android.graphics.Color
import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.MMECircleOverlay
import com.pridevan.dronekitlibrary.MMEPolygonOverlay
import com.pridevan.dronekitlibrary.MMEPolylineOverlay
import com.pridevan.dronekitlibrary.OverlayPresenter
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.gms.maps.model.TileOverlay
import com.google.android.gms.maps.model.TileOverlayOptions

/**
 * OverlayPresenter backed by Google Maps. It keeps the shapes it has drawn and, for no-fly zones,
 * the source geometry they came from.
 */
class GoogleOverlayPresenter : OverlayPresenter {


    /**
     * Single overlays that the matching make* method replaces on each call. They are null until
     * something is drawn, or when no map is loaded.
     */
    override var flightPreview: MMEPolylineOverlay? = null
    override var redPolyline : MMEPolylineOverlay? = null
    override var guideCircle: MMECircleOverlay? = null
    override var surveyAreaPolygon: MMEPolygonOverlay? = null

    /**
     * Set together with googleMap by load.
     */
    var mapView: MapView? = null
    /**
     * Null until load is called. Every add* call on it is a safe call, so a null map turns each
     * draw into a no-op that yields null.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Holds the saved offline tile overlay and keeps only the one from the latest
     * addSavedOfflineTilesOverlay call.
     */
    private var tileOverlay: TileOverlay? = null
    /**
     * Holds the DEM tile overlay. It is kept apart from tileOverlay so removing the DEM tiles
     * leaves the offline tiles in place.
     */
    private var currTileOverlay : TileOverlay? = null

    /**
     * Shapes drawn by the make* methods. The matching remove* overrides hand these lists to the
     * OverlayPresenter implementations through super.
     */
    override var flightPaths: MutableList<MMEPolylineOverlay> = mutableListOf()
    override var savedMissionPaths: MutableList<MMEPolylineOverlay> = mutableListOf()
    override var arcSecTilePolygons: MutableList<MMEPolygonOverlay> = mutableListOf()
    override var safePolylines: MutableList<MMEPolylineOverlay> = mutableListOf()
    override var surveyHeightPolylines: MutableList<MMEPolylineOverlay> = mutableListOf()
    override var verticalStackPolylines: MutableList<MMEPolylineOverlay> = mutableListOf()
    override var redFlyZonePolygons: MutableList<MMEPolygonOverlay> = mutableListOf()
    override var greyFlyZonePolygons: MutableList<MMEPolygonOverlay> = mutableListOf()
    override var blueFlyZonePolygons: MutableList<MMEPolygonOverlay> = mutableListOf()
    override var yellowFlyZonePolygons: MutableList<MMEPolygonOverlay> = mutableListOf()
    override var orangeFlyZonePolygons: MutableList<MMEPolygonOverlay> = mutableListOf()
    /**
     * Circle overlays are not part of the interface, so this class removes them itself. Its loops
     * only call remove() on each entry and leave the entries in the list.
     */
    private val redFlyZoneCircles: MutableList<MMECircleOverlay> = mutableListOf()
    private val greyFlyZoneCircles: MutableList<MMECircleOverlay> = mutableListOf()
    private val blueFlyZoneCircles: MutableList<MMECircleOverlay> = mutableListOf()
    private val yellowFlyZoneCircles: MutableList<MMECircleOverlay> = mutableListOf()
    private val orangeFlyZoneCircles: MutableList<MMECircleOverlay> = mutableListOf()

    // Last zones handed in, kept so the show*Overlays methods can redraw them
    private val redFlyZonePolygonList: MutableList<MMEPolygon> = mutableListOf()
    private val greyFlyZonePolygonList: MutableList<MMEPolygon> = mutableListOf()
    private val blueFlyZonePolygonList: MutableList<MMEPolygon> = mutableListOf()
    private val yellowFlyZonePolygonList: MutableList<MMEPolygon> = mutableListOf()
    private val orangeFlyZonePolygonList: MutableList<MMEPolygon> = mutableListOf()
    private val redFlyZoneCircleList: MutableList<MMECircle> = mutableListOf()
    private val greyFlyZoneCircleList: MutableList<MMECircle> = mutableListOf()
    private val blueFlyZoneCircleList: MutableList<MMECircle> = mutableListOf()
    private val yellowFlyZoneCircleList: MutableList<MMECircle> = mutableListOf()
    private val orangeFlyZoneCircleList: MutableList<MMECircle> = mutableListOf()
    /**
     * All five flags start true, and each show* method sets its own flag to true again.
     * showNFZOverlays reads them to decide which categories to rebuild.
     */
    override var showingAltitudeLimitsOverlays: Boolean = true
    override var showingRestrictedOverlays: Boolean = true
    override var showingAuthorizationOverlays: Boolean = true
    override var showingWarningOverlays: Boolean = true
    override var showingEnhancedWarningOverlays: Boolean = true


    /**
     * Rebuilds only the categories whose flag is set, each from the geometry cached by its last
     * make* call.
     */
    override fun showNFZOverlays() {
        if (showingAltitudeLimitsOverlays) {
            showAltitudeLimitOverlays()
        }
        if (showingRestrictedOverlays) {
            showRestrictedOverlays()
        }
        if (showingAuthorizationOverlays) {
            showAuthorizationOverlays()
        }
        if (showingWarningOverlays) {
            showWarningOverlays()
        }
        if (showingEnhancedWarningOverlays) {
            showEnhancedWarningOverlays()
        }
    }

    /**
     * Apart from the super call, takes the circles of all five colours off the map.
     */
    override fun hideNFZOverlays() {
        super.hideNFZOverlays()
        for (circle in greyFlyZoneCircles) {
            circle.remove()
        }
        for (circle in redFlyZoneCircles) {
            circle.remove()
        }
        for (circle in blueFlyZoneCircles) {
            circle.remove()
        }
        for (circle in yellowFlyZoneCircles) {
            circle.remove()
        }
        for (circle in orangeFlyZoneCircles) {
            circle.remove()
        }
    }

    /**
     * A fill alpha of 0 leaves only the outline visible. offColor picks a red outline, otherwise
     * the outline is yellow.
     */
    override fun addArcSecTilePolygon(polygon: MMEPolygon, offColor: Boolean) {
        val strokeColor = if (offColor) Color.RED else Color.YELLOW
        val fillColor = Color.argb(0, 0, 0, 0)
        val polygonOverlay: MMEPolygonOverlay? = makePolygon(
            polygon.locs, strokeColor, fillColor, width = 6.0
        )
        if (polygonOverlay != null) {
            arcSecTilePolygons.add(polygonOverlay)
        }
    }

    /**
     * Removing the old DEM overlay first means at most one DEM overlay stays tracked. zIndex 0
     * keeps the tiles below shapes drawn at zIndex 1 and above.
     */
    override fun addDEMOverlay(demInit: DEMOverlay, application: MMEApplication)     {
        removeDEMOverlay()
        googleMap?.apply {
            currTileOverlay = googleMap?.addTileOverlay(
                TileOverlayOptions().zIndex(0f).tileProvider(demInit)
            )
        }
    }

    /**
     * Uses the same zIndex 0 as the DEM tiles. Any earlier offline overlay is not removed first.
     */
    override fun addSavedOfflineTilesOverlay(activity: MMEActivity, overlay: MMEOverlay) {
        tileOverlay = googleMap?.addTileOverlay(
            TileOverlayOptions().zIndex(0f).tileProvider(overlay)
        )
    }

    /**
     * Updates the existing polygon in place when it is a Google polygon; otherwise it removes
     * whatever is there and builds a new one.
     */
    override fun addSurveyAreaPolygon(
        locs: List<MMELocation>,
        shouldBeOrange: Boolean
    ) {
        // In-place path: the existing Google polygon keeps its identity, and only its points and
        // colours change.
        if (surveyAreaPolygon != null && surveyAreaPolygon is MMEGooglePolygonOverlay) {
            Log.d("TESTINGBAD", "UPDATING survey area polygon")
            val polygon: MMEGooglePolygonOverlay = surveyAreaPolygon as MMEGooglePolygonOverlay
            // Assigning points replaces the whole outline, so the new ring can have a different
            // number of vertices from the old one.
            val points = mutableListOf<LatLng>()
            for (loc in locs) {
                points.add(LatLng(loc.coordinate.latitude, loc.coordinate.longitude))
            }
            polygon.googlePolygon.points = points
            var strokeColor = Color.YELLOW
            var fillColor = Color.argb(100, 228, 137, 54)

            // In orange mode, stroke and fill share the same RGB value, and the fill keeps alpha
            // 100 of 255.
            if (shouldBeOrange) {
                strokeColor = Color.rgb(227, 137, 54)
                fillColor = Color.argb(100, 227, 137, 54)
            }
            polygon.googlePolygon.fillColor = fillColor
            polygon.googlePolygon.strokeColor = strokeColor




        } else {
            Log.d("TESTINGBAD", "add survey area polygon")
            // Clears any survey overlay that is not a Google polygon before a new one is drawn.
            removeSurveyAreaPolygon()

            var strokeColor = Color.YELLOW
            val fillColor = Color.argb(100, 228, 137, 54)

            // On this create path only the stroke turns orange. The fill stays at its default
            // value even when shouldBeOrange is true.
            if (shouldBeOrange) {
                strokeColor = Color.rgb(227, 137, 54)
            }

            val polygon: MMEPolygonOverlay? = makePolygon(locs, strokeColor, fillColor, width = 6.0)
            if (polygon == null) {
                Log.d("TESTINGBAD", "addPolygonAreaPolygon is NULL")
            } else {
                Log.d("TESTINGBAD", "addPolygonAreaPolygon is valid")
            }
            // Stays null when no map is loaded, so the next call takes this create path again.
            surveyAreaPolygon = polygon
        }
    }

    /**
     * Must run before any make* or add* call; until then nothing is drawn.
     */
    fun load(googleMapInit: GoogleMap?, mapViewInit: MapView?) {
        googleMap = googleMapInit
        mapView = mapViewInit
    }
    /**
     * Adds grey shapes to the lists without removing the grey shapes already drawn, then replaces
     * the cached geometry with this call's input.
     */
    override fun makeAltitudeLimitNFZOverlays(
        polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean
    ) {

        val strokeColor = Color.argb(255, 151, 151, 151)
        val fillColor = Color.argb(50, 151, 151, 151)

        for (poly in polygons) {
            val polygonOverlay: MMEPolygonOverlay? = makePolygon(
                poly.locs, strokeColor, fillColor, width = 6.0
            )
            if (polygonOverlay != null) {
                greyFlyZonePolygons.add(polygonOverlay)
            }
        }
        // Removing a list from itself empties it. If 3 polygons were cached and 2 are passed in,
        // the cache then holds exactly those 2.
        greyFlyZonePolygonList.removeAll(greyFlyZonePolygonList)
        greyFlyZonePolygonList.addAll(polygons)

        // Circles use the same grey colours as polygons but go through makeCircle, which sets
        // stroke width 6 and zIndex 1.
        for (circle in circles) {
            val circleOverlay: MMECircleOverlay? = makeCircle(
                circle.center,
                circle.radiusMeters,
                strokeColor,
                fillColor
            )
            if (circleOverlay != null) {
                greyFlyZoneCircles.add(circleOverlay)
            }
        }
        greyFlyZoneCircleList.removeAll(greyFlyZoneCircleList)
        greyFlyZoneCircleList.addAll(circles)

    }

    /**
     * Same flow as the altitude-limit method, but in blue, filling blueFlyZonePolygons and
     * blueFlyZoneCircles and caching their input.
     */
    override fun makeAuthorizationNFZOverlays(
        polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean
    ) {

        val strokeColor = Color.argb(255, 16, 136, 242)
        val fillColor = Color.argb(50, 16, 136, 242)

        for (poly in polygons) {
            val polygonOverlay: MMEPolygonOverlay? = makePolygon(
                poly.locs, strokeColor, fillColor, width = 6.0
            )
            if (polygonOverlay != null) {
                blueFlyZonePolygons.add(polygonOverlay)
            }
        }
        blueFlyZonePolygonList.removeAll(blueFlyZonePolygonList)
        blueFlyZonePolygonList.addAll(polygons)

        for (circle in circles) {
            val circleOverlay: MMECircleOverlay? = makeCircle(
                circle.center,
                circle.radiusMeters,
                strokeColor,
                fillColor
            )
            if (circleOverlay != null) {
                blueFlyZoneCircles.add(circleOverlay)
            }
        }
        blueFlyZoneCircleList.removeAll(blueFlyZoneCircleList)
        blueFlyZoneCircleList.addAll(circles)

    }

    /**
     * Same flow in orange. Its fill alpha is 59 instead of the 50 used by the grey, blue and red
     * categories.
     */
    override fun makeEnhancedWarningNFZOverlays(
        polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean
    ) {

        val strokeColor = Color.argb(255, 238, 136, 21)
        val fillColor = Color.argb(59, 238, 136, 21)

        for (poly in polygons) {
            val polygonOverlay: MMEPolygonOverlay? = makePolygon(
                poly.locs, strokeColor, fillColor, width = 6.0
            )
            if (polygonOverlay != null) {
                orangeFlyZonePolygons.add(polygonOverlay)
            }
        }
        orangeFlyZonePolygonList.removeAll(orangeFlyZonePolygonList)
        orangeFlyZonePolygonList.addAll(polygons)

        for (circle in circles) {
            val circleOverlay: MMECircleOverlay? = makeCircle(
                circle.center,
                circle.radiusMeters,
                strokeColor,
                fillColor
            )
            if (circleOverlay != null) {
                orangeFlyZoneCircles.add(circleOverlay)
            }
        }
        orangeFlyZoneCircleList.removeAll(orangeFlyZoneCircleList)
        orangeFlyZoneCircleList.addAll(circles)

    }

    /**
     * Clears the previous path, then draws each sub-flight as its own polyline at zIndex 2.
     */
    override fun makeFlightPath(subFlights: List<List<MMELocation>>) {
        removeFlightPath()
        // Sub-flights alternate between white and gray
        var flipFlag = false
        // Sub-flight 0 is white, 1 is gray, 2 is white again, and so on.
        for (numSubFlight in subFlights.indices) {
            // The check runs after index 50 has been drawn, so at most 51 sub-flights (indices 0
            // to 50) are drawn and the rest are skipped.
            if (numSubFlight > 50) {
                Log.d("TESTINGCHINA", "makeflight path has more then 50 subflights, so we are cancelling drawing them.")
                break
            }
            val currColor: Int = if (flipFlag) Color.GRAY else Color.WHITE
            val polyline = makePolyline(subFlights[numSubFlight], currColor, 3.0, 2)
            if (polyline != null) {
                flightPaths.add(polyline)
            }
            flipFlag = !flipFlag
        }
    }

    override fun makeFlightPreview(locs: List<MMELocation>) {
        removeFlightPreview()
        // Alpha 204 of 255 blue at zIndex 3 draws the preview above the flight path (2) and the
        // red line (1).
        val lineOverlay =
            makePolyline(locs, Color.argb(204, 25, 100, 255), width = 3.0, zPos = 3)
        flightPreview = lineOverlay
    }

    override fun makeGuideCircleForCenterLoc(loc: MMELocation, radius: Double) {
        removeGuideCircle()
        // Color.RED is opaque, so the circle is filled solid red. Like other circles, it is drawn
        // at zIndex 1.
        guideCircle = makeCircle(loc, radius, Color.RED, Color.RED)
    }

    override fun makeRedLine(locs: List<MMELocation>) {
        removeRedLine()
        // Drawn at zIndex 1, below the flight path and the preview.
        redPolyline = makePolyline(locs, Color.RED, 3.0, 1)
    }

    /**
     * Same flow in red, filling redFlyZonePolygons and redFlyZoneCircles and caching their input.
     */
    override fun makeRestrictedNFZOverlays(
        polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean
    ) {

        val strokeColor = Color.argb(255, 222, 67, 41)
        val fillColor = Color.argb(50, 222, 67, 41)

        for (poly in polygons) {
            val polygonOverlay: MMEPolygonOverlay? = makePolygon(
                poly.locs, strokeColor, fillColor, width = 6.0
            )
            if (polygonOverlay != null) {
                redFlyZonePolygons.add(polygonOverlay)
            }
        }
        redFlyZonePolygonList.removeAll(redFlyZonePolygonList)
        redFlyZonePolygonList.addAll(polygons)

        for (circle in circles) {
            val circleOverlay: MMECircleOverlay? = makeCircle(
                circle.center, circle.radiusMeters, strokeColor, fillColor

            )
            if (circleOverlay != null) {
                redFlyZoneCircles.add(circleOverlay)
            }
        }
        redFlyZoneCircleList.removeAll(redFlyZoneCircleList)
        redFlyZoneCircleList.addAll(circles)

    }



    /**
     * Safe-height, survey-height and vertical-stack paths all use width 5 at zIndex 10, above
     * every other shape here, and differ only in colour.
     */
    override fun makeSafeHeightPaths(paths: List<List<MMELocation>>) {
        removeSafeHeightPaths()

        for (path in paths) {
            val polyline = makePolyline(path, Color.GREEN, 5.0, 10)
            if (polyline != null) {
                safePolylines.add(polyline)
            }
        }
    }

    /**
     * Draws each plan's stored polyline through makeSavedSavedPathPolyline; plans whose line
     * cannot be drawn are skipped.
     */
    override fun makeSavedMissionPlanPaths(missionPlans: List<MissionPlan>) {
        removeSavedMissionPlanPaths()

        for (missionPlan in missionPlans) {
            val polyline = makeSavedSavedPathPolyline(missionPlan.polyline)
            if (polyline != null) {
                savedMissionPaths.add(polyline)
            }
        }
    }

    /**
     * Thin yellow line at zIndex 5, above the flight path and preview but below the height paths.
     */
    override fun makeSavedSavedPathPolyline(locs: List<MMELocation>): MMEPolylineOverlay? {
        return makePolyline(locs, Color.YELLOW, 1.5, 5)
    }

    override fun makeSurveyHeightPaths(paths: List<List<MMELocation>>) {
        removeSurveyHeightPaths()

        for (path in paths) {
            val polyline = makePolyline(path, Color.MAGENTA, 5.0, 10)
            if (polyline != null) {
                surveyHeightPolylines.add(polyline)
            }
        }
    }

    override fun makeVerticalStackPaths(paths: List<List<MMELocation>>) {
        removeVerticalStackPaths()

        for (path in paths) {
            val polyline = makePolyline(path, Color.RED, 5.0, 10)
            if (polyline != null) {
                verticalStackPolylines.add(polyline)
            }
        }
    }

    /**
     * Same flow in yellow, with fill alpha 59 like the orange category.
     */
    override fun makeWarningNFZOverlays(
        polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean
    ) {

        val strokeColor = Color.argb(255, 255, 204, 0)
        val fillColor = Color.argb(59, 255, 204, 0)

        for (poly in polygons) {
            val polygonOverlay: MMEPolygonOverlay? = makePolygon(
                poly.locs, strokeColor, fillColor, width = 6.0
            )
            if (polygonOverlay != null) {
                yellowFlyZonePolygons.add(polygonOverlay)
            }
        }
        yellowFlyZonePolygonList.removeAll(yellowFlyZonePolygonList)
        yellowFlyZonePolygonList.addAll(polygons)

        for (circle in circles) {
            val circleOverlay: MMECircleOverlay? = makeCircle(
                circle.center,
                circle.radiusMeters,
                strokeColor,
                fillColor
            )
            if (circleOverlay != null) {
                yellowFlyZoneCircles.add(circleOverlay)
            }
        }
        yellowFlyZoneCircleList.removeAll(yellowFlyZoneCircleList)
        yellowFlyZoneCircleList.addAll(circles)

    }

    /**
     * The super call handles the altitude-limit overlays the interface knows about; the loop takes
     * the grey circles off the map.
     */
    override fun removeAltitudeLimitOverlays() {
        super.removeAltitudeLimitOverlays()
        for (circle in greyFlyZoneCircles) {
            circle.remove()
        }
    }

    override fun removeArcSecTilePolygons() {
        super.removeArcSecTilePolygons()
    }

    override fun removeAuthorizationOverlays() {
        super.removeAuthorizationOverlays()
        for (circle in blueFlyZoneCircles) {
            circle.remove()
        }
    }

    /**
     * Nulling the reference makes a repeated call a no-op and lets addDEMOverlay start fresh.
     */
    override fun removeDEMOverlay() {
        currTileOverlay?.remove()
        currTileOverlay = null
    }

    override fun removeEnhancedWarningOverlays() {
        super.removeEnhancedWarningOverlays()
        for (circle in orangeFlyZoneCircles) {
            circle.remove()
        }
    }

    override fun removeFlightPath() {
        super.removeFlightPath()
    }

    override fun removeFlightPreview() {
        super.removeFlightPreview()
    }

    override fun removeGuideCircle() {
        super.removeGuideCircle()
    }

    override fun removeRedLine() {
        super.removeRedLine()
    }

    override fun removeRestrictedOverlays() {
        super.removeRestrictedOverlays()
        for (circle in redFlyZoneCircles) {
            circle.remove()
        }
    }

    override fun removeSafeHeightPaths() {
        super.removeSafeHeightPaths()
    }

    override fun removeSavedMissionPlanPaths() {
        super.removeSavedMissionPlanPaths()
    }

    /**
     * Removes only the overlay from the most recent addSavedOfflineTilesOverlay call. The
     * reference is not cleared.
     */
    override fun removeSavedOfflineTilesOverlay() {
        tileOverlay?.remove()
    }

    override fun removeSurveyAreaPolygon() {
        Log.d("TESTINGBAD", "remove survey area polygon")
        // Nulling the reference makes the next addSurveyAreaPolygon take the create path.
        surveyAreaPolygon?.remove()
        surveyAreaPolygon = null
    }

    override fun removeSurveyHeightPaths() {
        super.removeSurveyHeightPaths()
    }

    override fun removeVerticalStackPaths() {
        super.removeVerticalStackPaths()
    }

    override fun removeWarningOverlays() {
        super.removeWarningOverlays()
        for (circle in yellowFlyZoneCircles) {
            circle.remove()
        }
    }

    /**
     * Clearing these lists drops only the references; the shapes already on the map are not
     * removed here. The category is then rebuilt from its cache.
     */
    override fun showAltitudeLimitOverlays() {
        showingAltitudeLimitsOverlays = true
        greyFlyZonePolygons.removeAll(greyFlyZonePolygons)
        greyFlyZoneCircles.removeAll(greyFlyZoneCircles)

        // The cache is passed as copies because the make* method empties its cache before
        // refilling it from the argument. Passing the cache itself would leave both empty.
        makeAltitudeLimitNFZOverlays(
            greyFlyZonePolygonList.toMutableList(),
            greyFlyZoneCircleList.toMutableList(),
            true
        )
    }

    /**
     * Does not clear the blue lists first, so the rebuilt shapes are appended after any that are
     * already held.
     */
    override fun showAuthorizationOverlays() {
        showingAuthorizationOverlays = true
        makeAuthorizationNFZOverlays(
            blueFlyZonePolygonList.toMutableList(),
            blueFlyZoneCircleList.toMutableList(),
            true
        )
    }

    override fun showEnhancedWarningOverlays() {
        showingEnhancedWarningOverlays = true
        makeEnhancedWarningNFZOverlays(
            orangeFlyZonePolygonList.toMutableList(),
            orangeFlyZoneCircleList.toMutableList(),
            true
        )
    }

    /**
     * Rebuilds the red category from its cached geometry, passing copies for the same reason as
     * the altitude-limit show method.
     */
    override fun showRestrictedOverlays() {
        showingRestrictedOverlays = true
        redFlyZonePolygons.removeAll(greyFlyZonePolygons)
        redFlyZoneCircles.removeAll(greyFlyZoneCircles)
        makeRestrictedNFZOverlays(
            redFlyZonePolygonList.toMutableList(),
            redFlyZoneCircleList.toMutableList(),
            true
        )
    }

    /**
     * Rebuilds the yellow category from its cached geometry, appending to the lists that are
     * already held.
     */
    override fun showWarningOverlays() {
        showingWarningOverlays = true
        makeWarningNFZOverlays(
            yellowFlyZonePolygonList.toMutableList(),
            yellowFlyZoneCircleList.toMutableList(),
            true
        )
    }

    /**
     * Builds a circle with stroke width 6 at zIndex 1. Returns null when no map is loaded;
     * otherwise returns a wrapper holding the original location.
     */
    private fun makeCircle(
        loc: MMELocation,
        radiusInMeters: Double,
        strokeColor: Int,
        fillColor: Int
    ): MMECircleOverlay? {
        val circleOptions = CircleOptions()
            .center(LatLng(loc.coordinate.latitude, loc.coordinate.longitude))
            .radius(radiusInMeters)
            .strokeWidth(6f)
            .strokeColor(strokeColor)
            .zIndex(1f)
            .fillColor(fillColor)
        val circle = googleMap?.addCircle(circleOptions)
        // The return inside also exits makeCircle itself, because the lambda is inlined.
        circle?.also { return MMEGoogleCircleOverlay(loc, it) }
        return null
    }



    /**
     * Builds a polygon with stroke width 6 at zIndex 1. The wrapper keeps the original locs next
     * to the Google polygon.
     */
    private fun makePolygon(locs: List<MMELocation>,
        strokeColor: Int,
        fillColor: Int,
        width: Double): MMEPolygonOverlay? {
        val polygonCoords = mutableListOf<LatLng>()
        val polygonOptions: PolygonOptions?
        for (loc in locs) {
            polygonCoords.add(
                LatLng(loc.coordinate.latitude, loc.coordinate.longitude)
            )
        }
        polygonOptions = PolygonOptions()
            .addAll(polygonCoords)
            .strokeWidth(6f)
            .strokeColor(strokeColor)
            .fillColor(fillColor)
            .zIndex(1f)
        // Returns null when googleMap is null, so callers add to their lists only when a map is
        // loaded.
        val polygon = googleMap?.addPolygon(polygonOptions)
        polygon?.also { return MMEGooglePolygonOverlay(it, locs) }
        return null
    }

    /**
     * Converts each location to a LatLng in order, uses width as the line width in pixels and zPos
     * as the zIndex. Returns null when no map is loaded.
     */
    private fun makePolyline(
        locs: List<MMELocation>,
        color: Int,
        width: Double,
        zPos: Int
    ): MMEPolylineOverlay? {
        val latLngs: MutableList<LatLng> = mutableListOf()
        val polylineOptions: PolylineOptions?
        for (loc in locs) {
            latLngs.add(
                LatLng(loc.coordinate.latitude, loc.coordinate.longitude)
            )
        }
        polylineOptions = PolylineOptions()
            .addAll(latLngs)
            .color(color)
            .width(width.toFloat())
            .zIndex(zPos.toFloat())
        val polyline = googleMap?.addPolyline(polylineOptions)
        polyline?.also { return MMEGooglePolylineOverlay(it, locs) }
        return null
    }
}
