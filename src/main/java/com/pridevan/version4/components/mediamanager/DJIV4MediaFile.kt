/*
 * Adapts a DJI SDK MediaFile to the app's MMEMediaFile model by copying its name, size, creation
 * time and type. The second constructor builds the same model without a native file, which leaves
 * djiFile null.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFileType
import com.pridevan.version4.MMEDJIInterfaceUtilities

import dji.sdk.media.MediaFile

class DJIV4MediaFile: MMEMediaFile {
    var djiFile: MediaFile? = null

    constructor(
        djiFileInit: MediaFile
    ) {
        djiFile = djiFileInit
        fileName = djiFileInit.fileName
        fileSizeInBytes = djiFileInit.fileSize
        // The SDK value is divided by 1000 and stored as a decimal string, e.g. 1500 → "1.5".
        timeCreated = (djiFileInit.timeCreated / 1000.0).toString()
        fileType = (MMEDJIInterfaceUtilities.convert(djiFileInit.mediaType))
    }

    constructor(
        fileNameInit: String,
        fileSizeInBytes: Long,
        timeCreatedInit: String,
        fileTypeInit: MMEMediaFileType
    ) {
        this.fileName = fileNameInit
        this.fileSizeInBytes = fileSizeInBytes
        this.timeCreated = timeCreatedInit
        this.fileType = fileTypeInit
    }

    override  var fileName: String
    override  var fileSizeInBytes: Long
    override  var timeCreated: String
    override  var fileType: MMEMediaFileType
}
