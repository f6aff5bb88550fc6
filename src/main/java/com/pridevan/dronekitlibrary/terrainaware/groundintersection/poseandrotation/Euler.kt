/*
 * Converts between roll, pitch and yaw angles in radians and Quaternion, and combines a corner's
 * pitch and yaw offsets with a base attitude by multiplying the two quaternions and turning the
 * product back into angles.
 */
package com.pridevan.dronekitlibrary.terrainaware.groundintersection.poseandrotation

import kotlin.math.asin
import kotlin.math.atan2

class Euler {
    var r: Double = 0.toDouble()
    var p: Double = 0.toDouble()
    var y: Double = 0.toDouble()

    constructor(r: Double, p: Double, y: Double) {
        this.r = r
        this.p = p
        this.y = y
    }

    constructor(quat: Quaternion) {
        this.r = atan2(
            2.0 * (quat.x * quat.y + quat.w * quat.z),
            quat.w * quat.w + quat.x * quat.x - quat.y * quat.y - quat.z * quat.z
        )
        // asin gives NaN if its argument leaves [-1, 1], as a non-unit quaternion can cause.
        this.p = asin(-2 * (quat.x * quat.z - quat.w * quat.y))
        this.y = atan2(
            2.0 * (quat.y * quat.z + quat.w * quat.x),
            quat.w * quat.w - quat.x * quat.x - quat.y * quat.y + quat.z * quat.z
        )
    }

    companion object {
        fun getWithCornerPointingAngles(r: Double, p: Double, y: Double, cornerY: Double, cornerP: Double): Euler {
            val editingGimbal = Euler(r, p, y)
            val orientationQuat = Quaternion(editingGimbal)

            val cornerEuler = Euler(0.0, cornerP, cornerY)
            val cornerQuat = Quaternion(cornerEuler)

            // Per multiplyWithRight's contract, cornerQuat now holds the corner rotation followed
            // by the base orientation.
            cornerQuat.multiplyWithRight(orientationQuat)

            return Euler(cornerQuat)
        }
    }
}
