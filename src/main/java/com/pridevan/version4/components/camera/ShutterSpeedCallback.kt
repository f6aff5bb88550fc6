/*
 * Converts the SDK's shutter-speed getter result for a handler. On success it passes the converted
 * speed with a null message. On failure it passes MME_SHUTTER_SPEED1 with "failed".
 */
package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed
import com.pridevan.version4.MMEDJIInterfaceUtilities
import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class ShutterSpeedCallback(private val completionHandler: (MMEShutterSpeed, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ShutterSpeed> {
    override fun onSuccess(value: SettingsDefinitions.ShutterSpeed) {
        completionHandler(MMEDJIInterfaceUtilities.convertShutterSpeed(value), null)
    }

    override fun onFailure(error: DJIError?) {
        // The speed here is only a placeholder; the non-null message is the sole sign of failure.
        completionHandler(MMEShutterSpeed.MME_SHUTTER_SPEED1, "failed")
    }
}
