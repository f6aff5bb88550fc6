/*
 * Posts a small CSV log through DroneLogBookPoster to a loopback MockWebServer. It checks the
 * request's path, query and multipart body, and that a 500 reply reaches the callback as an error
 * string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook

import android.os.Looper
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class DroneLogBookPosterTest {

    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }

    @After
    fun stop() = server.shutdown()

    private fun post(): String? {
        var done = false
        // Starts as a non-null marker, so a null from the callback can be told apart from no call
        // at all.
        var error: String? = "unset"
        DroneLogBookPoster().post("time,lat,lon\n1,40.0,-100.0", "pilot@example.com", "0cc175b9",
            server.url("/").toString()) { error = it; done = true }
        val until = System.currentTimeMillis() + 5000
        while (!done && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("no answer", done)
        return error
    }

    @Test
    fun logIsPostedOnceInTheFormBody() {
        server.enqueue(MockResponse().setBody("OK"))

        assertEquals(null, post())

        val request = server.takeRequest()
        // The login is URL-encoded in the query, @ becoming %40, and the password goes in as
        // given.
        assertEquals("/webservices/importFlight-MapsMadeEasy.php?login=pilot%40example.com&password=0cc175b9", request.path)
        val body = request.body.readUtf8()
        // A count of 1 for each shows that the data part and the log text are written once and not
        // repeated.
        assertEquals(1, Regex("name=\"data\"").findAll(body).count())
        assertEquals(1, Regex("1,40.0,-100.0").findAll(body).count())
        assertTrue(body.endsWith("\r\nUpload\r\n--boundary--\r\n"))
    }

    @Test
    fun serverErrorIsReported() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("down"))

        // A 500 status gives the message "no response" and not the body the server sent.
        assertEquals("no response", post())
    }
}
