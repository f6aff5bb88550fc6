/*
 * Configures a passed-in MMECamera as the Mavic 4 Pro camera with a fixed focal length, pixel
 * pitch and a 12288 × 8192 pixel grid. It derives the physical sensor size from those values and
 * reads the capture format and framing rate from MMEUserDefaults. Unlike the Air 3S setup, it has
 * no high-resolution branch.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.four

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic4ProCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "Mavic4ProCamera"
            camera.friendlyName = "Mavic 4 Pro Camera"

            camera.settingsNumber = CameraSettingsNumberController.mavic4ProCamera()
            camera.focalLength = 0.01455

            camera.pixelPitch = 1.416e-6
            camera.sensorXPixels = 12288.0
            camera.sensorYPixels = 8192.0
            // These are computed after the pitch and pixel counts are set: 12288 × 1.416e-6 ≈
            // 0.0174 m and 8192 × 1.416e-6 ≈ 0.0116 m. That is a 3:2 ratio, matching ASPECT3_2.
            camera.sensorXDimension = (camera.sensorXPixels) * camera.pixelPitch
            camera.sensorYDimension = (camera.sensorYPixels) * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            camera.imageFileSize = camera.getMegaBytes(MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "raw")

            // Fall back to 2 seconds per frame when the framing rate can't be read
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxFramingRate(MMEUserDefaults.instance)
            } catch (e: Exception) {
                2.0
            }

            camera.exportOnly = true

        }

    }

}
