/*
 * Runs MapProcessAdvertisementState against a local MockWebServer, with NewMissionActivity and
 * MMEDrone as deep-stubbed Mockito mocks and alerts collected in PresentedAlerts. Each round
 * queues one JSON body, sets the drone's photo count, calls go(), waits for an alert and compares
 * its title and message with string resources. The base URL is pointed at the server during the
 * test and restored in stop(). At the end, the Authorization header of the first recorded request
 * is checked against the token stored in the defaults.
 */
package com.pridevan.mappilotproandroid

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.RETURNS_DEEP_STUBS
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MapProcessAdvertisementStateTest {

    /**
     * Bound to loopback on port 0, so the system picks a free port; it is started here so
     * server.url can be read inside the test.
     */
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    /**
     * Read before the test changes it, so stop() can put the same base URL back for later tests in
     * the process.
     */
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun stop() {
        server.shutdown()
        MMEFileUtilities.setMMEBaseURLStr(saved)
    }

    @Test
    fun finishedAlertSaysWhetherTheImagesProcessFreeOrOnPromoPoints() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        // Stored under the key whose value the final assertion expects in the header, as "token
        // tok".
        app.mmeUserDefaults.setStringValue("tok", "settingTerrainDataAccessToken")
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        // Deep stubs let chained calls such as drone.camera.sensorXPixels be stubbed without a
        // mock for each link.
        val activity = mock(NewMissionActivity::class.java, RETURNS_DEEP_STUBS)
        val alerts = PresentedAlerts(activity)
        `when`(activity.messageManager).thenReturn(alerts)
        `when`(activity.resources).thenReturn(app.resources)
        `when`(activity.accountManager).thenReturn(app.accountManager)
        `when`(activity.subscriptionTierManager).thenReturn(app.subscriptionTierManager)
        val drone = mock(MMEDrone::class.java, RETURNS_DEEP_STUBS)
        `when`(drone.camera.sensorXPixels).thenReturn(5000.0)
        `when`(drone.camera.sensorYPixels).thenReturn(4000.0)

        // 10 images of 20 MP are 0.2 GP, inside the free tier's 1 GP; 500 images need 1800 points
        for ((photos, message) in listOf(10 to R.string.map_processing_for_free, 500 to R.string.map_processing_promo_points)) {
            server.enqueue(MockResponse().setBody("""{"Promo":2000,"Purchased":0}"""))
            `when`(drone.missionExecutioner.photoCount).thenReturn(photos)
            // Emptied each round so index 0 is this round's alert and the wait is not satisfied by
            // the previous round's alert.
            alerts.packages.clear()
            MapProcessAdvertisementState(drone, activity).go()
            idleUntil { alerts.packages.isNotEmpty() }
            assertEquals(app.getString(R.string.map_processing_mission_has_finished_title), alerts.packages[0].title)
            assertEquals(app.getString(message), alerts.packages[0].message)
        }
        // takeRequest returns the earliest recorded request, waiting up to one second; a null
        // result ends the test at the !!.
        assertEquals("token tok", server.takeRequest(1, TimeUnit.SECONDS)!!.getHeader("Authorization"))
    }
}
