package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class M30ThermalCameraSkeleton {
    companion object {

        fun assemble(camera: MMECamera) {
            camera.setName("M30ThermalCamera")
            camera.setFriendlyName("M30ThermalCamera")
            // The M30 visual skeleton uses the same subscription feature.
            camera.setAssociatedFeature(SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE))
            camera.setSettingsNumber(CameraSettingsNumberController.matrice30Thermal())
            camera.setExportPayloadNum(53)
            camera.setFocalLength(0.0091) // One for the thermal
            camera.setPixelPitch(0.000012)
            camera.setSensorYPixels(1024.0)
            camera.setSensorXPixels(1280.0)
            // Pixel counts and pitch must be set before these two lines. In metres: 1024 ×
            // 0.000012 = 0.012288 high and 1280 × 0.000012 = 0.01536 wide.
            camera.setSensorYDimension(camera.getSensorYPixels() * camera.getPixelPitch())
            camera.setSensorXDimension(camera.getSensorXPixels() * camera.getPixelPitch())
            camera.setAspectRatio(MMEAspectRatio.ASPECT4_3)
            camera.setThirdParty(false)
            camera.setMegaPixels(12.0)
            camera.setImageFileSize(camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"))
            try{
                // If reading the stored framing rate throws, 2.0 seconds per frame is used.
                camera.setSecPerFrame(MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults))
            }
            catch(e: Exception){
                camera.setSecPerFrame(2.0)
            }

    }
    }
}
