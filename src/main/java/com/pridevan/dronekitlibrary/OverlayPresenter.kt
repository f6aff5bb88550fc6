/*
 * Holds the map overlays a map screen draws (flight paths, a guide circle, a survey polygon, tile
 * polygons and five colour groups of no-fly-zone polygons) and sets the contract for building and
 * clearing them. Implementers supply the make, add and show functions; the default bodies here
 * take overlays off the map by calling remove() on each handle. List-backed groups are then
 * emptied and single handles are set to null, so a later make call starts from a clean state.
 * No-fly-zone groups are different: each has a showing flag, and hiding them leaves their lists
 * intact.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.basemapoverlays.MMEOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

interface OverlayPresenter {
    var guideCircle: MMECircleOverlay?
    var flightPreview: MMEPolylineOverlay?
    var flightPaths: MutableList<MMEPolylineOverlay>
    var savedMissionPaths: MutableList<MMEPolylineOverlay>

    var surveyHeightPolylines: MutableList<MMEPolylineOverlay>
    var verticalStackPolylines: MutableList<MMEPolylineOverlay>
    var safePolylines: MutableList<MMEPolylineOverlay>
    var redPolyline: MMEPolylineOverlay?
    var surveyAreaPolygon: MMEPolygonOverlay?
    var arcSecTilePolygons: MutableList<MMEPolygonOverlay>

    /**
     * These flags record which no-fly-zone categories are currently meant to be visible; each
     * matching remove method sets its flag to false.
     */
    var showingAltitudeLimitsOverlays: Boolean
    var showingWarningOverlays: Boolean
    var showingRestrictedOverlays: Boolean
    var showingAuthorizationOverlays: Boolean
    var showingEnhancedWarningOverlays: Boolean
    /**
     * The remove methods tie each colour to a category: grey to altitude limits, yellow to
     * warnings, red to restricted, blue to authorization and orange to enhanced warnings.
     */
    var greyFlyZonePolygons: MutableList<MMEPolygonOverlay>
    var redFlyZonePolygons: MutableList<MMEPolygonOverlay>
    var blueFlyZonePolygons: MutableList<MMEPolygonOverlay>
    var yellowFlyZonePolygons: MutableList<MMEPolygonOverlay>
    var orangeFlyZonePolygons: MutableList<MMEPolygonOverlay>

    /**
     * Takes every no-fly-zone polygon off the map but leaves both the five lists and the showing
     * flags unchanged.
     */
    fun hideNFZOverlays() {
        for (overlay in greyFlyZonePolygons)
            overlay.remove()
        for (overlay in redFlyZonePolygons)
            overlay.remove()
        for (overlay in blueFlyZonePolygons)
            overlay.remove()
        for (overlay in yellowFlyZonePolygons)
            overlay.remove()
        for (overlay in orangeFlyZonePolygons)
            overlay.remove()
    }

    fun makeAltitudeLimitNFZOverlays(polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean)
    fun makeWarningNFZOverlays(polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean)
    fun makeRestrictedNFZOverlays(polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean)
    fun makeAuthorizationNFZOverlays(polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean)
    fun makeEnhancedWarningNFZOverlays(polygons: List<MMEPolygon>, circles: List<MMECircle>, show: Boolean)

    fun removeAltitudeLimitOverlays() {
        // The flag is cleared before removal, and greyFlyZonePolygons keeps its entries
        // afterwards; the other four remove methods below follow the same pattern for their own
        // colour.
        showingAltitudeLimitsOverlays = false; for (overlay in greyFlyZonePolygons)
        overlay.remove()
    }

    fun removeWarningOverlays() {
        showingWarningOverlays = false; for (overlay in yellowFlyZonePolygons)
        overlay.remove()
    }

    fun removeRestrictedOverlays() {
        showingRestrictedOverlays = false; for (overlay in redFlyZonePolygons)
        overlay.remove()
    }

    fun removeAuthorizationOverlays() {
        showingAuthorizationOverlays = false; for (overlay in blueFlyZonePolygons)
        overlay.remove()
    }

    fun removeEnhancedWarningOverlays() {
        showingEnhancedWarningOverlays = false; for (overlay in orangeFlyZonePolygons)
        overlay.remove()
    }

    fun showAltitudeLimitOverlays()
    fun showWarningOverlays()
    fun showRestrictedOverlays()
    fun showAuthorizationOverlays()
    fun showEnhancedWarningOverlays()


    fun showNFZOverlays()
    fun makeSavedMissionPlanPaths(missionPlans: List<MissionPlan>)
    fun makeSavedSavedPathPolyline(locs: List<MMELocation>): MMEPolylineOverlay?
    fun removeSavedMissionPlanPaths() {
        for (overlay in savedMissionPaths)
            overlay.remove()
        // Removing the list from itself empties it; this runs only after every overlay is off the
        // map, so no drawn overlay is left without a handle.
        savedMissionPaths.removeAll(savedMissionPaths)
    }

    fun makeSafeHeightPaths(paths: List<List<MMELocation>>)
    fun removeSafeHeightPaths() {
        for (path in safePolylines)
            path.remove()
        // Same pattern as the saved mission paths: first remove each polyline from the map, then
        // empty the list.
        safePolylines.removeAll(safePolylines)
    }

    fun makeSurveyHeightPaths(paths: List<List<MMELocation>>)
    fun removeSurveyHeightPaths() {
        for (path in surveyHeightPolylines)
            path.remove()
        surveyHeightPolylines.removeAll(surveyHeightPolylines)
    }

    fun makeVerticalStackPaths(paths: List<List<MMELocation>>)
    fun removeVerticalStackPaths() {
        for (path in verticalStackPolylines)
            path.remove()
        verticalStackPolylines.removeAll(verticalStackPolylines)
    }

    fun makeRedLine(locs: List<MMELocation>)
    fun removeRedLine() {
        // Setting the handle to null makes a repeated call do nothing, because the safe call skips
        // the null.
        redPolyline?.remove(); redPolyline = null
    }

    fun makeFlightPath(subFlights: List<List<MMELocation>>)
    fun removeFlightPath() {
        for (overlay in flightPaths)
            overlay.remove()
        flightPaths.removeAll(flightPaths)
    }

    fun makeFlightPreview(locs: List<MMELocation>)
    fun removeFlightPreview() {
        flightPreview?.remove()
        flightPreview = null
    }

    fun makeGuideCircleForCenterLoc(loc: MMELocation, radius: Double)
    fun removeGuideCircle() {
        guideCircle?.remove()
        guideCircle = null
    }

    /**
     * The empty default body makes DEM support optional for implementers, while removeDEMOverlay
     * has no default body and must always be written.
     */
    fun addDEMOverlay(demInit: DEMOverlay, application: MMEApplication) {}
    fun removeDEMOverlay()

    /**
     * Both offline-tile hooks default to no-ops, so calling them on an implementer that does not
     * override them has no effect.
     */
    fun addSavedOfflineTilesOverlay(activity: MMEActivity, overlay: MMEOverlay) {}
    fun removeSavedOfflineTilesOverlay() {}

    fun addSurveyAreaPolygon(locs: List<MMELocation>, shouldBeOrange: Boolean)
    fun removeSurveyAreaPolygon() {
        surveyAreaPolygon?.remove()
        surveyAreaPolygon = null
    }

    fun addArcSecTilePolygon(polygon: MMEPolygon, offColor: Boolean)
    /**
     * Clears every tile polygon added through addArcSecTilePolygon, first from the map and then
     * from the list.
     */
    fun removeArcSecTilePolygons() {
        for (overlay in arcSecTilePolygons)
            overlay.remove()
        arcSecTilePolygons.removeAll(arcSecTilePolygons)
    }
}
