/*
 * Maps the SDK's white balance result to one of three presets for a handler. A null value, a
 * failure, or any preset other than CLOUDY, SUNNY and AUTO all give SUNNY. Only the first two
 * cases also carry a message.
 */
package com.pridevan.version4.components.camera

import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEWhiteBalance
import dji.common.camera.SettingsDefinitions
import dji.common.camera.WhiteBalance
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

class WhiteBalanceCallback (private val completionHandler: (MMEWhiteBalance, String?) -> Unit) :
    CommonCallbacks.CompletionCallbackWith<WhiteBalance> {
    override fun onSuccess(value: WhiteBalance?) {
        when (value) {
            null -> completionHandler(MMEWhiteBalance.SUNNY, "missing return value")
            else -> {
                // Only the preset is read. An unlisted preset gives SUNNY with a null message,
                // which the caller cannot tell apart from a real SUNNY reading.
                val whiteBalance = when (value.whiteBalancePreset) {
                    SettingsDefinitions.WhiteBalancePreset.CLOUDY -> MMEWhiteBalance.CLOUDY
                    SettingsDefinitions.WhiteBalancePreset.SUNNY -> MMEWhiteBalance.SUNNY
                    SettingsDefinitions.WhiteBalancePreset.AUTO -> MMEWhiteBalance.AUTO
                    else -> MMEWhiteBalance.SUNNY
                }
                completionHandler(whiteBalance, null)
            }
        }
    }

    override fun onFailure(error: DJIError?) {
        completionHandler(MMEWhiteBalance.SUNNY, "error getting")
    }
}
