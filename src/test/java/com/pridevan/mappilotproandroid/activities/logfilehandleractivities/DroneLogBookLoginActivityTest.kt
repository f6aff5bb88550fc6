package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import android.widget.EditText
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.mappilotproandroid.R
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
class DroneLogBookLoginActivityTest {

    init {
        retrofitAnswersOnTheMainThread()
    }

    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        .apply { mmeUserDefaults = freshUserDefaults(this) }
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.shutdown()

    private fun logIn(reply: MockResponse): DroneLogBookLoginActivity {
        server.enqueue(reply)
        val activity = Robolectric.buildActivity(DroneLogBookLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.dlbEmailTextField).setText("pilot@example.com")
        activity.findViewById<EditText>(R.id.dlbPasswordTextField).setText("secret")
        activity.findViewById<EditText>(R.id.dlbCustomURLTextField).setText(server.url("/").toString())
        activity.loginButton.performClick()
        idleUntil { activity.loginButton.isEnabled }
        return activity
    }

    @Test
    fun acceptedLoginStoresWhatTheUploadReads() {
        val activity = logIn(MockResponse().setBody("OK"))

        val request = server.takeRequest()
        assertEquals("pilot@example.com", request.requestUrl!!.queryParameter("id"))
        assertTrue(activity.isFinishing)
        assertEquals("pilot@example.com", app.droneLogBook.dlbEmail)
        assertEquals(app.droneLogBook.md5("secret"), app.droneLogBook.dlbPassword)
        assertEquals(server.url("/").toString(), app.droneLogBook.dlbCustomURL)
    }

    @Test
    fun refusedLoginStoresNothing() {
        val activity = logIn(MockResponse().setResponseCode(401).setBody("denied"))

        assertFalse(activity.isFinishing)
        assertNull(app.droneLogBook.dlbEmail)
        assertNull(app.droneLogBook.dlbPassword)
    }
}
