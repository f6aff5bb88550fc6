package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirData
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.withSharedObjects
import java.net.InetAddress
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class, instrumentedPackages = ["retrofit2"])
class AirDataLoginActivityTest {

    init {
        retrofitAnswersOnTheMainThread()
    }

    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        .apply { mmeUserDefaults = freshUserDefaults(this) }
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val saved = AirData.baseURLStr

    @After
    fun stop() {
        server.shutdown()
        AirData.baseURLStr = saved
    }

    private fun logIn(token: String, reply: String): AirDataLoginActivity {
        AirData.baseURLStr = server.url("/").toString()
        server.enqueue(MockResponse().setBody(reply))
        val activity = Robolectric.buildActivity(AirDataLoginActivity::class.java).setup().get()
        activity.tokenTextField.setText(token)
        activity.loginButton.performClick()
        idleUntil { activity.loginButton.isEnabled || activity.isFinishing }
        return activity
    }

    @Test
    fun acceptedTokenIsStoredForTheUploadsAndTheScreenCloses() {
        val activity = logIn("abc123", """{"status":"success"}""")

        assertEquals("abc123", server.takeRequest().requestUrl!!.queryParameter("usertoken"))
        assertTrue(activity.isFinishing)
        assertEquals("abc123", app.airData.getToken())
    }

    @Test
    fun refusedTokenIsNotStoredAndTheScreenStaysOpen() {
        val activity = logIn("wrong", """{"status":"error"}""")

        assertFalse(activity.isFinishing)
        assertTrue(activity.tokenTextField.isEnabled)
        assertNull(app.airData.getToken())
    }
}
