/*
 * Describes one elevation tile: its decoded image, source and path strings, and elevation lookups
 * by location, by single pixel or by bilinear blend. It also covers the colour and pixel maths
 * those lookups use.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsec

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEImageData

interface MMEArcSecTile {
    val imageData: MMEImageData
    val terrainDataSource: TerrainDataSource
    val latStr: String
    val lonStr: String
    val dirPath: String
    val pathStr: String
    fun getElevationFromLoc(loc: MMELocation): Double
    fun getBilinearInterpretationFromPixelPoint(point: MMEPoint): Double
    fun getElevationFromPixelPoint(point: MMEPoint): Double
    fun getPixelColor(pos: MMEPoint): MMEColor
    fun getPixelPointFromLoc(loc: MMELocation): MMEPoint
}
