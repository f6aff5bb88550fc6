/*
 * Fills a passed MMECamera in place with the H20 zoom lens profile, mirroring the thermal skeleton
 * but with a variable focal length read from stored user defaults. Sensor dimensions follow from
 * the pixel pitch, and file size and frame interval also come from the activity's defaults. The
 * two associated setting numbers point at this lens and its H20 thermal partner.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.hcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class H20VisualCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.exportPayloadNum = 42
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isVarifocal = true
            // Focal length comes from the stored zoom setting through MMECameraUtilities rather
            // than a constant, and the chosen value is also printed to standard output below.
            camera.focalLength = MMECameraUtilities.getH20ZoomFocalLength(camera.activity.mmeUserDefaults)
            val message = "H20Zoom focal Length is " + camera.focalLength.toString()
            System.out.print(message)
            camera.pixelPitch = 0.00000143 // 1.43 microns
            // Pitch has to be assigned first: 5184 × 0.00000143 = 0.00741312 here and 3888 ×
            // 0.00000143 = 0.00555984 on the next line.
            camera.sensorXDimension = 5184 * camera.pixelPitch
            camera.sensorYDimension = 3888 * camera.pixelPitch
            camera.sensorYPixels = 3888.0
            camera.sensorXPixels = 5184.0
            camera.name = "H20Zoom"
            camera.friendlyName = "H20 Zoom"
            camera.isThirdParty = false
            camera.megaPixels = 20.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // Stays 2.0 when getMaxFramingRate throws, because the catch does nothing.
            var value = 2.0
            try {
                value = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            }
            catch(e: Exception){
            }
            camera.secPerFrame = value
            camera.settingsNumber = CameraSettingsNumberController.H20VisualCamera()
            camera.isMultipleLens = true
            // The thermal slot names the H20 thermal lens, while the visual slot reuses this
            // lens's own settingsNumber.
            camera.associatedThermalCameraSettingNumber = CameraSettingsNumberController.H20ThermalCamera()
            camera.associatedVisualCameraSettingNumber = camera.settingsNumber
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.H20_CAMERA_FEATURE_TYPE)
            camera.showsThermalSettings = true

        }
    }
}
