/*
 * Acts as a default drone: it builds the mission executioner, mission uploader, flight controller,
 * gimbal and camera when constructed, and answers many drone queries with fixed results through
 * their completion handlers. GPS-lock callbacks are copied into the simulator's location. The
 * adjusted gimbal attitude is made up from the drone heading when the camera is third-party.
 * Starting mission imaging chooses between ninja auto imaging, video capture and interval capture
 * based on camera and mission flags. disassemble tears down each component and observer list, then
 * drops the original activity.
 */
package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEDefaultFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEDefaultGimbal
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalAttitudeInDegrees
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEDefaultMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEDefaultMissionUploader
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploader
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

open class MMEDefaultDrone(activityInit: MMEActivity) : MMEDrone(activityInit), MMEFlightControllerObserver, MMEMissionExecutionerObserver {
    override var name: String? = null
        get() {
            return field
        }
    override var friendlyName: String? = null
        get() {
            return field
        }

    /**
     * Both lateinit properties are assigned in the init block below, so they are set before any
     * caller can use the object.
     */
    override lateinit var missionExecutioner: MMEMissionExecutioner
    override lateinit var missionUploader: MMEMissionUploader
    override var serialNumber: String? = null
        get() {
            return field
        }
    override var firmwareVersionStr: String? = null
        get() {
            return field
        }
    /**
     * Created in a property initializer, so it exists before init runs; it is non-null, which is
     * why disassemble calls it without a null check.
     */
    override var camera: MMECamera = MMEDefaultCamera(activityInit)
    override var observerName: String? = null
    override var associatedFeature: SubscriptionFeature? = null
        get() {
            return field
        }


    init {
        activity = activityInit
        observerName = "DJIDroneClass"
        missionExecutioner = MMEDefaultMissionExecutioner()
        missionUploader = MMEDefaultMissionUploader()
        flightController = MMEDefaultFlightController(activityInit)
        gimbal = MMEDefaultGimbal(activityInit)
    }

    /**
     * Optional components are skipped when null, while camera and missionExecutioner are always
     * called. Observers are cleared both before and after the activity is swapped.
     */
    override fun disassemble() {
        flightController?.disassemble()
        battery?.disassemble()
        communicator?.disassemble()
        remote?.disassemble()
        diagnosticController?.disassemble()
        gimbal?.disassemble()
        remoteIDController?.disassemble()
        rtk?.disassemble()
        camera.disassemble()
        missionExecutioner.removeAllObservers()
        missionExecutioner.removeAllUploaderObservers()
        simulator?.removeAllObservers()
        flyZoneHandler?.disassemble()
        mediaManager?.disassemble()
        removeAllObservers()

        // Replaces the activity passed at construction with a fresh MMEActivity, so this drone no
        // longer holds the original one.
        activity = MMEActivity()
        removeAllObservers()

    }

    /**
     * Completes at once with a null error, so callers treat the request as succeeded.
     */
    override fun disableForbidSidewaysFlight(completionHandler: (MMEError?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Always reports that no re-login is needed, with the account state UNKNOWN.
     */
    override fun doesUserNeedToReLogIn(completionHandler: (Boolean, MMEDroneAccountState) -> Unit) {
        completionHandler(false, MMEDroneAccountState.UNKNOWN)
    }

    override fun fetchFirmwareVersion(completionHandler: (String?, String) -> Unit) {

    }

    override fun fetchName(completionHandler: (String?, String?) -> Unit) {

    }

    /**
     * Forwards the locked location into the simulator; nothing happens when simulator is null.
     */
    override fun flightControllerGPSLock(loc: MMELocation) {
        simulator?.location = loc
    }

    override fun flightControllerState(state: MMEFlightControllerState) {

    }

    /**
     * Returns null whenever either the gimbal or the flight controller state is missing, even for
     * a third-party camera.
     */
    override fun getAdjustedGimbalAttitude(): MMEGimbalAttitudeInDegrees? {
        return if (this.gimbal != null && flightController?.state != null) {
            // Third-party cameras are treated as pointing straight down along the drone's heading
            if (camera.isThirdParty) {
                // Pitch is fixed at -90 and roll at 0; only the yaw follows the heading, passed
                // through GeoUtilities.degreeFrom.
                MMEGimbalAttitudeInDegrees(
                    -90.0,
                    0.0,
                    GeoUtilities.degreeFrom(flightController!!.state!!.droneHeadingRAD)
                )
            } else {
                // For a non-third-party camera, the gimbal's own reported attitude is returned
                // unchanged.
                this.gimbal!!.attitudeInDegrees
            }

        } else {
            null
        }

    }

    /**
     * No fail-safe mode is reported; the handler receives null.
     */
    override fun getFailMode(completionHandler: (MMEFailSafeMode?) -> Unit) {
        completionHandler(null)
    }

    override fun getForbidSidewaysFlightEnabled(completionHandler: (Boolean) -> Unit) {
        completionHandler(false)
    }

    /**
     * RTK is always reported as unavailable by this implementation.
     */
    override fun isRTKAvailable(): Boolean = false


    /**
     * Login always succeeds with state AUTHORIZED, without contacting anything.
     */
    override fun loginToCompany(completionHandler: (Boolean, MMEDroneAccountState) -> Unit) {
        completionHandler(true, MMEDroneAccountState.AUTHORIZED)
    }

    override fun missionExited(event: MMEMissionExitEvent) {
    }

    override fun startLanding(completionHandler: (String?) -> Unit) {
    }

    override fun missionUpdateLanded(missionCompleted: Boolean) {

    }

    /**
     * The requested mode is ignored, and the handler gets null straight away.
     */
    override fun setFailMode(modeInit: MMEFailSafeMode, completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    override fun setFlightOrientation(
        orientation: MMEFlightOrientationMode,
        completionHandler: (String?) -> Unit
    ) {
    }

    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Ninja auto imaging wins whenever the camera uses it and ninja exists. Otherwise, interval
     * capture runs only for a non-third-party camera on an active-connect mission that requires
     * timed images and is not a video mission. For example, active connect, requiresTimedImages
     * true and isVideoMission null lead to startInterval. In every other case only video missions
     * start capture, and the rest start nothing.
     */
    override fun startCameraImaging(mission: MMEMission) {
        if (camera.usesNinja && ninja != null) {
            ninja?.setAutoImaging(automatic = true)
        } else {
            if (camera.isThirdParty || !mission.isActiveConnect || !requiresTimedImages || mission.isVideoMission == true) {
                // isVideoMission is nullable, so null counts as not a video mission.
                if (mission.isVideoMission == true) {
                    // Observers are notified in a coroutine on the Main dispatcher, while
                    // startVideoCapture runs immediately on the calling thread without waiting for
                    // those notifications. An empty observer list is skipped by takeIf.
                    CoroutineScope(Dispatchers.Main).launch {
                        missionExecutioner.observers.takeIf { it.size > 0 }
                            ?.forEach { observer ->
                                observer.missionExecutionUpdate("start camera video called:")

                            }

                    }
                    camera.startVideoCapture()

                }

            } else {
                camera.startInterval(mission.imagingInterval)
            }
        }

    }

    override fun startTakeOff(completionHandler: (String?) -> Unit) {
    }

    override fun startVirtualControl(completionHandler: (String?) -> Unit) {
    }

    override fun stopVirtualControl(completionHandler: (String?) -> Unit) {
    }

    override fun switchToCamera(settingNumber: Int) {
    }

    override fun virtualMove(virtualCommand: VirtualCommand) {
    }


}
