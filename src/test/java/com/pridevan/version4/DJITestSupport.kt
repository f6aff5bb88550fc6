package com.pridevan.version4

import android.os.Looper
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import com.pridevan.version4.djidronehandler.DJIV4DroneHandler
import dji.common.product.Model
import dji.sdk.sdkmanager.DJISDKManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMission
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionUploaderObserver
import com.pridevan.version4.executioners.classicmissionexecutioner.ClassicMissionExecutioner
import dji.common.mission.waypoint.WaypointMissionState
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Connects the handler to the stand-in drone as [model] and returns the drone it built. */
fun DJIV4DroneHandler.connectTo(model: Model, screen: MMEActivity): MMEDrone {
    DJISDKManager.getInstance().stopConnectionToProduct()
    DJISDKManager.setModel(model)
    activity = screen
    var connected: MMEDrone? = null
    add(object : MMEDroneHandlerObserver {
        override fun droneHandlerConnected(droneInit: MMEDrone, handler: MMEDroneHandler) { connected = droneInit }
        override fun droneHandlerDeniedForConstruction(errorMessage: String, handler: MMEDroneHandler) {}
        override fun droneHandlerDeniedForInternet(handler: MMEDroneHandler) {}
        override fun droneHandlerDeniedForTimeOut(handler: MMEDroneHandler) {}
        override fun droneHandlerDisconnected(handler: MMEDroneHandler) {}
    })
    connectToDrone(null, "5.1")
    // registration runs on an IO thread, which posts back to the main looper
    for (i in 0 until 500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (connected != null) break
        Thread.sleep(10)
    }
    connectionTimer?.stop()
    return connected.also { assertNotNull(it) }!!
}

/**
 * Lets the stand-in drone fly on in 100 ms steps of the main looper's clock until [done] holds,
 * for at most 20 s; each step also lets 5 ms pass for the app's own timers, which run in real time.
 */
fun flyUntil(done: () -> Boolean) {
    val until = System.currentTimeMillis() + 20000
    while (!done() && System.currentTimeMillis() < until) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
}

/**
 * Uploads a mission of pause-and-shoot waypoints at [waypoints] through the drone's classic
 * executioner and flies it at 10 m/s (time scale 20) until it has landed at home; returns the
 * indexes of the waypoints reported reached, in order.
 */
fun flyClassicMission(drone: MMEDrone, waypoints: List<MMELocation>): List<Int> {
    DJISDKManager.setTimeScale(20.0)
    val executioner = drone.missionExecutioner as ClassicMissionExecutioner
    // as the start-up sequence does: the flight controller waits for a GPS lock
    drone.flightController!!.beginStateMachine()
    flyUntil { drone.flightController?.state?.acLocation != null }
    executioner.removeAllWaypoints()
    executioner.setDefaultSettings()
    executioner.setAutoFlightSpeed(10.0)
    waypoints.forEach { executioner.addPauseAndShootWaypoint(it, 2.0, false, 10.0) }
    var uploaded = false
    executioner.addObserversToUploader(object : MMEMissionUploaderObserver {
        override fun uploadCompleted(error: MMEError?) { uploaded = error == null }
        override fun uploadCompleted(error: MMEError?, outputPath: String?) {}
        override fun uploadFailed(error: MMEError?) {}
        override fun uploadStarted(error: MMEError?) {}
        override fun uploadUpdate(progress: Int) {}
    })
    executioner.startUpload(MMEMission())
    flyUntil { uploaded }
    assertTrue(uploaded)
    val reached = mutableListOf<Int>()
    executioner.add(object : MMEMissionExecutionerObserver {
        override var observerName: String? = "test"
        override fun reachedWaypoint(location: MMELocation, index: Int) { reached.add(index) }
    })
    executioner.startMission(0)
    val operator = DJISDKManager.getInstance().missionControl.waypointMissionOperator
    flyUntil { operator.currentState == WaypointMissionState.READY_TO_UPLOAD && drone.flightController?.state?.isFlying == false }
    return reached
}

