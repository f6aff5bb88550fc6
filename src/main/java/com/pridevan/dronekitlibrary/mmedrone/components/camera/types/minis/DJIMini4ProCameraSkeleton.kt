/*
 * Fills an MMECamera with fixed optical values for this model, derives sensor size from pixel
 * count and pitch, and reads user defaults for file size and frame interval.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class DJIMini4ProCameraSkeleton {
    companion object {
        fun assemble(camera: MMECamera) {
            camera.name = "DJIMini4ProCamera"
            camera.friendlyName = "DJI Mini 4 Pro"
            camera.settingsNumber = CameraSettingsNumberController.mini4pro()
            camera.focalLength = 0.0067
            camera.pixelPitch = 2.4e-6
            camera.sensorXPixels = 4032.0
            camera.sensorYPixels = 3024.0
            // Pixel counts and pitch must be set first: 4032 × 2.4e-6 = 0.0096768 and 3024 ×
            // 2.4e-6 = 0.0072576.
            camera.sensorXDimension = camera.sensorXPixels * camera.pixelPitch
            camera.sensorYDimension = camera.sensorYPixels * camera.pixelPitch
            camera.aspectRatio = MMEAspectRatio.ASPECT4_3
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            // Read once here, so a later change to dataCaptureFormat does not update imageFileSize
            // until assemble runs again.
            camera.imageFileSize = camera.getMegaBytes( camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw" )
            // Any exception from the utility falls back to 2.0 seconds per frame.
            camera.secPerFrame = try { MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults) } catch (e: Exception) {2.0}
            camera.exportOnly = true
        }
    }
}
