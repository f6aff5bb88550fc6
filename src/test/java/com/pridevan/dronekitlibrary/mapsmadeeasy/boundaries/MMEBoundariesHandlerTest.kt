/*
 * Runs MMEBoundariesHandler against a MockWebServer that serves one boundary group and its
 * boundaries. fetch points the base URL at the server, stores an access token, preloads the
 * handler and waits for fetchUserBoundaries to report through its delegate. The boundaries are
 * then read back from the handler's store, where rings are closed on save and open again on read.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MMEBoundariesHandlerTest {

    /**
     * Fresh user defaults and a new account manager are set up before any handler is built, so
     * each handler reads the token this test writes.
     */
    private val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).apply {
        mmeUserDefaults = freshUserDefaults(this)
        accountManager = MMEAccountManager(this)
    }
    /**
     * A var, so a test can append more boundary JSON before fetch serves it.
     */
    private var boundaries = """{"name":"North","uuid":"b1","polygon":[[40.0,-100.0],[40.0,-100.1],[40.1,-100.1]]}"""
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/api/v1.1/boundary_groups/" -> MockResponse().setBody("""{"boundary_groups":[{"name":"Farm","uuid":"g1"}]}""")
                "/api/v1.1/boundaries/g1/" -> MockResponse().setBody("""{"name":"Farm","uuid":"g1","boundaries":[$boundaries]}""")
                else -> MockResponse().setResponseCode(404)
            }
        }
        start(InetAddress.getByName("127.0.0.1"), 0)
    }
    /**
     * The base URL is global; it is saved here and restored after each test so later tests see the
     * same value.
     */
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun stop() {
        server.shutdown()
        MMEFileUtilities.setMMEBaseURLStr(saved)
    }

    /** Fetches the user's boundaries through a new handler and checks the fetch ended without an error. */
    private fun fetch(): MMEBoundariesHandler {
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        app.mmeUserDefaults.setStringValue("tok", "settingTerrainDataAccessToken")
        val handler = MMEBoundariesHandler(app)
        // preload has to complete before the fetch starts.
        awaitResult<MMEError?> { handler.preload(it) }

        val error = awaitResult<MMEError?> { done ->
            handler.delegate = object : MMEBoundariesHandlerDelegate {
                override fun fetchedMMEBoundaries(error: MMEError?) = done(error)
            }
            handler.fetchUserBoundaries()
        }

        assertNull(error)
        return handler
    }

    @Test
    fun userBoundariesAreFetchedAndStoredWithClosedRings() {
        val handler = fetch()
        assertEquals("token tok", server.takeRequest().getHeader("Authorization"))
        val groups = awaitResult<List<MMEBoundaryGroupInfo>> { handler.getUserBoundaryGroups(it) }
        assertEquals(listOf("Farm"), groups.map { it.name })
        val north = groups[0].boundaries!!.single()
        assertEquals("g1", north.groupUUID)
        // stored as a closed ring; read back without the repeated point
        assertEquals(4, north.polygon!!.size)
        assertEquals(3, north.locs!!.size)
    }

    @Test
    fun aFetchedBoundaryWithoutUuidStillEndsTheFetch() {
        boundaries += """,{"name":"South","polygon":[[39.9,-100.0],[39.9,-100.1],[40.0,-100.1]]}"""
        fetch()
    }
}
