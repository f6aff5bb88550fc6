/*
 * Adapts the two-argument completion handler to the one-argument callback the matcher takes,
 * always passing a null error with the matched collections.
 */
package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection

class MissionDataMatchCallback(private val completionHandler: (MutableList<MMEMissionDataCollection>, String?) -> Unit) :
    (MutableList<MMEMissionDataCollection>) -> Unit {

    override fun invoke(mediaFiles: MutableList<MMEMissionDataCollection>) {
        completionHandler(mediaFiles, null)
    }
}
