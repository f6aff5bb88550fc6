/*
 * Holds the settings and flight-path state of one drone mission as mutable, mostly overridable
 * properties with defaults. updateFromMissionPlan copies a synced MissionPlan's fields into these
 * properties. It also keeps the plan itself and takes the account manager and user defaults from
 * the activity. updateFromActiveMissionPlan restores only the flight index and the saved survey
 * corner target index. accountManager is lateinit, so reading it before updateFromMissionPlan has
 * run throws UninitializedPropertyAccessException.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone

open class MMEMission {
    open var missionType: MMEMissionType = MMEMissionType.NORMAL
    open var surveyCornerStartIndex: Int = 0
    open var imagingInterval: Int = 0
    open var numberOfPasses: Int = 5
    open var alongTrackOverlap: Int = 0
    open var acrossTrackOverlap: Int = 0
    open var isVideoMission: Boolean = false
    open var distancePerImage: Double = 0.0
    open var gimbalAngle: Int = 5
    /**
     * Unlike most properties here this one is not open, so subclasses cannot override it.
     */
    var gsdSetting: Int = 0
    open var surveyAltitude: Double = 0.0
    open var targetGroundLevelOffset: Double = 0.0
    open var safeAltitude: Double = 0.0
    open var isMetric: Boolean = true
    open var movableHomePoint: Boolean = false
    open var spotCheckFlightWaypointIndexes: MutableList<Int> = mutableListOf()
    open var userMaximumSpeed: Double = 0.0
    open var surveySpeed: Double = 0.0
    open var maxDurationByBattery: Double = 0.0
    open var passToPass: Double = 0.0
    open var useOvershoot: Boolean = true
    open var stopToImage: Boolean = false
    open var batteryTimerEnabled: Boolean = false
    open var previousFlightSurveyCornerTargetIndex : Int = 0
    open var isLightAdjusted : Boolean = false
    open var isTerrainAdjusted : Boolean = false
    open var upAndOversInSurveyArea: Boolean = false
    open var dataCaptureFormat : String = "images"
    open var boundaryLocations: MutableList<MMELocation> = mutableListOf()
    open var completeFlightPath = mutableListOf<MMELocation>()
    open var flatFlightPath = mutableListOf<MMELocation>()
    /**
     * Stays null until some caller assigns a location.
     */
    open var lastAbandonmentLoc : MMELocation? = null
    open var isVictoryLap : Boolean = false

    open var rotationRadians: Double = 0.0
    open var turnModeCurved: Boolean = true

    open var isActiveConnect: Boolean = false
    /**
     * Assigned in updateFromMissionPlan from the activity; there is no default value.
     */
    lateinit var accountManager: MMEAccountManager
    /**
     * Null until updateFromMissionPlan copies it from the activity.
     */
    var mmeUserDefaults : MMEUserDefaults? = null

    // flight within the mission (1 is the first), vertical, orbit, spot and sampling settings
    open var microMissionIndex: Int = 0
    open var upperAltitude: Double = 0.0
    open var lowerAltitude: Double = 0.0
    open var surfaceDistance: Double = 0.0
    open var cameraFacingAzimuthRHR: Boolean = false
    open var verticalHorizontalImagePasses: Boolean = false
    open var numOfOrbitPlanes: Int = 1
    open var orbitAltitude: Double = 0.0
    open var distanceBetweenOrbits: Double = 0.0
    open var imagesPerOrbit: Int = 0
    open var gimbalAngleDegrees: MutableList<Int> = mutableListOf()
    open var spotAltitude: Double = 0.0
    open var samplingAltitude: Double = 0.0
    open var alongSamplingRate: Double = 0.0
    open var surveyCornerLocations: MutableList<MMELocation> = mutableListOf()
    open var loadedMissionPlan: MissionPlan? = null

    /**
     * Takes the plan's settings, the reverse of the MissionPlan built from a mission.
     */
    fun updateFromMissionPlan(plan: MissionPlan, drone: MMEDrone, activity: MMEActivity) {
        // Falls back to NORMAL when MMEMissionType(plan.type) yields null, so an unrecognised type
        // string still gives a usable mission type.
        missionType = MMEMissionType(plan.type) ?: MMEMissionType.NORMAL
        alongTrackOverlap = plan.along
        acrossTrackOverlap = plan.across
        surveyAltitude = plan.altitude.toDouble()
        safeAltitude = plan.nonSurveyHeight
        isActiveConnect = plan.active
        maxDurationByBattery = plan.maxBatt
        userMaximumSpeed = plan.maxSpeed
        rotationRadians = plan.rotation
        targetGroundLevelOffset = plan.offset
        numberOfPasses = plan.passess
        stopToImage = plan.isStopToImage
        gimbalAngle = plan.gimbalAngle
        useOvershoot = plan.useOvershoot
        // Keeps a reference to the source plan alongside the copied values.
        loadedMissionPlan = plan
        // Setting accountManager here is what makes the lateinit property readable afterwards.
        accountManager = activity.accountManager
        mmeUserDefaults = activity.mmeUserDefaults
    }

    /**
     * Resumes an interrupted mission: its flight count and the survey corner it reached (the
     * caller then loads plan.missionPlan).
     */
    fun updateFromActiveMissionPlan(plan: ActiveMissionPlan, drone: MMEDrone, activity: MMEActivity) {
        // Only these two fields are written here. updateFromMissionPlan writes neither of them, so
        // loading plan.missionPlan afterwards keeps the resumed flight index and corner.
        microMissionIndex = plan.microMissionIndex
        previousFlightSurveyCornerTargetIndex = plan.savedSurveyCornerTargetIndex
    }
}
