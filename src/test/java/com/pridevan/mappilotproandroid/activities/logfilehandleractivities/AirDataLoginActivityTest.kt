package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import com.pridevan.dronekitlibrary.*
import com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata.AirData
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
class AirDataLoginActivityTest {

    init {
        retrofitAnswersOnTheMainThread()
    }

    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val saved = AirData.baseURLStr

    @After
    fun stop() {
        server.shutdown()
        AirData.baseURLStr = saved
    }

    @Test
    fun onlyAnAcceptedTokenIsStoredForTheUploads() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        AirData.baseURLStr = server.url("/").toString()
        server.enqueue(MockResponse().setBody("""{"status":"error"}"""))
        server.enqueue(MockResponse().setBody("""{"status":"success"}"""))
        val activity = Robolectric.buildActivity(AirDataLoginActivity::class.java).setup().get()

        activity.tokenTextField.setText("wrong")
        activity.loginButton.performClick()
        idleUntil { activity.loginButton.isEnabled }
        assertNull(app.airData.getToken())
        assertFalse(activity.isFinishing)

        activity.tokenTextField.setText("abc123")
        activity.loginButton.performClick()
        idleUntil { activity.isFinishing }
        assertEquals("abc123", app.airData.getToken())
        assertEquals(listOf("wrong", "abc123"), List(2) { server.takeRequest().requestUrl!!.queryParameter("usertoken") })
    }
}
