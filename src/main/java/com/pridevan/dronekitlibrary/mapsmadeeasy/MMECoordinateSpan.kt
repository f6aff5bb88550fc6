package com.pridevan.dronekitlibrary.mapsmadeeasy

/**
 * The full height and width of a region in degrees.
 */
data class MMECoordinateSpan(var latitudeDelta: Double, var longitudeDelta: Double)
