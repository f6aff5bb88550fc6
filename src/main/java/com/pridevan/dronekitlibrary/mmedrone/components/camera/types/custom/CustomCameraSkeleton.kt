/*
 * Fills a MMECamera from values the user typed in. Pixel counts, focal length, pixel pitch and
 * frame interval come from numeric user-default fields, and a reading of 0.0 selects a built-in
 * value. Physical sensor size and megapixels are then derived from those values, so the pixel and
 * pitch assignments must come before the lines that multiply them.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.custom

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities

class CustomCameraSkeleton {
    companion object{
        fun assemble(camera: MMECamera){
            camera.name = "CustomCamera"
            camera.friendlyName = "Custom Camera"

            camera.settingsNumber = CameraSettingsNumberController.customCamera()

            // Custom values are read from the user defaults, falling back to defaults when unset
            camera.sensorXPixels = camera.activity.mmeUserDefaults.getDoubleValue("xResTextField")
            if (camera.activity.mmeUserDefaults.getDoubleValue("xResTextField") == 0.0)
                camera.sensorXPixels = 5472.0

            camera.sensorYPixels = camera.activity.mmeUserDefaults.getDoubleValue("yResTextField")
            if (camera.activity.mmeUserDefaults.getDoubleValue("yResTextField") == 0.0)
                camera.sensorYPixels = 3648.0

            // The field is divided by 1000 before it is stored, so 8.8 becomes 0.0088, which is
            // the same value the zero fallback sets.
            camera.focalLength = camera.activity.mmeUserDefaults.getDoubleValue("focalLengthTextField") / 1000.0
            if (camera.activity.mmeUserDefaults.getDoubleValue("focalLengthTextField") == 0.0)
                camera.focalLength = 0.0088

            // Divided by 1,000,000, so a field of 2.41228 gives 0.00000241228.
            camera.pixelPitch = camera.activity.mmeUserDefaults.getDoubleValue("pixelPitchTextField") / 1000000.0
            if (camera.activity.mmeUserDefaults.getDoubleValue("pixelPitchTextField") == 0.0)
                camera.pixelPitch = 0.00000241228
            // With the fallbacks, 0.00000241228 × 5472 ≈ 0.0132 and 0.00000241228 × 3648 ≈ 0.0088.
            camera.sensorXDimension = camera.pixelPitch * camera.sensorXPixels
            camera.sensorYDimension = camera.pixelPitch * camera.sensorYPixels

            camera.secPerFrame = MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults)

            // A nonzero field overrides the rate read just above. That read has no try here, so
            // any exception it throws reaches the caller of assemble.
            if (camera.activity.mmeUserDefaults.getDoubleValue("maxFrameRateTextField") != 0.0)
                camera.secPerFrame = camera.activity.mmeUserDefaults.getDoubleValue("maxFrameRateTextField")

            camera.isThirdParty = true

            // With the fallback pixel counts, 5472 × 3648 / 1,000,000 = 19.961856.
            var megaPixV = (camera.sensorXPixels * camera.sensorYPixels) / 1000000.0

            camera.megaPixels = megaPixV

            val thisRaw = camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw"

            camera.imageFileSize = camera.getMegaBytes(thisRaw)
        }
    }
}
