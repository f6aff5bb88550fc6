/*
 * Declares the storage contract an overlay uses for its tiles and metadata: looking up tiles by
 * path, checking whether they exist, saving image data, and syncing overlay settings.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import com.pridevan.dronekitlibrary.utilities.MMEImageData

interface MMEOverlayDatabase {
    var mapName: String

    fun updateOverlay(overlay: MMEOverlay)
    fun updateTable(overlayInit: MMEOverlay)
    fun grabMetaInfo(): MutableMap<String, String>
    fun grabSource(): String
    fun grabImageData(tilePath: MMETileOverlayPath): MMEImageData?
    fun tileExists(tilePath: MMETileOverlayPath): Boolean
    fun saveTile(imageDataInit: MMEImageData, path: MMETileOverlayPath)
}
