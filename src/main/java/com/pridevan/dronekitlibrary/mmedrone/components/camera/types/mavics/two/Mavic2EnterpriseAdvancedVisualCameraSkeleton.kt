/*
 * Builds the visual half of a paired camera by reusing another model's full setup, then overriding
 * only the identity and pairing fields.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.two

import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air.MavicAir2CameraSkeleton

class Mavic2EnterpriseAdvancedVisualCameraSkeleton {

    companion object {

        fun assemble(camera: MMECamera) {

            // Runs first so the assignments below win; every field this call sets that the lines
            // below leave alone stays as this call left it.
            MavicAir2CameraSkeleton.assemble(camera)

            camera.name = "Mavic2EnterprisedAdvanced_Visual"
            camera.friendlyName = "Mavic 2 Enterprise Advanced Visual"
            camera.isThermal = false
            camera.settingsNumber = CameraSettingsNumberController.mavic2EnterpriseAdvancedVisualCamera()
            camera.isMultipleLens = true
            camera.associatedThermalCameraSettingNumber = CameraSettingsNumberController.mavic2EnterpriseAdvancedThermalCamera()
            camera.associatedVisualCameraSettingNumber = camera.settingsNumber
        }

    }
}
