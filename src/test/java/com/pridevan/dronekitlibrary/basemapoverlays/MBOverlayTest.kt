package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MBOverlayTest {

    @Test
    fun urlsMapBackToTheirTile() {
        val overlay = MBOverlay(256, 256, "key", "satellite-streets-v10", false, null)
        val url = overlay.makeURLPackage(MMETileOverlayPath(3, 5, 7, 1.0))["url"]!!
        val path = overlay.getPath(url)
        assertEquals(listOf(3, 5, 7), listOf(path.x, path.y, path.z))
    }

    @Test
    fun onlineTilesAreFetchedFromTheBaseUrl() {
        val server = MockWebServer()
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        server.enqueue(MockResponse().setBody(Buffer().write(byteArrayOf(9, 8, 7))))
        val overlay = MBOverlay(256, 256, "key", "streets", true, null)
        overlay.baseURLStr = server.url("/styles/").toString()

        assertArrayEquals(byteArrayOf(9, 8, 7), overlay.getTile(2, 1, 4)!!.data)
        assertEquals("/styles/streets/tiles/256/4/2/1?access_token=key", server.takeRequest().path)
        server.shutdown()
    }
}
