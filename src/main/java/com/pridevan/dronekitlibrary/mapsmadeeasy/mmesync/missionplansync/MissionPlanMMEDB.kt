/*
 * Holds one mission plan as a flat record of mutable fields. These include overlaps, the home
 * position, speed, battery, altitude and pass count, with waypoints and boundary points stored as
 * nested Double lists.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

/**
 * As a data class, equality, hashCode and copy cover every field, including both nested lists; the
 * nullable fields allow plans that lack those values.
 */
data class MissionPlanMMEDB(
    var Name: String,
    var MISSION_PLAN_UUID: String,
    var AlongTrackOverlap: Int,
    var AcrossTrackOverlap: Int,
    var Date: String,
    var HomeLatitude: Double,
    var HomeLongitude: Double,
    var IsActiveConnect: Boolean,
    var MaxBattery: Double,
    var MaxSpeed: Double,
    var Rotation: Double,
    var TargetOffset: Double,
    var NumberOfPasses: Int,
    var MissionType: Int,
    var UsingCamera: Int,
    var waypoints: List<List<Double>>,
    var boundary: List<List<Double>>,
    var AGNonSurveyHeight: Double?,
    var SelectedMMEBoundaryUUID: String?,
    var Altitude: Double,
    var LastModified: Int,
    var UseOvershoot: Boolean?,
    var IsStopToImage: Boolean?,
    var TerrainBaseMap: String?,
    var GimbalAngle: Int?,
    var AppVersion: String?
)
