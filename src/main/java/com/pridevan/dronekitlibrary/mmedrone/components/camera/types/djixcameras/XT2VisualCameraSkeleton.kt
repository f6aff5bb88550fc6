/*
 * Fills a MMECamera with fixed values for the XT2 visual camera: 4000 × 3000 pixels at 4:3 and a
 * 0.008 focal length, with sensor size derived from the pitch. Only raw format and frame interval
 * come from the user defaults.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class XT2VisualCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.settingsNumber = CameraSettingsNumberController.XT2VisualCamera()
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.sensorXPixels = 4000.0
            camera.sensorYPixels = 3000.0
            camera.focalLength = 0.008
            camera.pixelPitch = 0.00000185
            // Dimensions follow from pixels × pitch: 4000 × 0.00000185 = 0.0074 and 3000 ×
            // 0.00000185 = 0.00555.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.name = "XT2_Visual"
            camera.friendlyName = "XT2 Visual"
            camera.isThirdParty = false
            camera.megaPixels = 12.0

            val thisRaw = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"

            camera.imageFileSize = camera.getMegaBytes(thisRaw)
            // If reading the framing rate fails, the interval becomes 2.0 instead of assembly
            // stopping.
            try{
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            }
            catch (exp: Exception) {
                camera.secPerFrame = 2.0
            }

            // Uses the same feature type as the XT2 thermal camera, so both cameras are tied to
            // one subscription feature.
            camera.associatedFeature =
                SubscriptionFeatureManager.feature(SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE)
        }
    }
}
