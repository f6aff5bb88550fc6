package com.pridevan.dronekitlibrary.mapsmadeeasy

/**
 * A point on a plane: screen or image pixels, or a longitude/latitude pair as the caller uses it.
 */
data class MMEPoint(var x: Double, var y: Double)
