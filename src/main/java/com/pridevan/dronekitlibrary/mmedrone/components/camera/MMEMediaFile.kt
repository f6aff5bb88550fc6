/*
 * Describes one media file by name, type, byte size and creation time, all mutable.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

interface MMEMediaFile
{
    var fileName: String

    var fileType: MMEMediaFileType

    var fileSizeInBytes: Long

    var timeCreated: String
}
