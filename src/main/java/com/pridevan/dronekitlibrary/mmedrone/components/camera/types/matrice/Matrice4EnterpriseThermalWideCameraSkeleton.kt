/*
 * Fills a passed-in camera with fixed settings for the camera named Matrice4ThermalWideCamera,
 * which serves as the visual half of a thermal pair. Setup follows the other Matrice 4 skeletons:
 * identity and subscription feature, lens and sensor geometry, capture-format file size, then
 * framing rate with a 1.3 fallback. The final lines cross-link it with the thermal skeleton, which
 * stores the opposite pairing, so the two settings numbers must stay consistent across both files.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Matrice4EnterpriseThermalWideCameraSkeleton {
    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "Matrice4ThermalWideCamera"
            camera.friendlyName = "Matrice4ThermalWideCamera"
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.matrice4EnterpriseThermalWideCamera()
            // This is the same export payload number that the thermal skeleton uses.
            camera.exportPayloadNum = 67

            camera.focalLength = 0.0067
            camera.pixelPitch = 3.33e-6

            camera.sensorXPixels = 4032.0
            camera.sensorYPixels = 3024.0 // This will give us an aspect ratio of 4:3
            // Worked numbers: 4032 × 3.33e-6 ≈ 0.0134266 wide and 3024 × 3.33e-6 ≈ 0.0100699 tall,
            // in the same unit as pixelPitch.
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
            // The thermal skeleton assigns this same number as its own settingsNumber.
            camera.associatedThermalCameraSettingNumber = CameraSettingsNumberController.matrice4EnterpriseThermalCamera()
            // This reads settingsNumber, which was set earlier in this method, so it marks this
            // camera as the visual member.
            camera.associatedVisualCameraSettingNumber = camera.settingsNumber
        }
    }
}
