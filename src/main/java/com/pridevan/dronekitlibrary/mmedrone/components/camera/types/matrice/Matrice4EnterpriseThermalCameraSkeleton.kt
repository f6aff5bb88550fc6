/*
 * Fills a passed-in camera with fixed settings for the camera named Matrice4ThermalCamera and
 * links it to a paired wide camera. It shares its subscription feature with the other Matrice 4
 * skeletons and uses the same export payload number as the wide skeleton. After the common sensor,
 * file-size and framing setup, it records its own settings number as the thermal partner and the
 * wide camera's number as the visual partner. The wide skeleton stores the mirror pairing.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Matrice4EnterpriseThermalCameraSkeleton {
    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "Matrice4ThermalCamera"
            camera.friendlyName = "Matrice4ThermalCamera"
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.matrice4EnterpriseThermalCamera()
            camera.exportPayloadNum = 67

            camera.focalLength = 0.0123
            camera.pixelPitch = 1.2e-5

            camera.sensorXPixels = 640.0
            camera.sensorYPixels = 512.0
            // Worked numbers: 640 × 1.2e-5 = 0.00768 wide and 512 × 1.2e-5 = 0.006144 tall, in the
            // same unit as pixelPitch.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.isMultipleLens = true

            camera.megaPixels = 20.0
            camera.imageFileSize = camera.getMegaBytes(MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "raw")

            try {
                camera.secPerFrame = MMECameraUtilities.getMaxP1FramingRate(MMEUserDefaults.instance)
            }catch(e: Exception) {
                camera.secPerFrame = 1.3
            }

            camera.isMultipleLens = true
            // This copy depends on settingsNumber having been assigned earlier in this method.
            camera.associatedThermalCameraSettingNumber = camera.settingsNumber
            // This number must match what the wide skeleton assigns as its own settingsNumber, or
            // the pair will not line up.
            camera.associatedVisualCameraSettingNumber = CameraSettingsNumberController.matrice4EnterpriseThermalWideCamera()
        }
    }
}
