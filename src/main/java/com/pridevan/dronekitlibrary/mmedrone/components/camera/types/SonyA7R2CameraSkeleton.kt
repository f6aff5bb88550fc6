/*
 * Overwrites the passed MMECamera's fields with fixed Sony a7RII identity and sensor values. It
 * then reads focal length, capture format and maximum framing rate from the activity's user
 * defaults. The framing-rate lookup runs last, so secPerFrame holds its result, or 2.0 if it
 * throws, when assemble returns.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class SonyA7R2CameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "a7rII"
            camera.friendlyName = "Sony a7RII"
            camera.settingsNumber = CameraSettingsNumberController.sonyA7RIICamera()

            // 7360 × 4.88e-6 = 0.0359168 across and 4912 × 4.88e-6 = 0.0239706 down, which round
            // to these sizes.
            camera.sensorXDimension = 0.0359
            camera.sensorYDimension = 0.024
            camera.focalLength = MMECameraUtilities.getSonyFocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch = 4.88e-6
            camera.sensorYPixels = 4912.0
            camera.sensorXPixels = 7360.0
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.secPerFrame = 1.0

            camera.megaPixels = 42.4
            // Exact match on "raw"; any other stored format gets the non-raw size.
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.isThirdParty = true
            camera.usesNinja = true

            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults).toDouble()
            } catch (e: Exception) {
                camera.secPerFrame = 2.0 // fallback when the framing rate setting can't be read
            }
        }
    }
}
