/*
 * Rebuilds a basic waypoint mission as a spot-check mission. The parent's makeMission lays out the
 * ordinary route, then the callback copies its survey corner targets into the SpotCheckAlgorithm,
 * and goSpotCheck replaces the uploaded waypoints with the algorithm's spot list. Each waypoint
 * these methods add is paired with one survey corner target, which keeps the two lists aligned by
 * index.
 */
package com.pridevan.dronekitlibrary.missiongenerators.flat

import android.util.Log

import com.pridevan.dronekitlibrary.layoutcreators.upandoveralgorithms.SpotCheckAlgorithm
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout

class SpotCheckWaypointMissionGenerator : BasicWaypointMissionGenerator {

        /**
         * Set once in the constructor. goSpotCheck feeds it the route and reads back spotChecks,
         * flightWaypointIndexes and inputOriginIndexes.
         */
        private lateinit var spotCheckAlgorithm: SpotCheckAlgorithm




        constructor(
            cornerLocations: MutableList<MMELocation>,
            droneInit: MMEDrone,
            missionInit: MMEMission,
            startingDroneLoc: MMELocation,
            homeLocInit: MMELocation,
            surveyPolyCenterInit: MMELocation?,
            cameraInit: MMECamera,
            spotCheckAlgorithmInit: SpotCheckAlgorithm,
            stopToImageLayoutInit: StopToImageLayout
        ) : super(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, surveyPolyCenterInit, cameraInit, stopToImageLayoutInit) {
            spotCheckAlgorithm = spotCheckAlgorithmInit
        }


        /**
         * Opens the route with a pause-and-focus waypoint at safe altitude, a fixed latitude
         * offset north of the drone, and records surveyCornerStartIndex as its survey corner
         * target.
         */
        override fun addFirstWaypoint() {
            val aboveTakeOffWPLoc = MMELocation(
                currDroneLoc.coordinate.latitude + 0.000054, currDroneLoc.coordinate.longitude, mission.safeAltitude
            )

            var aboveTakeOffWPLocActual : MMELocation = aboveTakeOffWPLoc

            if(drone.requiresVirtualControl || MMEUserDefaults.instance.getBoolValue("forcedVirtualControlSetting") == true) {
                // Under virtual control, climb straight up instead of using the offset location.
                aboveTakeOffWPLocActual = MMELocation(
                    currDroneLoc.coordinate.latitude, currDroneLoc.coordinate.longitude, mission.safeAltitude
                )
            }

            drone.missionExecutioner.addPauseAndFocusWaypoint(
                aboveTakeOffWPLocActual, cornerRadius, false,
                mission.userMaximumSpeed
            )
            drone.missionExecutioner.surveyCornerTargets.add(
                mission.surveyCornerStartIndex
            )
        }




        /**
         * flightWaypointIndexes holds the positions in spotChecks that are spots, read in order,
         * and spotsAdded points at the next one expected. For example, five spot checks with
         * flightWaypointIndexes [0, 2, 4] give basic at 0 (first), basic at 1, shoot at 2 with
         * lastActiveWPIndex 3, basic at 3 and basic at 4 (last).
         */
        private fun goSpotCheck() {
            // Start again with an empty list of survey corner targets.
            drone.missionExecutioner.surveyCornerTargets = mutableListOf()

            val inputAllWaypoints = drone.missionExecutioner.uploadedWaypointsAsLocations

            // findSpotsChecks runs before removeAllWaypoints, while the parent's route is still
            // uploaded.
            spotCheckAlgorithm.findSpotsChecks(inputAllWaypoints, mission.safeAltitude, mission.spotAltitude)



            Log.d("TESTINGLIMIT", "SpotWaypointMissionGenerator: spotCheckAlgorithm: inputOriginIndexes = ${spotCheckAlgorithm.inputOriginIndexes}")


            drone.missionExecutioner.removeAllWaypoints()

            var flightWaypointIndex: Int

            var pushOverLimit = false

            var spotsAdded = 0

            for(i in spotCheckAlgorithm.spotChecks.indices) {

                flightWaypointIndex = spotCheckAlgorithm.flightWaypointIndexes[spotsAdded]
                val wpLoc = spotCheckAlgorithm.spotChecks[i]
                // The first spot check outside the limits ends the loop, which drops it and every
                // later point.
                pushOverLimit = !isNewLocWithinLimitsRet(wpLoc)

                if(pushOverLimit) {
                    break
                }


                // spotsAdded advances only here, so the same expected position is compared on each
                // i until it is reached.
                if(flightWaypointIndex == i) {//Then this waypoint is a spot.


                    if(flightWaypointIndex == 0 || flightWaypointIndex == spotCheckAlgorithm.spotChecks.size - 1) {
                        //Then don't shoot because we don't want to shoot at the take off location or the return home location.
                        Log.d("TESTINGSpot", "flightWaypointIndex = ${flightWaypointIndex}, for i ${i}, which isn't a spot, so add basic. Usually for the above take off location.")
                        drone.missionExecutioner.addBasicWaypoint(wpLoc, 5.0, true, mission.userMaximumSpeed)
                    }
                    else {
                        //Then shoot.
                        Log.d("TESTINGSpot", "flightWaypointIndex = ${flightWaypointIndex}, which equals current spot check index, so add Shoot!")
                        drone.missionExecutioner.addPauseAndShootWaypoint(wpLoc, 5.0, true, mission.userMaximumSpeed)

                        if(i != spotCheckAlgorithm.spotChecks.size - 1) {
                            // Each shoot moves lastActiveWPIndex to i + 1, so it ends one past the
                            // last shooting spot.
                            drone.missionExecutioner.lastActiveWPIndex = i + 1
                        }

                    }
                    spotsAdded += 1




                }
                else {
                    //Then add a regular waypoint because it isn't a spot that we care about
                    Log.d("TESTINGSpot", "flightWaypointIndex = ${flightWaypointIndex} and ${i}, which isn't a spot wp, so add basic")



                    drone.missionExecutioner.addBasicWaypoint(wpLoc, 5.0, true, mission.userMaximumSpeed)


                }



                // inputOriginIndexes maps each spot check back to the input waypoint it came from,
                // and the new waypoint reuses that waypoint's survey corner target.
                val inputindexOfOrigin = spotCheckAlgorithm.inputOriginIndexes[i]

                val accordingSurveyCornerTargetIndex = spotCheckAlgorithm.inputSurveyCornerTargets[inputindexOfOrigin]

                drone.missionExecutioner.surveyCornerTargets.add(accordingSurveyCornerTargetIndex)

            }

        }
    /**
     * The order matters here. Targets are copied into the algorithm inside the parent's callback,
     * after the basic route exists and before goSpotCheck resets the executioner's list, and
     * completionHandler runs only after the spot route is built.
     */
    override fun makeMission(completionHandler: () -> Unit) {

        super.makeMission {
            spotCheckAlgorithm.inputSurveyCornerTargets = mutableListOf()
            spotCheckAlgorithm.inputSurveyCornerTargets.addAll(drone.missionExecutioner.surveyCornerTargets)

            Log.d("TESTINGLIMIT", "SpotWaypointMissionGenerator: spotCheck now should have inputSurveyCornerTargets as  ${drone.missionExecutioner.surveyCornerTargets}")





            goSpotCheck()
            completionHandler()


        }



    }

}
