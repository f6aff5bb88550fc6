/*
 * Sets an MMECamera's fixed values for this model, clearing associatedFeature and giving sensor
 * dimensions as literals instead of deriving them from pitch.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAspectRatio

class Mini3CameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {
            camera.name = "Mini3Camera"
            camera.friendlyName = "Mini3Camera"
            camera.associatedFeature = null
            camera.settingsNumber = CameraSettingsNumberController.mini3()
            // Close to the pitch-based figures, 5472 × 2.4e-6 = 0.0131328 and 3648 × 2.4e-6 =
            // 0.0087552, but not computed from them, so changing pitch or pixels leaves these as
            // set.
            camera.sensorXDimension = 0.0131
            camera.sensorYDimension = 0.0087
            camera.focalLength = 0.0067
            camera.pixelPitch = 2.4e-6
            camera.sensorYPixels = 3648.0
            camera.sensorXPixels = 5472.0
            camera.aspectRatio = MMEAspectRatio.ASPECT3_2
            camera.isThirdParty = false
            camera.megaPixels = 12.0
            camera.imageFileSize = camera.getMegaBytes( camera.activity.mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw" )
            // A throwing utility gives 1.3 seconds per frame here, not the 2.0 used by some other
            // skeletons.
            camera.secPerFrame = try { MMECameraUtilities.getMaxFramingRate(camera.activity.mmeUserDefaults) } catch (e: Exception) {1.3}
        }

    }

}
