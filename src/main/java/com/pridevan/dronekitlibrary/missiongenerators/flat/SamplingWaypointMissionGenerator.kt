/*
 * Builds a sampling survey mission on top of the basic generator. Once the base mission is made,
 * its uploaded waypoints become the corners for the up-and-over algorithm, the executor's
 * waypoints are cleared, and the computed samples are added back one at a time. Each sample is
 * first checked with isNewLocWithinLimits, and the first one outside the limits ends the run. With
 * stopToImage on, samples pass through the stop-to-image layout and a final waypoint is appended
 * before completion; otherwise plain waypoints at survey speed are added and completion fires at
 * once.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat

import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.UpAndOverAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class SamplingWaypointMissionGenerator(cornerLocations: List<MMELocation>,
                                       droneInit: MMEDrone,
                                       missionInit: MMEMission,
                                       startingDroneLoc: MMELocation,
                                       homeLocInit: MMELocation,
                                       flightAbandonmentLocInit: MMELocation?,
                                       cameraInit: MMECamera,
                                       useBoundariesInit: List<List<MMELocation>>,
                                       upAndOverAlgorithmInit: UpAndOverAlgorithm,
                                       stopToImageLayoutInit: StopToImageLayout
) :  BasicWaypointMissionGenerator(cornerLocations, droneInit, missionInit,
    startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, stopToImageLayoutInit)
{
    var useBoundaries: List<List<MMELocation>> = useBoundariesInit
    /**
     * Its findUpAndOvers call in makeMission fills upAndOvers, which both sampling routines read,
     * so it must run before either of them.
     */
    var upAndOverAlgorithm: UpAndOverAlgorithm = upAndOverAlgorithmInit

    /**
     * Generates non-STI sampling waypoints.
     */
    private fun goSampling() {
        // The limit callback sets this flag and the next iteration checks it, so the loop stops
        // once a callback reporting out-of-limits has run.
        var enoughPointsAdded = false
        for (sample in upAndOverAlgorithm.upAndOvers) {
            if (enoughPointsAdded) { return }
            isNewLocWithinLimits(sample) { isLocWithinLimit ->
                if (isLocWithinLimit) {
                    // Plain samples fly at mission.surveySpeed, while the stop-to-image path uses
                    // userMaximumSpeed for its non-stopping points.
                    drone.missionExecutioner.addBasicWaypoint(sample, 5.0, true, mission.surveySpeed)
                }
                else {
                    enoughPointsAdded = true
                }
            }

        }
    }

    /**
     * Generates STI sampling waypoints.
     */
    private fun goSamplingWithStopToImage() {
        // Marks which up-and-over points are stops, using the executor's current first and last
        // active waypoint indexes; each result carries a location and an isActive flag.
        val originalSamplePoints = stopToImageLayout.findSTILocations(upAndOverAlgorithm.upAndOvers, mission, drone, drone.missionExecutioner.firstActiveWPIndex, drone.missionExecutioner.lastActiveWPIndex)

        // Stop once the waypoint limit is reached or a location falls outside the limits
        var enoughPointsAdded = false
        val lessThanMax = drone.missionExecutioner.maxWaypoints - 1
        val greaterThanSamplePoints = originalSamplePoints.size
        // Caps the count at one below the executor's maximum. For example, maxWaypoints 99 with
        // 120 samples gives 98 iterations, 40 samples gives all 40, and 0 samples adds nothing.
        val range = Integer.min(lessThanMax, greaterThanSamplePoints)
        for (i in 0 until range) {
            if (enoughPointsAdded) { break}
            val sample = originalSamplePoints[i]
            isNewLocWithinLimits(sample.location) { isLocWithinLimit ->
                when {
                    isLocWithinLimit -> {
                        // The sample object itself is passed for a stop, with 2.0 as the final
                        // argument, while inactive samples only pass their location.
                        if (sample.isActive) { //stop to image
                            drone.missionExecutioner.addStopToImageWaypoint(sample, 5.0, true,
                                2.0)
                        }
                        else {
                            drone.missionExecutioner.addBasicWaypoint(sample.location, 5.0, true, mission.userMaximumSpeed)
                        }
                    }
                    else -> {
                        enoughPointsAdded = true
                    }
                }
            }


        }
    }


    override fun addFirstWaypoint() {
        // Shifts the latitude by 0.000054 degrees from the drone's current position and sets the
        // safe altitude.
        val takeOffLoc = MMELocation(currDroneLoc.coordinate.latitude + 0.000054, currDroneLoc.coordinate.longitude, mission.safeAltitude)
        // Under required or forced virtual control the first waypoint is the currDroneLoc object
        // itself, so the altitude assignment below also changes currDroneLoc.
        val toAdd = when {
            drone.requiresVirtualControl -> currDroneLoc
            drone.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") -> currDroneLoc
            else -> takeOffLoc
        }
        toAdd.altitude = mission.safeAltitude
        drone.missionExecutioner.addPauseAndFocusWaypoint(toAdd, cornerRadius, false, mission.userMaximumSpeed)
    }

    override fun makeMission(completionHandler: () -> Unit) {
        super.makeMission {
            val cornerLocs = drone.missionExecutioner.uploadedWaypointsAsLocations
            // The base mission's uploaded waypoints are the corners, so they are read before being
            // cleared on the next line; 30.0 and upAndOversInSurveyArea are passed through
            // unchanged.
            upAndOverAlgorithm.findUpAndOvers(cornerLocs, useBoundaries, mission.safeAltitude, mission.surveyAltitude, 30.0, mission.upAndOversInSurveyArea)
            drone.missionExecutioner.removeAllWaypoints()

            if (mission.stopToImage) {
                goSamplingWithStopToImage()
                // Only this branch appends a final waypoint, and completion waits for it.
                addFinalWaypoint { completionHandler() }
            } else {
                goSampling()
                completionHandler()
            }

        }
    }
}
