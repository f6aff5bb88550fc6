/*
 * Media file kinds, each tied to an integer code so raw values can be turned back into constants.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

// Camera function
enum class MMEMediaFileType(val rawValue: Int)
{
    UNKOWN(0),
    JPEG(1),
    M_P4(2),
    MOV(3),
    RAWDNG(4),
    PANORAMA(5),
    TIFF(6),
    OTHER(7);

    companion object
    {
        // MMEMediaFileType(3) returns MOV, while a code outside 0–7 returns null rather than
        // UNKOWN.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
