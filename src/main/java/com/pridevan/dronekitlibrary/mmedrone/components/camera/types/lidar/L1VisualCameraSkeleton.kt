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
            camera.setName("L1VisualCamera")
            camera.setFriendlyName("L1 Visual Camera")
            // The same export payload number and feature are used by the L1 lidar skeleton.
            camera.setExportPayloadNum(90742)
            camera.setAssociatedFeature(SubscriptionFeatureManager.feature(SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE))
            camera.setSettingsNumber(CameraSettingsNumberController.l1VisualCamera())
            camera.setFocalLength(0.0088)
            camera.setPixelPitch(0.0000024)
            camera.setSensorYPixels(3648.0)
            camera.setSensorXPixels(5472.0)
            // Pixel counts and pitch must be set before these two lines. In metres: 3648 ×
            // 0.0000024 = 0.0087552 high and 5472 × 0.0000024 = 0.0131328 wide.
            camera.setSensorYDimension(camera.getSensorYPixels() * camera.getPixelPitch())
            camera.setSensorXDimension(camera.getSensorXPixels() * camera.getPixelPitch())
            camera.setAspectRatio(MMEAspectRatio.ASPECT3_2)
            camera.setThirdParty(false)
            camera.setMegaPixels(12.0)
            camera.setImageFileSize(camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"))
            try{
                // Uses the general framing rate, not the lidar one. If reading it throws, 2.0
                // seconds per frame is used.
                camera.setSecPerFrame(MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults))
            }
            catch(e: Exception){
                camera.setSecPerFrame(2.0)
            }
        }
    }

}
