package com.pridevan.dronekitlibrary.terrainaware.profiler

/**
 * One point of an elevation profile for Peucker: x the distance along the path, y the elevation.
 */
internal class PeuckerPoint(private val x: Double, private val y: Double) {

    fun getX(): Double = x

    fun getY(): Double = y

    fun equaltsTo(other: PeuckerPoint): Boolean = x == other.x && y == other.y
}
