/*
 * Fills a passed MMECamera in place with fixed values for the M30 thermal lens, under the same
 * Matrice 30 subscription feature as M30VisualCameraSkeleton. Sensor size is derived from a 1280 ×
 * 1024 grid at 12-micron pitch. The frame interval comes from the activity's stored defaults, with
 * a fixed fallback.
 */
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
            camera.name = "M30ThermalCamera"
            camera.friendlyName = "M30ThermalCamera"
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.matrice30Thermal()
            camera.exportPayloadNum = 53
            camera.focalLength = 0.0091 // One for the thermal
            camera.pixelPitch = 0.000012
            camera.sensorYPixels = 1024.0
            camera.sensorXPixels = 1280.0
            // These depend on the pitch and counts set above: 1024 × 0.000012 = 0.012288, and 1280
            // × 0.000012 = 0.01536 on the next line.
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            // Passes true only when dataCaptureFormat is stored as "raw"; this read sits outside
            // any try, so a failure here propagates to the caller.
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            try{
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            }
            catch(e: Exception){
                // A throwing lookup leaves secPerFrame at 2.0.
                camera.secPerFrame = 2.0
            }

    }
    }
}
