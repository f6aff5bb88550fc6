/*
 * Declares the map view contract that drone, mission, camera, location and naming events all
 * report to, and supplies default handlers for several of them. Each default handler hops onto the
 * UI thread through activity and turns the event into marker changes on annotationPresenter or
 * overlay changes on overlayPresenter. So activity and both presenters must be set before events
 * arrive; while activity is null, the default handlers do nothing. droneIsGPSLocked is the one
 * flag the defaults write, and only on GPS lock.
 */
package com.pridevan.dronekitlibrary

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManagerObserver
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeannotation.MMEAnnotationPresenter
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.utilities.FriendlyNameGeneratorDelegate

interface MMEMapView : MMEFlightControllerObserver,
    MMEMissionExecutionerObserver,
    MMECameraObserver,
    LocationManagerObserver,
    FriendlyNameGeneratorDelegate {

    // Stored properties

    var activity: MMEActivity?
    var delegate: MMEMapViewDelegate?
    var firstGPSload: Boolean
    /**
     * Set to true in flightControllerGPSLock; no shown code sets it back to false.
     */
    var droneIsGPSLocked: Boolean

    // MMEMapView is the object that manages the creation and manipulation of mapping controllers.
    // However, we separate out the annotation making and display of drone-related images to a presenter.
    var annotationPresenter: MMEAnnotationPresenter

    // Manages polyline and polygon overlay displays and the flight preview of drone mission plans.
    var overlayPresenter: OverlayPresenter

    // Functions
    fun zoomTo(loc: MMELocation, zoomLevel: Double)
    fun zoomTo(region: MMECoordinateRegion)

    fun handleAnnotationLogic(loc: MMELocation)
    fun onDestroy()
    fun placeHomePoint(loc: MMELocation)
    /**
     * The completion conventions differ: KML loading reports a nullable error message, while
     * GeoJSON loading reports only a Boolean error flag.
     */
    fun loadKMLAtPath(path: String, fileName: String, completionHandler: (error: String?) -> Unit)
    fun loadGeoJSONAtPath(path: String, completionHandler: (error: Boolean) -> Unit)

    fun makeNewTempAPLoc(tempLoc: MMELocation, index: Int)

    fun goToStreetsMapType()

    fun goToThirdPartyMapType()
    fun goToSatMapType()
    fun disableGestureControls()

    fun showNearbyRecentSavedMissionPlans(loc: MMELocation)

    /**
     * updateHandler reports progress as the save runs, and completionHandler receives a null
     * MMEError on success.
     */
    fun saveMapBounds(bounds: MMECoordBounds,
                      missionPlanUUID: String,
                      updateHandler: (progressPercent: Int, error: Int) -> Unit,
                      completionHandler: (error: MMEError?) -> Unit)

    // Lifecycle functions.

    fun onStart()
    fun onStop()
    fun onLowMemory()

    // Map callbacks

    fun onMapClick(loc: MMELocation)
    fun onMapLongPress(loc: MMELocation)

    // Redoes layers, both polygon and polyline, as well as airplane annotations and the like, after a base map switch
    fun redoLayersAfterBaseMapSwitch(fromOverlayPresenter: OverlayPresenter,
                                     fromAnnotationPresenter: MMEAnnotationPresenter)

    /// ASSORTED HANDLER FUNCTIONS

    override fun updatedLocation(newLoc: MMELocation)

    // When first starting a flight, remove all the old flight plan graphics that could get in the way
    override fun flightStarted(error: MMEError?) {
        // The preview is removed whatever error holds, so a failed start still clears it.
        activity?.runOnUiThread {
            overlayPresenter.removeFlightPreview()
        }
    }

    /// FLIGHT CONTROLLER FUNCTIONS

    override fun flightControllerState(state: MMEFlightControllerState) {

        activity?.runOnUiThread {

            // Comparing with true makes a missing defaults object or setting count as off.
            if (activity?.mmeUserDefaults?.getBoolValue("settingAutoClearImagePoints") == true) {

                // Runs on every state update while the setting is on, so old image points are
                // pruned continuously rather than once.
                annotationPresenter.removeImagePointAnnotationsOlderThan(60)
            }

            val acLocation = state.acLocation
            // The airplane marker is created only in flightControllerGPSLock, so states that
            // arrive before the GPS lock do not move any marker.
            if (acLocation != null
                && annotationPresenter.airplaneAnnotation != null
            ) {
                annotationPresenter.updateAirplaneAnnotation(
                    acLocation,
                    state.droneHeadingRAD
                )
            }
        }
    }

    override fun flightControllerGPSLock(loc: MMELocation) {

        activity?.runOnUiThread {
            // Uses a fixed zoom level of 16.0, centred on the first locked position.
            zoomTo(loc, 16.0)
            Log.d("TESTINGPREMIUM", "MMEMapView: flightControllerGPSLock, droneIsGPSLocked")
            droneIsGPSLocked = true
            annotationPresenter.makeAirplaneAnnotation(loc)
            // The empty trailing lambda discards the session result.
            activity?.terrainDataSourceManager?.startASession(loc) {}
            // The home point starts at the lock location; missionUpdatedHomePoint replaces it
            // later.
            annotationPresenter.makeHomePointAnnotation(loc, false)

        }
    }

    /// MISSION EXECUTIONER FUNCTIONS

    override fun missionUpdatedHomePoint(newHPLoc: MMELocation) {
        activity?.runOnUiThread {
            annotationPresenter.makeHomePointAnnotation(newHPLoc, false)
        }
    }

    override fun missionUpdated(loc: MMELocation) {
        activity?.runOnUiThread {

            // The target marker appears only while the forcedVirtualControlSetting default is
            // true.
            if (activity?.mmeUserDefaults?.getBoolValue("forcedVirtualControlSetting") == true) {
                annotationPresenter.makeVirtualTargetAnnotation(loc)
            }
        }
    }

    override fun missionExited(event: MMEMissionExitEvent) {
        activity?.runOnUiThread {
            // The abandonment marker is added on every exit whatever the setting; the clearing
            // below removes all image points, not just the aged ones.
            annotationPresenter.addAbandonmentPointAnnotation(event.exitLocation)
            if (activity?.mmeUserDefaults?.getBoolValue("settingAutoClearImagePoints") == true) {

                annotationPresenter.removeImagePointAnnotations()
            }
        }
    }

    override fun missionUpdateLanded(missionCompleted: Boolean) {
        activity?.runOnUiThread {
            // Both markers are cleared on any landing, whether or not missionCompleted is true.
            annotationPresenter.removeVirtualTargetAnnotation()
            annotationPresenter.removeElevationAnnotation()
        }
    }

    /// CAMERA FUNCTIONS

    override fun cameraGenerated(media: MMEMediaFile)

    override fun takePhotoResponse(errorMessage: String?)

    /// OBTAIN FRIENDLY NAME FUNCTION

    override fun foundFriendlyMissionName(
        name: String,
        missionUUID: String,
        isLocationBased: Boolean
    )


}
