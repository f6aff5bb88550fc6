/*
 * Sets an MMECamera's fixed values for this model, clearing associatedFeature and deriving sensor
 * dimensions from pitch and pixel counts, then reads stored settings for file size and frame
 * interval.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mini3ProCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "Mini3ProCamera"
            camera.friendlyName = "Mini3ProCamera"
            camera.associatedFeature = null
            camera.settingsNumber = CameraSettingsNumberController.mini3Pro()
            camera.focalLength = 0.0067
            camera.pixelPitch = 2.4e-6
            camera.sensorXPixels = 5472.0
            camera.sensorYPixels = 3648.0
            // Gives 5472 × 2.4e-6 = 0.0131328 and 3648 × 2.4e-6 = 0.0087552; pitch and pixel
            // counts must be assigned first.
            camera.sensorXDimension = camera.pixelPitch * camera.sensorXPixels
            camera.sensorYDimension = camera.pixelPitch * camera.sensorYPixels
            // 5472:3648 reduces to 3:2, matching the pixel counts.
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2

            camera.isThirdParty = false
            camera.megaPixels = 12.0
            camera.imageFileSize = camera.getMegaBytes( camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw" )
            // Falls back to 1.3 seconds per frame if the utility throws.
            camera.secPerFrame = try { MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults) } catch (e: Exception) {1.3}
        }

    }

}
