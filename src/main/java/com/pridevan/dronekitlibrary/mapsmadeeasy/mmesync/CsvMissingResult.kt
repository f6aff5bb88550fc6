/*
 * Reports that no CSV was found by passing false along with the unchanged log file.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.logcollector.LogFile

internal fun csvMissingResult(
    completionHandler: (Boolean, LogFile) -> Unit,
    logFile: LogFile
) {
    completionHandler(false, logFile)
}
