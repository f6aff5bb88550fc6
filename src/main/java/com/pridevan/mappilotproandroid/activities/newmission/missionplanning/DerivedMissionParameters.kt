package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.VerticalMissionPlanner

/**
 * All derived parameters for a mission are stored here
 *
 * @Property mission                            [MMEMission]     mission object
 * @Property activity                           [NewMissionActivity] display screen activity. Used for the mission planner and points lookup
 * @Property surveyDistance                     [Double]       Estiamted distance of the survey mission (meters)
 * @Property flightTime                         [Double]      Estiamted flight time of the survey mission (minutes)
 * @Property numberOfBatteries                  [Int]         Number of batteries required to conduct the mission
 * @Property estimatedNumberOfImages            [Int]         Estiamted number of images for the survey mission
 * @Property estimatedNumberOfImagesForPartialFlight [Int]   Estiamted number of images for the survey mission partial flight (when using flight restart options)
 * @Property numberOfPoints                     [Int]        Estimated number of points for the survey mission
 * @Property storageRequired                    [Double]   Estimated storage required for the survey mission
 */
class DerivedMissionParameters(missionInit: MMEMission, activityInit: NewMissionActivity) {
    var mission: MMEMission
    var activity: NewMissionActivity
    var surveyDistance: Double = 0.0
    var flightTime: Double = 0.0
    var totalFlightTimeSeconds : Int = 0
    var numberOfBatteries = 0
    var estimatedNumberOfImages = 0
    var estimatedNumberOfImagesForPartialFlight = 0
    var numberOfPoints = 0
    var storageRequired = 0.0

    init {
        mission = missionInit
        activity = activityInit
    }


    /**
     * Resets the parameters derived by a call to deriveParameters() to zero
     */
    fun resetLayoutParameters() {
        surveyDistance = 0.0
        flightTime = 0.0
        numberOfBatteries = 0
        estimatedNumberOfImages = 0
        numberOfPoints = 0
        storageRequired = 0.0
    }


    /**
     * Derives the following from the passed data:
     * Number of batteries required to conduct the mission
     * Estimated number of images and partial images for the survey mission
     * Estimated number of points for the survey mission
     * Estimated storage required for the survey mission
     *
     * @param surveyCornerLocations Ordered outline locations of the survey
     * @param homePoint Take off location. Used to compute the distances to and from each sub flight
     * @param subFlights A list of all location lists that go to make up this mission
     * @param stiLocs List of all STI points for the mission, taken by the camera
     * @param camera Camera used for the mission
     */
    fun deriveParameters(
        surveyCornerLocations: List<MMELocation>,
        homePoint: MMELocation,
        subFlights: List<List<MMELocation>>,
        stiLocs: List<StopToImageLocation>,
        camera: MMECamera) {
        // determineStorage reads estimatedNumberOfImages, so the distance-based pass must run
        // first or storage and points come from stale counts.
        updateDistanceBasedItems(surveyCornerLocations, homePoint, subFlights, stiLocs, camera)
        determineStorage(camera)
    }


    /**
     * Derives all and only those parameters that are dependent upon distance from the passed data
     */
    fun updateDistanceBasedItems(
        surveyCornerLocations: List<MMELocation>,
        homePoint: MMELocation,
        subFlights: List<List<MMELocation>>,
        stiLocs: List<StopToImageLocation>,
        camera: MMECamera) {

        // Both lists are indexed at [0] further down, so either one being empty would throw. Note
        // that the reset leaves totalFlightTimeSeconds and estimatedNumberOfImagesForPartialFlight
        // as they were.
        if (subFlights.isEmpty() || surveyCornerLocations.isEmpty()) {
            resetLayoutParameters()
            return
        }

        // These are used as seconds, not rates. At a survey altitude of 90, climb adds 30 s and
        // descent adds 60 s to every sub-flight.
        val climbRate: Double = mission.surveyAltitude / 3.0
        val descendRate: Double = mission.surveyAltitude / 1.5
        var flightLength: Double = 0.0
        var flightTimeTotalSeconds: Int = 0

       for (subFlight: List<MMELocation> in subFlights) {

           val surveyPolygon: MMEPolygon = MMEPolygon(subFlight)
           // Each sub-flight must hold at least one location.
           val subFlightEnter: MMELocation = subFlight[0]
           val subFlightExit: MMELocation = subFlight.last()
           val enteringDistance: Double = homePoint.distance(subFlightEnter)
           val exitingDistance: Double = homePoint.distance(subFlightExit)
           // Each sub-flight counts its perimeter plus the legs from home to its first point and
           // from its last point back home.
           flightLength += surveyPolygon.perimeter() + enteringDistance + exitingDistance
           val enteringTime: Double = (enteringDistance/mission.surveySpeed)
           val exitingTime: Double = (exitingDistance/mission.surveySpeed)
           val perimeterTime: Double = (surveyPolygon.perimeter()/mission.surveySpeed)
           val flightTimeSeconds = climbRate + enteringTime + perimeterTime + exitingTime + descendRate
           // Each sub-flight is truncated to whole seconds before summing, so up to one second per
           // sub-flight is dropped.
           flightTimeTotalSeconds += flightTimeSeconds.toInt()
       }
        if (mission.stopToImage) {
            // Adds 5 seconds for each STI point.
            flightTimeTotalSeconds += 5 * stiLocs.size
        }
        var totalMissionPerimeter: Double = MMEPolygon(surveyCornerLocations).perimeter()
        // The partial estimate covers only the first sub-flight.
        var partialMissionPerimeter: Double = MMEPolygon(subFlights.get(0)).perimeter()

        // The victory lap adds the boundary perimeter to distance, time and the total perimeter,
        // but not to the partial perimeter.
        if (mission.isVictoryLap) {
            val victoryLapPerimeter: Double = mission.boundaryLocations.perimeter()
            flightLength += victoryLapPerimeter
            flightTimeTotalSeconds += (victoryLapPerimeter / mission.surveySpeed).toInt()
            totalMissionPerimeter += victoryLapPerimeter
        }

        // Determine image spacing. This will be horizontal for all but Vertical missions. For Vertical,
        // imageSpacing will be based on the vertical direction for horizontal passes, and horizontal
        // direction for vertical passes.
        var imageSpacing: Double = SurveyParameters.getYDistancePerImage(mission.surveyAltitude, mission.alongTrackOverlap, camera)
        // Vertical missions use surfaceDistance in place of surveyAltitude.
        if (mission.missionType == MMEMissionType.VERTICAL) {
            imageSpacing = if (mission.verticalHorizontalImagePasses) {
                // Hoizontal image passes
                SurveyParameters.getXDistancePerImage(mission.surfaceDistance,mission.alongTrackOverlap, camera)
            }
            else {
                // Vertical image passes
                SurveyParameters.getYDistancePerImage(mission.surfaceDistance, mission.alongTrackOverlap, camera)
            }
        }

        this.totalFlightTimeSeconds = flightTimeTotalSeconds
        this.flightTime = flightTimeTotalSeconds / 60.0
        findEstimatedNumberOfImages(
            surveyCornerLocations, totalMissionPerimeter, partialMissionPerimeter, subFlights, imageSpacing, stiLocs)
        this.surveyDistance = flightLength
        // One battery is counted per sub-flight.
        this.numberOfBatteries = subFlights.size
    }


    /**
     * Sets the full and partial image estimates. STI, spot and orbit missions give the same value
     * for both.
     */
    fun findEstimatedNumberOfImages(
        surveyCornerLocations: List<MMELocation>,
        totalMissionPerimeter: Double,
        partialMissionPerimeter: Double,
        subFlights: List<List<MMELocation>>,
        imageSpacing: Double,
        stiLocs: List<StopToImageLocation>) {

        if (mission.stopToImage) {
            if (mission.missionType == MMEMissionType.VERTICAL) {
                // If the planner is not a VerticalMissionPlanner, both estimates keep their
                // previous values, but the method still returns.
                val vertMP: VerticalMissionPlanner ?= (activity.missionPlanner as? VerticalMissionPlanner)
                if (vertMP != null) {
                    estimatedNumberOfImages = vertMP.allSTIs.size
                    estimatedNumberOfImagesForPartialFlight = vertMP.allSTIs.size
                }
                return
            }
            else {
                estimatedNumberOfImages = stiLocs.size
                estimatedNumberOfImagesForPartialFlight = stiLocs.size
                return
            }

        }

        // The number of images required for a Linear flight is a function of the survey distance
        // divided by the distance between images
        else if (mission.missionType == MMEMissionType.LINEAR) {
            // Adds one image per sub-flight. For example, a perimeter of 1000 with a spacing of 20
            // over 2 sub-flights gives 50 + 2 = 52.
            estimatedNumberOfImages = (totalMissionPerimeter / imageSpacing).toInt() + subFlights.size
            estimatedNumberOfImagesForPartialFlight = (partialMissionPerimeter / imageSpacing).toInt() + subFlights.size
            return
        }

        // The number of images required for Spot and Single Orbit (ONE ONLY) is simply the number
        // or outline locations
        else if ((mission.missionType == MMEMissionType.SPOT) ||
            (mission.missionType == MMEMissionType.ORBIT)) {
            estimatedNumberOfImages = surveyCornerLocations.size
            estimatedNumberOfImagesForPartialFlight = surveyCornerLocations.size
            return
        }

        // The number of images for regular and vertical missions needs to account for where the image fits on the sides

        else if (mission.missionType == MMEMissionType.VERTICAL) {

            // Distance of every other segment of the outline
            var rowDistanceComplete: Double = 0.0
            var flag: Boolean = true
            // Counts segments 0-1, 2-3, 4-5 and so on. With 6 corners, segments 1, 3 and 5 are
            // summed.
            for (i in 1 until (surveyCornerLocations.size)) {
                val loc1: MMELocation = surveyCornerLocations.get(i-1)
                val loc2: MMELocation = surveyCornerLocations.get(i)
                if (flag) {
                    val distance: Double = loc1.haversineDistance(loc2)
                    rowDistanceComplete += distance
                }
                flag = !flag
            }

            var rowDistancePartial: Double = 0.0
            flag = true
            // The loop is bounded by the first sub-flight's size but indexes
            // surveyCornerLocations, so that sub-flight must not have more points than the
            // outline.
            for (i in 1 until (subFlights.get(0).size)) {
                val loc1: MMELocation = surveyCornerLocations.get(i-1)
                val loc2: MMELocation = surveyCornerLocations.get(i)
                if (flag) {
                    val distance: Double = loc1.haversineDistance(loc2)
                    rowDistancePartial += distance
                }
                flag = !flag
            }

            estimatedNumberOfImages = (rowDistanceComplete / imageSpacing).toInt() + subFlights.size
            estimatedNumberOfImagesForPartialFlight = (rowDistancePartial / imageSpacing).toInt() + subFlights.size
        }
        else {  //----------------REGULAR---------------------

            // Complete number of images
            var imagesAlongCornerLine: Int = 0
            // This covers segments 0 to size-3, so the final segment is skipped. With 5 corners,
            // segments 0-1, 1-2 and 2-3 are used. With fewer than 3 corners, the range is empty
            // and the count stays 0.
            for (i in 0..(surveyCornerLocations.size - 3)) {
                val loc1: MMELocation = surveyCornerLocations[i]
                val loc2: MMELocation = surveyCornerLocations[i+1]
                val distanceBetweenLocations: Double = loc1.distance(loc2)
                var accumulatedDistance: Double = 0.0
                var multiplier : Double = 1.0
                // The spacing check stops the loop from running forever when the spacing is zero
                // or negative.
                while (accumulatedDistance < distanceBetweenLocations && 0 < imageSpacing) {
                    // Steps from loc1 in whole multiples of the spacing. The last step can land
                    // beyond loc2, and any point is counted only when it falls inside the mission
                    // boundary.
                    val newImageLocation: MMELocation = loc1.remoteLoc(multiplier * imageSpacing, loc1.getDegreeAzimuth(loc2))
                    accumulatedDistance = loc1.distance(newImageLocation)
                    if (mission.boundaryLocations.containsLocation(newImageLocation)) {
                        imagesAlongCornerLine++
                    }
                    multiplier += 1.0
                }
            }

            // Partial number of images
            var partialImagesAlongCornerLine: Int = 0
            for (i in 0..(subFlights.get(0).size - 3)) {
                val loc1: MMELocation = surveyCornerLocations[i]
                val loc2: MMELocation = surveyCornerLocations[i+1]
                val distanceBetweenLocations: Double = loc1.distance(loc2)
                var accumulatedDistance: Double = 0.0
                var multiplier : Double = 1.0
                while (accumulatedDistance < distanceBetweenLocations && 0 < imageSpacing) {
                    val newImageLocation: MMELocation = loc1.remoteLoc(multiplier * imageSpacing, loc1.getDegreeAzimuth(loc2))
                    accumulatedDistance = loc1.distance(newImageLocation)
                    if (mission.boundaryLocations.containsLocation(newImageLocation)) {
                        partialImagesAlongCornerLine++
                    }
                    multiplier += 1.0
                }
            }
            estimatedNumberOfImages = imagesAlongCornerLine
            estimatedNumberOfImagesForPartialFlight = partialImagesAlongCornerLine
        }
    }


    /**
     * Sets the number of points and storage required for this mission
     * @param camera Camera used for the mission
     */
    fun determineStorage(camera: MMECamera) {
        // A null value, or any value other than "video", takes the image branch.
        val captureMode: String? = MMEUserDefaults.getInstance().getStringValue("dataCaptureFormat")
        // Video storage is based on the flight time
        if (captureMode == "video") {
            // For example, a flightTime of 10 gives 600 / 8000 = 0.075.
            storageRequired = (flightTime * 60.0) / 8000.0
            numberOfPoints = -1  // Negative value to indicate that points based video is not avilable

        } else {
            // Compute the storage by multiplying the image file size by the number of pictures needed
            storageRequired = (estimatedNumberOfImages * camera.imageFileSize) / 1000.0 // Divide by 1000 to convert megs to gigs

            // Required points depend on the image count and the sensor pixel dimensions.
            val pointsManager = PointsManager(activity)
            numberOfPoints = pointsManager.findRequiredPoints(
                estimatedNumberOfImages,
                camera.sensorXPixels.toInt(),
                camera.sensorYPixels.toInt()
            ).pointsRequired
        }
    }
}
