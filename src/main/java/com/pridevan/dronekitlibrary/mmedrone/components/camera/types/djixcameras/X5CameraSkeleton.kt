/*
 * Fills a MMECamera with X5 values: fixed 4608 × 3456 pixels, 4:3 aspect, sensor size and pitch.
 * Focal length, raw format and frame interval are taken from the user defaults. It ends by
 * attaching the X5 subscription feature to the camera.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class X5CameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {

            camera.name = "X5"
            camera.friendlyName = "X5"

            camera.settingsNumber = CameraSettingsNumberController.X5Camera()

            camera.sensorXDimension = 0.0173
            camera.sensorYDimension = 0.0130

            // Focal length is not fixed for this camera; getProFocalLength reads it from the
            // stored user defaults.
            camera.focalLength = MMECameraUtilities.getProFocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch = 0.00000375434

            camera.sensorYPixels = 3456.0
            camera.sensorXPixels = 4608.0

            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.secPerFrame = 5.0
            camera.megaPixels = 12.0

            val thisRaw = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"

            camera.imageFileSize = camera.getMegaBytes(thisRaw)

            camera.isThirdParty = false

            // If reading the framing rate throws, the interval becomes 2.0 and assembly continues
            // on to the feature lookup.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (exp:Exception) {
                camera.secPerFrame = 2.0
            }

            // Links the camera to the subscription feature looked up for the X5 type.
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE)
        }
    }
}
