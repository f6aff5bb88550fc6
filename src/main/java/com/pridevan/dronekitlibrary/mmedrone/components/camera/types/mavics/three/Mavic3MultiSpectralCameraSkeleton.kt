/*
 * Sets a camera up as the multispectral lens: a shorter 4.34 mm focal length, finer 2 µm pixels
 * and a 2592 × 1944 sensor of 5 megapixels. It is licensed under the enterprise subscription
 * feature. It shares export payload number 68 with the multispectral visual skeleton, and it reads
 * its frame interval with the general framing-rate reader.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic3MultiSpectralCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "Mavic3MultispectralCamera"
            camera.friendlyName = "Mavic3MultispectralCamera"
            camera.associatedFeature = SubscriptionFeatureManager.feature(SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE)
            camera.settingsNumber = CameraSettingsNumberController.mavic3MultiSpectral()
            // The multispectral visual skeleton also uses 68, so this number alone does not tell
            // the two lenses apart.
            camera.exportPayloadNum = 68
            camera.focalLength = 4.34e-3 //Meters
            camera.pixelPitch = 2.0e-6 //Meters
            camera.sensorXPixels = 2592.0 //5MP 4/3
            camera.sensorYPixels =1944.0
            // Width is 2592 × 2.0e-6 m = 0.005184 m and height is 1944 × 2.0e-6 m = 0.003888 m.
            // Their ratio, 1.333, matches the 4:3 ratio set below.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch //Meters
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch //Meters
            camera.aspectRatio= MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 5.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // Unlike the other enterprise skeletons, this one uses getMaxFramingRate, and a thrown
            // exception gives 2.0 s per frame.
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: Exception) {
                2.0
            }
        }
    }
}
