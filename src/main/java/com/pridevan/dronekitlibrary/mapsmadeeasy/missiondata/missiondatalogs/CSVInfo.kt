/*
 * Holds the identifiers, time span and file paths of one flight's CSV log and its KML track, and
 * derives a display location and date and time strings from them. The location is the plain mean
 * of the KML points, read either asynchronously through a callback or synchronously on each
 * property read. The strings treat both intervals as seconds since the epoch.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs

import com.pridevan.dronekitlibrary.basemapoverlays.KMLReader
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CSVInfo(flightUUIDInit: String = "",
              missionUUIDInit: String = "",
              missionPlanUUIDInit: String = "",
              startIntervalInit: Double = 0.0,
              endIntervalInit: Double = 0.0,
              csvNameInit: String = "",
              csvPathInit: String = "",
              kmlPathInit: String = "")
{
    var flightUUID = flightUUIDInit
    var missionUUID = missionUUIDInit
    var missionPlanUUID = missionPlanUUIDInit
    var startInterval = startIntervalInit
    var endInterval = endIntervalInit
    var csvName = csvNameInit
    /**
     * Set once at construction, so "a.csv" gives "a.kml"; later changes to csvName do not update
     * it, and every ".csv" occurrence in the name is replaced.
     */
    var kmlName = csvName.replace(".csv", ".kml")
    var csvFullPath = csvPathInit
    var kmlFullPath = kmlPathInit

    // Averages the KML track points on the IO dispatcher; null when the track is empty
    fun getLocation(completionHandler: (location: MMELocation?) -> Unit)
    {
        // Each call launches in a new scope and returns no handle, so the work cannot be cancelled
        // from here, and completionHandler runs on an IO thread rather than the caller's.
        CoroutineScope(Dispatchers.IO).launch {
            val closure = fun(): MMELocation?
            {
                val mmeLocations = KMLReader().makeLocsFromKMLPath(kmlFullPath)
                var latitude = 0.0
                var longitude = 0.0
                if (mmeLocations.size > 0)
                {
                    for (mmeLocation in mmeLocations)
                    {
                        latitude = latitude + mmeLocation.coordinate.latitude
                        longitude = longitude + mmeLocation.coordinate.longitude
                    }
                    // Arithmetic mean, not a geographic centroid: points (10, 20) and (12, 24)
                    // give (11, 22); altitude is always set to 0.
                    latitude = latitude / mmeLocations.size
                    longitude = longitude / mmeLocations.size
                    return MMELocation(latitude, longitude, 0.0)

                }
                return null
            }

            val location = closure()
            completionHandler(location)
        }
    }

    /**
     * Blocking variant: reads and parses the KML file on the calling thread on every access, and
     * returns (0, 0, 0) instead of null for an empty track.
     */
    val locationBackground: MMELocation
        get()
        {
            val mmeLocations = KMLReader().makeLocsFromKMLPath(kmlFullPath)
            var latitude = 0.0
            var longitude = 0.0
            if (mmeLocations.size > 0)
            {
                for (mmeLocation in mmeLocations)
                {
                    latitude = latitude + mmeLocation.coordinate.latitude
                    longitude = longitude + mmeLocation.coordinate.longitude
                }

                latitude = latitude / mmeLocations.size
                longitude = longitude / mmeLocations.size
                return MMELocation(latitude, longitude, 0.0)
            }
            return MMELocation(0.0, 0.0, 0.0)
        }

    val startDateStr: String
        get()
        {
            var dateVal = Date()
            // Multiplying the seconds by 1000 and truncating gives Date's milliseconds, so 1.5
            // becomes 1500.
            dateVal.time = (1000.0 * startInterval).toLong()
            return DateHandler.shortStringNoTime(dateVal)
        }

    val startTimeStr: String
        get()
        {
            var dateVal = Date()
            dateVal.time = (1000.0 * startInterval).toLong()
            return DateHandler.shortStrTimeOnly(dateVal)
        }

    val endTimeStr: String
        get()
        {
            var dateVal = Date()
            dateVal.time = (1000.0 * endInterval).toLong()
            return DateHandler.shortStrTimeOnly(dateVal)
        }
}
