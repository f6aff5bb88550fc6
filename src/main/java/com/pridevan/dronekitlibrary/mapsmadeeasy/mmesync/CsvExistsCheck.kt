/*
 * Scans one S3 listing for a key containing the log file's flight_uuid plus ".csv", stopping at
 * the first hit. It then reports the result with that same log file.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import android.util.Log
import com.amazonaws.services.s3.model.ObjectListing
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile

internal fun csvExistsCheck(response:ObjectListing, logFile:LogFile, completionHandler:((Boolean, LogFile) -> Unit)) {
    var result = false
    for (summary in response.objectSummaries) {
        Log.d("MainActivity", "${summary.key} : ${summary.bucketName}")
        // This is a substring test, so a key such as "logs/X.csv.old" also matches uuid X.
        if (summary.key.contains(logFile.flight_uuid + ".csv")) {
            result = true
            break
        }
    }
    completionHandler(result, logFile)
}
