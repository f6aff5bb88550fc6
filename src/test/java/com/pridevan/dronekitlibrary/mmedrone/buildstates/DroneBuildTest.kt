/*
 * Checks that MMEDefaultDroneHandler's build state still reports a connection for a drone whose
 * flight controller is null. An observer records every drone passed to droneHandlerConnected and
 * ignores the other events. Once startBuildState returns, there must be exactly one connection,
 * for this drone, and the first component title must be Flight Controller.
 */
package com.pridevan.dronekitlibrary.mmedrone.buildstates

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class DroneBuildTest {

    @Test
    fun aDroneWithoutFlightControllerStillFinishesItsBuild() {
        val app = RuntimeEnvironment.getApplication() as TestMMEApplication
        val activity = MMEActivity()
        activity.mmeUserDefaults = MMEUserDefaults(app)
        val drone = MMEDefaultDrone(activity)
        drone.flightController = null

        val handler = MMEDefaultDroneHandler()
        // The handler receives its activity and drone by field assignment, before the build
        // starts.
        handler.activity = activity
        handler.myDrone = drone
        val connected = mutableListOf<MMEDrone>()
        handler.add(object : MMEDroneHandlerObserver {
            override fun droneHandlerConnected(droneInit: MMEDrone, handler: MMEDroneHandler) { connected.add(droneInit) }
            override fun droneHandlerDeniedForConstruction(errorMessage: String, handler: MMEDroneHandler) {}
            override fun droneHandlerDeniedForInternet(handler: MMEDroneHandler) {}
            override fun droneHandlerDeniedForTimeOut(handler: MMEDroneHandler) {}
            override fun droneHandlerDisconnected(handler: MMEDroneHandler) {}
        })

        // The asserts follow with no wait, so in this setup the build has run through and told the
        // observer before startBuildState returns.
        handler.startBuildState(drone)

        // single() fails on zero connections and on more than one, so a build that reports twice
        // also fails.
        assertSame(drone, connected.single())
        assertEquals("Flight Controller", handler.componentTitles.first())
    }
}
