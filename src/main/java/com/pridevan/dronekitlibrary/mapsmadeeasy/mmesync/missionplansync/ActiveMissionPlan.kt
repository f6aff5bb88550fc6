/*
 * Mutable state for a mission in progress: image and abandonment locations, a survey corner target
 * index, the current location, the mission UUID, the micro-mission index and its MissionPlan.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

class ActiveMissionPlan(imageLocationsInit: List<MMELocation>, abandonmentPointsInit: List<MMELocation>, savedSurveyCornerTargetIndexInit: Int, currentLocInit: MMELocation, missionUUIDInit:String, microMissionIndexInit:Int, missionPlanInit: MissionPlan) {
    /**
     * Both lists are copied into new mutable lists, so later edits here leave the caller's lists
     * untouched.
     */
    var imageLocations = imageLocationsInit.toMutableList()
    var abandonmentPoints = abandonmentPointsInit.toMutableList()
    var savedSurveyCornerTargetIndex = savedSurveyCornerTargetIndexInit
    /**
     * This is nullable even though the constructor requires a value, so it can be set to null
     * later.
     */
    var currentLoc: MMELocation? = currentLocInit
    var missionUUID = missionUUIDInit
    var microMissionIndex = microMissionIndexInit
    var missionPlan = missionPlanInit

}
