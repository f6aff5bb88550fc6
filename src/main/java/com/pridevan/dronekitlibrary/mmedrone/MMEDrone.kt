/*
 * Defines the abstract base for a drone: it holds optional component references, PID controllers
 * for virtual pitch and roll, state flags and an observer list. Subclasses supply the camera, the
 * mission uploader and executioner, and the platform flight, account and fail-safe operations,
 * which mostly answer through completion callbacks. Apart from observer bookkeeping, the only
 * concrete behaviour is stopCameraImaging, which uses the camera, Ninja and mission flags to
 * choose how capture ends.
 */
package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.components.MMECommunicator
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDiagnosticController
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmedrone.components.MMEFlightController
import com.pridevan.dronekitlibrary.mmedrone.components.MMENinja
import com.pridevan.dronekitlibrary.mmedrone.components.MMESimulator
import com.pridevan.dronekitlibrary.mmedrone.components.battery.MMEBattery
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneHandler
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbal
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalAttitudeInDegrees
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEDroneMediaManager
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemote
import com.pridevan.dronekitlibrary.mmedrone.components.remote.MMERemoteObserver
import com.pridevan.dronekitlibrary.mmedrone.components.remoteid.MMERemoteIDController
import com.pridevan.dronekitlibrary.mmedrone.components.rtk.MMERTK
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploader
import com.pridevan.dronekitlibrary.mmedrone.virtual.PIDController
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand

/**
 * Implementing the flight-controller, mission-executioner and remote observer interfaces lets one
 * drone object receive callbacks from all three.
 */
abstract class MMEDrone(activityInit: MMEActivity) : MMEComponent, MMEFlightControllerObserver,
    MMEMissionExecutionerObserver, MMERemoteObserver {
    // properties ----------------------------------------------------------------------------------
    var communicator: MMECommunicator? = null
    var remote: MMERemote? = null
    var battery: MMEBattery? = null
    var flightController: MMEFlightController? = null
    /**
     * Unlike the other components, the camera is abstract and non-null, so stopCameraImaging reads
     * its flags without a null check.
     */
    abstract var camera: MMECamera
    var gimbal: MMEGimbal? = null
    var remoteIDController: MMERemoteIDController? = null
    var rtk: MMERTK? = null
    var flyZoneHandler: MMEFlyZoneHandler? = null
    var simulator: MMESimulator? = null
    var diagnosticController: MMEDiagnosticController? = null
    var mediaManager: MMEDroneMediaManager? = null
    /**
     * When this is set and the camera reports usesNinja, stopCameraImaging stops imaging here
     * instead of on the camera.
     */
    var ninja: MMENinja? = null

    var requiresVirtualControl = false
    /**
     * Built in init with limits of plus and minus maxSpeedInMS, read once at construction, so
     * changing maxSpeedInMS afterwards leaves this controller's limits unchanged.
     */
    var pitchPIDController: PIDController
    var rollPIDController: PIDController

    var isCurrentlyLoggingIn = false
    var requiresDroneCompanyLogin = false
    /**
     * Read only by stopCameraImaging, where it gates stopping the camera's interval capture.
     */
    var requiresTimedImages = false
    var exportingDrone = false
    var emptyGimbal = false
    var observers = mutableListOf<MMEDroneObserver>()
    var productName = ""
    var exportNumber = 0
    var exportSubNumber = 0
    var flightTimeInMin = 35.0

    /**
     * Declared before the init block, so it already holds 15.0 there; property initializers and
     * init run in source order, and moving this below init would give the pitch controller limits
     * of 0.0.
     */
    var maxSpeedInMS = 15.0
    var minSpeedInMS = 2.0
    abstract var missionUploader: MMEMissionUploader
    abstract var missionExecutioner: MMEMissionExecutioner

    var activity = activityInit

    init {
        this.rollPIDController = PIDController(0.5, 0.0, 0.0, 2.5, -2.5) // tune parameters as needed
        this.pitchPIDController =
            PIDController(0.5, 0.0, 0.0, maxSpeedInMS, -maxSpeedInMS)// tune parameters as needed
    }

    // functions -----------------------------------------------------------------------------------

    fun add(observer: MMEDroneObserver) {
        // There is no duplicate check: adding the same observer twice stores it twice, and remove
        // then drops only one copy.
        observers.add(observer)
    }

    fun remove(observer: MMEDroneObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers() {
        // Passes the list itself as the argument, so every element matches and the list ends
        // empty.
        observers.removeAll(observers)
    }

    // flight functions ------------------------------------------------------------------------------

    abstract fun startVirtualControl(completionHandler: (String?) -> Unit)

    abstract fun stopVirtualControl(completionHandler: (String?) -> Unit)
    abstract fun isRTKAvailable(): Boolean

    abstract fun setFlightOrientation(
        orientation: MMEFlightOrientationMode,
        completionHandler: (String?) -> Unit
    )

    abstract fun virtualMove(virtualCommand: VirtualCommand)
    abstract fun startTakeOff(completionHandler: (String?) -> Unit)
    abstract fun startLanding(completionHandler: (String?) -> Unit)
    abstract fun startCameraImaging(mission: MMEMission)

    /**
     * The checks run in order: Ninja first, then interval stop, then video. For example, a video
     * mission on a camera without Ninja skips the second branch because of its isVideoMission
     * check and stops video capture.
     */
    fun stopCameraImaging(mission: MMEMission) {
        if (this.camera.usesNinja && (this.ninja != null)) {
            this.ninja?.setAutoImaging(false)
        } else if (!this.camera.isThirdParty && mission.isActiveConnect && requiresTimedImages && !mission.isVideoMission) {
            this.camera.stopInterval()
        } else if (mission.isVideoMission) {
            this.camera.stopVideoCapture()
        }
    }

    abstract fun getAdjustedGimbalAttitude(): MMEGimbalAttitudeInDegrees?

    // config functions ----------------------------------------------------------------------------

    abstract fun doesUserNeedToReLogIn(completionHandler: (Boolean, state: MMEDroneAccountState) -> Unit)

    abstract fun fetchName(completionHandler: (String?, String?) -> Unit)

    abstract fun fetchFirmwareVersion(completionHandler: (String?, String) -> Unit)

    abstract fun switchToCamera(settingNumber: Int)
    abstract fun loginToCompany(completionHandler: (Boolean, MMEDroneAccountState) -> Unit)
    abstract fun disableForbidSidewaysFlight(completionHandler: (MMEError?) -> Unit)
    abstract fun getForbidSidewaysFlightEnabled(completionHandler: (Boolean) -> Unit)

    abstract fun setFailMode(modeInit: MMEFailSafeMode, completionHandler: (String?) -> Unit)
    abstract fun getFailMode(completionHandler: (MMEFailSafeMode?) -> Unit)

}
