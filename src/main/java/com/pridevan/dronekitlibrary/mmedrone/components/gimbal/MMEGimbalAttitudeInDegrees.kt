package com.pridevan.dronekitlibrary.mmedrone.components.gimbal

/**
 * Gimbal attitude in degrees, in the order pitch, roll, yaw.
 */
open class MMEGimbalAttitudeInDegrees(
    open var pitch: Double,
    open var roll: Double,
    open var yaw: Double
)
