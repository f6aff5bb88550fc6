package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera

/**
 * Handler whose operations do nothing.
 */
class MMEDefaultDroneHandler : MMEDroneHandler() {

    override val companyName: String
        get() = "ExampleCo"

    /**
     * No camera is ever built from a settings number.
     */
    override fun makeCameraFromSettingsNumber(settingNum: Int): MMECamera? {
        return null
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
    override fun makeCameraFromDetectedCamera(completionHandler: (MMECamera) -> Unit) {
        //Not yet implemented
    }

    override fun stopListeningToConnectionStatus() {
        //Not yet implemented
    }
}
