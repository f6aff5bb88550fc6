/*
 * Checks how ElevatorSessionFetch treats replies it can't use, by pointing
 * ElevatorServerSessionRetriever's base URL at a local MockWebServer. The base URL is shared
 * static state, so setUp replaces it and tearDown puts the saved default back before shutting the
 * server down. Each test queues one reply, opens a session through openSession and checks that the
 * callback got no data and the expected error code.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class ElevatorSessionFetchTest {

    private val app = RuntimeEnvironment.getApplication() as TestMMEApplication
    private val server = MockWebServer()
    /**
     * Read when the test instance is built, before setUp replaces it.
     */
    private val defaultBase = ElevatorServerSessionRetriever.getElevatorBaseURLStr()

    @Before
    fun setUp() {
        // New settings and a new account manager for each test; the first test reads the
        // invalid-token mark from this account manager.
        app.mmeUserDefaults = MMEUserDefaults(app)
        app.accountManager = MMEAccountManager(app)
        // Port 0 lets the system pick a free port on the loopback address.
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        ElevatorServerSessionRetriever.setElevatorBaseURLStr(server.url("/api/").toString())
    }

    @After
    fun tearDown() {
        ElevatorServerSessionRetriever.setElevatorBaseURLStr(defaultBase)
        server.shutdown()
    }

    /**
     * awaitResult blocks until done is called and returns the data and error as a pair.
     */
    private fun openSession(): Pair<ElevatorSessionData?, MMEError?> = awaitResult { done ->
        ElevatorSessionFetch().getElevatorServerSession(MMELocation(44.5, -122.7, 0.0), "tok", "uuid-1", "pilot", app.accountManager) { data, error ->
            done(Pair(data, error))
        }
    }

    @Test
    fun rejectedTokenIsMarkedInvalid() {
        server.enqueue(MockResponse().setResponseCode(401).setBody("Invalid token."))
        val (data, error) = openSession()
        assertNull(data)
        assertEquals(MMEErrorCode.INVALID_TOKEN, error!!.code)
        assertTrue(app.accountManager.isTokenAKnownInvalidToken())
    }

    @Test
    fun aReplyWithNoContentEndsWithAnError() {
        server.enqueue(MockResponse().setResponseCode(204))
        val (data, error) = openSession()
        assertNull(data)
        assertEquals(MMEErrorCode.BAD_URL, error!!.code)
    }
}
