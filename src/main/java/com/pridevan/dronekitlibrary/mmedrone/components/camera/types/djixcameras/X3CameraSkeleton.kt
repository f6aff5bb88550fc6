/*
 * Fills a MMECamera with fixed X3 values: sensor size, focal length, pitch, 4000 × 3000 pixels at
 * 4:3 and 12 megapixels. Only the raw-format choice and the frame interval come from the user
 * defaults.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class X3CameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {

            camera.name = "X3"
            camera.friendlyName = "X3"

            camera.settingsNumber = CameraSettingsNumberController.x3Camera()

            camera.sensorXDimension = 0.00617
            camera.sensorYDimension = 0.00455

            camera.focalLength = 0.00361
            camera.pixelPitch = 0.00000156192

            camera.sensorYPixels = 3000.0
            camera.sensorXPixels = 4000.0

            camera.aspectRatio = MMEAspectRatio.ASPECT4_3

            camera.isThirdParty = false

            camera.megaPixels = 12.0

            // True only for an exact, case-sensitive match with "raw"; any other stored string
            // selects the non-raw size.
            val thisRaw = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"

            camera.imageFileSize = camera.getMegaBytes(thisRaw)

            // If reading the framing rate throws any exception, the interval is set to a fixed 2.0
            // and assembly still completes.
            try {
                camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (exp:Exception){
                camera.secPerFrame = 2.0
            }

        }
    }
}
