/*
 * Converts the SDK's ISO getter result for a handler. On success it passes the converted ISO with
 * a null message. On failure it passes MMEISO_FIXED with "failed", and the SDK error detail is
 * dropped.
 */
package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.version4.MMEDJIInterfaceUtilities
import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class IsoCallback(private val completionHandler: (MMEIsoMode, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.ISO> {
    override fun onSuccess(value: SettingsDefinitions.ISO) {
        completionHandler(MMEDJIInterfaceUtilities.convertISO(value), null)
    }

    override fun onFailure(error: DJIError?) {
        completionHandler(MMEIsoMode.MMEISO_FIXED, "failed")
    }
}
