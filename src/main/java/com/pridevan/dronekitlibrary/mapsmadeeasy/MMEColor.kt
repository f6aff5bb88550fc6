package com.pridevan.dronekitlibrary.mapsmadeeasy

/**
 * A pixel's channels, each 0 to 255.
 */
data class MMEColor(var red: Double, var green: Double, var blue: Double, var alpha: Double)
