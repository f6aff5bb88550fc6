/*
 * Adapts a DJI Mobile SDK v4 aircraft to the MMEDrone abstraction: the constructor wires component
 * wrappers and a mission executioner, and the overrides turn MME requests (login, fail-safe,
 * landing, takeoff, virtual stick, sideways-flight settings) into calls on DJISDKManager's current
 * product. Most hardware methods look the product up fresh on each call, cast it to Aircraft, and
 * report "No Drone", null or false through the completion handler when that lookup fails. The
 * class also observes the flight controller and the mission executioner, turning flight-state
 * updates into a motion-blur value for drone observers and mission exits into ninja imaging
 * changes. The camera field starts as a P4Camera until switchToCamera replaces it, and several
 * methods branch on its isThirdParty and usesNinja flags.
 */
package com.pridevan.version4.dronetypes

import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEFailSafeMode
import com.pridevan.dronekitlibrary.mmedrone.MMEFlightOrientationMode
import com.pridevan.dronekitlibrary.mmedrone.MMEMissionExitEvent
import com.pridevan.dronekitlibrary.mmedrone.components.MMEDroneAccountState
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.components.flyzonehandler.MMEFlyZoneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.gimbal.MMEGimbalAttitudeInDegrees
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutioner
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploader
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualStickMissionExecutioner
import com.pridevan.version4.components.Battery
import com.pridevan.version4.components.Diagnostics
import com.pridevan.version4.components.FlyZoneHandler
import com.pridevan.version4.components.Gimbal
import com.pridevan.version4.components.RTK
import com.pridevan.version4.components.RemoteIDController
import com.pridevan.version4.components.Simulator
import com.pridevan.version4.components.camera.types.mavic.Mavic2EnterpriseDualThermalCamera
import com.pridevan.version4.components.camera.types.mavic.Mavic2EnterpriseDualVisualCamera
import com.pridevan.version4.components.camera.types.mutlilenscameras.hcameras.H20Camera
import com.pridevan.version4.components.camera.types.mutlilenscameras.hcameras.H20TCamera
import com.pridevan.version4.components.camera.types.pcameras.P4Camera
import com.pridevan.version4.components.camera.types.xcameras.XT2ThermalCamera
import com.pridevan.version4.components.camera.types.xcameras.XT2VisualCamera
import com.pridevan.version4.components.communicator.AirLink
import com.pridevan.version4.components.flightcontroller.FlightController
import com.pridevan.version4.components.mediamanager.DJIV4MediaManager
import com.pridevan.version4.executioners.classicmissionexecutioner.ClassicMissionExecutioner

import dji.common.error.DJIError
import dji.common.flightcontroller.ConnectionFailSafeBehavior
import dji.common.flightcontroller.FlightOrientationMode
import dji.common.flightcontroller.virtualstick.FlightControlData
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem
import dji.common.flightcontroller.virtualstick.RollPitchControlMode
import dji.common.flightcontroller.virtualstick.VerticalControlMode
import dji.common.flightcontroller.virtualstick.YawControlMode
import dji.common.useraccount.UserAccountState
import dji.common.util.CommonCallbacks
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import dji.sdk.useraccount.UserAccountManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts both as the drone and as an observer of flight-controller and mission-executioner events,
 * so the callbacks below run whenever those components publish updates.
 */
open class DJIV4DroneClass(activityInit:MMEActivity):MMEDrone(activityInit),MMEFlightControllerObserver,MMEMissionExecutionerObserver {
    override lateinit var missionExecutioner: MMEMissionExecutioner
    override lateinit var missionUploader: MMEMissionUploader
    override var associatedFeature: SubscriptionFeature? = null
    override var observerName: String? = null
    override var name: String? = null
    override var friendlyName: String? = null
    override var serialNumber: String? = null
    override var firmwareVersionStr: String? = null
    /**
     * Default camera until switchToCamera swaps in a model-specific one;
     * getAdjustedGimbalAttitude, startCameraImaging, missionExited and missionUpdateLanded all
     * read the flags of whichever instance is current.
     */
    override var camera: MMECamera = P4Camera(activityInit)

    init {
        activity = activityInit
        observerName = "DJIDroneClass"
        simulator = Simulator()
        // The executioner must be chosen before the flight controller and fly-zone handler are
        // built, because both register it as an observer; replacing it later would leave those
        // components notifying the old instance.
        missionExecutioner = ClassicMissionExecutioner()
        // The virtual-stick executioner is used only when the stored setting both exists and is
        // true; a missing key or false keeps the classic executioner.
        if(activity.mmeUserDefaults.objectExists("forcedVirtualControlSetting") && activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") == true) {
            missionExecutioner = VirtualStickMissionExecutioner()
        }
        battery = Battery()
        flightController = FlightController(activityInit)
        // The cast throws a ClassCastException if the chosen executioner does not implement
        // MMEFlightControllerObserver; both executioner types are expected to implement it.
        flightController?.add(missionExecutioner as MMEFlightControllerObserver)
        remoteIDController = RemoteIDController()
        communicator = AirLink()

        flyZoneHandler = FlyZoneHandler(activityInit)
        // Same requirement for MMEFlyZoneHandlerObserver, so the executioner receives fly-zone
        // events as well as flight-controller events.
        flyZoneHandler?.add(this.missionExecutioner as MMEFlyZoneHandlerObserver)
        gimbal = Gimbal(activityInit)
        rtk = RTK(activityInit)
        diagnosticController = Diagnostics()
        mediaManager = DJIV4MediaManager(activityInit)
    }

    /**
     * Returns null when either the gimbal or the flight controller state is absent, because
     * adjustedAttitude is only assigned inside both let blocks.
     */
    override fun getAdjustedGimbalAttitude(): MMEGimbalAttitudeInDegrees?{
        var adjustedAttitude:MMEGimbalAttitudeInDegrees? = null
        this.gimbal?.let {gimbal ->
            this.flightController?.state?.let {state ->
                adjustedAttitude = if(camera.isThirdParty) {
                     // Third-party cameras report no gimbal attitude here, so a fixed -90 and 0
                     // are used with the drone heading converted from radians; for example a
                     // heading of π/2 rad yields a third value of 90 degrees.
                     MMEGimbalAttitudeInDegrees(-90.0, 0.0, GeoUtilities.degreeFrom(radianInit = state.droneHeadingRAD))
                }else {
                     // Built-in cameras use the gimbal's own reported attitude unchanged.
                     gimbal.attitudeInDegrees
                }
            }
        }

        return adjustedAttitude
    }


    /**
     * Picks a camera class by comparing typeNumber against the CameraSettingsNumberController
     * values in order; a number that matches none leaves the current camera in place.
     */
    override fun switchToCamera(typeNumber:Int){

       if(typeNumber == CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera()){
            camera = Mavic2EnterpriseDualThermalCamera(activity)
       }else if(typeNumber == CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera()){
           camera = Mavic2EnterpriseDualVisualCamera(activity)
        }else if(typeNumber == CameraSettingsNumberController.H20VisualCamera()){
           camera = H20Camera(activity)
        }else if(typeNumber == CameraSettingsNumberController.H20ThermalCamera()){
           camera = H20TCamera(activity)
        }else if(typeNumber == CameraSettingsNumberController.XT2VisualCamera()){
           camera = XT2VisualCamera(activity)
        }else if(typeNumber == CameraSettingsNumberController.XT2ThermalCamera()){
           camera = XT2ThermalCamera(activity)
        }

       // Runs after every branch, so setUpDelegate is invoked on the unchanged camera too when no
       // number matched; the lambda takes no action on the result.
       camera.setUpDelegate { err ->  }
    }

     /**
      * Called on each flight-controller update; battery cell voltages are refreshed on every call,
      * while the blur value is only published when an exposure time is known.
      */
     override fun flightControllerState(state: MMEFlightControllerState) {
        battery?.updateCellVoltages()
        if(this.camera.exposureTime> 0){
            // Product of ground speed and exposure time scaled by 100; for example groundSpeed 10
            // with exposureTime 0.002 gives 10 × 0.002 × 100 = 2.
            var motionBlurValue = state.groundSpeed * this.camera.exposureTime * 100
            // Every registered drone observer receives the same value; an exposure time of zero or
            // less skips this entirely, so no value is sent.
            observers.forEach {
                it.drone(motionBlurValue)
            }
        }
    }

    /**
     * When the flight controller reports a GPS lock, the simulator is moved to that location and
     * the home point is set to it, so the home location follows each lock report.
     */
    override fun flightControllerGPSLock(loc: MMELocation) {
        simulator?.location = loc

        flightController?.setHomeLocation(loc){
            Log.d("TESTINGV4", "Drone has set home location because flight controller GPS Lock was found")
        }
    }

    /**
     * Undoes the ninja auto-imaging started in startCameraImaging; cameras without ninja support
     * leave ninja untouched on exit.
     */
    override fun missionExited(event: MMEMissionExitEvent) {
        if(camera.usesNinja) {
            ninja?.setAutoImaging(false)
        }
    }

    /**
     * Logs into the DJI user account and maps the SDK's UserAccountState to an
     * MMEDroneAccountState; only AUTHORIZED yields true.
     */
    override fun loginToCompany(completionHandler: (Boolean, MMEDroneAccountState) -> Unit) {

        // Captured by both callbacks so the completion handler fires once even if the SDK calls
        // back more than once; both callbacks hop to the main dispatcher, so the check and set
        // never run at the same time.
        var completed = false
        isCurrentlyLoggingIn = true
        UserAccountManager.getInstance().logIntoDJIUserAccount(
            activity,
            object : CommonCallbacks.CompletionCallbackWith<UserAccountState> {
                override fun onSuccess(state: UserAccountState?) {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (!completed) {
                            completed = true
                            Log.d("TESTINGLogin", "UserAccountManager returned $state")

                            state?.let {
                                val newState = state
                                val returnedBoolean: Boolean
                                val newState2: MMEDroneAccountState
                                // Identity comparisons are enough because UserAccountState values
                                // are enum constants; any state not listed below maps to UNKNOWN.
                                if (newState === UserAccountState.AUTHORIZED) {
                                    returnedBoolean = true
                                    newState2 = MMEDroneAccountState.AUTHORIZED
                                } else if (newState === UserAccountState.NOT_AUTHORIZED) {
                                    returnedBoolean = false
                                    newState2 = MMEDroneAccountState.NOT_AUTHORIZED
                                } else if (newState === UserAccountState.NOT_LOGGED_IN) {
                                    returnedBoolean = false
                                    newState2 = MMEDroneAccountState.NOT_LOGGED_IN
                                } else if (newState === UserAccountState.TOKEN_OUT_OF_DATE) {
                                    returnedBoolean = false
                                    newState2 = MMEDroneAccountState.TOKEN_OUT_OF_DATE
                                } else {
                                    returnedBoolean = false
                                    newState2 = MMEDroneAccountState.UNKNOWN
                                }
                                completionHandler(returnedBoolean, newState2)
                            } ?: run {
                                // A null state from a successful call is treated like an unknown
                                // state and reported as not logged in successfully.
                                completionHandler(false, MMEDroneAccountState.UNKNOWN)
                            }

                        }
                    }
                }

                // Failures always report false with UNKNOWN, whatever the DJI error was; the error
                // is only logged.
                override fun onFailure(ex: DJIError?) {
                    CoroutineScope(Dispatchers.Main).launch {
                        if (!completed) {
                            Log.d("TESTINGLogin", "UserAccountManager returned error $ex")
                            completionHandler(
                                false,
                                MMEDroneAccountState.UNKNOWN
                            )
                            // Set after the handler runs, which is fine because the check and the
                            // set both happen inside the same main-thread coroutine.
                            completed = true
                        }
                    }
                }
            })
    }

    /**
     * Synchronous check: true only when the current product is an Aircraft whose flight controller
     * exposes a non-null RTK object; any missing link returns false.
     */
    override fun isRTKAvailable(): Boolean {
        var rtkAvailable:Boolean = false
        DJISDKManager.getInstance().product?.let {(it as? Aircraft)?.also { aircraft ->
            aircraft.flightController?.let {controller ->
                controller.rtk?.let {
                    rtkAvailable =  true
                }
            }
        }}

        return rtkAvailable
    }

    /**
     * Ninja imaging takes priority over everything else when the camera supports it and a ninja is
     * attached; otherwise the mission type decides between interval stills and video.
     */
    override fun startCameraImaging(mission:MMEMission) {
        if(camera.usesNinja && ninja != null) {
            ninja?.setAutoImaging(true)
        }else {
            // Interval shooting starts only for a built-in camera on an active-connect,
            // timed-image, non-video mission; for example a third-party camera on a still mission
            // starts nothing here.
            if(!camera.isThirdParty && mission.isActiveConnect && this.requiresTimedImages && !mission.isVideoMission) {
                camera.startInterval(mission.imagingInterval)
            }else if(mission.isVideoMission) {
                // Observer updates are posted on the main dispatcher, while startVideoCapture is
                // called immediately without waiting for that coroutine.
                CoroutineScope(Dispatchers.Main).launch {
                    missionExecutioner.observers.forEach {
                        it.missionExecutionUpdate("start camera video called:")
                    }

                }
                camera.startVideoCapture()
            }
        }
    }

    /**
     * Runs when the mission reports a landing, whatever the landed flag says, since the flag is
     * not read.
     */
    override fun missionUpdateLanded(landed: Boolean) {
        // Overwrites the DJI camera's media file custom information directly on the SDK camera,
        // separate from the MME camera object.
        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.camera?.let { camera ->
                camera.setMediaFileCustomInformation("", null)
            }
        }

        if(camera.usesNinja) {
            ninja?.setFocusLine(false)
        }
        // Two seconds after landing the ninja trigger is set; this runs whether or not the camera
        // uses ninja, and does nothing when no ninja is attached.
        var timer = MMETimer()
        timer.startDelay(2000, completionHandler = {
            ninja?.setTrigger(true)
        })
    }

    /**
     * Reports (error, version); a missing product gives ("No Drone", "N/A"), and an aircraft
     * without a package version gives (null, "N/A").
     */
    override fun fetchFirmwareVersion(completionHandler: (String?, String) -> Unit) {
        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                // Caches the version on the drone before reporting it, so firmwareVersionStr is
                // non-null when the handler receives it.
                this.firmwareVersionStr = it.firmwarePackageVersion?.let {
                    it
                } ?: run {
                    "N/A"
                }
                completionHandler(null, firmwareVersionStr!!)
            }

        } ?: run {
            // Also reached when the product exists but is not an Aircraft, because the inner let
            // then yields null and the elvis fires.
            completionHandler("No Drone", "N/A")
        }
    }

    /**
     * The handler receives the DJI error description, or null on success; the mode actually sent
     * is always AIRCRAFT_HEADING.
     */
    override fun setFlightOrientation(orientation:MMEFlightOrientationMode, completionHandler: (String?) -> Unit) {
        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {aircraft ->
                aircraft.flightController?.let{flightController ->
                    flightController.setFlightOrientationMode(FlightOrientationMode.AIRCRAFT_HEADING){err ->
                        completionHandler(err?.description)
                    }
                }
            }
        }
            ?: run{
                // Fires when there is no product, the product is not an Aircraft or it has no
                // flight controller, since any of these makes the let chain yield null.
                completionHandler("No Drone")
            }
    }

    /**
     * Reads the cached account state without a network call; NOT_AUTHORIZED counts as not needing
     * login, while NOT_LOGGED_IN and TOKEN_OUT_OF_DATE do.
     */
    override fun doesUserNeedToReLogIn(completionHandler: (Boolean, MMEDroneAccountState) -> Unit) {
        var state = UserAccountManager.getInstance().userAccountState
        var needLogin = true
        // Defaults cover any state not matched below, which reports that login is needed with
        // UNKNOWN.
        var newState = MMEDroneAccountState.UNKNOWN
        if(state == UserAccountState.AUTHORIZED) {
            needLogin = false
            newState = MMEDroneAccountState.AUTHORIZED
        }else if(state == UserAccountState.NOT_AUTHORIZED) {
            needLogin = false
            newState = MMEDroneAccountState.NOT_AUTHORIZED
        }else if(state == UserAccountState.NOT_LOGGED_IN) {
            needLogin = true
            newState = MMEDroneAccountState.NOT_LOGGED_IN
        }else if(state == UserAccountState.TOKEN_OUT_OF_DATE) {
            needLogin = true
            newState = MMEDroneAccountState.TOKEN_OUT_OF_DATE
        }

        completionHandler(needLogin, newState)
    }

    /**
     * Fetches the aircraft's name asynchronously; on success it is stored in name and passed back
     * as the second argument with a null error.
     */
    override fun fetchName(completionHandler: (String?, String?) -> Unit) {
        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                it.getName(object : CommonCallbacks.CompletionCallbackWith<String?> {
                    override fun onSuccess(s: String?) {
                        s?.let { djiSerialNumber ->
                            name = djiSerialNumber
                            completionHandler(null,djiSerialNumber)
                        } ?: run {
                            // On a null name or a failure the second argument is the literal
                            // "name" placeholder, so callers must check the first argument before
                            // using the second.
                            completionHandler("name was null","name")
                        }

                    }

                    override fun onFailure(djiError: DJIError?) {
                        completionHandler(djiError?.description,"name")
                    }
                })
            }

        } ?: run {
            // Also covers a product that is not an Aircraft, for the same let-chain reason as in
            // fetchFirmwareVersion.
            completionHandler("No Drone","name")
        }
    }

    @Override
    override fun getFailMode(completionHandler: (MMEFailSafeMode?) -> Unit) {
        // Local controller shadows the MME flightController property; it stays null unless the
        // product is an Aircraft with a flight controller.
        var flightController:dji.sdk.flightcontroller.FlightController? = null

        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {aircraft ->
                aircraft.flightController?.let {flightController = it }
            }
        }

        // The elvis only runs when the controller is null, because the SDK call returns Unit
        // otherwise; all failure paths report null.
        flightController?.getConnectionFailSafeBehavior(object : CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior?> {
            override fun onSuccess(configured: ConnectionFailSafeBehavior?) {
                if (configured != null) {
                    // DJI behaviours other than GO_HOME, LANDING and HOVER map to UNKNOWN rather
                    // than null, so null always means the value could not be read.
                    val returningVal = if(configured === ConnectionFailSafeBehavior.GO_HOME) {
                        MMEFailSafeMode.GO_HOME
                    } else if(configured === ConnectionFailSafeBehavior.LANDING) {
                        MMEFailSafeMode.LANDING
                    } else if(configured === ConnectionFailSafeBehavior.HOVER) {
                        MMEFailSafeMode.HOVER
                    }else {
                        MMEFailSafeMode.UNKNOWN
                    }

                    completionHandler(returningVal)

                }else {
                    completionHandler(null)
                }

            }
            override fun onFailure(djiError: DJIError?) {
                completionHandler(null)
            }
        }) ?: run {
            completionHandler(null)
        }
    }

    @Override
    override fun setFailMode(modeInit: MMEFailSafeMode, completionHandler: (String?) -> Unit) {
        var flightController:dji.sdk.flightcontroller.FlightController? = null

        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {aircraft ->
                aircraft.flightController?.let {flightController = it }
            }
        }

        // adapt MME to DJI modes
        var mode:ConnectionFailSafeBehavior = if(modeInit === MMEFailSafeMode.GO_HOME) {
            ConnectionFailSafeBehavior.GO_HOME
        }else if(modeInit ===  MMEFailSafeMode.HOVER) {
            ConnectionFailSafeBehavior.HOVER
        }else if(modeInit ===  MMEFailSafeMode.LANDING) {
            ConnectionFailSafeBehavior.LANDING
        }else {
            ConnectionFailSafeBehavior.GO_HOME
        }
        flightController?.setConnectionFailSafeBehavior(mode){error: DJIError? ->
            completionHandler(error?.let { "There was an error setting connection fail safe"} ?: run {null})
        } ?: run {
            completionHandler("No Drone")
        }
    }

    /**
     * Reports null on success, the DJI description on error, or a fixed message when the error has
     * no description.
     */
    override fun startLanding(completionHandler: (String?) -> Unit) {
        var aircraft: Aircraft? = null
        var flightController:dji.sdk.flightcontroller.FlightController? = null

        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                aircraft = it
            }
        }

        aircraft?.flightController?.let {
            flightController = it
        }

        flightController?.startLanding{error: DJIError? ->
            completionHandler(error?.let {
                    error.description ?: "Unable to initiate landing"
            } ?: run {null})
        } ?: run {
            // Reached only when no Aircraft flight controller was found, since startLanding
            // returns Unit otherwise.
            completionHandler("No Drone")
        }
    }

    /**
     * No setup is needed for this drone, so it completes at once with no error.
     */
    override fun setUpDelegate(completionHandler: (String?) -> Unit) {
        completionHandler(null)
    }

    /**
     * Enables DJI virtual-stick mode; this must succeed before virtualMove commands take effect on
     * the aircraft.
     */
    override fun startVirtualControl(completionHandler: (String?) -> Unit){
        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                it.flightController?.let {fc ->
                    fc.setVirtualStickModeEnabled(true){djiError: DJIError? ->
                        completionHandler(djiError?.description)
                    }

                }
            }

        } ?: run {
            completionHandler("No Drone")
        }

    }

    /**
     * Mirror of startVirtualControl that disables virtual-stick mode, with the same "No Drone" and
     * error-description reporting.
     */
    override fun stopVirtualControl(completionHandler: (String?) -> Unit) {
        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                it.flightController?.let {fc ->
                    fc.setVirtualStickModeEnabled(false){djiError: DJIError? ->
                        completionHandler(djiError?.description)
                    }

                }
            }

        } ?: run {
            completionHandler("No Drone")
        }

    }

    /**
     * Sends one virtual-stick frame; it does nothing when there is no Aircraft or flight
     * controller, and gives callers no result.
     */
    override fun virtualMove(virtualCommand:VirtualCommand) {

        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                var flightController = it.flightController
                flightController?.let {fc ->
                    fc.rollPitchCoordinateSystem = FlightCoordinateSystem.BODY
                    var roll = 0.0
                    var pitch = 0.0
                    var yaw = 0.0

                    if(virtualCommand.rollIsVelocity)  {
                        // DJI has a single roll-pitch mode, set here from rollIsVelocity, so
                        // pitchIsVelocity only chooses which pitch value is sent and does not
                        // change that mode.
                        fc.rollPitchControlMode = RollPitchControlMode.VELOCITY
                        roll = virtualCommand.vroll
                    }else {
                        fc.rollPitchControlMode = RollPitchControlMode.ANGLE
                        roll = virtualCommand.aroll
                    }

                    if(virtualCommand.pitchIsVelocity)  {
                        pitch = virtualCommand.vpitch
                    }else {
                        pitch = virtualCommand.apitch
                    }

                    // Yaw has its own mode, so the choice here is independent of roll and pitch.
                    if(virtualCommand.yawIsVelocity){
                        fc.yawControlMode = YawControlMode.ANGULAR_VELOCITY
                        yaw = virtualCommand.vyaw
                    }else {
                        fc.yawControlMode = YawControlMode.ANGLE
                        yaw = virtualCommand.ayaw
                    }

                    fc.rollPitchCoordinateSystem = FlightCoordinateSystem.BODY
                    // Position mode makes valtitude a target height rather than a climb rate.
                    fc.verticalControlMode = VerticalControlMode.POSITION
                    // Doubles are narrowed to Float for FlightControlData, in roll, pitch, yaw,
                    // altitude order as built here; the send result is not reported back.
                    fc.sendVirtualStickFlightControlData(FlightControlData(roll.toFloat(), pitch.toFloat(), yaw.toFloat(), virtualCommand.valtitude.toFloat())
                    ,  { djiError: DJIError? ->

                    })
                }

            }

        }

    }

    /**
     * Starts takeoff and reports the DJI error description, or null on success; a missing Aircraft
     * or flight controller reports "No Drone".
     */
    override fun startTakeOff(completionHandler: (String?) -> Unit) {
        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                it.flightController?.let {fc ->
                    fc.startTakeoff(object : CommonCallbacks.CompletionCallback<DJIError?> {
                        override fun onResult(error: DJIError?) {
                            completionHandler(error?.let {
                                error.description
                            } ?: run {null})
                        }
                    })
                }

            }

        }?: run {
            completionHandler("No Drone")
        }
    }

    /**
     * Turns off DJI's forbid-side-fly setting through the flight assistant; an SDK error is
     * reported as an MMEError built from the activity's resources.
     */
    override fun disableForbidSidewaysFlight(completionHandler: (MMEError?) -> Unit) {
        var aircraft: Aircraft? = null

        DJISDKManager.getInstance().product?.let {
            (it as? Aircraft)?.let {
                aircraft = it
            }

        }


        // Null when there is no Aircraft, flight controller or flight assistant; unlike
        // getForbidSidewaysFlightEnabled, isFlightAssistantSupported is not checked first.
        var isDoomSupported = aircraft?.getFlightController()?.flightAssistant?.let {
            it
        }?: run {null }

        isDoomSupported?.let {
            it.setForbidSideFlyEnable(false, object : CommonCallbacks.CompletionCallback<DJIError?> {
                override fun onResult(djiError: DJIError?) {
                    djiError?.let {
                        Log.d("TESTGINGSIDEWAYS", "disabling returned error: ${djiError.description}")
                        completionHandler(MMEError(MMEErrorCode.BUILD_ERROR, this@DJIV4DroneClass.activity.resources,""))

                    }?: run {
                        Log.d("TESTGINGSIDEWAYS", "disabling returned a null error, so success?")
                        completionHandler(null)
                    }

                }
            })
        }?: run { Log.d("TESTGINGSIDEWAYS", "disabling unable to find aircraft")
            // With no assistant found the handler receives null, as it does on success.
            completionHandler(null) }



    }

    /**
     * Reports true only when DJI confirms side flight is forbidden; every lookup failure,
     * unsupported assistant, null state or SDK error reports false.
     */
    override fun getForbidSidewaysFlightEnabled(completionHandler: (Boolean) -> Unit) {
        var aircraft: Aircraft? = null

        DJISDKManager.getInstance().product?.let {
                (it as? Aircraft)?.let {
                    aircraft = it
                }

        }

        // Returns early so the checks below can assume an Aircraft was found.
        if(aircraft == null) {
            Log.d("TESTGINGSIDEWAYS", "could not find aircraft")
            completionHandler(false)
            return
        }

        // Support is checked before reading flightAssistant; a missing flight controller counts as
        // unsupported.
        if( aircraft?.flightController?.let {
                it.isFlightAssistantSupported
            }?: run { false }) {

            var isDoomSupported = aircraft?.flightController?.flightAssistant?.let {fc ->
                fc
            }?: run {null }

            isDoomSupported?.let {
                it.getForbidSideFlyEnable(object : CommonCallbacks.CompletionCallbackWith<Boolean?> {
                    override fun onSuccess(state: Boolean?) {
                        state?.let {
                            Log.d("TESTGINGSIDEWAYS", "Forbid sideways flight as $state")
                            completionHandler(state)
                        }?: run {
                            Log.d("TESTGINGSIDEWAYS", "forbid fly enable return a null boolean?")
                            // A null Boolean from the SDK is treated as not forbidden.
                            completionHandler(false)
                        }

                    }
                    override fun onFailure(error: DJIError?) {
                        Log.d("TESTGINGSIDEWAYS", "failed to get forbid state ${error?.description}")
                        completionHandler(false)
                    }
                })
            }?: run { Log.d("TESTGINGSIDEWAYS", "could not find assistant")
                completionHandler(false) }

        }else {
            Log.d("TESTGINGSIDEWAYS", "fligth assistanct is not supported...")

            completionHandler(false)}
    }

}
