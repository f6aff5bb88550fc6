/*
 * Sets up an MMECamera as the Air 2S with fixed 20-megapixel 3:2 sensor figures, then a file size
 * and frame timing drawn from stored user defaults via the camera's activity.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class MavicAir2SCameraSkeleton  {
    companion object {
        fun assemble(camera: MMECamera) {
            with(camera) {
                this.name = "MavicAir2SCamera"
                this.friendlyName = "DJI Air 2S"
                this.settingsNumber = CameraSettingsNumberController.mavicAir2SCamera()
                // 13.1 × .001 = 0.0131, close to 5472 × 2.4e-6 = 0.01313; the height 8.7 × .001
                // likewise tracks 3648 × 2.4e-6 = 0.00876.
                this.sensorXDimension = 13.1 * .001  // mm
                this.sensorYDimension = 8.7 * .001   // mm
                this.focalLength = 0.0084
                this.pixelPitch = 2.4e-6
                this.sensorYPixels = 3648.0
                this.sensorXPixels = 5472.0
                this.aspectRatio = MMEAspectRatio.ASPECT3_2
                this.isThirdParty = false

                // 5472 × 3648 = 19,961,856 pixels, rounded here to 20.0.
                this.megaPixels = 20.0
                val isItRawFormat: Boolean
                isItRawFormat =
                    if (activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw") {
                        true
                    } else {
                        false
                    }
                this.imageFileSize = this.getMegaBytes(isItRawFormat)
                // getMaxFramingRate may throw; the catch sets secPerFrame to 2.00 rather than
                // letting the exception propagate out of assemble.
                this.secPerFrame = try {
                    MMECameraUtilities.getMaxFramingRate(activity.mmeUserDefaults)
                } catch (x: Exception) {
                    2.00
                }
            }
        }
    }
}
