/*
 * Fills a given MMECamera with fixed Mavic Air 2 sensor and lens figures, then sets image file
 * size and frame timing from stored user defaults read through the camera's activity, which must
 * already be reachable.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class MavicAir2CameraSkeleton {

    companion object {
        fun assemble(camera: MMECamera) {
            with(camera) {
                this.name = "MavicAir2Camera"
                this.friendlyName = "Mavic Air 2"
                this.settingsNumber = CameraSettingsNumberController.mavicAir2Camera()
                // The .001 factor gives 0.008, matching pixelPitch times pixel count: 4000 ×
                // 2.00e-6 = 0.008 and 3000 × 2.00e-6 = 0.006.
                this.sensorXDimension = 8.00 * .001  // mm
                this.sensorYDimension = 6.00 * .001  // mm
                this.focalLength = 0.00449
                this.pixelPitch = 2.00e-6
                this.sensorYPixels = 3000.0
                this.sensorXPixels = 4000.0
                this.aspectRatio = MMEAspectRatio.ASPECT4_3
                this.isThirdParty = false

                this.megaPixels = 12.0
                val isItRawFormat: Boolean
                // True only for the exact stored string "raw"; any other value, including null,
                // picks the non-raw size.
                isItRawFormat =
                    if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw") {
                        true
                    } else {
                        false
                    }
                this.imageFileSize = this.getMegaBytes(isItRawFormat)
                // Any exception here falls back to 2.00, so assembly still completes.
                this.secPerFrame = try {
                    MMECameraUtilities.getMaxFramingRate(activity.mmeUserDefaults)
                } catch (x: Exception) {
                    2.00
                }
            }
        }
    }
}
