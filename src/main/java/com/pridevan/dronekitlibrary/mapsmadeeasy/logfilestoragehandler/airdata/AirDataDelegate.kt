package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

/**
 * Completion gives the uploaded names with an optional error; progress reports counts uploaded
 * against expected.
 */
interface AirDataDelegate {
    /**
     * Implement this method to receive an optional error or a list of names of the csv's uploaded if successful
     */
    fun adLogUploadedCompleted(names: List<String>, error: MMEError?)
    /**
     * Implement this method to receive the upload progress: the number of logs uploaded so far and the number of logs expected to be uploaded
     */
    fun adLogUploadedProgress(uploaded: Int, expected: Int)
}
