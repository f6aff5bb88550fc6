/*
 * Fills a passed MMECamera in place with fixed L1 lidar values, in the same shape as
 * L1VisualCameraSkeleton and sharing its export payload number and subscription feature. Sensor
 * sizes are derived from pixel counts times pitch. The frame interval comes from a lidar-specific
 * lookup on the activity's stored defaults.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.lidar

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class L1LidarCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "L1LidarCamera"
            camera.friendlyName = "L1 Lidar Camera"
            camera.exportPayloadNum = 90742
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.l1LidarCamera()
            camera.focalLength = 0.0088
            camera.pixelPitch = 0.0000024
            camera.sensorYPixels = 3648.0
            camera.sensorXPixels = 5170.0
            // Pixel counts and pitch are assigned above so these products are valid: 3648 ×
            // 0.0000024 = 0.0087552, and 5170 × 0.0000024 = 0.012408 on the next line.
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            try{
                // Uses the L1 lidar framing-rate lookup, not the general one; on any exception
                // secPerFrame falls back to 0.5.
                camera.secPerFrame = MMECameraUtilities.getMaxL1LidarFramingRate(camera.activity.mmeUserDefaults)
            }
            catch(e: Exception){
                camera.secPerFrame = 0.5
            }
        }
    }

}
