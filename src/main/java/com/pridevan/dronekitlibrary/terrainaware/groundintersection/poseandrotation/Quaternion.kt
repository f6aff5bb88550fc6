/*
 * Holds a quaternion as w, x, y, z and builds one from Euler angles using half-angle sines and
 * cosines. Instances are mutable: conjugate and multiplyWithRight overwrite the receiver in place,
 * so callers that still need the old value must build a new Quaternion first.
 */
package com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation

import kotlin.math.cos
import kotlin.math.sin

// encapsulates a quaternion and related operations
class Quaternion {
    internal var w: Double = 0.toDouble()
    internal var x: Double = 0.toDouble()
    internal var y: Double = 0.toDouble()
    internal var z: Double = 0.toDouble()

    constructor(wInit: Double, xInit: Double, yInit: Double, zInit: Double) {
        w = wInit
        x = xInit
        y = yInit
        z = zInit
    }

    /**
     * Angles are read in radians; with all-zero angles every sine is 0 and every cosine 1, giving
     * the identity w = 1, x = y = z = 0.
     */
    constructor(eulerInit: Euler) {
        val r = eulerInit.r
        val p = eulerInit.p
        val y = eulerInit.y

        val pitch = p
        val roll = r
        val yaw = y

        val rollDiv2 = roll / 2.0
        val pitchDiv2 = pitch / 2.0
        val yawDiv2 = yaw / 2.0

        val cosRollDiv2 = cos(rollDiv2)
        val sinRollDiv2 = sin(rollDiv2)
        val cosPitchDiv2 = cos(pitchDiv2)
        val sinPitchDiv2 = sin(pitchDiv2)
        val cosYawDiv2 = cos(yawDiv2)
        val sinYawDiv2 = sin(yawDiv2)

        val cyc = cosYawDiv2 * cosRollDiv2
        val cys = cosYawDiv2 * sinRollDiv2
        val syc = sinYawDiv2 * cosRollDiv2
        val sys = sinYawDiv2 * sinRollDiv2

        w = cyc * cosPitchDiv2 + sys * sinPitchDiv2
        x = syc * cosPitchDiv2 - cys * sinPitchDiv2
        // The local y shadows the field here, so this.y is needed to write the component.
        this.y = sys * cosPitchDiv2 + cyc * sinPitchDiv2
        z = cys * cosPitchDiv2 - syc * sinPitchDiv2
    }

    /**
     * Negates only the vector part; for a unit quaternion the result is its inverse.
     */
    fun conjugate() {
        x = -x
        y = -y
        z = -z
    }

    /**
     * quatInit is the order of rotation to the right, i.e. resulting product equates to rotating this quad first then rotating
     * the one being appended to this one
     *
     * @param quatInit
     */
    fun multiplyWithRight(quatInit: Quaternion) {
        // All four components go into locals before any field is written, because each formula
        // reads the old w, x, y and z.
        val w = this.w * quatInit.w - this.x * quatInit.x - this.y * quatInit.y - this.z * quatInit.z
        val x = this.w * quatInit.x + this.x * quatInit.w + this.y * quatInit.z - this.z * quatInit.y
        val y = this.w * quatInit.y + this.y * quatInit.w + this.z * quatInit.x - this.x * quatInit.z
        val z = this.w * quatInit.z + this.z * quatInit.w + this.x * quatInit.y - this.y * quatInit.x
        this.w = w
        this.x = x
        this.y = y
        this.z = z
    }
}
