/*
 * Connects the app to a DJI aircraft through the DJI Mobile SDK v4 and turns the connected product
 * into the library's drone and camera objects. connectToDrone resets state, starts a 15-second
 * timer and launches SDK registration on an IO coroutine scope. The SDK then reports registration,
 * product connect and product disconnect to the callback object, which moves each of those reports
 * onto the main thread through the same scope. A successful registration leads to a bridge
 * connection, reuse of an already connected aircraft, or a wired connection. onProductConnect maps
 * the aircraft model to a drone class and starts its build state. destroy and disassembleDelegates
 * tear down components, observers and the SDK connection, and two factories map a stored settings
 * number or the detected camera's display name to a camera class.
 */
package com.pridevan.version4.djidronehandler

import android.os.Build
import android.util.Log

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultCamera
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.custom.CustomCameraSkeleton
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.air.MavicAir3Camera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.mavics.three.Mavic3ClassicCamera
import com.pridevan.dronekitlibrary.mmedrone.components.camera.types.minis.DJIMini4ProCamera
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.components.camera.types.mavic.Mavic2EnterpriseDualThermalCamera
import com.pridevan.version4.components.camera.types.mavic.Mavic2EnterpriseDualVisualCamera
import com.pridevan.version4.components.camera.types.mavic.Mavic2ProCamera
import com.pridevan.version4.components.camera.types.mavic.Mavic2ZoomCamera
import com.pridevan.version4.components.camera.types.mavic.MavicAir2Camera
import com.pridevan.version4.components.camera.types.mavic.MavicAir2SCamera
import com.pridevan.version4.components.camera.types.mavic.MavicAirCamera
import com.pridevan.version4.components.camera.types.mavic.MavicCamera
import com.pridevan.version4.components.camera.types.mavic.MavicMini2Camera
import com.pridevan.version4.components.camera.types.mutlilenscameras.hcameras.H20Camera
import com.pridevan.version4.components.camera.types.mutlilenscameras.hcameras.H20TCamera
import com.pridevan.version4.components.camera.types.pcameras.P4PCamera
import com.pridevan.version4.components.camera.types.photogrammetry.P1Camera
import com.pridevan.version4.components.camera.types.sonycameras.A6000Camera
import com.pridevan.version4.components.camera.types.sonycameras.A7R2Camera
import com.pridevan.version4.components.camera.types.sonycameras.A7R4Camera
import com.pridevan.version4.components.camera.types.sonycameras.A7RCamera
import com.pridevan.version4.components.camera.types.sonycameras.AgronautCamera
import com.pridevan.version4.components.camera.types.sonycameras.UMCCamera
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.camera.types.xcameras.X4SCamera
import com.pridevan.version4.components.camera.types.xcameras.X5Camera
import com.pridevan.version4.components.camera.types.xcameras.X5SCamera
import com.pridevan.version4.components.camera.types.xcameras.X7Camera
import com.pridevan.version4.components.camera.types.xcameras.XT2ThermalCamera
import com.pridevan.version4.components.camera.types.xcameras.XT2VisualCamera
import com.pridevan.version4.dronetypes.DJIV4DroneClass
import com.pridevan.version4.dronetypes.inspires.DJIInspire1Drone
import com.pridevan.version4.dronetypes.inspires.DJIInspire1RAWDrone
import com.pridevan.version4.dronetypes.inspires.DJIInspire2Drone
import com.pridevan.version4.dronetypes.m200.DJIM200Drone
import com.pridevan.version4.dronetypes.m200.DJIM200V2Drone
import com.pridevan.version4.dronetypes.m200.DJIM210Drone
import com.pridevan.version4.dronetypes.m200.DJIM210RTKDrone
import com.pridevan.version4.dronetypes.m200.DJIM210RTKV2
import com.pridevan.version4.dronetypes.m200.DJIM210V2Drone
import com.pridevan.version4.dronetypes.m300.DJIM300RTKDrone
import com.pridevan.version4.dronetypes.m600.DJIM600Drone
import com.pridevan.version4.dronetypes.m600.DJIM600ProDrone
import com.pridevan.version4.dronetypes.mavics.DJIMavic2EnterpriseDrone
import com.pridevan.version4.dronetypes.mavics.DJIMavic2EnterpriseDualDrone
import com.pridevan.version4.dronetypes.mavics.DJIMavic2ProDrone
import com.pridevan.version4.dronetypes.mavics.DJIMavic2ZoomDrone
import com.pridevan.version4.dronetypes.mavics.DJIMavicAirDrone
import com.pridevan.version4.dronetypes.mavics.DJIMavicProDrone
import com.pridevan.version4.dronetypes.mavics.Mavic2EnterpriseAdvanced
import com.pridevan.version4.dronetypes.mavics.MavicAir2
import com.pridevan.version4.dronetypes.mavics.MavicAir2S
import com.pridevan.version4.dronetypes.mavics.MavicMini2Drone
import com.pridevan.version4.dronetypes.phantom3.DJIP3ADrone
import com.pridevan.version4.dronetypes.phantom3.DJIP3PDrone
import com.pridevan.version4.dronetypes.phantom3.DJIP3SDrone
import com.pridevan.version4.dronetypes.phantom4.DJIP4ADrone
import com.pridevan.version4.dronetypes.phantom4.DJIP4Drone
import com.pridevan.version4.dronetypes.phantom4.DJIP4PDrone
import com.pridevan.version4.dronetypes.phantom4.DJIP4PV2Drone
import com.pridevan.version4.dronetypes.phantom4.DJIP4RTKDrone
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import dji.common.error.DJIError
import dji.common.error.DJISDKError
import dji.common.product.Model
import dji.sdk.base.BaseComponent
import dji.sdk.base.BaseProduct
import dji.sdk.camera.Camera
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKInitEvent
import dji.sdk.sdkmanager.DJISDKManager

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Uses observers, myDrone, registered, ipAddress, connectionTimer, activity and the component
 * message and title lists inherited from MMEDroneHandler, so every callback below reads and writes
 * that shared state.
 */
class DJIV4DroneHandler: MMEDroneHandler() {


    /**
     * Passed to registerApp in startRegistrationConnection, so every SDK event for this handler
     * arrives here. Handlers that act launch on regScope with Dispatchers.Main. Because the launch
     * goes through regScope?, any event that arrives while regScope is null, for example after
     * destroy, is dropped silently.
     */
    var callback = object : DJISDKManager.SDKManagerCallback{
        // Init progress and database download progress are ignored.
        override fun onInitProcess(p0: DJISDKInitEvent?, p1: Int) {}

        override fun onDatabaseDownloadProgress(p0: Long, p1: Long) {}

        // Observers are told first and then disassembleDelegates(false) runs. That call leaves the
        // SDK connection open but clears myDrone and removes every handler observer, so listeners
        // must register again after a disconnect.
        override fun onProductDisconnect() {
            Log.d("TESTING", "DJIDroneHandler: product disconnected")
            regScope?.launch(Dispatchers.Main){

                //Disconnect
                for (observer in observers) {
                    observer.droneHandlerDisconnected(this@DJIV4DroneHandler)
                }
                disassembleDelegates(false)

            }
        }

        override fun onProductConnect(p0: BaseProduct?) {
            // Stops the pending timeout as soon as any product arrives, before the coroutine runs.
            // This includes the direct call from onRegister.
            this@DJIV4DroneHandler.connectionTimer?.stop()

            regScope?.launch(Dispatchers.Main){
                // A null product or a product that is not an Aircraft is only logged below, and
                // observers hear nothing in those cases.
                var product = p0
                if (product != null){
                    if(product is Aircraft){
                        Log.d("TESTING", "DJIDroneHandler: Product is an aircraft")
                        var drone = makeDroneFromAircraft(product)
                        // makeDroneFromAircraft returns null for models not in its table. No drone
                        // is set and no build state is started; observers are told it is not supported.
                        if(drone != null){
                            // The drone is stored on the handler before its build state starts, so
                            // getConnectedDrone already returns it while building.
                            this@DJIV4DroneHandler.myDrone = drone
                            this@DJIV4DroneHandler.startBuildState(drone)
                        }else{
                            Log.d("TESTING", "no drone...")
                            for (observer in observers) {
                                // The message is filled with the product model's display name.
                                // When model is null, the safe call passes null into the format
                                // argument.
                                observer.droneHandlerDeniedForConstruction(activity.getResources().getString(R.string.drone_not_supported_insert_name, product.model?.displayName), this@DJIV4DroneHandler)
                            }
                        }
                    }else{
                        Log.d("TESTING", "DJIDroneHandler: product is NOT an aircraft")
                    }
                }else{
                    Log.d("TESTING", "DJIDroneHandler: NO PRODUCT product")
                }
            }

        }

        override fun onProductChanged(p0: BaseProduct?) {

        }
        // The callback's result is checked on the main thread. Both a non-success error and a null
        // error count as failure.
        override fun onRegister(p0: DJIError?) {
            Log.d("TESTINGREGISTER", "DJIDroneHandler: onRegister returned")
            regScope?.launch(Dispatchers.Main){
                if(p0 != null){
                    // Registration succeeded only when the returned error equals the SDK's
                    // REGISTRATION_SUCCESS constant.
                    if (p0 == DJISDKError.REGISTRATION_SUCCESS) {
                        Log.d("TESTINGCOROUTINES", "DJIDroneHandler: onRegister, SUCCESS")
                        // Use the bridge if an IP is set; otherwise reuse an already connected product or start a wired connection.
                        this@DJIV4DroneHandler.registered = true
                        // Clears any earlier drone so that only the onProductConnect that follows
                        // can set one.
                        this@DJIV4DroneHandler.myDrone = null

                        // ipAddress is read here, which is why connectToDrone stores it before
                        // starting registration.
                        val ip = this@DJIV4DroneHandler.ipAddress
                        ip?.let {
                            Log.d("TESTING", "DJIDroneHandler: enabling bridge mode and connecting to $it")
                            // Bridge mode is enabled before the connection starts, so the
                            // connection attempt goes through the given bridge IP.
                            DJISDKManager.getInstance().enableBridgeModeWithBridgeAppIP(it)
                            DJISDKManager.getInstance().startConnectionToProduct()

                        } ?: kotlin.run {
                            // A product counts as already connected only if it is an Aircraft with
                            // a non-null flight controller. In any other case a fresh wired
                            // connection is started.
                            val aircraft = DJISDKManager.getInstance().product as? Aircraft
                            val fc = aircraft?.flightController
                            fc?.let {//already connected
                                Log.d("TESTING", "DJIDroneHandler: already connected to product")
                                val product = DJISDKManager.getInstance().product
                                // Calls the callback's own onProductConnect directly with the
                                // product read again from the SDK. That stops the timer and
                                // launches another main-thread coroutine to build the drone.
                                onProductConnect(product)
                            } ?: kotlin.run {
                                //not connected
                                Log.d("TESTING","DJIDroneHandler: start connection to production over wired connection")
                                DJISDKManager.getInstance().startConnectionToProduct()
                            }
                        }

                    } else {
                        // Stopping the timer here matters because registered stays false after a
                        // failure. Without it, the timeout would fire 15 s later and send
                        // observers a second droneHandlerDeniedForInternet.
                        this@DJIV4DroneHandler.connectionTimer?.stop()
                        Log.d("TESTING", "DJIDroneHandler: onRegister, Failure!")
                        for (observer in this@DJIV4DroneHandler.observers) {
                            observer.droneHandlerDeniedForInternet(this@DJIV4DroneHandler)
                        }
                        // Registration failed
                    }
                }else{
                    // A null result gets the same handling as a failed registration: the timer is
                    // stopped and observers are told they were denied for internet.
                    this@DJIV4DroneHandler.connectionTimer?.stop()
                    Log.d("TESTING", "DJIDroneHandler: onRegister, there was no error - which is bad?")
                    for (observer in this@DJIV4DroneHandler.observers){
                        observer.droneHandlerDeniedForInternet(this@DJIV4DroneHandler)
                    }
                }
            }

        }

        // Component swaps are ignored, so a changed camera or gimbal does not rebuild the drone.
        override fun onComponentChange(
            p0: BaseProduct.ComponentKey?,
            p1: BaseComponent?,
            p2: BaseComponent?
        ) {
        }


    }
    /**
     * Order matters here. The version check comes first, then the state reset, then the timer,
     * then ipAddress is stored, and only then does registration start, because onRegister reads
     * ipAddress.
     */
    override fun connectToDrone(ipAddress: String?, appVersion: String) {
        // On API level 34 or higher, any appVersion containing a lowercase "a", for example
        // "2.1a", is refused. Observers get a construction denial, and no state is reset and no
        // registration is started.
        if (Build.VERSION.SDK_INT >= 34) {
            if(appVersion.contains("a")){
                for (observer in observers) {
                    observer.droneHandlerDeniedForConstruction(activity.getResources().getString(R.string.djisdkv4_android14_target34_a_version_warning), this)
                }
                return
            }

        }
        Log.d("TESTINGREGISTER", "connect to drone!")

        // Reset so that the timeout judges only this attempt. It is set to true only in onRegister
        // on success.
        registered = false

        componentErrorMessages.removeAll(componentErrorMessages)
        componentTitles.removeAll(componentTitles)


        this.connectionTimer = MMETimer()
        // Fires after 15000 ms, which is 15 s. If registration has not succeeded by then,
        // observers are told they were denied for internet. If it has, the timer only logs, and a
        // product that is still missing is not reported.
        this.connectionTimer?.startDelay(15000) {
            Log.d("TESTINGREGISTER", "connect to drone timer of 15s went off")
            if (!this.registered) {
                Firebase.crashlytics.log("connectToDrone time out with registration false")
                Log.d("TESTINGREGISTER", "Connection Timer fired - we are NOT Registered -> Denied for Internet")
                Log.d("TESTING", "Connection Timer fired - we are NOT Registered -> Denied for Internet")
                for (observer in this.observers) {
                    observer.droneHandlerDeniedForInternet(this)
                }

            } else {


                Firebase.crashlytics.log("connectToDrone time out with registration true")
                Log.d("TESTINGREGISTER", "Connection Timer fired - we are Registered -> Doing nothing")

            }
        }

        this.ipAddress = ipAddress
        this.startRegistrationConnection()
    }

    /**
     * Does nothing for this SDK.
     */
    override fun stopListeningToConnectionStatus() {

    }

    /**
     * Cancels the scope first so that callbacks arriving later are dropped. It then stops the
     * timer and destroys the SDK, ignoring any exception. Components are torn down with the
     * connection stopped, and finally an empty MMEActivity replaces the activity so the handler no
     * longer holds the previous one.
     */
    override fun destroy() {
        Log.d("TESTINGCOROUTINES", "DJI DRONE HANDLER DESTROY")
        regScope?.cancel()
        // Setting regScope to null makes every regScope?.launch in the callback a no-op until
        // startRegistrationConnection creates a new scope.
        regScope = null
        this.connectionTimer?.stop()
        this.connectionTimer = null
        // Any exception from the SDK's destroy is swallowed, so teardown always goes on to
        // disassembleDelegates.
        try {
            DJISDKManager.getInstance().destroy()
        }catch (e: Exception){

        }
        this.disassembleDelegates(true)
        this.activity = MMEActivity()
    }

    /**
     * Each component is reached through safe calls, so components the drone lacks are skipped. The
     * mission executioner and simulator only lose their observers, while the others are
     * disassembled. stopDroneConnection is true from destroy and false from the disconnect
     * callback.
     */
    override fun disassembleDelegates(stopDroneConnection: Boolean) {

        this.myDrone?.flightController?.disassemble()
        this.myDrone?.battery?.disassemble()
        this.myDrone?.communicator?.disassemble()
        this.myDrone?.remote?.disassemble()
        this.myDrone?.diagnosticController?.disassemble()
        this.myDrone?.gimbal?.disassemble()
        this.myDrone?.remoteIDController?.disassemble()
        this.myDrone?.rtk?.disassemble()
        this.myDrone?.camera?.disassemble()
        this.myDrone?.missionExecutioner?.removeAllObservers()
        this.myDrone?.missionExecutioner?.removeAllUploaderObservers()
        this.myDrone?.simulator?.removeAllObservers()
        this.myDrone?.flyZoneHandler?.disassemble()
        this.myDrone?.mediaManager?.disassemble()
        // Only when stopDroneConnection is true does the SDK drop the product link. A disconnect
        // event therefore leaves the link to the SDK in place.
        if (stopDroneConnection){
            DJISDKManager.getInstance().stopConnectionToProduct()
        }

        this.connectionTimer?.stop()

        // The drone's own observers are removed before the drone is dropped. The handler's
        // observers are removed too, so nobody stays subscribed after teardown.
        this.myDrone?.removeAllObservers()
        // The drone is given an empty MMEActivity before the handler lets go of it.
        this.myDrone?.activity = MMEActivity()
        this.myDrone = null
        this.removeAllObservers()


        this.componentErrorMessages.removeAll(componentErrorMessages)
        this.componentTitles.removeAll(componentTitles)
    }

    /**
     * Returns null until onProductConnect stores a supported drone, and again after registration
     * success or disassembleDelegates clears it.
     */
    override fun getConnectedDrone(): MMEDrone? {
        return this.myDrone

    }

    override fun getCompanyName(): String {
        return "DJI"
    }

    /**
     * Compares the number against each CameraSettingsNumberController value in the order written,
     * and the first match wins. A number that matches none falls back to X3Camera, so the result
     * is never null.
     */
    override fun makeCameraFromSettingsNumber(number: Int, activityInit: MMEActivity): MMECamera {
        when (number) {

            CameraSettingsNumberController.x3Camera() -> {
                return X3Camera(activityInit)
            }

            CameraSettingsNumberController.X5Camera() -> {
                return X5Camera(activityInit)
            }


            CameraSettingsNumberController.sonyA7RCamera() -> {
                return A7RCamera(activityInit)
            }
            CameraSettingsNumberController.mavicProCamera() -> {
                return MavicCamera(activityInit)
            }
            CameraSettingsNumberController.p4pCamera() -> {
                return P4PCamera(activityInit)
            }
            CameraSettingsNumberController.X5SCamera() -> {
                return X5SCamera(activityInit)
            }
            CameraSettingsNumberController.sonyA6000Camera() -> {
                return A6000Camera(activityInit)
            }
            CameraSettingsNumberController.customCamera() -> {
                // The custom camera has no class of its own. A default camera is built and then
                // filled in by CustomCameraSkeleton before it is returned.
                val customCamera = MMEDefaultCamera(activityInit)
                CustomCameraSkeleton.assemble(customCamera)
                return customCamera
            }
            CameraSettingsNumberController.sonyUMCCamera() -> {
                return UMCCamera(activityInit)
            }
            CameraSettingsNumberController.mavicAirCamera() -> {
                return MavicAirCamera(activityInit)
            }
            CameraSettingsNumberController.sonyA7RIICamera() -> {
                return A7R2Camera(activityInit)
            }
            CameraSettingsNumberController.mavic2ProCamera() -> {
                return Mavic2ProCamera(activityInit)
            }
            CameraSettingsNumberController.mavic2ZoomCamera() -> {
                return Mavic2ZoomCamera(activityInit)
            }
            CameraSettingsNumberController.mavicAir2Camera() -> {
                return MavicAir2Camera(activityInit)
            }
            CameraSettingsNumberController.mavicAir2SCamera() -> {
                return MavicAir2SCamera((activityInit))
            }

            CameraSettingsNumberController.djiMini2Camera() -> {
                return MavicMini2Camera((activityInit))
            }

            CameraSettingsNumberController.sonyMultiSpectralCamera() -> {
                return AgronautCamera(activityInit)
            }

            CameraSettingsNumberController.X7Camera() -> {
                return X7Camera(activityInit)
            }

            CameraSettingsNumberController.XT2ThermalCamera() -> {
                return XT2ThermalCamera(activityInit)
            }

            CameraSettingsNumberController.XT2VisualCamera() -> {
                return XT2VisualCamera(activityInit)
            }

            CameraSettingsNumberController.sonyA7RIVCamera() -> {
                return A7R4Camera(activityInit)
            }

            CameraSettingsNumberController.H20VisualCamera() -> {
                return H20Camera(activityInit)
            }

            CameraSettingsNumberController.H20ThermalCamera() -> {
                return H20TCamera(activityInit)
            }

            CameraSettingsNumberController.mavic2EnterpriseDualThermalCamera() -> {
                return Mavic2EnterpriseDualThermalCamera(activityInit)
            }

            CameraSettingsNumberController.mavic2EnterpriseDualVisualCamera() -> {
                return Mavic2EnterpriseDualVisualCamera(activityInit)
            }

            CameraSettingsNumberController.p1Camera() -> {
                return P1Camera(activityInit)
            }

            CameraSettingsNumberController.mavic3ClassicCamera() -> {
                return Mavic3ClassicCamera(activityInit)
            }

            CameraSettingsNumberController.mini4pro() -> {
                return DJIMini4ProCamera(activityInit)
            }

            CameraSettingsNumberController.mavicAir3Camera() -> {
                return MavicAir3Camera((activityInit))
            }

            else -> {
                // Handle the default case
                return X3Camera(activityInit)
            }
        }
    }

    /**
     * The flag is inverted and handed straight to the SDK singleton, and nothing is stored on the
     * handler.
     */
    override fun setConnectionWhenEnteringBackground(enterForeground: Boolean) {
        // Background streaming is allowed only when the flag is false
        DJISDKManager.getInstance().allowStreamWhenAppInBackground(enterForeground.not())
    }

    /**
     * Created by startRegistrationConnection. The SDK callbacks use it to reach the main thread,
     * and destroy sets it to null.
     */
    var regScope: CoroutineScope? = null
    fun startRegistrationConnection(){
        // Catches any exception that escapes the launch and only logs it.
        val errorHandler = CoroutineExceptionHandler { _, _ ->
            Log.d("TESTINGCOROUTINES", "error handler")
        }
        Log.d("TESTINGCOROUTINES", "start registaration conneciton")

        // The scope runs on the IO dispatcher. The callback handlers launch their own work on
        // Dispatchers.Main.
        regScope = CoroutineScope(Dispatchers.IO)
        regScope?.launch(errorHandler){
            try {
                // Despite the log text, registerApp is called at once and no delay is applied.
                Log.d("TESTINGCOROUTINES", "starting register after 5s delay...")
                // The outcome arrives later in callback.onRegister. If this call throws, the
                // exception is only logged and registered stays false, so the 15 s timer will
                // report a denial for internet.
                DJISDKManager.getInstance().registerApp(this@DJIV4DroneHandler.activity, this@DJIV4DroneHandler.callback)
            } catch (e: Exception){
                Log.d("TESTINGCOROUTINES", "crash occured in calling register app")
            }


        }



    }




    /**
     * Reads the product currently held by the SDK. A missing aircraft or camera yields null. The
     * completion handler is called synchronously, exactly once, on every path.
     */
    override fun makeCameraFromDetectedCamera(
        activityInit: MMEActivity,
        completionHandler: (MMECamera?) -> Unit
    ) {

        val product = DJISDKManager.getInstance().product
        val djicamera: Camera? = (product as? Aircraft)?.camera
        if (djicamera == null){
            completionHandler(null)
            return
        }
        val camera: CommonDJIV4Camera
        // Matches the SDK display name of the mounted camera. Names not listed fall to the else
        // branch and give null.
        when(djicamera.getDisplayName()){
            Camera.DisplayNameX4S -> camera = X4SCamera(activityInit)
            Camera.DisplayNameX3 -> camera = X3Camera(activityInit)
            Camera.DisplayNameX7 -> camera = X7Camera(activityInit)
            Camera.DisplayNameX5 -> camera = X5Camera(activityInit)
            Camera.DisplayNameX5S -> camera = X5SCamera(activityInit)
            // The XT2 visual and infrared names both pick their class from the stored
            // "settingCamera" value, read from the handler's activity and not from activityInit.
            // For example, if that stored value equals the XT2ThermalCamera number, the thermal
            // class is built; otherwise the visual class is built, even for the infrared name.
            Camera.DisplayNameXT2_VL ->
                if (activity.mmeUserDefaults.getIntegerValue("settingCamera") == CameraSettingsNumberController.XT2ThermalCamera() ) {
                    camera = XT2ThermalCamera(activityInit)
                } else {
                    camera = XT2VisualCamera(activityInit)
                }

            Camera.DisplayNameXT2_IR ->
                if (activity.mmeUserDefaults.getIntegerValue("settingCamera") == CameraSettingsNumberController.XT2ThermalCamera() ) {
                    camera = XT2ThermalCamera(activityInit)
                } else {
                    camera = XT2VisualCamera(activityInit)
                }
            // The H20, H20T and H20N display names are treated the same way. The stored setting
            // chooses H20TCamera only when it equals the H20ThermalCamera number, and H20Camera
            // otherwise.
            Camera.DisplayNameZenmuseH20,
            Camera.DisplayNameZenmuseH20T,
            Camera.DisplayNameZenmuseH20N ->
                if (activity.mmeUserDefaults.getIntegerValue("settingCamera") == CameraSettingsNumberController.H20ThermalCamera() ) {
                    camera = H20TCamera(activityInit)
                }else{
                    camera = H20Camera(activityInit)
                }
            else -> {
                completionHandler(null)
                return
            }

        }

        completionHandler(camera)
        return

    }

    /**
     * Maps the SDK model to a drone class, each built with the handler's activity. Models not
     * listed return null, which onProductConnect reports to observers as not supported.
     */
    fun makeDroneFromAircraft(aircraft: Aircraft): DJIV4DroneClass? {
        Log.d("TESTING", "DJIDroneHandler: makeDroneFromAircraft:"+ aircraft.model)

        val drone: DJIV4DroneClass = DJIV4DroneClass(this.activity)

        when (aircraft.model)
        {
            Model.PHANTOM_4 -> { return  DJIP4Drone(this.activity)}
            Model.PHANTOM_4_ADVANCED -> { return  DJIP4ADrone(this.activity)}
            Model.PHANTOM_4_PRO -> { return  DJIP4PDrone(this.activity)}
            Model.PHANTOM_4_PRO_V2 -> { return  DJIP4PV2Drone(this.activity)}
            Model.PHANTOM_4_RTK -> { return  DJIP4RTKDrone(this.activity)}
            Model.MAVIC_AIR -> { return  DJIMavicAirDrone(this.activity)}
            Model.MAVIC_2_PRO -> { return  DJIMavic2ProDrone(this.activity)}
            Model.MAVIC_2_ZOOM -> { return  DJIMavic2ZoomDrone(this.activity)}
            Model.MAVIC_2_ENTERPRISE -> {return DJIMavic2EnterpriseDrone(this.activity)}
            Model.MAVIC_2_ENTERPRISE_DUAL -> {
                return DJIMavic2EnterpriseDualDrone(this.activity)
            }
            Model.MAVIC_2_ENTERPRISE_ADVANCED -> {return Mavic2EnterpriseAdvanced(this.activity)}
            Model.MAVIC_AIR_2 -> {return MavicAir2(this.activity)}
            Model.DJI_AIR_2S -> {return MavicAir2S(this.activity)}
            Model.DJI_MINI_2 -> {return MavicMini2Drone(this.activity)}
            Model.INSPIRE_1 -> {return DJIInspire1Drone(this.activity)}
            // INSPIRE_1_PRO is built with the same drone class as INSPIRE_1.
            Model.INSPIRE_1_PRO -> {return DJIInspire1Drone(this.activity)}
            Model.INSPIRE_1_RAW -> {return  DJIInspire1RAWDrone(this.activity)}
            Model.INSPIRE_2 -> {return DJIInspire2Drone(this.activity)}
            Model.PHANTOM_3_STANDARD -> {return DJIP3SDrone(this.activity)}
            Model.PHANTOM_3_ADVANCED -> {return DJIP3ADrone(this.activity)}
            Model.MAVIC_PRO -> {return DJIMavicProDrone(this.activity)}
            Model.PHANTOM_3_PROFESSIONAL -> {return  DJIP3PDrone(this.activity)}
            Model.MATRICE_600 -> {return DJIM600Drone(this.activity)}
            Model.MATRICE_600_PRO -> {return DJIM600ProDrone(this.activity)}
            Model.MATRICE_200 -> {return DJIM200Drone(this.activity)}
            Model.MATRICE_210 -> {return DJIM210Drone(this.activity)}
            Model.MATRICE_210_RTK -> {return DJIM210RTKDrone(this.activity)}
            Model.MATRICE_200_V2 -> {return DJIM200V2Drone(this.activity)}
            Model.MATRICE_210_V2 -> {return DJIM210V2Drone(this.activity)}
            Model.MATRICE_210_RTK_V2 -> {return DJIM210RTKV2(this.activity)}
            Model.MATRICE_300_RTK -> {return DJIM300RTKDrone(this.activity)}
            else -> {}
        }
        // Reached only for models without a case above, including a null model.
        return null
    }

}
