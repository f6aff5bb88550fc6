/*
 * Callbacks for each collected LogFile and for the no-argument logFilesCollected notification.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector

interface LogFileCollectorDelegate {
    fun logFileCollected(logFile : LogFile)
    fun logFilesCollected()
}
