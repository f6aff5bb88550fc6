/*
 * Exercises MBOverlay's tile URLs and fetching, and how MMEOverlaySaver handles tile replies. The
 * fetching tests point the overlay at ServiceStandIn or at a MockWebServer through baseURLStr.
 * saveOneTile limits a save to one tile and returns the error given to the completion. The cancel
 * test checks that cancelling right after save leaves no per-tile update and a single null
 * completion.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.os.Looper
import com.google.android.gms.maps.model.TileProvider
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinate
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateSpan
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import servicestandin.ServiceStandIn
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MBOverlayTest {

    @Test
    fun urlsMapBackToTheirTile() {
        val overlay = MBOverlay(256, 256, "key", "satellite-streets-v10", false, null)
        // makeURLPackage returns a map whose "url" entry getPath must parse back to the same x, y
        // and z that built it.
        val url = overlay.makeURLPackage(MMETileOverlayPath(3, 5, 7, 1.0))["url"]!!
        val path = overlay.getPath(url)
        assertEquals(listOf(3, 5, 7), listOf(path.x, path.y, path.z))
    }

    @Test
    fun onlineTilesAreFetchedFromTheDefaultBaseAndOneOffTheGridIsNone() {
        ServiceStandIn.start()
        val overlay = MBOverlay(256, 256, "key", "streets", true, null)

        // A PNG file starts with one byte and then the ASCII letters PNG, so bytes 1 to 3 of the
        // tile read "PNG".
        val png = overlay.getTile(2, 1, 4)!!.data!!
        assertEquals("PNG", String(png, 1, 3))
        // At zoom 4 there are 2^4 = 16 tiles per axis, indices 0 to 15, so x = 16 lies off the
        // grid and NO_TILE is expected with no image.
        assertSame(TileProvider.NO_TILE, overlay.getTile(16, 1, 4))
    }

    /** Saves the one tile at zoom 17 over 45 N 80 W, served with reply; gives the completion's error. */
    private fun saveOneTile(reply: MockResponse, update: () -> Unit = {}): MMEError? {
        val server = MockWebServer().apply { enqueue(reply); start() }
        val overlay = MBOverlay(256, 256, "key", "satellite-streets-v10", true, null)
        overlay.baseURLStr = server.url("/").toString()
        // With minZoom 17 and a zero-span region only one tile is asked for, matching the single
        // reply queued on the server.
        overlay.minZoom = 17
        return awaitResult<MMEError?> { done ->
            MMEOverlaySaver().save(MMECoordinateRegion(MMECoordinate(45.0, -80.0), MMECoordinateSpan(0.0, 0.0)), overlay, "",
                overlay.application, { _, _, _, _, _ -> update() }, done)
        }.also { server.shutdown() }
    }

    @Test
    fun aTileTheServerRefusesIsCountedOnTheMainThreadLikeOneItSends() {
        val onMain = mutableListOf<Boolean>()
        // A 404 still reaches the update callback, once, and on the main looper, just as a tile
        // the server sends would.
        assertNotNull(saveOneTile(MockResponse().setResponseCode(404)) { onMain += Looper.myLooper() == Looper.getMainLooper() })
        assertEquals(listOf(true), onMain)
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTileThatIsNoImageIsReportedAsAnError() {
        assertEquals("Unable to create overlay object", saveOneTile(MockResponse().setBody("cut short"))?.message)
    }

    @Test
    fun aConnectionThatDropsInTheTileIsReportedAsAnError() {
        assertNotNull(saveOneTile(MockResponse().setBody("x".repeat(4096)).setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY)))
    }

    @Test
    fun aCancelledSaveHearsFromNoneOfItsTiles() {
        // Each of the three replies holds back its headers for a second, so the tile requests are
        // still open when cancel runs.
        val server = MockWebServer().apply { repeat(3) { enqueue(MockResponse().setHeadersDelay(1, TimeUnit.SECONDS)) }; start() }
        val overlay = MBOverlay(256, 256, "key", "satellite-streets-v10", true, null)
        overlay.baseURLStr = server.url("/").toString()
        overlay.minZoom = 15
        val updates = mutableListOf<MMEError?>()
        val completions = mutableListOf<MMEError?>()
        val saver = MMEOverlaySaver()
        saver.save(MMECoordinateRegion(MMECoordinate(45.0, -80.0), MMECoordinateSpan(0.0, 0.0)), overlay, "",
            overlay.application, { _, _, _, error, _ -> updates += error }, { completions += it })
        saver.cancel()
        val until = System.currentTimeMillis() + 2500
        // The main looper is drained for 2.5 s, longer than the delayed replies, so any late
        // update or second completion would have been delivered.
        while (System.currentTimeMillis() < until) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(5) }
        server.shutdown()
        assertTrue(updates.toString(), updates.isEmpty())
        assertEquals(listOf<MMEError?>(null), completions)
    }
}
