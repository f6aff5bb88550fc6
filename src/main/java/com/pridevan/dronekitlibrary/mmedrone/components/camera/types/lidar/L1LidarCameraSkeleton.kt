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
            camera.setName("L1LidarCamera")
            camera.setFriendlyName("L1 Lidar Camera")
            // The same export payload number and feature are used by the L1 visual skeleton.
            camera.setExportPayloadNum(90742)
            camera.setAssociatedFeature(SubscriptionFeatureManager.feature(SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE))
            camera.setSettingsNumber(CameraSettingsNumberController.l1LidarCamera())
            camera.setFocalLength(0.0088)
            camera.setPixelPitch(0.0000024)
            camera.setSensorYPixels(3648.0)
            camera.setSensorXPixels(5170.0)
            // Pixel counts and pitch must be set before these two lines. In metres: 3648 ×
            // 0.0000024 = 0.0087552 high and 5170 × 0.0000024 = 0.012408 wide.
            camera.setSensorYDimension(camera.getSensorYPixels() * camera.getPixelPitch())
            camera.setSensorXDimension(camera.getSensorXPixels() * camera.getPixelPitch())
            camera.setAspectRatio(MMEAspectRatio.ASPECT3_2)
            camera.setThirdParty(false)
            camera.setMegaPixels(12.0)
            camera.setImageFileSize(camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"))
            try{
                // Uses the lidar-specific framing rate. If reading it throws, 0.5 seconds per
                // frame is used.
                camera.setSecPerFrame(MMECameraUtilities.getMaxL1LidarFramingRate(camera.activity.mmeUserDefaults))
            }
            catch(e: Exception){
                camera.setSecPerFrame(0.5)
            }
        }
    }

}
