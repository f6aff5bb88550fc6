/*
 * Configures a passed-in MMECamera as the DJI Mini 5 Pro, using the same focal length, pixel pitch
 * and 4096 × 3072 grid as the Air 3S base setup. It then reads the capture format and framing rate
 * from MMEUserDefaults and sets no high-resolution option.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mini5ProCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "DJIMini5ProCamera"
            camera.friendlyName = "DJI Mini 5 Pro"

            camera.settingsNumber = CameraSettingsNumberController.mini5ProCamera()
            camera.focalLength = 0.0087

            camera.pixelPitch = 3.2e-6
            camera.sensorXPixels = 4096.0
            camera.sensorYPixels = 3072.0
            // Order matters here, since these multiply values set just above: 4096 × 3.2e-6 =
            // 0.0131072 m and 3072 × 3.2e-6 = 0.0098304 m, a 4:3 ratio.
            camera.sensorXDimension = (camera.sensorXPixels) * camera.pixelPitch
            camera.sensorYDimension = (camera.sensorYPixels) * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            // The format check is true only when the saved dataCaptureFormat is exactly "raw".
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
