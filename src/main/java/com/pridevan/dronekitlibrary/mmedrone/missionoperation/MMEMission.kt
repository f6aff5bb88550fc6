package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults

/**
 * Every field has a default, so a mission built with no arguments is usable. Subclasses may
 * override any property marked open.
 */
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
     * This property is not open, so subclasses cannot override it, unlike the fields around it.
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
    /**
     * Each instance starts with its own empty lists, so a new mission shares no path or boundary
     * list with another.
     */
    open var boundaryLocations: MutableList<MMELocation> = mutableListOf()
    open var completeFlightPath = mutableListOf<MMELocation>()
    open var flatFlightPath = mutableListOf<MMELocation>()
    open var lastAbandonmentLoc : MMELocation? = null
    open var isVictoryLap : Boolean = false

    open var rotationRadians: Double = 0.0
    open var turnModeCurved: Boolean = true

    open var isActiveConnect: Boolean = false
    /**
     * This must be assigned before it is first read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var accountManager: MMEAccountManager
    var mmeUserDefaults : MMEUserDefaults? = null
}
