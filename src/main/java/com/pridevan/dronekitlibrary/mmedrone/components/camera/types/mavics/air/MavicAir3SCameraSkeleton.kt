/*
 * Configures a passed-in MMECamera as the DJI Air 3S. It writes fixed lens and sensor values,
 * derives the physical sensor size from pixel pitch and pixel count, and reads the capture format
 * and framing rate from MMEUserDefaults. When a saved HighResSetting is true, it then swaps in the
 * 50 MP pixel grid.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class MavicAir3SCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "DJIAir3SCamera"
            camera.friendlyName = "DJI Air 3S"

            camera.settingsNumber = CameraSettingsNumberController.mavicAir3SCamera()
            camera.focalLength = 0.0087

            camera.pixelPitch = 3.2e-6
            camera.sensorXPixels = 4096.0
            camera.sensorYPixels = 3072.0
            // These lines must come after the pitch and pixel counts they multiply: 4096 × 3.2e-6
            // gives 0.0131072 m wide, and 3072 × 3.2e-6 gives 0.0098304 m tall.
            camera.sensorXDimension = (camera.sensorXPixels) * camera.pixelPitch
            camera.sensorYDimension = (camera.sensorYPixels) * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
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
            camera.hasHighResOption = true

            // With no saved setting, or a false one, the 12 MP values stay. The dimensions are not
            // recomputed in the high-res branch because 8192 × 1.6e-6 equals 4096 × 3.2e-6, so the
            // physical sensor size is unchanged.
            if (MMEUserDefaults.instance.objectExists("HighResSetting")) {

                val useMax = MMEUserDefaults.instance.getBoolValue("HighResSetting")

                if (useMax) {

                    camera.pixelPitch = 1.6e-6
                    camera.sensorXPixels = 8192.0
                    camera.sensorYPixels = 6144.0
                    camera.megaPixels = 50.0
                    camera.imageFileSize = camera.getMegaBytes(MMEUserDefaults.instance.getStringValue("dataCaptureFormat") == "raw")
                }

            }

        }

    }

}
