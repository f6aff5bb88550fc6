/*
 * Fills a passed-in camera object with fixed identity, subscription, lens and sensor settings for
 * the camera named Matrice4EnterpriseCamera. Sensor dimensions are derived from pixel counts and
 * pitch, so those must be assigned first. File size depends on the stored capture format, and the
 * framing rate falls back to a constant if its lookup throws.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Matrice4EnterpriseCameraSkeleton {
    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "Matrice4EnterpriseCamera"
            camera.friendlyName = "Matrice4EnterpriseCamera"
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.matrice4EnterpriseCamera()
            camera.exportPayloadNum = 66

            camera.focalLength = 0.0123
            camera.pixelPitch = 3.33e-6

            camera.sensorXPixels = 5280.0
            camera.sensorYPixels = 3956.0
            // Worked numbers: 5280 × 3.33e-6 = 0.0175824 wide and 3956 × 3.33e-6 ≈ 0.0131735 tall,
            // in the same unit as pixelPitch.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false

            camera.megaPixels = 20.0
            // Only the exact stored string "raw" requests the raw size; any other value passes
            // false.
            camera.imageFileSize = camera.getMegaBytes(MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "raw")

            try {
                // Any exception from this lookup is caught, and 1.3 seconds per frame is used
                // instead.
                camera.secPerFrame = MMECameraUtilities.getMaxP1FramingRate(MMEUserDefaults.instance)
            }catch(e: Exception) {
                camera.secPerFrame = 1.3
            }
        }
    }
}
