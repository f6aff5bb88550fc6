/*
 * Defines the visual XT2 camera variant: construction runs XT2VisualCameraSkeleton.assemble,
 * defaultDrone builds a DJIM200Drone linked back to this camera, and the photo-format override
 * sets JPEG through the DJI SDK on each connected camera whose isThermalCamera flag is false.
 */
package com.pridevan.version4.components.camera.types.xcameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.djixcameras.XT2VisualCameraSkeleton
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.m200.DJIM200Drone

import dji.common.camera.SettingsDefinitions
import dji.common.error.DJIError
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager

class XT2VisualCamera(activityInit: MMEActivity) : CommonDJIV4Camera(activityInit) {
    init {
        // Kotlin runs this block only after the CommonDJIV4Camera constructor has finished.
        XT2VisualCameraSkeleton.assemble(this)
    }

    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {
        var djivdc: DJIV4DroneClass = DJIM200Drone(activityInit)
        djivdc.camera = this
        return djivdc
    }

    override fun setTheDJIPhotoFileFormat(format: SettingsDefinitions.PhotoFileFormat, completionHandler: (errorIfAny: String?) -> Unit) {
        // If no product is connected or it is not an Aircraft, the is-check fails and the failure
        // message below is sent.
        val product = DJISDKManager.getInstance().product
        if (product is Aircraft) {
            val cameras = product.cameras
            if (cameras != null) {
                // The format is applied to the camera that reports itself as not thermal
                cameras.forEach {
                    // Comparing with false also skips a camera whose flag is null.
                    if (it.isThermalCamera == false) {
                        // completionHandler is called from this SDK callback once for each
                        // non-thermal camera; with one visual and one thermal sensor it fires
                        // once.
                        it.setPhotoFileFormat(SettingsDefinitions.PhotoFileFormat.JPEG, object : CommonCallbacks.CompletionCallback<DJIError> {
                            override fun onResult(error: DJIError?) {
                                if (error == null) {
                                    completionHandler(null)
                                } else {
                                    completionHandler(error.description)
                                }
                            }
                        })
                    }
                }
                // Returning here limits the failure message to the cases where no Aircraft or no
                // camera list was found.
                return
            }
        }
        completionHandler("Unable to find camera")
    }
}
