/*
 * Configures a camera as a thermal model that is marked as having more than one lens. It records
 * two paired settings numbers: its own thermal number and the enterprise camera's number for the
 * visual side. The remaining figures repeat the 20-megapixel enterprise optics, and export uses
 * payload number 67. The frame interval comes from the P1 reader, with a fallback of 1.3 s.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic3ThermalCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "Mavic3ThermalCamera"
            camera.friendlyName = "Mavic3ThermalCamera"
                camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.mavic3ThermalCamera()
            camera.exportPayloadNum = 67
            camera.focalLength =  12.3e-3 //Meters
            camera.pixelPitch = 3.33e-6 //Meters
           camera.sensorXPixels = 5280.0 //20MP 4/3
            camera.sensorYPixels = 3956.0
           // These lines multiply by literal pixel counts, not by the fields set above, so a
           // change to sensorXPixels or sensorYPixels must be repeated here to keep the dimensions
           // consistent.
           camera.sensorXDimension = camera.pixelPitch * 5280.0 //Meters
            camera.sensorYDimension = camera.pixelPitch * 3956.0 //Meters
           camera.aspectRatio =  MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 20.0
           camera.imageFileSize =  camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // Both branches assign secPerFrame, so it ends as the P1 rate or as 1.3 if the reader
            // throws.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxP1FramingRate(camera.activity.mmeUserDefaults)
            } catch (e: Exception) {
                camera.secPerFrame = 1.3
            }
            camera.isMultipleLens = true
            // This must come after settingsNumber is set at the top; it copies that value, so the
            // thermal side of the pair is this camera's own number.
            camera.associatedThermalCameraSettingNumber = camera.settingsNumber
            // The visual side uses the enterprise camera's settings number, the same value
            // Mavic3EnterpriseCameraSkeleton assigns.
            camera.associatedVisualCameraSettingNumber =  CameraSettingsNumberController.mavic3EnterpriseCamera()
        }
    }
}
