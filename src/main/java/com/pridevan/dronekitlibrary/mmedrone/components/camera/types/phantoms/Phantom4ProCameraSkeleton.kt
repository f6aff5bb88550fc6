/*
 * Sets an MMECamera's fixed values for this model, with sensor dimensions given as literals;
 * Phantom4AdvancedCameraSkeleton runs this too, so edits here also reach that camera.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.phantoms

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Phantom4ProCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "P4PCamera"
            camera.friendlyName = "P4PCamera"
            camera.settingsNumber = CameraSettingsNumberController.p4pCamera()
            // Matches the pitch product, 5472 × 2.41228e-6 ≈ 0.0132 and 3648 × 2.41228e-6 ≈
            // 0.0088, though not derived from it.
            camera.sensorXDimension = 0.0132
            camera.sensorYDimension = 0.0088
            camera.focalLength = 0.0088
            camera.pixelPitch = 2.41228e-6
            camera.sensorYPixels = 3648.0
            camera.sensorXPixels = 5472.0
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.isThirdParty = false
            // 5472 × 3648 = 19,961,856 pixels, about 20 million.
            camera.megaPixels = 20.0
            camera.imageFileSize = camera.getMegaBytes( camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw" )
            // Falls back to 2.0 seconds per frame if the utility throws.
            camera.secPerFrame = try { MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults) } catch (e: Exception) { 2.0 }
        }

    }

}
