package com.pridevan.dronekitlibrary.mmedrone.kmzgenerator

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

/** Corresponds to the template/waylines.wpml structure from the dji xml file, used to create KMZ with
 * @param locInit: contains all necessary data from drone flight, including alt, gimbalAngle and speed
 * @param photoDistanceIntervalInit: if set, the entry will be set to take photos at intervals specified in this many meters.
 */
class WPMLEntry (locInit: MMELocation, photoDistanceIntervalInit: Double? = null, rotateAction: Double? = null) {
        var loc: MMELocation

        /**
         * Every new entry starts at 0.2; the constructor never sets it.
         */
        var dampingDistanceMeters: Double

        var gimbalCustomDegree: Int?
        var photoDistanceInterval: Double? //if present, it takes photos at distance intervals
        var rotateActionDegrees: Double? //if present, will adjust where the nose of the plane points
        var startRecordAction: Boolean //if set, will start recording video
        var endRecordAction: Boolean //if set, will end recording video
        var shootAction: Boolean //if set, takes a photo
        var pauseAndShootAction: Boolean //if set, stops at the point and takes a photo
        var pauseAndFocusShootAction: Boolean

        /**
         * Only the location, photo interval and rotation come from the constructor; all action
         * flags start false and gimbalCustomDegree null, so actions must be set after
         * construction.
         */
        init{
                loc = locInit

                //initialize to appropriate default values
                dampingDistanceMeters = 0.2
                startRecordAction = false
                endRecordAction = false
                shootAction = false
                pauseAndShootAction = false
                pauseAndFocusShootAction = false
                gimbalCustomDegree = null
                photoDistanceInterval = photoDistanceIntervalInit
                rotateActionDegrees = rotateAction
        }
}
