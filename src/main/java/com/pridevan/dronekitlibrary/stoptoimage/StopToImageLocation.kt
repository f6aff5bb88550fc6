package com.pridevan.dronekitlibrary.stoptoimage

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/**
 * One camera stop. Course is the leg heading in degrees. Skipped legs use course 0, with lead and
 * active both false.
 */
class StopToImageLocation(locInit: MMELocation, courseInit: Double, isLeadLocationInit: Boolean, leadingFlightIndexInit: Int, isActiveInit: Boolean) {

    var location = locInit
    var course = courseInit
    var isLeadLocation = isLeadLocationInit
    var leadingFlightIndex = leadingFlightIndexInit //The lead image index in the segment that this 'isLeadLocation' belongs to
    var isActive = isActiveInit
}
