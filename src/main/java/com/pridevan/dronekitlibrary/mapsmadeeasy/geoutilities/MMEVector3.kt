package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import kotlin.math.sqrt

/**
 * A point or direction in space, in metres when it comes from MMELocation.toEarthCenteredEarthFixed.
 */
data class MMEVector3(val x: Double, val y: Double, val z: Double) {
    fun dot(other: MMEVector3): Double = x * other.x + y * other.y + z * other.z

    fun cross(other: MMEVector3): MMEVector3 =
        MMEVector3(y * other.z - z * other.y, z * other.x - x * other.z, x * other.y - y * other.x)

    /** Unit vector in the same direction; a zero vector stays zero. */
    fun normalize(): MMEVector3 {
        val length = sqrt(dot(this))
        return if (length == 0.0) this else MMEVector3(x / length, y / length, z / length)
    }
}
