/*
 * Runs the camera step of the build chain and picks which step follows from the camera the drone
 * ends up with. When emptyGimbal is false, the camera already on the drone sets up its delegate.
 * Otherwise the handler builds a camera from saved settings and keeps it when its settings number
 * is the custom one. If not, the handler tries to detect a camera, and when none is found a
 * default camera assembled as a custom one is used. Each branch reports errors through
 * foundMissingComponent and then calls goToNext.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates.states

import android.util.Log
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.buildstates.ComponentBuildState
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.custom.CustomCameraSkeleton

class CameraBuildState(droneInit: MMEDrone, handlerInit: MMEDroneHandler) :
    ComponentBuildState(droneInit, handlerInit) {
    override fun findComponent() {
        if (!drone.emptyGimbal) {
            drone.camera.setUpDelegate { err ->
                if (err != null) {
                    handler.foundMissingComponent("Camera", err)
                    Log.d("TESTINGV5", "BuildState: Camera delegates error: " + err)

                } else {
                    Log.d("TESTINGV5", "BuildState: Camera delegates set.")
                }
                goToNext()
            }
        } else {
            val startingCamera = handler.makeCameraFromSettings(handler.activity)

            // A custom camera from settings is stored without setUpDelegate and without any
            // missing-component report.
            if (startingCamera.settingsNumber == CameraSettingsNumberController.customCamera()) {
                this.drone.camera = startingCamera
                goToNext()
            } else {
                // goToNext runs only from inside this callback, so the chain waits until detection
                // answers.
                handler.makeCameraFromDetectedCamera(handler.activity) { newCamera ->
                    if (newCamera != null) {
                        drone.camera = newCamera

                        drone.camera.setUpDelegate { err ->
                            if (err != null) {
                                handler.foundMissingComponent("Camera", err)
                                Log.d("TESTINGV5", "BuildState: Camera delegates error: " + err)
                            } else {
                                Log.d("TESTINGV5", "BuildState: Camera delegates set.")
                            }
                            goToNext()
                        }
                    } else {
                        // No camera detected: fall back to a default camera assembled as a custom one
                        drone.camera = MMEDefaultCamera(handler.activity)
                        CustomCameraSkeleton.assemble(drone.camera)
                        // The fallback camera is still reported as missing, with the
                        // uninitialized_drone string resource as the error text.
                        val err =
                            handler.activity.resources.getString(R.string.uninitialized_drone)
                        handler.foundMissingComponent("Camera", err)
                        goToNext()
                    }
                }
            }
        }
    }

    override fun goToNext() {
        // Order matters: a camera with usesNinja goes to NinjaBuildState even if it is also third
        // party. Only a non-Ninja third-party camera goes to RTKBuildState, and every other camera
        // goes to GimbalBuildState.
        handler.componentBuildState = if (drone.camera.usesNinja) {
            NinjaBuildState(drone, handler)
        } else if (drone.camera.isThirdParty) {
            RTKBuildState(drone, handler)
        } else {
            GimbalBuildState(drone, handler)
        }

        handler.componentBuildState?.findComponent()
    }
}
