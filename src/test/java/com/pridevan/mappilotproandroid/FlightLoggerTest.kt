package com.pridevan.mappilotproandroid

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirData
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.ArgumentMatchers.any
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.doAnswer
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class FlightLoggerTest {

    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val saved = AirData.baseURLStr

    @After
    fun stop() {
        server.shutdown()
        AirData.baseURLStr = saved
    }

    @Test
    fun aFlightIsLoggedFromTheDroneStateAndUploadedToAirDataOnLanding() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        app.mmeUserDefaults.setStringValue("adtok", "settingHealthyDrones")
        AirData.baseURLStr = server.url("/").toString()
        server.enqueue(MockResponse().setBody("\"success\""))
        val activity = mock(NewMissionActivity::class.java, RETURNS_DEEP_STUBS)
        doAnswer { Handler(Looper.getMainLooper()).post(it.getArgument(0)) }.`when`(activity).runOnUiThread(any())
        doAnswer { app.getSystemService(it.getArgument<String>(0)) }.`when`(activity).getSystemService(Context.ACTIVITY_SERVICE)
        `when`(activity.resources).thenReturn(app.resources)
        `when`(activity.accountManager).thenReturn(app.accountManager)
        `when`(activity.mmeUserDefaults).thenReturn(app.mmeUserDefaults)
        `when`(activity.subscriptionTierManager).thenReturn(app.subscriptionTierManager)
        `when`(activity.airData).thenReturn(app.airData)
        `when`(activity.missionPlanner.missionUUID).thenReturn("MISSION-1")
        `when`(activity.missionPlanner.missionPlanUUID).thenReturn("PLAN-1")
        val state = MMEFlightControllerState().apply {
            isFlying = true
            ATL = 42.5
            acLocation = MMELocation(40.0, -105.0, 1600.0)
            hpLocation = acLocation
        }
        `when`(activity.drone.flightController!!.state).thenReturn(state)
        `when`(activity.drone.rtk).thenReturn(null)
        // Mockito makes deep stubs on first use, which is not thread-safe: make them before the timer runs
        listOf(activity.drone.camera, activity.drone.gimbal?.attitudeInDegrees, activity.drone.battery,
            activity.drone.missionExecutioner, activity.missionPlanner.mission, activity.missionDataLogger,
            activity.droneLogBook, activity.activeFlightArchiver)
        val logger = FlightLogger(activity)

        logger.flightControllerState(state)
        logger.flightStarted(null)
        idleUntil { logger.timer != null }
        Thread.sleep(400)
        logger.missionUpdateLanded(true)
        idleUntil { server.requestCount > 0 }

        val upload = server.takeRequest(1, TimeUnit.SECONDS)!!.body.readUtf8()
        assertTrue(upload.contains("Latitude, Longitude, Altitude (m), Time"))
        assertTrue(upload.contains("\n 40.0000000, -105.0000000, 42.500, "))
        assertTrue(upload.contains("Starting Mission from Lat/Long: 40.00000/-105.00000"))
    }
}
