/*
 * Fills an existing MMECamera with the fixed P1 sensor profile, plus settings read from the
 * activity's user defaults, through one static assemble call. The sensor size is derived from the
 * pixel counts and pitch. The per-image file size depends on the stored capture format.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.photogrammetry

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class P1CameraSkeleton {

    companion object {
        fun assemble(camera : MMECamera) {
            camera.name = "P1Camera"
            camera.friendlyName                               = "P1"
            camera.exportPayloadNum                           = 50
            camera.exportSubNumber                            = 0
            camera.settingsNumber                             = CameraSettingsNumberController.p1Camera()
            camera.focalLength                                = MMECameraUtilities.getP1FocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch                                 = 0.0000044 //4.4 micron pixel pitch
            camera.sensorYPixels                              = 5460.0
            camera.sensorXPixels                              = 8192.0
            // Pixel counts and pitch must be set before these lines. Here 8192 x 0.0000044 gives
            // 0.0360448 (about 36 mm, with the pitch in metres), and 5460 x 0.0000044 gives
            // 0.024024.
            camera.sensorXDimension =  camera.sensorXPixels * camera.pixelPitch
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.aspectRatio                                = MMEAspectRatio.ASPECT3_2
            camera.isThirdParty                                 = false
            camera.megaPixels                                 = 45.0
            // Only the exact stored string "raw" selects the raw size; any other value takes the
            // false branch. getMegaBytes is called only after the sensor and megapixel fields are
            // assigned.
            if (camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"){
                camera.imageFileSize                          = camera.getMegaBytes(true)
            }
            else{
                camera.imageFileSize                          = camera.getMegaBytes(false)
            }
            // The frame interval is read from user defaults at assembly time, so later changes to
            // the stored setting are not picked up by this method.
            camera.secPerFrame = MMECameraUtilities.getMaxP1FramingRate(camera.activity.mmeUserDefaults)
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.P1_CAMERA_FEATURE_TYPE)

        }
    }

}
