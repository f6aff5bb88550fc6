/*
 * Overwrites the passed MMECamera's fields with fixed Sony UMC identity and sensor values. It
 * reads focal length, capture format and maximum framing rate from the activity's user defaults.
 * The framing-rate step comes last, after the other fields are set. Its result, or 2.0 when the
 * read throws, is therefore the secPerFrame left on the camera.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class SonyUMCCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "UMC"
            camera.friendlyName = "Sony UMC"
            camera.settingsNumber = CameraSettingsNumberController.sonyUMCCamera()
            // 5456 × 4.24e-6 = 0.02313 across and 3632 × 4.24e-6 = 0.01540 down, close to these
            // sizes.
            camera.sensorXDimension = 0.0232
            camera.sensorYDimension = 0.0154
            camera.focalLength = MMECameraUtilities.getSonyFocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch = 4.24e-6
            camera.sensorYPixels = 3632.0
            camera.sensorXPixels = 5456.0
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.secPerFrame = 1.15
            camera.megaPixels = 20.0
            // Only the exact lowercase "raw" chooses the raw size; anything else counts as
            // non-raw.
            camera.imageFileSize =
                    camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.isThirdParty = true
            camera.usesNinja = true

            // Any exception is caught here, so a missing or unreadable stored rate falls back
            // instead of failing assemble.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults).toDouble()
            } catch (e: Exception) {
                camera.secPerFrame = 2.0 // fallback when the framing rate setting can't be read
            }
        }
    }
}
