package com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECircle

/**
 * Information about the fly zone
 *
 *
 * @param locationInit location of the zone
 * @param nameInit name of the zone
 * @param zoneIDInit ID of the zone
 * @param reasonInit reason the zone has restrictions
 * @param categoryInit category of the zone
 * @param isHeightLimitInit whether the zone has a height limit
 */
class MMEFlyZoneInformation(
        locationInit: MMELocation?,
        nameInit: String?,
        zoneIDInit: String,
        reasonInit: MMEFlyZoneReason?,
        categoryInit: MMEFlyZoneCategory?,
        isHeightLimitInit: Boolean
        ) {

    var location: MMELocation? = locationInit
    var name: String? = nameInit
    var flyZoneID: String = zoneIDInit
    var reason: MMEFlyZoneReason? = reasonInit
    var category: MMEFlyZoneCategory? = categoryInit
    var isHeightLimit: Boolean = isHeightLimitInit

    /**
     * Starts at 0.0 and is not tied to isHeightLimit; it must be set separately.
     */
    var heightLimit: Double = 0.0
    /**
     * Defaults to POLYGON while polygon, radius and circle all start null, so the fields for the
     * chosen shape must be set after construction.
     */
    var polygonType: MMEFlyZonePolygonType = MMEFlyZonePolygonType.POLYGON

    // Polygon
    var polygon: MMEPolygon? = null

    // Circle
    var radius: Double? = null
    var circle: MMECircle? = null
}
