/*
 * Fills a passed-in MMECamera in place with fixed thermal-sensor values for one model and returns
 * nothing. The single assemble call derives sensor size from pixel count and pitch. It reads
 * capture format and framing rate from the camera's activity user defaults. It also cross-links
 * this thermal setup to its visual partner through the associated settings numbers.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mavic2EnterpriseAdvancedThermalCameraSkeleton {

    companion object {
         fun assemble(camera: MMECamera) {
            camera.name = "Mavic2EnterprisedAdvanced_Thermal"
            camera.friendlyName = "Mavic 2 Enterprise Advanced Thermal"
             camera.isRegistered = true
             camera.isThermal = true
            camera.pixelPitch = 0.000012
            camera.sensorXPixels = 640.0
            camera.sensorYPixels = 512.0
            // Must run after pixelPitch is assigned: 640 × 0.000012 gives 0.00768, and the Y line
            // gives 512 × 0.000012 = 0.006144.
            camera.sensorXDimension = 640 * camera.pixelPitch
            camera.sensorYDimension = camera.pixelPitch * 512.0
            camera.focalLength = 0.009
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.settingsNumber = CameraSettingsNumberController.mavic2EnterpriseAdvancedThermalCamera()
            camera.megaPixels = 48.0
            camera.imageFileSize = camera.getMegaBytes(camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw")
            camera.secPerFrame =  try {
                MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)
            } catch (e: java.lang.Exception) {
                // Any Exception from the framing-rate lookup leaves secPerFrame at 2.0 instead of
                // aborting assembly.
                2.0
            }
             camera.isMultipleLens = true
             camera.associatedThermalCameraSettingNumber = camera.settingsNumber
             camera.associatedVisualCameraSettingNumber = CameraSettingsNumberController.mavic2EnterpriseAdvancedVisualCamera()
        }
    }
}
