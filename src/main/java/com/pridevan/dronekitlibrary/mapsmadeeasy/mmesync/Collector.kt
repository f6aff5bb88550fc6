/*
 * Turns a location into fixed-precision text fields and resolves the on-disk queue file path,
 * creating the file on first use. The methods share no state except queueFileName, which
 * getFilePathForQueue appends to the application support path. All members are open, so a subclass
 * may replace the file name, the formatting or the timestamp source.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import java.util.Date
import java.util.Locale

open class Collector {

    /**
     * Bare file name, not a path; getFilePathForQueue prefixes it with the support directory, so
     * overriding it moves the queue file for every caller of that method.
     */
    internal open var queueFileName  = "fileName.json"

    /** convertLocIntoArr takes a coordinate and returns an array of [Latitude (as a String), Longitude (also as a String)] of that coordinate.
     * Can also add Altitude, and decides the # of decimals each should be presented to. */
    internal open fun convertLocIntoArr(
        locInit: MMELocation?,
        includeAltitudes: Boolean,
        numOfDecimals: Int,
        numOfAltitudeDecimals: Int = 1): MutableList<String>{


        // A null location still yields a list of the usual length with every entry empty, so
        // callers can index the latitude, longitude and altitude positions without null checks.
        if (locInit == null){
            return if (includeAltitudes){
                mutableListOf("", "", "")
            } else {
                mutableListOf("", "")
            }
        }


        val lat: String
        val lng: String

        // Both coordinates get the same count of digits after the point, and Locale.US keeps the
        // separator a dot whatever the device locale; for example, latitude 12.34567 with
        // numOfDecimals 2 gives "12.35".
        when (numOfDecimals){
            9 -> {
                lat = "%.9f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.9f".format(Locale.US,locInit.coordinate.longitude)
            }
            8 -> {
                lat = "%.8f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.8f".format(Locale.US,locInit.coordinate.longitude)
            }
            7 -> {
                lat = "%.7f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.7f".format(Locale.US,locInit.coordinate.longitude)}
            6 -> {
                lat = "%.6f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.6f".format(Locale.US,locInit.coordinate.longitude)
            }
            5 -> {
                lat = "%.5f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.5f".format(Locale.US,locInit.coordinate.longitude)
            }
            4 -> {
                lat = "%.4f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.4f".format(Locale.US,locInit.coordinate.longitude)
            }
            3 -> {
                lat = "%.3f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.3f".format(Locale.US,locInit.coordinate.longitude)
            }

            2 -> {
                lat = "%.2f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.2f".format(Locale.US,locInit.coordinate.longitude)
            }
            1 -> {
                lat = "%.1f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.1f".format(Locale.US,locInit.coordinate.longitude)
            }
            0 -> {
                lat = "%.0f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.0f".format(Locale.US,locInit.coordinate.longitude)
            }
            else -> {
                lat = "%.f".format(Locale.US,locInit.coordinate.latitude)
                lng = "%.f".format(Locale.US,locInit.coordinate.longitude)
            }
        }
        // Altitude precision is chosen apart from the coordinates and defaults to one digit, so an
        // altitude of 102.46 becomes "102.5"; the list order is latitude, longitude, altitude.
        return if (includeAltitudes){
                    val altitude: String = when (numOfAltitudeDecimals){
                        9 -> "%.9f".format(Locale.US,locInit.altitude)
                        8 -> "%.8f".format(Locale.US,locInit.altitude)
                        7 -> "%.7f".format(Locale.US,locInit.altitude)
                        6 -> "%.6f".format(Locale.US,locInit.altitude)
                        5 -> "%.5f".format(Locale.US,locInit.altitude)
                        4 -> "%.4f".format(Locale.US,locInit.altitude)
                        3 -> "%.3f".format(Locale.US,locInit.altitude)
                        2 -> "%.2f".format(Locale.US,locInit.altitude)
                        1 -> "%.1f".format(Locale.US,locInit.altitude)
                        0 -> "%.0f".format(Locale.US,locInit.altitude)
                        else -> "%.f".format(Locale.US,locInit.altitude)
                    }
                    mutableListOf(lat, lng, altitude)
                } else {
                    mutableListOf(lat, lng)
                }
    }

    /**
     * Reads the clock on every call and leaves the string format to DateHandler, so a caller
     * needing one shared timestamp must keep the returned value.
     */
    internal open fun createDateStampStr(): String {
        return DateHandler.technicalStringFromDate(Date())
    }

    /**
     * Makes sure a file exists at the resolved path before returning it, so callers can read or
     * append without checking first.
     */
    internal open fun getFilePathForQueue(application: MMEApplication): String {
        // The name is joined straight onto the support path, with no separator added here.
        val filePath: String =  MMEFileUtilities.getAppSupportPath(application) + queueFileName
        val manager = MMEFileManager
        //if the file doesnt exist, create it
        if (!manager.fileExists(filePath)){
            manager.createFile(filePath)
        }
        return filePath
    }
}
