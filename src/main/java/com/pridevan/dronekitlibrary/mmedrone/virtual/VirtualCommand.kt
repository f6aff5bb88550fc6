package com.pridevan.dronekitlibrary.mmedrone.virtual

/**
 * Velocities come pitch, yaw, roll; absolutes come pitch, roll, yaw.
 */
class VirtualCommand(vPitchInit: Double, vYawInit: Double, vRollInit: Double, altitudeInit: Double, aPitchInit: Double, aRollInit: Double, aYawInit: Double ) {

    /**
     * All flags start false regardless of constructor arguments.
     */
    public var pitchIsVelocity = false
    public var yawIsVelocity = false
    public var rollIsVelocity =  false

    // V = Velocity
    var vpitch = vPitchInit
    var vyaw = vYawInit
    var vroll = vRollInit
    // Altitude
    var valtitude = altitudeInit

    // If the velocity isn't used, track absolute pitch or roll
    var apitch = aPitchInit
    var aroll = aRollInit
    var ayaw = aYawInit

}
