/*
 * Builds a terrain-following photo survey from the profiler's reduced locations by visiting them
 * in order through nested callbacks. At each location between the first and last active indexes,
 * the segment to the next location is divided into photo waypoints spaced distancePerImage apart,
 * with altitude interpolated along the segment. Other locations get basic waypoints at
 * userMaximumSpeed. Each position is checked with isNewLocWithinLimits before it is queued, and
 * each waypoint queued here adds one corner target to surveyCornerTargets.
 */
package com.pridevan.dronekitlibrary.missiongenerators.terrain.export

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.missiongenerators.terrain.TerrainAwareWaypointMissionGenerator
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLayout
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler

class LinearTAExportWaypointMissionGenerator(cornerLocations: List<MMELocation>, droneInit: MMEDrone, missionInit: MMEMission, startingDroneLoc: MMELocation, homeLocInit: MMELocation, flightAbandonmentLocInit: MMELocation?, cameraInit: MMECamera, profilerInit: Profiler, stopToImageLayoutInit: StopToImageLayout) : TerrainAwareWaypointMissionGenerator(cornerLocations, droneInit, missionInit, startingDroneLoc, homeLocInit, flightAbandonmentLocInit, cameraInit, profilerInit, stopToImageLayoutInit) {

    /**
     * Queues step currentD at currentD × distancePerImage from aLoc, so step 0 sits on aLoc
     * itself, and then recurses until steps is reached. A step that is out of limits ends this
     * segment and calls completionHandler, which moves on to the next reduced location instead of
     * ending the survey.
     */
    private fun iterateThroughDistanceSteps(
        currentD: Int,
        steps: Int,
        altitudeSlope: Double,
        aLoc: MMELocation,
        heading: Double,
        speed: Double,
        cornerTarget: Int,
        completionHandler: () -> Unit) {

        val diff = (currentD * this.distancePerImage)
        val stepLoc = GeoUtilities.remoteLoc(aLoc, diff, heading)
        // Altitude rises linearly from aLoc's altitude by altitudeSlope per unit of distance.
        val d = diff * altitudeSlope + aLoc.altitude
        stepLoc.altitude = d

        this.isNewLocWithinLimits(stepLoc) { isLocWithinLimits: Boolean ->

            if (isLocWithinLimits) {

                this.drone.missionExecutioner.addPhotoWaypoint(stepLoc, this.cornerRadius, true, speed)
                this.drone.missionExecutioner.surveyCornerTargets.add(cornerTarget)

                if (currentD + 1 < steps)
                    this.iterateThroughDistanceSteps(
                        currentD = currentD + 1,
                        steps = steps,
                        altitudeSlope = altitudeSlope,
                        aLoc = aLoc,
                        heading = heading,
                        speed = speed,
                        cornerTarget = cornerTarget,
                        completionHandler = completionHandler
                    )
                else
                    completionHandler()

            } else
                completionHandler()
        }
    }

    private fun iterateThroughReducedATLs(currentI: Int, completionHandler: () -> Unit){

        val l = this.profiler.reducedATLLocations[currentI]
        // The range is half-open, so the last active index gets a basic waypoint at maximum speed,
        // as the points outside the range do.
        val useStopTurn = currentI >= profiler.terrainFirstActiveWPIndex && currentI < profiler.terrainLastActiveWPIndex
        var speed: Double = this.mission.surveySpeed

        if(currentI < profiler.terrainFirstActiveWPIndex || currentI >= profiler.terrainLastActiveWPIndex){
            speed = this.mission.userMaximumSpeed
        }

        // Each waypoint takes the saved flat-survey target of the input corner its reduced
        // location came from.
        val cornerIndex: Int = profiler.inputOriginIndexesForReducedWPIndexes[currentI]
        val cornerTarget: Int = this.savedFlatSurveyCornerTargets[cornerIndex]

        if (useStopTurn && currentI < this.profiler.reducedATLLocations.size - 1) {

            val nextLoc = this.profiler.reducedATLLocations[currentI + 1]
            val distance = nextLoc.distance(l)

            // For example, a distance of 95 with distancePerImage 20 gives 4.75 steps, truncated
            // to 4 photo waypoints at 0, 20, 40 and 60. The next location is queued by its own
            // iteration.
            val steps = distance / this.distancePerImage
            val newHeading = GeoUtilities.getDegreeHeading(l, nextLoc)

            val altitudeSlop = (nextLoc.altitude - l.altitude)/distance

            // Segments shorter than distancePerImage, and the final location, fall through to
            // single-waypoint handling.
            if(steps >= 1) {

                this.iterateThroughDistanceSteps(currentD = 0, steps = steps.toInt(), altitudeSlope = altitudeSlop, aLoc = l, heading = newHeading, speed = speed, cornerTarget = cornerTarget){

                    this.moveToNextReducedATLIteration(currentI = currentI, completionHandler = completionHandler)
                }

                return
            }
        }

        if (useStopTurn) {

            this.isNewLocWithinLimits(l) { isLocWithinLimits ->

                if(isLocWithinLimits) {

                    this.drone.missionExecutioner.addPhotoWaypoint(l, this.cornerRadius, true, speed)
                    this.drone.missionExecutioner.surveyCornerTargets.add(cornerTarget)

                    this.moveToNextReducedATLIteration(currentI = currentI, completionHandler = completionHandler)
                } else
                    this.addFinalWaypoint(completionHandler = completionHandler)
            }

        } else {

            this.isNewLocWithinLimits(l) { isLocWithinLimits ->

                if(isLocWithinLimits) {

                    this.drone.missionExecutioner.addBasicWaypoint(l, this.cornerRadius, true, speed)
                    this.drone.missionExecutioner.surveyCornerTargets.add(cornerTarget)

                    this.moveToNextReducedATLIteration(currentI = currentI, completionHandler = completionHandler)

                } else
                    this.addFinalWaypoint(completionHandler = completionHandler)
            }
        }
    }

    private fun moveToNextReducedATLIteration(currentI: Int, completionHandler: () -> Unit){

        val next = currentI + 1

        // This is the only point where the reduced-location chain advances, and after the final
        // index it ends by calling completionHandler.
        if (next < profiler.reducedATLLocations.size){
            iterateThroughReducedATLs(currentI = next, completionHandler = completionHandler)
        } else{
            completionHandler()
        }
    }

    override fun addSurveyWaypoints(completionHandler: () -> Unit) {

        if (profiler.reducedATLLocations.isEmpty()) return completionHandler()
        this.iterateThroughReducedATLs(currentI = 0){

            // This runs only after the whole callback chain has finished queuing waypoints.
            this.mission.isTerrainAdjusted = true
            completionHandler()
        }
    }
}
