/*
 * Fills a passed MMECamera in place with fixed L1 visual values, pairing with
 * L1LidarCameraSkeleton through the same export payload number and subscription feature. Focal
 * length, pitch, height and aspect ratio match the lidar profile, while the width is 5472 pixels.
 * The frame interval uses the general framing-rate lookup.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.lidar

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class L1VisualCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "L1VisualCamera"
            camera.friendlyName = "L1 Visual Camera"
            camera.exportPayloadNum = 90742
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.l1VisualCamera()
            camera.focalLength = 0.0088
            camera.pixelPitch = 0.0000024
            camera.sensorYPixels = 3648.0
            camera.sensorXPixels = 5472.0
            // Derived after the counts and pitch: 3648 × 0.0000024 = 0.0087552, and 5472 ×
            // 0.0000024 = 0.0131328 on the next line.
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            // The boolean is true only for a stored dataCaptureFormat of exactly "raw".
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            try{
                // If the lookup throws, the catch sets 2.0 instead of the lidar skeleton's 0.5.
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            }
            catch(e: Exception){
                camera.secPerFrame = 2.0
            }
        }
    }

}
