/*
 * Assigns the Mavic Air's fixed 4:3 sensor, lens and resolution figures to an MMECamera, then
 * derives image file size and frame timing from stored user defaults reached through the camera's
 * activity.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class MavicAirCameraSkeleton {

    companion object {
        fun assemble(camera: MMECamera) {
            with(camera) {
                this.name = "MavicAirCamera"
                this.friendlyName = "Mavic Air"
                this.settingsNumber = CameraSettingsNumberController.mavicAirCamera()
                // Stored directly at the same scale as focalLength 0.0043; the width agrees with
                // 4056 × 1.5212e-06 ≈ 0.00617.
                this.sensorXDimension = 0.00617
                this.sensorYDimension = 0.00455
                this.focalLength = 0.0043
                this.pixelPitch = 1.5212e-06
                this.sensorYPixels = 3040.0
                this.sensorXPixels = 4056.0
                this.aspectRatio = MMEAspectRatio.ASPECT4_3
                this.isThirdParty = false

                // 4056 × 3040 = 12,330,240 pixels, given here as 12.0.
                this.megaPixels = 12.0
                val isItRawFormat: Boolean
                // Any stored value other than exactly "raw", including null, selects the non-raw
                // file size.
                isItRawFormat =
                    if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw") {
                        true
                    } else {
                        false
                    }
                this.imageFileSize = this.getMegaBytes(isItRawFormat)
                // A failing framing-rate lookup yields 2.00 instead of throwing out of assemble.
                this.secPerFrame = try {
                    MMECameraUtilities.getMaxFramingRate(activity.mmeUserDefaults)
                } catch (x: Exception) {
                    2.00
                }
            }
        }
    }
}
