/*
 * Fills the passed MMECamera in place with fixed Sony a6000 identity and sensor values. Only two
 * values come from the activity's user defaults: the focal length and the capture format that
 * chooses the image size.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class SonyA6000CameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "a6000"
            camera.friendlyName = "Sony a6000"
            camera.settingsNumber = CameraSettingsNumberController.sonyA6000Camera()

            // Sensor size agrees with pixel count times pitch: 6000 × 3.92e-6 = 0.02352 across and
            // 4000 × 3.92e-6 = 0.01568 down.
            camera.sensorXDimension = 0.0235
            camera.sensorYDimension = 0.0156
            camera.focalLength = MMECameraUtilities.getSonyFocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch = 3.92e-6
            camera.sensorYPixels = 4000.0
            camera.sensorXPixels = 6000.0
            // 6000 / 4000 = 1.5, which is the 3:2 ratio.
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.secPerFrame = 1.15

            camera.megaPixels = 24.0
            // Only the exact lowercase string "raw" selects the raw size; any other stored value,
            // including one in different case, counts as non-raw.
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.isThirdParty = true
            camera.usesNinja = true
        }

    }

}
