/*
 * Sets the passed MMECamera's fields for the Sony MSZ-2100G. Unlike the other skeletons, its focal
 * length is a fixed value rather than one read from user defaults. It marks the camera with
 * isAgronaut and leaves usesNinja untouched. Capture format and maximum framing rate still come
 * from the activity's user defaults.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class SonyMSZCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "Sony MSZ-2100G"
            camera.friendlyName = "Sony MSZ-2100G"
            camera.settingsNumber = CameraSettingsNumberController.sonyMultiSpectralCamera()

            // Both sizes are exactly pixel count times pitch: 1920 × 2.9e-6 = 0.005568 and 1080 ×
            // 2.9e-6 = 0.003132.
            camera.sensorXDimension = 5568e-6
            camera.sensorYDimension = 3132e-6
            // Constant, so a focal-length value stored in user defaults has no effect on this
            // camera.
            camera.focalLength = 6e-3
            camera.pixelPitch = 2.9e-6
            camera.sensorYPixels = 1080.0
            camera.sensorXPixels = 1920.0
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.secPerFrame = 2.2
            // Runs right after the fixed value, so secPerFrame ends as the stored rate, or 2.0 if
            // reading it throws.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults).toDouble()
            } catch (e: Exception) {
                camera.secPerFrame = 2.0 // fallback when the framing rate setting can't be read
            }

            camera.megaPixels = 24.0
            camera.imageFileSize =
                camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.isThirdParty = true

            // usesNinja is not assigned here, so it keeps whatever value the passed camera already
            // had.
            camera.isAgronaut = true
        }
    }
}
