/*
 * Configures an MMECamera as the DJI Air 3, deriving sensor size from pixel counts rather than
 * hard-coding it, reading file size and frame timing from stored user defaults, and marking the
 * camera exportOnly.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class MavicAir3CameraSkeleton {

    companion object {
        fun assemble(camera: MMECamera) {
            with(camera) {
                this.name = "DJIAir3Camera"
                this.friendlyName = "DJI Air 3"
                this.settingsNumber = CameraSettingsNumberController.mavicAir3Camera()
                this.focalLength = 0.0067
                this.pixelPitch = 2.40e-06       // 2.4 microns
                this.sensorXPixels = 4032.0
                this.sensorYPixels = 3024.0
                // Needs pixelPitch and both pixel counts set above first: 4032 × 2.40e-06 =
                // 0.0096768 and 3024 × 2.40e-06 = 0.0072576.
                this.sensorXDimension = this.sensorXPixels * this.pixelPitch
                this.sensorYDimension = this.sensorYPixels * this.pixelPitch
                this.aspectRatio = MMEAspectRatio.ASPECT4_3
                this.isThirdParty = false

                this.megaPixels = 12.0
                // Only the exact string "raw" counts as raw.
                val isItRawFormat = activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"
                this.imageFileSize = this.getMegaBytes(isItRawFormat)
                this.secPerFrame = try {
                    MMECameraUtilities.getMaxFramingRate(activity.mmeUserDefaults)
                } catch (x: Exception) {
                    2.00
                }
                // exportOnly is set to true unconditionally, whatever the capture format or
                // framing-rate outcome.
                exportOnly = true

            }
        }
    }
}
