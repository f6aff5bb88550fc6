/*
 * Fills a passed MMECamera in place with fixed values for the H20 thermal lens, through a single
 * companion assemble call that returns nothing. Sensor size is derived from pixel counts and
 * pitch. File size and frame interval come from the activity's stored user defaults. The setting
 * numbers tie this lens to the H20 visual lens built by H20VisualCameraSkeleton.
 */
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
            camera.focalLength = 0.0135
            camera.pixelPitch = 0.000012 // 12 microns
            // Set after pixelPitch because the size is derived from it: 640 × 0.000012 = 0.00768
            // here, and 512 × 0.000012 = 0.006144 on the next line.
            camera.sensorXDimension = 640 * camera.pixelPitch
            camera.sensorYDimension = 512 * camera.pixelPitch
            camera.sensorYPixels = 512.0
            camera.sensorXPixels = 640.0
            camera.name = "H20Thermal"
            camera.friendlyName = "H20 Thermal"
            camera.isThirdParty = false
            camera.megaPixels = 1.0
            // True is passed only when the stored dataCaptureFormat equals "raw"; any other string
            // gives false, and this read sits outside any try.
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // This 2.0 fallback stays in secPerFrame if getMaxFramingRate throws, since the catch
            // is empty.
            var value = 2.0
            try {
                value = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            }
            catch(e: Exception){
            }
            camera.secPerFrame = value
            camera.settingsNumber = CameraSettingsNumberController.H20ThermalCamera()
            camera.isMultipleLens = true
            // This lens's own number fills the thermal slot, while the visual slot points at the
            // H20 visual lens, which sets the same pair the other way round.
            camera.associatedThermalCameraSettingNumber = camera.settingsNumber
            camera.associatedVisualCameraSettingNumber = CameraSettingsNumberController.H20VisualCamera()
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.H20_T_CAMERA_FEATURE_TYPE)
            camera.showsThermalSettings = true
        }
    }
}
