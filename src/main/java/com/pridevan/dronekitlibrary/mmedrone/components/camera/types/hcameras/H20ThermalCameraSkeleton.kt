package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.hcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class H20ThermalCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.exportPayloadNum = 43
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.setFocalLength(0.0135)
            camera.setPixelPitch(0.000012) // 12 microns
            // Pixel pitch must be set first because both sensor dimensions read it back. In
            // metres: 640 × 0.000012 = 0.00768 wide and 512 × 0.000012 = 0.006144 high.
            camera.setSensorXDimension(640 * camera.getPixelPitch())
            camera.setSensorYDimension(512 * camera.getPixelPitch())
            camera.setSensorYPixels(512.0)
            camera.setSensorXPixels(640.0)
            camera.setName("H20Thermal")
            camera.setFriendlyName("H20 Thermal")
            camera.setThirdParty(false)
            camera.setMegaPixels(1.0)
            camera.setImageFileSize(camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"))
            // 2.0 seconds per frame is kept if reading the stored framing rate throws.
            var value = 2.0
            try {
                value = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            }
            catch(e: Exception){
            }
            camera.setSecPerFrame(value)
            camera.setSettingsNumber(CameraSettingsNumberController.H20ThermalCamera())
            camera.setMultipleLens(true)
            // Must follow setSettingsNumber, since the thermal association points back at this
            // camera's own number.
            camera.setAssociatedThermalCameraSettingNumber(camera.getSettingsNumber())
            camera.setAssociatedVisualCameraSettingNumber(CameraSettingsNumberController.H20VisualCamera())
            camera.setAssociatedFeature( SubscriptionFeatureManager.feature(SubscriptionFeatureType.H20_T_CAMERA_FEATURE_TYPE))
            camera.setShowsThermalSettings(true)
        }
    }
}
