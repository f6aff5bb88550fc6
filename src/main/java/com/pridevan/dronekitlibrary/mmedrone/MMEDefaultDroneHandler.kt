package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera

/**
 * Handler whose operations do nothing.
 */
class MMEDefaultDroneHandler : MMEDroneHandler() {

    override fun getCompanyName(): String = "ExampleCo"

    /**
     * Whatever the settings number, the camera is the default one.
     */
    override fun makeCameraFromSettingsNumber(number: Int, activityInit: MMEActivity): MMECamera {
        return MMEDefaultCamera(activityInit)
    }

    override fun getConnectedDrone(): MMEDrone? = myDrone

    override fun destroy() {
        //Not yet implemented
    }

    override fun disassembleDelegates(andDisconnect: Boolean) {
        //Not yet implemented
    }

    override fun connectToDrone(desiredConnectionType: String?, appVersion: String) {
        //Not yet implemented
    }

    override fun setConnectionWhenEnteringBackground(connectingInBackground: Boolean) {
        //Not yet implemented
    }

    /**
     * The completion handler is never invoked, so callers waiting on it get no camera.
     */
    override fun makeCameraFromDetectedCamera(activityInit: MMEActivity, completionHandler: (MMECamera?) -> Unit) {
        //Not yet implemented
    }

    override fun stopListeningToConnectionStatus() {
        //Not yet implemented
    }
}
