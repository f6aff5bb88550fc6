/*
 * Fills a MMECamera with X5S values: 5280 × 3956 pixels, 4:3 aspect, fixed sensor size and pitch,
 * and 20 megapixels. Focal length, raw format and frame interval come from the user defaults. It
 * shares the X5 sensor dimensions and focal-length lookup but has its own settings number and
 * subscription feature.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class X5SCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {

            camera.name = "X5S"
            camera.friendlyName = "X5S"

            camera.settingsNumber = CameraSettingsNumberController.X5SCamera()

            camera.sensorXDimension = 0.0173
            camera.sensorYDimension = 0.0130

            camera.focalLength = MMECameraUtilities.getProFocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch = 0.0000032813313

            camera.sensorYPixels = 3956.0
            camera.sensorXPixels = 5280.0

            camera.aspectRatio = MMEAspectRatio.ASPECT4_3

            camera.isThirdParty = false

            camera.megaPixels = 20.0

            // Exact, case-sensitive match against "raw"; this flag is the only argument
            // getMegaBytes receives.
            val thisRaw = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"

            camera.imageFileSize = camera.getMegaBytes(thisRaw)

            // A failure while reading the framing rate falls back to 2.0 instead of stopping
            // assembly.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (exp:Exception){
                camera.secPerFrame = 2.0
            }

            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE)
        }
    }
}
