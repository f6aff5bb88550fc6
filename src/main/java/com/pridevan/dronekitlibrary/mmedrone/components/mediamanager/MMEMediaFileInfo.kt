/*
 * Ties one media file to its mission and flight. index is the file's zero-based position in the
 * mission's mediaFileCollection at the moment it was added.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.mediamanager

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile

open class MMEMediaFileInfo(missionUUIDInit: String, flightUUIDInit: String, mediaFileInit: MMEMediaFile, indexInit: Int)
{
    var missionUUID = missionUUIDInit
    var flightUUID = flightUUIDInit
    var mediaFile = mediaFileInit
    var index: Int = indexInit
}
