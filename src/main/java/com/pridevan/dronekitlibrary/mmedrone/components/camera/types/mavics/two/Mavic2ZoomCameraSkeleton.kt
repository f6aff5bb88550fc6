/*
 * Configures an MMECamera for the Zoom model; its name and settings number match the Enterprise
 * setup, which differs only in friendlyName. Focal length is looked up from user defaults each
 * time assemble runs, while sensor size, pitch and pixel counts are literals.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic2ZoomCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "Mavic2Zoom"
            camera.friendlyName = "Mavic 2 Zoom/Enterprise"
            camera.settingsNumber = CameraSettingsNumberController.mavic2ZoomCamera()
            camera.sensorXDimension = 0.00617
            camera.sensorYDimension = 0.00455
            // Unlike secPerFrame below, this call has no try, so a failing lookup aborts assemble
            // with the remaining fields unassigned.
            camera.focalLength = MMECameraUtilities.getMavic2ZoomFocalLength(camera.activity.mmeUserDefaults)
            camera.pixelPitch = 0.00000156192
            camera.sensorYPixels = 3000.0
            camera.sensorXPixels = 4000.0
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            // Only an exact, case-sensitive "raw" stored format passes true to getMegaBytes.
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: java.lang.Exception) {
                2.0
            }
        }
    }
}
