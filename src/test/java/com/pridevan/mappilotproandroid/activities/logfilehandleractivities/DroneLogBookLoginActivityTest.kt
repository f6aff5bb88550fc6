package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import android.widget.EditText
import com.pridevan.dronekitlibrary.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.*
import java.net.InetAddress
import okhttp3.mockwebserver.*
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class, instrumentedPackages = ["retrofit2"])
class DroneLogBookLoginActivityTest {

    init {
        retrofitAnswersOnTheMainThread()
    }

    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.shutdown()

    @Test
    fun onlyAnAcceptedLoginIsStoredForTheUploads() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        server.enqueue(MockResponse().setResponseCode(401).setBody("denied"))
        server.enqueue(MockResponse().setBody("OK"))
        val activity = Robolectric.buildActivity(DroneLogBookLoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.dlbEmailTextField).setText("pilot@example.com")
        activity.findViewById<EditText>(R.id.dlbPasswordTextField).setText("secret")
        activity.findViewById<EditText>(R.id.dlbCustomURLTextField).setText(server.url("/").toString())

        activity.loginButton.performClick()
        idleUntil { activity.loginButton.isEnabled }
        assertNull(app.droneLogBook.dlbEmail)
        assertFalse(activity.isFinishing)

        activity.loginButton.performClick()
        idleUntil { activity.isFinishing }
        val sent = List(2) { server.takeRequest().requestUrl!! }.last()
        assertEquals(listOf("pilot@example.com", sent.queryParameter("pwd"), server.url("/").toString()),
            listOf(app.droneLogBook.dlbEmail, app.droneLogBook.dlbPassword, app.droneLogBook.dlbCustomURL))
    }
}
