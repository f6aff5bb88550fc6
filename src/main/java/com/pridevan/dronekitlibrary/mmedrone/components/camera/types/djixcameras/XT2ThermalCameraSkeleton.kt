/*
 * Fills a MMECamera for the XT2 thermal sensor, whose pixel grid and focal length are picked from
 * integer user-default settings instead of being fixed. A resolution setting chooses one of two
 * grids and a focal-length setting chooses one of six lenses, each with a fallback. The fixed
 * pitch of 17e-6 then converts the grid into a physical sensor size. Raw format and frame interval
 * are read as for the other cameras, and the XT2 subscription feature is attached.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class XT2ThermalCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.settingsNumber = CameraSettingsNumberController.XT2ThermalCamera()
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3

            // Every branch below assigns both variables, which Kotlin requires before they can be
            // read.
            var tmpWidth: Double
            var tmpHeight: Double

            // A stored value of 1 selects 335 × 256; any other value, or no stored setting,
            // selects 640 × 512.
            if (camera.activity.mmeUserDefaults.objectExists("settingXT2Resolution")) {
                if (camera.activity.mmeUserDefaults.getIntegerValue("settingXT2Resolution") == 1) {
                    tmpWidth = 335.0
                    tmpHeight = 256.0
                } else {
                    tmpWidth = 640.0
                    tmpHeight = 512.0
                }
            } else {
                tmpWidth = 640.0
                tmpHeight = 512.0
            }

            if (camera.activity.mmeUserDefaults.objectExists("settingXT2FocalLength")) {
                // Indexes 0 to 5 map to fixed focal lengths; an out-of-range index or a missing
                // setting falls back to 0.010.
                when (camera.activity.mmeUserDefaults.getIntegerValue("settingXT2FocalLength")) {
                    0 -> camera.focalLength = 0.0068
                    1 -> camera.focalLength = 0.0075
                    2 -> camera.focalLength = 0.009
                    3 -> camera.focalLength = 0.010
                    4 -> camera.focalLength = 0.013
                    5 -> camera.focalLength = 0.019
                    else -> camera.focalLength = 0.010
                }
            } else {
                camera.focalLength = 0.010
            }

            camera.pixelPitch = 17e-6

            // For 640 × 512 this gives 0.01088 by 0.008704; for 335 × 256 it gives 0.005695 by
            // 0.004352.
            camera.sensorXDimension = camera.pixelPitch * tmpWidth
            camera.sensorYDimension = camera.pixelPitch * tmpHeight

            camera.sensorYPixels = tmpHeight
            camera.sensorXPixels = tmpWidth

            camera.name = "XT2"
            camera.friendlyName = "XT2"
            camera.isThirdParty = false
            camera.megaPixels = 12.0

            val thisRaw = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"

            camera.imageFileSize = camera.getMegaBytes(thisRaw)

            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (exp: Exception) {
                camera.secPerFrame = 2.0
            }

            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE)
        }
    }
}
