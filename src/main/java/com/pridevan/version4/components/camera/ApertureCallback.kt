/*
 * Converts the SDK's aperture getter result for a plain Kotlin handler. On success the handler
 * gets the converted aperture and a null message. On failure it gets F2 as a placeholder and the
 * message "failed".
 */
package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.version4.MMEDJIInterfaceUtilities
import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class ApertureCallback(private val completionHandler: (MMEAperture, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.Aperture> {
    override fun onSuccess(value: SettingsDefinitions.Aperture) {
        completionHandler(MMEDJIInterfaceUtilities.convertAperture(value), null)
    }

    override fun onFailure(dJIError: DJIError?) {
        // The SDK error is not passed on, so callers must test the message, not the aperture, to
        // detect failure.
        completionHandler(MMEAperture.MME_APERTURE__F2, "failed")
    }
}
