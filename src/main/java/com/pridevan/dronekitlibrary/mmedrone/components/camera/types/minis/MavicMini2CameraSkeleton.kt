/*
 * Sets an MMECamera's fixed values for this model, deriving sensor dimensions from pitch and pixel
 * counts; associatedFeature and exportOnly are not touched and keep their prior values.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class MavicMini2CameraSkeleton {
    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "MavicMini2Camera"
            camera.friendlyName = "Mini 2"
            camera.settingsNumber = CameraSettingsNumberController.djiMini2Camera()
            camera.focalLength = 0.00449
            camera.pixelPitch = 1.56192e-6
            camera.sensorYPixels = 3000.0
            camera.sensorXPixels = 4000.0
            // Pixel counts above must be set first: 4000 × 1.56192e-6 = 0.00624768 and 3000 ×
            // 1.56192e-6 = 0.00468576.
            camera.sensorXDimension = (camera.pixelPitch*camera.sensorXPixels)
            camera.sensorYDimension = (camera.pixelPitch*camera.sensorYPixels)
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            // Passes true only when the stored capture format equals "raw"; every other value
            // passes false.
            camera.imageFileSize = camera.getMegaBytes( camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw" )
            // Falls back to 2.0 if the utility throws.
            camera.secPerFrame = try { MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults) } catch (e: Exception) { 2.0 }

        }

    }
}
