/*
 * Fills a passed MMECamera in place with the M30 visual lens profile, whose focal length is picked
 * from a stored zoom setting index. The focal length is assigned in stages, so a fixed value
 * remains when the setting is unreadable or unmatched. Sensor size then follows from a 4000 × 3000
 * grid at the fixed pitch. The frame interval comes from the stored defaults, with a 2.0 fallback.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.matrice

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class M30VisualCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "M30VisualCamera"
            camera.friendlyName = "M30VisualCamera"
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.matrice30Visual()
            camera.exportPayloadNum = 52
            camera.focalLength = 0.0123
            camera.focalLength = 0.0068
            // Index 1, for example, gives 0.0395 through the when below; if reading the integer
            // throws, the empty catch leaves the 0.0068 set just above.
            try {
                // Other stored values keep the 0.0068 default
                when (camera.activity.mmeUserDefaults.getIntegerValue("settingM30ZoomFocalLength")) {
                    0 -> camera.focalLength = 0.0044
                    1 -> camera.focalLength = 0.0395
                    2 -> camera.focalLength = 0.075
                }
            } catch (e: Exception) {
            }
            camera.pixelPitch = 0.000002
            camera.sensorYPixels = 3000.0
            camera.sensorXPixels = 4000.0
            // Pitch and counts are set first: 3000 × 0.000002 = 0.006 here, and 4000 × 0.000002 =
            // 0.008 on the next line.
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // Kept as secPerFrame when getMaxFramingRate throws.
            var value = 2.0
            try {
                value = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: Exception) {
            }
            camera.secPerFrame = value
        }
    }
}
