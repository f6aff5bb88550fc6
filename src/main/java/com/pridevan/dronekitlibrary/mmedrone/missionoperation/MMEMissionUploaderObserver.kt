/*
 * Upload progress callbacks. None has a default body, so an implementation must define all five,
 * including both uploadCompleted overloads.
 */
package com.pridevan.dronekitlibrary.mmedrone.missionoperation

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

interface MMEMissionUploaderObserver {
    fun uploadCompleted(error: MMEError?)
    fun uploadCompleted(error: MMEError?, outputPath: String?)
    fun uploadFailed(error: MMEError?)
    fun uploadStarted(error: MMEError?)
    fun uploadUpdate(progress: Int)
}
