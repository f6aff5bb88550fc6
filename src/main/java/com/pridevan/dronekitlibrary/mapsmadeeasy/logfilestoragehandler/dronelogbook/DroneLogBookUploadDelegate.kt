/*
 * Receives CSV upload progress as uploaded-of-expected counts, then completion with names and an
 * optional MMEError.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface DroneLogBookUploadDelegate {
    fun dlbCSVUploadCompleted(names: List<String>, error: MMEError?)
    fun dlbCSVUploadProgress(uploaded: Int, expected: Int)
}
