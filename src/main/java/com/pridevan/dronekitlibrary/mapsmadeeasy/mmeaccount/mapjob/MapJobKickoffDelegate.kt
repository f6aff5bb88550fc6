/*
 * Lets the caller receive storage count mismatches with found and expected values, or the final
 * kickoff result, which is null on success.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MapJobKickoffDelegate {
    fun mapJobFilesInconsistencyFound(foundFilesCount: Int, expectedNumOfFiles: Int)
    fun mapJobImagesInconsistencyFound(foundImagesCount: Int, expectedNumOfImages: Int)
    fun mapJobKickOffCompleted(error: MMEError?)
}
