/*
 * Robolectric tests for ClassicMissionExecutioner, run with TestMMEApplication as the application.
 * The two flight tests follow the same order: startMediaApp, build an MMEActivity, connect a
 * DJIV4DroneHandler to a PHANTOM_4_PRO, act on the returned drone, then destroy the handler. The
 * first flies four waypoints through flyClassicMission and checks the order in which waypoints are
 * reported reached, the final position and the photo count. The second checks that missionDistance
 * sums the legs between waypoints. The third starts a mission with nothing uploaded and expects
 * flightStarted to report a non-null error.
 */
package com.pridevan.version4.executioners.classicmissionexecutioner

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.version4.connectTo
import com.pridevan.version4.djidronehandler.DJIV4DroneHandler
import com.pridevan.version4.flyClassicMission
import com.pridevan.version4.flyUntil
import dji.common.product.Model
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class ClassicMissionExecutionerTest {
    @Test
    fun anUploadedMissionReachesEachWaypointInOrderAndEndsLandedAtHome() {
        startMediaApp()
        val activity = Robolectric.buildActivity(MMEActivity::class.java).create().get()
        // The landing assertions below compare the final position with this home latitude of 45.0.
        DJISDKManager.setHomeLocation(45.0, -75.0)
        val handler = DJIV4DroneHandler()
        val drone = handler.connectTo(Model.PHANTOM_4_PRO, activity)

        // four waypoints 111 m apart, north of home, at 50 m
        val reached = flyClassicMission(drone, (1..4).map { MMELocation(45.0 + it * 0.001, -75.0, 50.0) })

        // the executioner reports each new target waypoint as reached, in order
        assertEquals(listOf(1, 2, 3), reached)
        // the finished action brought it home and landed it; photos: one at take-off, one at each waypoint
        val state = drone.flightController!!.state!!
        // Each 0.001 degree of latitude is about 111 m, so the last waypoint sits at 45.004;
        // ending at 45.0 within 1e-6 shows that the aircraft returned home.
        assertEquals(45.0, state.acLocation!!.coordinate.latitude, 1e-6)
        // Altitude 0 means that it landed, rather than hovering at the waypoints' 50 m.
        assertEquals(0.0, state.acLocation!!.altitude, 1e-6)
        assertEquals(5, (DJISDKManager.getInstance().product as Aircraft).camera.mediaManager.files.size)
        handler.destroy()
    }

    @Test
    fun missionDistanceAddsEachLegBetweenWaypoints() {
        val executioner = ClassicMissionExecutioner()
        // three waypoints 111 m apart: two legs
        (1..3).forEach { executioner.addPauseAndShootWaypoint(MMELocation(45.0 + it * 0.001, -75.0, 50.0), 2.0, false, 10.0) }
        // Each 0.001-degree leg is about 111.2 m, so the two legs give about 222.4 m; the delta of
        // 1.0 allows for how the distance is computed.
        assertEquals(222.4, executioner.missionDistance, 1.0)
    }

    @Test
    fun aStartTheAircraftRefusesIsReportedAsAnError() {
        startMediaApp()
        val activity = Robolectric.buildActivity(MMEActivity::class.java).create().get()
        val handler = DJIV4DroneHandler()
        val drone = handler.connectTo(Model.PHANTOM_4_PRO, activity)
        // The cast holds only if connectTo gave this drone a ClassicMissionExecutioner; any other
        // executioner throws ClassCastException here.
        val executioner = drone.missionExecutioner as ClassicMissionExecutioner
        val started = mutableListOf<MMEError?>()
        executioner.add(object : MMEMissionExecutionerObserver {
            override var observerName: String? = "test"
            // Only flightStarted is overridden, and each call appends the error it carries, so the
            // list records both how many starts were reported and what they reported.
            override fun flightStarted(error: MMEError?) { started.add(error) }
        })

        // nothing was uploaded, so the aircraft refuses to start
        executioner.startMission(0)
        // The report comes through the observer rather than as a return value, so flyUntil is used
        // to wait until flightStarted has been called at least once before the assertions run.
        flyUntil { started.isNotEmpty() }

        // Exactly one report is expected, so a second flightStarted call would also fail this
        // test.
        assertEquals(1, started.size)
        assertNotNull(started[0])
        handler.destroy()
    }
}
