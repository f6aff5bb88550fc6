/*
 * Builds a map description from either a string dictionary or a UserMapInfo record, filling its
 * name, identifier, capture date, ground sample distance, zoom range and bounding box. Both
 * constructors compute the center from the finished bounds, so the edges must be assigned before
 * the center is built.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.usermap

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEImage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.utilities.DateHandler

open class UserMap {

    open var name: String
    open var mapUUID: String
    open var captureDate: String

    // The iconImage property is private and has no accessors.
    private var iconImage: MMEImage? = null

    // Stores GSD value.
    open var gsd: Double

    open var minZoom: Int
    open var maxZoom: Int

    open var center: MMELocation

    // Bounding box of the map; the center is the midpoint between these edges.
    open var topLat: Double
    open var leftLon: Double
    open var botLat: Double
    open var rightLon: Double

    constructor(dict: Map<String, String>){
        name = "mapName"
        mapUUID = "map_uuid"
        captureDate = "capture_date"
        gsd = 1.0
        botLat = 0.0
        topLat = 0.0
        leftLon = 0.0
        rightLon = 0.0
        maxZoom = 0
        minZoom = 16
        // Keys may be missing, so each value is only read when present; otherwise the
        // defaults above are kept.
        dict["name"]?.let { name = it }
        dict["map_uuid"]?.let { mapUUID = it }
        dict["capture_date"]?.let { captureDate = it }
        dict["gsd"]?.let { gsd = it.toDouble() }
        dict["bottom_latitude"]?.let { botLat = it.toDouble() }
        dict["top_latitude"]?.let { topLat = it.toDouble() }
        dict["left_longitude"]?.let { leftLon = it.toDouble() }
        dict["right_longitude"]?.let { rightLon = it.toDouble() }
        // A value that is not a whole number falls back to 0, so "12.5" gives a maxZoom of 0.
        dict["zoom_limit"]?.let { maxZoom = it.toIntOrNull() ?: 0 }
        dict["zoom_minimum"]?.let { minZoom = it.toIntOrNull() ?: 0 }
        // With topLat 10 and botLat 4, the latitude is 10 - 6/2 = 7; the longitude is computed the
        // same way, and the altitude is fixed at 0.
        center = MMELocation(
            latInit = topLat - (topLat-botLat)/2,
            lonInit = rightLon - (rightLon - leftLon)/2,
            altInit = 0.0
        )
    }

    constructor(mapInfo: UserMapInfo){
        this.name = mapInfo.name
        this.mapUUID = mapInfo.map_uuid
        this.captureDate = DateHandler.shortStringFromDate(
            DateHandler.dateFromStr(mapInfo.capture_date)
        )
        this.gsd = mapInfo.gsd
        this.botLat = mapInfo.bottom_latitude
        this.topLat = mapInfo.top_latitude
        this.leftLon = mapInfo.left_longitude
        this.rightLon = mapInfo.right_longitude
        this.center = MMELocation(
            latInit = topLat - (topLat-botLat)/2,
            lonInit = rightLon - (rightLon - leftLon)/2,
            altInit = 0.0
        )
        // toInt truncates toward zero, so a zoom_limit of 18.9 gives 18.
        this.maxZoom = mapInfo.zoom_limit.toInt()
        // minZoom is set to 12 on this path, whatever the input holds.
        this.minZoom = 12
    }
}
