/*
 * Holds one survey mission plan: its settings, its flight path (polyline) with start point green
 * and end point red, and its boundary polygon. It can be built three ways: from a MissionPlanMMEDB
 * record, from an in-app MMEMission plus geometry, or from a loosely typed map. Each constructor
 * fills any field its source lacks with its own default, and the defaults differ between
 * constructors. createPOST turns the current state into strings and nests them as
 * MissionPlanMessage inside MissionPlanQueryInfo inside MissionPlanPost, the "create_mission_plan"
 * request.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinate
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.Collector
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.dronekitlibrary.utilities.DateHandler

import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Defines a mission plan available to the user.
 */

class MissionPlan {
    /**
     * Never assigned by any constructor here, so it stays null unless set from outside.
     */
    var baseMapDBID: String? = null

    var shutterCycle = 0.0
    var name: String = "MISSION_PLAN_NAME"
    var along = 75                              // along track overlap
    var across = 75                             // across track overlap
    var altitude: Int = 0                            // survey altitude
    var date: String = Date().toString()
    var active = true
    /**
     * Stored as the raw integer code rather than the enum. The dictionary constructor falls back
     * to NORMAL's code when it gets an unknown code.
     */
    var type = MMEMissionType.NORMAL.rawValue
    var polyline: MutableList<MMELocation> = ArrayList()  // line along the flight path of the survey
    var polygon: MutableList<MMELocation> = ArrayList() // boundary defining the area for the survey mission

    var gimbalAngle = 5

    /**
     * The constructors must assign these non-null fields (home, red, green, uuid,
     * selectedMMEBoundaryUUID) because they have no initializer.
     */
    var home: MMELocation
    var red: MMELocation
    var green: MMELocation
    var maxBatt: Double = 0.0                   // maximum duration by battery
    var maxSpeed: Double = 0.0                  // maximum speed set by the user
    var rotation: Double = 0.0                  // rotation in radians
    var offset: Double = 0.0                    // target ground level offset
    var passess: Int = 0                          // number of passes
    var camera = 0                              // camera used for this mission
    var uuid: String

    var selectedMMEBoundaryUUID: String

    var lastModified: Int = 0                     // the time in seconds since 1970

    var sonyAGFeatureUUID: String? = null

    var baseMapSource: String? = null
    var isUsingSingularDataBase = false

    var terrainBaseMap: String? = null

    var nonSurveyHeight: Double = 0.0 // safe altitude

    var useOvershoot = false
    var isStopToImage = false

    var appVersion: String? = null  // app version that created this plan


    constructor(mmeobj: MissionPlanMMEDB){
        // Index 0 of each waypoint pair is passed as latitude and index 1 as longitude. first()
        // and last() throw if the record has no waypoints, so the record needs at least one.
        this.green = MMELocation(
                latInit = mmeobj.waypoints.first()[0],
                lonInit = mmeobj.waypoints.first()[1],
                altInit = mmeobj.Altitude
        )
        // Every point built from the record, red included, takes the single plan altitude rather
        // than a per-point altitude.
        this.red = MMELocation(
                latInit = mmeobj.waypoints.last()[0],
                lonInit = mmeobj.waypoints.last()[1],
                altInit = mmeobj.Altitude
        )
        this.name = mmeobj.Name
        this.along = mmeobj.AlongTrackOverlap
        this.across = mmeobj.AcrossTrackOverlap

        // The Double altitude is truncated, not rounded: 60.9 becomes 60.
        this.altitude = mmeobj.Altitude.toInt()
        this.date = mmeobj.Date
        this.home = MMELocation(
                latInit = mmeobj.HomeLatitude,
                lonInit = mmeobj.HomeLongitude,
                altInit = mmeobj.Altitude
        )
        this.active = mmeobj.IsActiveConnect
        this.maxBatt = mmeobj.MaxBattery
        this.maxSpeed = mmeobj.MaxSpeed
        this.rotation = mmeobj.Rotation
        this.offset = mmeobj.TargetOffset
        this.passess = mmeobj.NumberOfPasses.toInt()
        this.type = mmeobj.MissionType
        this.camera = mmeobj.UsingCamera

        this.uuid = mmeobj.MISSION_PLAN_UUID

        // Rebuilds the polyline from every waypoint, in order. green and red are separate objects
        // equal to its first and last entries.
        this.polyline = mutableListOf<MMELocation>()
        val polyLineItr = mmeobj.waypoints.iterator()
        while(polyLineItr.hasNext()) {
            val loc = polyLineItr.next()
            this.polyline.add(MMELocation(
                    latInit = loc[0],
                    lonInit = loc[1],
                    altInit = mmeobj.Altitude
            ))
        }

        this.polygon = mutableListOf<MMELocation>()
        val polygonItr = mmeobj.boundary.iterator()
        while(polygonItr.hasNext()) {
            val loc = polygonItr.next()
            this.polygon.add(MMELocation(
                    latInit = loc[0],
                    lonInit = loc[1],
                    altInit = mmeobj.Altitude
            ))
        }

        // A null boundary id from the record becomes the empty string, so the field is never null.
        this.selectedMMEBoundaryUUID =  mmeobj.SelectedMMEBoundaryUUID ?: ""
        this.lastModified = mmeobj.LastModified
        this.sonyAGFeatureUUID = ""
        this.baseMapSource = ""
        this.isUsingSingularDataBase = true
        this.terrainBaseMap = null

        // Optional record fields fall back to 50.0 safe height, overshoot on, stop-to-image off
        // and gimbal angle 5.
        nonSurveyHeight = mmeobj.AGNonSurveyHeight?.toDouble() ?: 50.0
        useOvershoot = mmeobj.UseOvershoot ?: true
        isStopToImage = mmeobj.IsStopToImage ?: false
        gimbalAngle = mmeobj.GimbalAngle ?: 5
        // This overwrites the null assigned above with the record's value, which may itself be
        // null.
        terrainBaseMap = mmeobj.TerrainBaseMap
        appVersion = mmeobj.AppVersion
    }

    constructor(nameInit: String, dateInit: String, homeInit: MMELocation, uuidInit: String, cameraInit: Int, terrainBaseMapInit: String, appVersionInit: String?, polylineInit: MutableList<MMELocation>, polygonInit: MutableList<MMELocation>, mission: MMEMission) {
        this.name = nameInit
        this.date = dateInit
        this.home = homeInit

        this.uuid = uuidInit
        this.camera = cameraInit

        this.polyline = polylineInit
        // The list must be non-empty or first() throws. green and red are the same objects as the
        // list's first and last entries, so editing those entries also changes green and red.
        this.green = polylineInit.first()
        this.red = polylineInit.last()

        this.polygon = polygonInit

        this.along = mission.alongTrackOverlap
        this.across = mission.acrossTrackOverlap
        this.altitude = mission.surveyAltitude.toInt()
        this.nonSurveyHeight = mission.safeAltitude
        this.active = mission.isActiveConnect
        this.maxBatt = mission.maxDurationByBattery
        this.maxSpeed = mission.userMaximumSpeed
        this.rotation = mission.rotationRadians
        this.offset = mission.targetGroundLevelOffset
        this.passess = mission.numberOfPasses
        this.type = mission.missionType.rawValue
        this.isStopToImage = mission.stopToImage
        this.gimbalAngle = mission.gimbalAngle
        // Overshoot is always enabled for plans built from a mission. The boundary id starts
        // empty.
        this.useOvershoot = true

        this.selectedMMEBoundaryUUID = ""
        this.terrainBaseMap = terrainBaseMapInit
        this.isUsingSingularDataBase = true
        this.baseMapSource = ""
        // Stamps the plan with the current time as whole seconds, truncated to Int.
        this.lastModified = DateHandler.secondsSince1970(Date()).toInt()
        this.appVersion = appVersionInit

    }


// *****************************************************************************************************************************************************
// Create from dictionary
// *****************************************************************************************************************************************************

    constructor(dictionaryInit: Map<String,Any>) {
        // Each key is read only if present. Numeric keys go through as? Number, so any numeric
        // boxed type is accepted. Keys read with a hard cast (as Double, as Boolean, as String)
        // throw if the value has another type.
        var num: Number?

        num = dictionaryInit["AlongTrackOverlap"] as? Number
        if (num != null) this.along = num!!.toInt()
        num = dictionaryInit["AcrossTrackOverlap"] as? Number
        if (num != null) this.across = num!!.toInt()

        val arr = dictionaryInit["Boundary"] as? MutableList<List<Double>>
        if (arr != null) {
            var boundary = mutableListOf<MMELocation>()
            // Entries are [longitude, latitude] pairs: element 1 goes into the first argument and
            // element 0 into the second, the reverse of the record constructor. Entries shorter
            // than 2 are skipped, and altitude is 0.0. Without "Boundary", polygon stays empty.
            arr.forEach { inner ->
                if (inner.size >= 2) {
                    var loc = MMELocation(inner[1], inner[0], 0.0)
                    boundary.add(loc)
                }
            }
            this.polygon = boundary
        }

        val date = dictionaryInit["Date"] as? String
        if (date != null) this.date = date

        // Home defaults to (0, 0, 0). It is replaced only when both the latitude and longitude
        // keys are present.
        this.home = MMELocation(0.0, 0.0, 0.0)
        val homeLat = dictionaryInit["HomeLatitude"]
        if (homeLat != null) {
            val homeLon = dictionaryInit["HomeLongitude"]
            if (homeLon != null) this.home = MMELocation(homeLat as Double, homeLon as Double, 0.0)
        }

        var bool = dictionaryInit["IsActiveConnect"]
        if (bool != null) this.active = bool as Boolean
        num = dictionaryInit["MaxBattery"] as? Number
        if (num != null) this.maxBatt = num!!.toDouble()

        num = dictionaryInit["MaxSpeed"] as? Number
        if (num != null) this.maxSpeed = num!!.toDouble()

        val name = dictionaryInit["Name"]
        if (name != null) this.name = name as String

        num = dictionaryInit["NumberOfPasses"] as? Number
        if (num != null) this.passess = num!!.toInt()

        this.rotation = 0.0
        num = dictionaryInit["Rotation"] as? Number
        if (num != null) this.rotation = num!!.toDouble()

        num = dictionaryInit["TargetOffset"] as? Number
        if (num != null) this.offset = num!!.toDouble()

        // The code is read only as a Double. An Int value yields null here and leaves the NORMAL
        // default. An unrecognised code, for example 99, also resets to NORMAL.
        val typ = dictionaryInit["missionType"] as? Double
        if (typ != null) {
            val i = typ.toInt()
            MMEMissionType.invoke(i)?.let { this.type = it.rawValue }
                    ?: run { this.type = MMEMissionType.NORMAL.rawValue }
        }

        // 60 is the altitude used when no waypoint carries a third element.
        this.altitude = 60
        this.green = MMELocation(0.0, 0.0, 0.0)
        this.red = MMELocation(0.0, 0.0, 0.0)

        val arrWaypoint = dictionaryInit["Waypoints"] as? MutableList<List<Double>>
        if (arrWaypoint != null) {
            polyline = mutableListOf()
            // An empty "Waypoints" list throws here. green and red are taken from the first and
            // last entries even when those entries are too short to enter the polyline.
            this.green = MMELocation(arrWaypoint[0][1], arrWaypoint[0][0], 0.0)
            this.red = MMELocation(arrWaypoint.last()[1], arrWaypoint.last()[0], 0.0)

            // Only [lon, lat, alt] entries with more than two elements are added. altitude ends as
            // the last such entry's value: altitudes 80.0 then 85.5 leave 85.
            arrWaypoint.forEach { innerArr ->
                if (innerArr.size > 2) {
                    var loc = MMELocation(MMECoordinate(innerArr[1], innerArr[0]), innerArr[2])
                    polyline.add(loc)
                    altitude = innerArr[2].toInt()
                }
            }
        }
        else {
            // Without "Waypoints", polyline stays the empty list from its initializer.
            this.green = MMELocation(0.0, 0.0, 0.0)
            this.red = MMELocation(0.0, 0.0, 0.0)
        }

        // A fresh uppercase random UUID is used only when the map has no "MISSION_PLAN_UUID".
        this.uuid = UUID.randomUUID().toString().uppercase(Locale.ROOT)
        val uuid = dictionaryInit["MISSION_PLAN_UUID"]
        if (uuid != null) this.uuid = uuid as String


        num = dictionaryInit["LastModified"] as? Number
        if (num != null) this.lastModified = num.toInt()


        // -1 is the camera value when "usingCamera" is absent. Note the key casing differs from
        // the record field names; the keys must match exactly.
        this.camera = -1
        num = dictionaryInit["usingCamera"] as? Number
        if (num != null) this.camera = num.toInt()
        this.selectedMMEBoundaryUUID = ""

        val selectedMMEBoundaryUUID = dictionaryInit["SelectedMMEBoundaryUUID"]
        if (selectedMMEBoundaryUUID != null) this.selectedMMEBoundaryUUID = selectedMMEBoundaryUUID as String


        val sonyAGFeatureUUID = dictionaryInit["SonyAGFeatureUUID"]
        // Left null when absent, unlike the record constructor, which sets it to the empty string.
        if (sonyAGFeatureUUID != null) this.sonyAGFeatureUUID = sonyAGFeatureUUID.toString()

        this.isUsingSingularDataBase = true
        val isUsingSingularDataBase = dictionaryInit["isUsingSingularDatabase"]
        if (isUsingSingularDataBase != null) this.isUsingSingularDataBase = isUsingSingularDataBase as Boolean

        val baseMapSource = dictionaryInit["BaseMapSource"]
        if (baseMapSource != null) this.baseMapSource = baseMapSource.toString()

        val terrainBasemap = dictionaryInit["terrainBasemap"]
        // Read from the lowercase "terrainBasemap" key. Without it, terrainBaseMap stays null.
        if (terrainBasemap != null) this.terrainBaseMap = terrainBasemap.toString()

        // Defaults to 0.0 here, whereas the record constructor defaults to 50.0.
        this.nonSurveyHeight = 0.0
        num = dictionaryInit["AGNonSurveyHeight"] as? Number
        if (num != null) this.nonSurveyHeight = num.toDouble()

        this.useOvershoot = true
        val useOvershoot= dictionaryInit["UseOvershoot"]
        if (useOvershoot != null) this.useOvershoot = useOvershoot as Boolean

        this.isStopToImage = false
        bool = dictionaryInit["IsStopToImage"]
        if (bool != null) this.isStopToImage  = bool as Boolean

        // Accepted only as a Double, which is truncated. Any other type leaves the default of 5.
        val gimbalAngle = dictionaryInit["GimbalAngle"] as? Double
        if (gimbalAngle != null) this.gimbalAngle = gimbalAngle.toInt()

        val appVersion = dictionaryInit["AppVersion"] as? String
        if (appVersion != null) this.appVersion = appVersion

    }


// *****************************************************************************************************************************************************
// Mission POST
// *****************************************************************************************************************************************************

    fun createPOST(): MissionPlanPost {
        // Function name placed in the outer post object, separate from the inner "Mission_Plan"
        // type.
        val apiFunctionMMDB: String  = "create_mission_plan"

        val along  = this.along.toString()
        val across  = this.across.toString()

        val boundary = mutableListOf<MutableList<String>>()

        // Boundary points are written without altitude, at 6 decimals, in polygon order.
        polygon.forEach { loc ->
            boundary.add(Collector().convertLocIntoArr(loc, includeAltitudes = false, numOfDecimals = 6))
        }

        val home_Latitude  = home.coordinate.latitude.toString()
        val home_Longitude  = home.coordinate.longitude.toString()
        // Home is sent as a two-string list, latitude then longitude, at full Double precision
        // rather than 6 decimals.
        val tempHome = mutableListOf<String>(home_Latitude.toString(), home_Longitude.toString())

        // Booleans are encoded as "1" or "0" strings for the database.
        val isActiveConnect  = if(active) "1" else "0"

        val maxBatt  = maxBatt.toString()
        val maxSpeed  = maxSpeed.toString()
        val passess = passess.toString()
        val rotation = rotation.toString()
        val offset  = offset.toString()


        val arrWaypoint = mutableListOf<MutableList<String>>()

        // default mission altitude when there are no waypoints
        var altitude = "60.0"
        // The sent altitude comes from the polyline, not the altitude field. It is the last
        // point's altitude, so altitudes 80.0 and 85.0 give "85.0". An empty polyline keeps
        // "60.0".
        polyline.forEach { loc ->

            arrWaypoint.add(Collector().convertLocIntoArr(loc, includeAltitudes = true, numOfDecimals = 6))
            altitude = loc.altitude.toString()

        }

        // type, lastModified and camera are sent as their integer codes in decimal string form.
        val type = this.type.toString()
        val lastModified = this.lastModified.toString()
        val usingCamera = this.camera.toString()

        // Sent as stored; for plans from the mission constructor it is the empty string.
        val selectedMMEBoundaryUUID = this.selectedMMEBoundaryUUID

        val nonSurveyHeight = this.nonSurveyHeight.toString() //NonSurveyHeight
        // Overshoot uses the same "1"/"0" encoding. isStopToImage is passed below as a Boolean,
        // not encoded.
        val useOvershoot = if(this.useOvershoot) "1" else "0"

        //Construct missionMessage info as input to MissionQueryInfo
        val missionMessage = MissionPlanMessage(
                Collector().convertLocIntoArr(polyline.firstOrNull() ?: green, includeAltitudes = false, numOfDecimals = 6),  //green
                Collector().convertLocIntoArr(polyline.lastOrNull() ?: red, includeAltitudes = false, numOfDecimals = 6),  //red
                name, //name
                along, //alongTrackOverlap
                across, //acrossTrackOverlap
                altitude, //altitude
                date, //date
                tempHome,  //home
                isActiveConnect,  //isActiveConnect
                maxBatt, //maxBattery
                maxSpeed, //maxSpeed
                rotation,  //rotation
                offset,  //offset
                passess,  //passess
                type, //type
                usingCamera, //camera
                uuid,  //uuid
                arrWaypoint, //waypoints
                boundary,
                Collector().createDateStampStr(),  //lastChanged
                selectedMMEBoundaryUUID,
                nonSurveyHeight,
                lastModified,
                useOvershoot,
                isStopToImage,
                gimbalAngle ?: 0,
                terrainBaseMap,
                appVersion

        )

        //Construct the MissionQueryInfo input required for MissionPost below
        val missionQueryInfo = MissionPlanQueryInfo(
                type = "Mission_Plan",
                message = missionMessage
        )

        // create_date and the message's lastChanged come from separate createDateStampStr calls.
        val missionFBObj = MissionPlanPost(
                name = apiFunctionMMDB,
                query_info_json = missionQueryInfo,
                create_date = Collector().createDateStampStr()
        )
        // The result is a new object; this plan's fields are read but not changed.
        return missionFBObj
    }

}
