package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/**
 * A direction in space: azimuth in degrees clockwise from north, elevation in degrees above the
 * horizontal (90 is straight up).
 */
data class MMEHeading3(val azimuth: Double, val elevation: Double)
