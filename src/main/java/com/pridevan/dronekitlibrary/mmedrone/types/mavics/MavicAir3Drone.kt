/*
 * Sets up the DJI Air 3 profile on the default drone: it flags export with number 343, fills in
 * the display names, attaches a KMZ mission executioner linked back to this drone, and picks the
 * remote from a saved user setting.
 */
package com.pridevan.dronekitlibrary.mmedrone.types.mavics

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.DJIRC2
import com.pridevan.dronekitlibrary.mmedrone.components.remote.types.N1N2Remote
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEKMZMissionExecutioner

class MavicAir3Drone(activityInit:MMEActivity) : MMEDefaultDrone(activityInit) {
    //============================================
    init {
        exportingDrone = true
        exportNumber = 343
        productName = "DJI Air 3"
        name = "DJI Air 3"
        friendlyName = "DJI Air 3"
        //============================================
        missionExecutioner = MMEKMZMissionExecutioner()
        // The executioner gets this drone only after it is assigned, so it holds a reference back
        // to the drone that owns it.
        missionExecutioner.drone  = this//@pointer back to the drone from the mission executioner
        //Depending on the user defaults,  a different remote can be set
        if(activityInit.mmeUserDefaults.getIntegerValue("settingExportRemoteControlSetting")==2) {
            remote = DJIRC2(activityInit)
        } else {
            remote = N1N2Remote(activityInit)
        }
    }
}
