/*
 * Pulls drone telemetry out of an image file by plain substring search on its raw text, without a
 * metadata parser. scrapeInfoFromFilePath decodes a fixed byte window of the file as text and
 * passes it to scrapeInfoFromHeaderStr. That method calls one finder per field. Each finder uses
 * findStrValueForKey to cut out the quoted value and convertStringDouble to parse it. An absent
 * model becomes "model_here", and only a missing latitude or longitude key makes the whole result
 * null. The class keeps no state, so its calls can come in any order.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo

import android.util.Log
import java.io.File

class ImageScraper {

    /**
     * Strips one leading sign and negates the value for "-", so "+12.5" gives 12.5 and "-3.2"
     * gives -3.2. Null or unparsable text falls through to the default below.
     */
    private fun convertStringDouble(value: String?) : Double {
        //When drone info isn't scraped it's value defaults to the below value
        if(value?.contains("+") == true || value?.contains("-") == false) {
            value.removePrefix("+").toDoubleOrNull()?.let { convertedValue ->
                return convertedValue
            }
        } else if (value?.contains("-") == true) {
            value.removePrefix("-").toDoubleOrNull()?.let { convertedValue ->
                return convertedValue * -1.0
            }
        }
        return -9999.9
    }

    private fun findAltitude(headerStr: String) : Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:RelativeAltitude=\""))
    }

    private fun findDroneModel(headerStr: String) : String? {
        return findStrValueForKey(headerStr, "tiff:Model=\"")
    }
    private fun findDronePitch(headerStr: String) : Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:FlightPitchDegree=\""))
    }

    private fun findDroneRoll(headerStr: String) : Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:FlightRollDegree=\""))
    }

    private fun findDroneYaw(headerStr: String) : Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:FlightYawDegree=\""))
    }

    private fun findGimbalPitch(headerStr: String) : Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:GimbalPitchDegree=\""))
    }

    private fun findGimbalRoll(headerStr: String) : Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:GimbalRollDegree=\""))
    }

    private fun findGimbalYaw(headerStr: String) : Double {
        return convertStringDouble(findStrValueForKey(headerStr, "drone-dji:GimbalYawDegree=\""))
    }

    private fun findLatitude(headerStr: String) : Double? {
        // The key matches any attribute name ending in Latitude, and the first match wins. A key
        // that is present but holds an unparsable value gives -9999.9 rather than null.
        return findStrValueForKey(headerStr, "Latitude=\"")?.let { value ->
            return@let convertStringDouble(value)
        }
    }

    private fun findLongitude(headerStr: String) : Double? {
        // Tries the misspelled "Longtitude" key first, then "Longitude"
        return if(findStrValueForKey(headerStr, "Longtitude=\"") != null) {
            convertStringDouble(findStrValueForKey(headerStr, "Longtitude=\""))
        } else if (findStrValueForKey(headerStr, "Longitude=\"") != null) {
            convertStringDouble(findStrValueForKey(headerStr, "Longitude=\""))
        } else {
            null
        }
    }


    /**
     * Returns the text after the first occurrence of key, up to the first quote that is followed
     * by a newline. For example, tiff:Model="X1" followed by a newline yields X1. If no such
     * quote-newline pair follows, the rest of the header is returned, and null means the key is
     * absent.
     */
    private fun findStrValueForKey(headerStr: String, key: String)
            : String? {
        val keySplit = headerStr.split(key)
        if (keySplit.size > 1) {
            val quoteSplit = keySplit[1].split("\"\n")
            return quoteSplit[0]
        }
        return null
    }


    fun scrapeInfoFromFilePath(filePath : String) : ScrapedImageInfo? {
        Log.d("TESTINGEXIF", filePath)
        val file = File(filePath)
        val headerBytes = file.readBytes()
        // Decodes bytes 10000 through 29999 with the platform default charset, so the file must
        // hold at least 30000 bytes or the String constructor throws.
        return scrapeInfoFromHeaderStr(String(headerBytes, 10000, 20000))
    }

    fun scrapeInfoFromHeaderStr(headerStr : String) : ScrapedImageInfo? {
        val droneModel = findDroneModel(headerStr) ?: "model_here"
        val altitude = findAltitude(headerStr)
        // Absent angles and altitude keep the -9999.9 default, but a missing latitude or longitude
        // aborts the whole scrape with null.
        val latitude = findLatitude(headerStr) ?: run {
            Log.d("TESTINGMEDIA", "HEADER FAILED TO FIND LATITUDE")
            return null
        }
        val longitude = findLongitude(headerStr) ?: run {
            Log.d("TESTINGMEDIA", "HEADER FAILED TO FIND LONGITUDE")
            return null
        }
        val gimbalRoll = findGimbalRoll(headerStr)
        val gimbalPitch = findGimbalPitch(headerStr)
        val gimbalYaw = findGimbalYaw(headerStr)
        val droneRoll = findDroneRoll(headerStr)
        val dronePitch = findDronePitch(headerStr)
        val droneYaw = findDroneYaw(headerStr)
        // The arguments follow the constructor's roll, yaw, pitch order, not the order in which
        // the values were read above.
        return ScrapedImageInfo(
            altitude, latitude, longitude, gimbalRoll, gimbalYaw, gimbalPitch,
            droneRoll, droneYaw, dronePitch, droneModel)
    }

}
