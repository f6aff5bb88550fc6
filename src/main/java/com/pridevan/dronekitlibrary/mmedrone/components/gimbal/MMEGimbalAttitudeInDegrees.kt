package com.pridevan.dronekitlibrary.mmedrone.components.gimbal

/**
 * Gimbal attitude in degrees, in the order pitch, roll, yaw. The SDK's gimbal reports Floats,
 * which the second constructor takes as they are.
 */
open class MMEGimbalAttitudeInDegrees(
    open var pitch: Double,
    open var roll: Double,
    open var yaw: Double
) {
    constructor(pitch: Float, roll: Float, yaw: Float) : this(pitch.toDouble(), roll.toDouble(), yaw.toDouble())
}
