/*
 * Fills a MMECamera with X7 values: 6016 × 4008 pixels at 3:2, 24 megapixels, and fixed sensor
 * size and pitch. Focal length, raw flag and frame interval are read from the user defaults, and
 * then the X7 subscription feature is attached.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class X7CameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "X7"
            camera.friendlyName = "X7"

            camera.settingsNumber = CameraSettingsNumberController.X7Camera()

            camera.sensorXDimension = 0.0235
            camera.sensorYDimension = 0.0157

            // Uses getX7FocalLength, not the getProFocalLength lookup that the X5 and X5S use.
            camera.focalLength = MMECameraUtilities.getX7FocalLength(camera.activity.mmeUserDefaults)

            // Pitch times width, 0.00000391 × 6016 ≈ 0.02352, agrees with sensorXDimension above.
            camera.pixelPitch = 0.00000391
            camera.sensorYPixels = 4008.0
            camera.sensorXPixels = 6016.0

            // 3:2 matches the pixel grid, since 6016 / 4008 ≈ 1.5.
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.secPerFrame = 2.0
            camera.megaPixels = 24.0

            val thisRaw = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"

            camera.imageFileSize = camera.getMegaBytes(thisRaw)

            camera.isThirdParty = false

            // If reading the framing rate throws, 2.0 is stored and assembly goes on to attach the
            // feature.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (exp: Exception){
                camera.secPerFrame = 2.0
            }

            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE)

        }
    }
}
