/*
 * Fills a camera object with the fixed figures of the classic model: its name strings, settings
 * number, optics, sensor geometry and a capture file size. It also sets a seconds-per-frame
 * interval read from user settings, with a fallback value. The fields are written in order, and
 * the sensor dimensions are derived from values set earlier in the same call.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.three

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic3ClassicCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "Mavic3Camera"
            camera.friendlyName = "Mavic 3"
            camera.settingsNumber = CameraSettingsNumberController.mavic3ClassicCamera()
            camera.focalLength = 12.3e-3 //Meters
            camera.pixelPitch = 3.33e-6 //Meters
            camera.sensorXPixels = 5280.0
            camera.sensorYPixels = 3956.0
            // Width is pixel count times pitch: 5280 × 3.33e-6 m ≈ 0.01758 m. Height is 3956 ×
            // 3.33e-6 m ≈ 0.01317 m, so both pixel fields and the pitch must be set before this.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch //Meters
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch //Meters
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            // The raw flag is true only when the stored capture format equals "raw" exactly. Any
            // other string selects the non-raw size.
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            // If reading the framing rate throws for any reason, 2.0 seconds per frame is used
            // instead.
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: Exception) {
                2.0
            }
            camera.exportOnly = true
        }
    }
}
