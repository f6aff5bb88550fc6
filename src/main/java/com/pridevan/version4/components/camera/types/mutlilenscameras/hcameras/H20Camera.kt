/*
 * Configures the H20 visual camera on the multi-lens base and turns the user's stored zoom option
 * into the focal length value that loadFocalLength applies.
 */
package com.pridevan.version4.components.camera.types.mutlilenscameras.hcameras

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.hcameras.H20VisualCameraSkeleton
import com.pridevan.version4.components.camera.types.mutlilenscameras.MultiLensCommonCamera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.m300.DJIM300RTKDrone

class H20Camera(activityInit: MMEActivity): MultiLensCommonCamera(activityInit) {

    //CONSTANTS
    val focalLengthSettingString: String = "settingH20ZoomFocalLength"

    //INITIALIZATION
    init {
        H20VisualCameraSkeleton.assemble(this)
    }

    //FUNCTIONS
    override fun defaultDrone(activityInit: MMEActivity): MMEDrone {

        val drone: DJIV4DroneClass = DJIM300RTKDrone(activityInit)
        // The returned drone uses this instance as its camera.
        drone.camera = this

        return drone
    }
    override fun getShowFocalLengthValue(): Int {

        val valueExists = activity.mmeUserDefaults.objectExists(focalLengthSettingString)

        // With no stored setting, the first value, 317, is used.
        return if (!(valueExists)){

            317

        } else {

            val option: Int = activity.mmeUserDefaults.getIntegerValue(focalLengthSettingString)

            // Options 0 to 3 map to rising values, so stored option 2 gives 1200; any other
            // integer falls back to 317, the same as option 0.
            when (option){

                0 -> {
                    317
                }
                1 -> {
                    744
                }
                2 -> {
                    1200
                }
                3 -> {
                    1632
                }
                else -> {
                    317
                }
            }

        }

    }
}
