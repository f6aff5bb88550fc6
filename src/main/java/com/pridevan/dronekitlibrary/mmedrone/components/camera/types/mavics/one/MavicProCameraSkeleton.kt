/*
 * Gives an MMECamera the Mavic Pro's fixed 12-megapixel 4:3 sensor and lens figures, then sets
 * image file size and frame timing from stored user defaults read through the camera's activity,
 * which must exist before assemble is called.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.one

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class MavicProCameraSkeleton  {

    companion object {
        fun assemble(camera: MMECamera) {
            with(camera) {
                this.name = "MavicCamera"
                this.friendlyName = "Mavic Pro"
                // Values are already at the same scale as focalLength 0.0047, with no .001 factor.
                this.sensorXDimension = 0.00617
                this.sensorYDimension = 0.00455
                this.focalLength = 0.0047
                this.settingsNumber = CameraSettingsNumberController.mavicProCamera()
                this.pixelPitch = 1.56192e-06
                this.sensorYPixels = 3000.0
                // 4000 × 3000 = 12,000,000 pixels, matching megaPixels 12.0.
                this.sensorXPixels = 4000.0
                this.aspectRatio = MMEAspectRatio.ASPECT4_3
                this.isThirdParty = false

                this.megaPixels = 12.0
                val isItRawFormat: Boolean
                // An exact match on "raw" is required; anything else gives the non-raw size.
                isItRawFormat =
                    if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw") {
                        true
                    } else {
                        false
                    }
                this.imageFileSize = this.getMegaBytes(isItRawFormat)
                // Falls back to 2.00 on any exception from the framing-rate lookup.
                this.secPerFrame = try {
                    MMECameraUtilities.getMaxFramingRate(activity.mmeUserDefaults)
                } catch (x: Exception) {
                    2.00
                }
            }
        }
    }
}
