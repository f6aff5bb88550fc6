/*
 * Records one mission's plan settings, capture parameters and flight logs, and turns its
 * survey-area and flight-path coordinate lists into MMELocation lists.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

data class MissionDataLog(
    var missionUUID:           String,
    var missionPlanUUID:       String,
    var flights:               List<FlightDataLog>,
    var completed:             Boolean,
    var missionType:           Int,
    var surveyArea:            List<List<Double>>,
    var altitude:              Double,
    var alongTrackOverlap:     Int,
    var acrossTrackOverlap:    Int,
    var speed:                 Double,
    var activeConnect:         Boolean,
    var flightPath:            List<List<Double>>,
    var imageXResolution:      Int,
    var imageYResolution:      Int,
    var cameraType:            Int,
    var droneName:             String,
    var dataCaptureFormat:     String
)
{
    fun getLocArr(numArr: List<List<Double>>): List<MMELocation> {
        val locArr: ArrayList<MMELocation> = ArrayList()
        for (i in numArr)
            // Each inner list gives its first two values to MMELocation, with 0.0 as the third,
            // and any list shorter than two is skipped, so [[1.0, 2.0], [3.0]] yields one
            // location.
            if (i.size >= 2) locArr.add(MMELocation(i[0], i[1], 0.0))
        return locArr
    }

    fun getLocArrForFlightPath(): List<MMELocation> =  getLocArr(numArr = flightPath)

    fun getLocArrForSurveyArea(): List<MMELocation> =  getLocArr(numArr = surveyArea)

    /**
     * Adds up the photos of every flight, so an empty flights list gives 0.
     */
    fun getPhotosCount(): Int {
        var photosCount = 0
        for (flight in flights)
            photosCount += flight.photos.size
        return photosCount
    }
}
