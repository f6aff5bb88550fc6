/*
 * Sets a camera up as the visual lens that sits beside the multispectral one. It uses the 12.3 mm,
 * 3.33 µm, 5280 × 3956 optics of the other 20-megapixel skeletons, and the enterprise subscription
 * feature. It takes a settings number of its own but shares export payload number 68 with the
 * multispectral skeleton. Its frame interval comes from the P1 reader, falling back to 1.3 s.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic3MultiSpectralVisualCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "Mavic3MultispectralVisualCamera"
            camera.friendlyName = "Mavic3MultispectralVisualCamera"
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.mavic3MultiSpectralVisual()
            // Same payload number as the multispectral lens, so any export logic that needs to
            // separate the two must use another field.
            camera.exportPayloadNum = 68
            camera.focalLength = 12.3e-3 //Meters
            camera.pixelPitch = 3.33e-6 //Meters
            camera.sensorXPixels = 5280.0 //20MP 4/3
            camera.sensorYPixels = 3956.0
            // Gives 5280 × 3.33e-6 m ≈ 0.01758 m by 3956 × 3.33e-6 m ≈ 0.01317 m, which relies on
            // the pitch and pixel counts assigned just above.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch //Meters
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch //Meters
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 20.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // Any exception from the P1 rate reader leaves the interval at 1.3 s per frame.
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxP1FramingRate(camera.activity.mmeUserDefaults)
            } catch (e: Exception) {
                1.3
            }
        }
    }
}
