/*
 * Configures an MMECamera for the Pro model with fixed literal sensor geometry and a 3:2 aspect
 * ratio. Only file format and framing rate are read from user defaults. Fields it does not set,
 * including isThermal and the associated settings numbers, keep their prior values.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic2ProCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "Mavic2ProCamera"
            camera.friendlyName = "Mavic 2 Pro"
            camera.settingsNumber = CameraSettingsNumberController.mavic2ProCamera()
            // These literals agree with pixels times pitch, 5472 × 0.00000241228 ≈ 0.0132 and 3648
            // × 0.00000241228 ≈ 0.0088, so change them together.
            camera.sensorXDimension = 0.0132
            camera.sensorYDimension = 0.0088
            camera.focalLength = 0.01026
            camera.pixelPitch = 0.00000241228
            camera.sensorYPixels = 3648.0
            camera.sensorXPixels = 5472.0
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.isThirdParty = false
            camera.megaPixels = 20.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: java.lang.Exception) {
                2.0
            }
        }
    }
}
