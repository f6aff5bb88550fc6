/*
 * Checks the terrain tile database: data sources are stored once per id and found again, tiles are
 * recorded per source and location, and a user-map tile that is no image doesn't crash the
 * cleaner. The database answers through handlers that may run on a worker thread or on the main
 * looper. Every call therefore goes through await, which blocks on a latch while idling the main
 * looper. tileAt builds a tile that carries only its source and its latitude and longitude
 * strings, which is all the first test's database calls are given to key a row.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.content.ContentValues
import android.os.Looper
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlayDatabase
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.GlobalTerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.utilities.TerrainFilesCleaner
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class TerrainDBTest {

    /** Runs an operation whose handler may arrive on an IO thread or on the main looper. */
    private fun <T> await(operation: ((T) -> Unit) -> Unit): T {
        // The handler stores the answer and counts the latch down; the answer is kept untyped and
        // cast on return, so a null answer (no error) comes back as null.
        val latch = CountDownLatch(1)
        var result: Any? = null
        operation { result = it; latch.countDown() }
        var waited = 0
        // Each 10 ms wait that times out idles the main looper so handlers posted there get to
        // run; after 499 such rounds, about five seconds, check fails with "no answer".
        while (!latch.await(10, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle()
            check(++waited < 500) { "no answer" }
        }
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * Only the source and the name strings are real: reading imageData throws, and every elevation
     * and pixel method answers zeros.
     */
    private fun tileAt(source: TerrainDataSource, loc: MMELocation) = object : MMEArcSecTile {
        override val imageData: MMEImageData get() = throw UnsupportedOperationException()
        override val terrainDataSource = source
        override val latStr = source.getLatStr(loc)
        override val lonStr = source.getLonStr(loc)
        override val dirPath = ""
        override val pathStr = ""
        override fun getElevationFromLoc(loc: MMELocation) = 0.0
        override fun getBilinearInterpretationFromPixelPoint(point: MMEPoint) = 0.0
        override fun getElevationFromPixelPoint(point: MMEPoint) = 0.0
        override fun getPixelColor(pos: MMEPoint) = MMEColor(0.0, 0.0, 0.0, 0.0)
        override fun getPixelPointFromLoc(loc: MMELocation) = MMEPoint(0.0, 0.0)
    }

    @Test
    fun sourcesAndTilesAreStoredOnceAndFoundAgain() {
        val db = TerrainDB(RuntimeEnvironment.getApplication())
        val srtm = GlobalTerrainDataSource("srtm-30m", "SRTM", 3000.0, "February 2000", "NASA")
        val lidar = GlobalTerrainDataSource("lidar-1", "Lidar", 100.0, "2020", "USGS")

        // srtm is added a second time; the count of two below shows the repeat makes no second
        // row.
        await<MMEError?> { db.addDataSources(listOf(srtm, lidar), false, it) }
        await<MMEError?> { db.addDataSources(listOf(srtm), true, it) }
        val stored = await<List<TerrainDataSource>> { db.getDataSources(false, it) }
        assertEquals(setOf("srtm-30m", "lidar-1"), stored.map { it.sourceID }.toSet())
        assertEquals(2, stored.size)
        assertEquals(100.0, stored.first { it.sourceID == "lidar-1" }.gsd_cm, 0.0)

        val here = MMELocation(44.53, -122.71, 0.0)
        assertFalse(await<Boolean> { db.doWeHaveArcSecsForEachLoc(listOf(here), srtm, false, it) })
        // The same tile is added twice, at a path with no file behind it.
        await<MMEError?> { db.addArcSec(tileAt(srtm, here), "/nowhere/tile.png", true, it) }
        await<MMEError?> { db.addArcSec(tileAt(srtm, here), "/nowhere/tile.png", false, it) }
        assertTrue(await<Boolean> { db.doWeHaveArcSecsForEachLoc(listOf(here), srtm, true, it) })
        // Tiles are found per source: the tile recorded under srtm doesn't count for lidar.
        assertFalse(await<Boolean> { db.doWeHaveArcSecsForEachLoc(listOf(here), lidar, false, it) })
        // one row for the tile, whose file is gone, so no tile comes back
        assertEquals(0, await<List<com.pridevan.dronekitlibrary.terrainaware.arcsec.ArcSecTile>> { db.getArcSecsPaths("srtm-30m", false, it) }.size)

        await<MMEError?> { db.deleteDataSource("lidar-1", false, it) }
        assertEquals(listOf("srtm-30m"), await<List<TerrainDataSource>> { db.getDataSources(true, it) }.map { it.sourceID })
    }

    /**
     * Native graphics mode, so the file written below goes through real image decoding.
     */
    @Test @Config(application = TestMMEApplication::class) @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aUserMapTileThatIsNoImageStopsTheMoveWithoutACrash() {
        val app = RuntimeEnvironment.getApplication() as MMEApplication
        // The MetaInfo row gives map-1 a name and capture date; the file written next sits in that
        // map's elev/dem folder and holds text, not PNG data.
        DEMOverlayDatabase(app).writableDatabase.insert("MetaInfo", null, ContentValues().apply {
            put("mapUUID", "map-1"); put("mapName", "Farm"); put("captureDate", "2024-05-01") })
        File(MMEFileUtilities.getNearByMapsPath(app) + "map-1/elev/dem/W931.png").apply { parentFile!!.mkdirs(); writeText("cut short") }
        val crashes = CopyOnWriteArrayList<Throwable>()
        // The default uncaught-exception handler is swapped for one that collects what any thread
        // throws, and put back in finally so later tests keep the old one.
        val before = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            TerrainFilesCleaner().clean(app)
            // Gives any work that clean leaves on other threads two seconds to throw before the
            // handler is restored.
            Thread.sleep(2000)
        } finally { Thread.setDefaultUncaughtExceptionHandler(before) }
        assertEquals(listOf<Throwable>(), crashes.toList())
    }
}
