/*
 * Checks that a user map written straight into the MetaInfo table is found again by its UUID with
 * its name, gsd and bounds intact, and that an unknown UUID gives null.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.content.ContentValues
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DEMOverlayDatabaseTest {

    @Test
    fun userMapIsReadBackFromItsMetaInfoRow() {
        val db = DEMOverlayDatabase(RuntimeEnvironment.getApplication())
        val row = ContentValues().apply {
            put("mapUUID", "map-1")
            put("mapName", "Farm")
            put("captureDate", "2024-05-01")
            put("topLat", 45.01)
            put("botLat", 45.0)
            put("leftLon", -93.01)
            put("rightLon", -93.0)
            put("maxZoom", 19)
            put("gsd", 2.5)
        }
        // The row goes in through plain SQLite, so only getUserMapFor's reading of the columns is
        // under test, and the column names used here must match the ones it reads.
        db.writableDatabase.insert("MetaInfo", null, row)

        val map = db.getUserMapFor("map-1")!!
        assertEquals("Farm", map.name)
        assertEquals(2.5, map.gsd, 1e-9)
        assertEquals(45.01, map.topLat, 1e-9)
        assertEquals(-93.0, map.rightLon, 1e-9)
        assertNull(db.getUserMapFor("other"))
    }
}
