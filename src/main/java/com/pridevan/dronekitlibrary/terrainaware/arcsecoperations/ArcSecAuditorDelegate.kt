/*
 * Callbacks for a tile audit: polling wait times, downloads counted against the expected total,
 * and a final call carrying an optional error.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface ArcSecAuditorDelegate {
    fun tileAuditPollingUpdate(currentWaitTimeSeconds:Int, totalWaitTimeSecondsThusFar:Int, previousTotalWaitTime:Int)
    fun tileAuditDownloadUpdate(currentCount:Int, expectedCount:Int)
    fun finishedArcSecsAudit(error: MMEError?)
}
