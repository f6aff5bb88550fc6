/*
 * Overwrites the passed MMECamera's fields with fixed Sony a7RIV identity and sensor values. Focal
 * length, capture format and maximum framing rate come from the activity's user defaults.
 * secPerFrame is assigned twice, and the later framing-rate step decides it: the stored rate, or
 * 2.0 when reading it throws.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class SonyA7R4CameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "a7r4"
            camera.friendlyName = "Sony a7RIV"
            camera.settingsNumber = CameraSettingsNumberController.sonyA7RIVCamera()

            // 9504 × 3.73e-6 = 0.0354499 and 6336 × 3.73e-6 = 0.0236333, which match these sizes
            // to six places.
            camera.sensorXDimension = 0.035450
            camera.sensorYDimension = 0.023633
            camera.focalLength = MMECameraUtilities.getSonyFocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch = 3.73e-6
            camera.sensorYPixels = 6336.0
            camera.sensorXPixels = 9504.0
            // 9504 / 6336 = 1.5, the 3:2 ratio.
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.secPerFrame = 1.0

            // 9504 × 6336 = 60,217,344 pixels, which is 60.2173 million.
            camera.megaPixels = 60.2173
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.isThirdParty = true
            camera.usesNinja = true

            // Any exception from reading the stored rate is caught, and the fixed fallback is used
            // instead.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults).toDouble()
            } catch (e: Exception) {
                camera.secPerFrame = 2.0 // fallback when the framing rate setting can't be read
            }
        }
    }
}
