/*
 * Sets up the visual lens of the same dual-lens model, mirroring the thermal setup's pairing in
 * reverse. Sensor dimensions are derived from the pixel grid rather than stored as literals. The
 * frame interval falls back to 2.0 when the user-defaults lookup throws.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic2EnterpriseDualVisualCameraSkeleton {

    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "Mavic2Dual_Visual"
            camera.friendlyName = "Mavic 2 Enterprise Dual Visual"
            camera.isRegistered = true
            camera.isThermal = false
            camera.pixelPitch = 0.00000156192
            camera.sensorXPixels = 4000.0
            camera.sensorYPixels = 3000.0
            // Computed after pitch and counts are set: 4000 × 0.00000156192 = 0.00624768 and 3000
            // × 0.00000156192 = 0.00468576.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.focalLength = 0.0045
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.settingsNumber = CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera()
            camera.megaPixels = 48.0
            // The comparison is case-sensitive, so getMegaBytes receives true only when the stored
            // value is exactly "raw".
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.secPerFrame = try {
                MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: java.lang.Exception) {
                2.0
            }
            camera.isMultipleLens = true
            camera.associatedVisualCameraSettingNumber = camera.settingsNumber
            camera.associatedThermalCameraSettingNumber = CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera()
        }
    }
}
