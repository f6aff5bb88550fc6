package com.pridevan.dronekitlibrary.basemapoverlays

import com.google.android.gms.maps.model.TileProvider
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servicestandin.ServiceStandIn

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
    fun onlineTilesAreFetchedFromTheDefaultBaseAndOneOffTheGridIsNone() {
        ServiceStandIn.start()
        val overlay = MBOverlay(256, 256, "key", "streets", true, null)

        val png = overlay.getTile(2, 1, 4)!!.data!!
        assertEquals("PNG", String(png, 1, 3))
        assertSame(TileProvider.NO_TILE, overlay.getTile(16, 1, 4))
    }
}
