package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

import java.util.Date

/**
 * Model for the various states of the flight controller in the MMEDrone
 */
open class MMEFlightControllerState () {

    open var ATL: Double = 0.0
    open var acLocation: MMELocation? = null // this is the aircraft location
    open var airSpeed = 0.0
    open var velocityX = 0.0
    open var velocityY = 0.0
    open var velocityZ = 0.0
    open var attitude = MMEFlightAttitudeInDegrees()
    /**
     * Heading is held in radians, while the attitude type keeps its angles in degrees.
     */
    open var droneHeadingRAD : Double = 0.0
    open var flightMode = MMEFlightMode.NEUTRAL
    open var groundSpeed = 0.0
    open var hpLocation : MMELocation? = null // this is the home point location
    open var isFlying: Boolean = false
    open var numOfSatallites : Int = 0
    /**
     * Defaults to the moment this state object is created, not to when its values were read.
     */
    open var timeStamp = Date()
    open var ultrasonicHeightInMeters = 0.0
    open var goHomeExecutionState = MMEGoHomeExecutionState.NOT_EXECUTING

}
