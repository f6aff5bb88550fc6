package com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller

/**
 * Aircraft attitude in degrees; every angle starts at 0.0.
 */
open class MMEFlightAttitudeInDegrees {
    open var pitch = 0.0
    open var roll = 0.0
    open var yaw = 0.0
}
