/*
 * Fills an MMECamera with the thermal sensor values of a dual-lens model and links it to its
 * visual counterpart. Sensor size is computed from pixel count and pitch. File size and frame
 * interval come from the camera's activity user defaults. The associated numbers point this camera
 * at itself for thermal and at the paired visual settings number.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic2EnterpriseDualThermalCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            camera.name = "Mavic2Dual_Thermal"
            camera.friendlyName = "Mavic 2 Enterprise Dual Thermal"
            camera.isRegistered = true
            camera.isThermal = true
            camera.pixelPitch = 0.000012
            camera.sensorXPixels = 160.0
            camera.sensorYPixels = 120.0
            // Depends on the pitch and pixel counts set above: 160 × 0.000012 = 0.00192 and 120 ×
            // 0.000012 = 0.00144.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.focalLength = 0.00176646
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.settingsNumber = CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera()
            camera.megaPixels = 48.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.secPerFrame =  try {
                MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: java.lang.Exception) {
                2.0
            }
            camera.isMultipleLens = true
            camera.associatedThermalCameraSettingNumber = camera.settingsNumber
            camera.associatedVisualCameraSettingNumber = CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera()
        }

    }
}
