/*
 * Callbacks for each collected KMLFile with its CSV name, plus a separate no-argument
 * kmlFilesCollected call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmlfilecollector

import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.KMLFile

interface KMLFileCollectorDelegate {
    fun kmlFileCollected(recentCSVName : String, kmlFile : KMLFile)
    fun kmlFilesCollected()
}
