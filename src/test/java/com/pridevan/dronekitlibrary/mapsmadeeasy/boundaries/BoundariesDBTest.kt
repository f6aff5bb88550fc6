/*
 * Exercises BoundariesDB saves, reads and deletes through their callbacks. await turns each call
 * into a blocking result and pumps the main looper, because answers can arrive there. A boundary
 * saved with a closed four-point ring is read back as three locations.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BoundariesDBTest {

    private val db = BoundariesDB(RuntimeEnvironment.getApplication())

    // Results come on the IO threads or the main looper; run the looper until one arrives.
    private fun <T> await(start: ((T) -> Unit) -> Unit): T {
        // NONE marks that no answer has come yet, so a callback that delivers null still counts as
        // an answer.
        var result: Any? = NONE
        start { result = it }
        val until = System.currentTimeMillis() + 5000
        // Idling the main looper runs any posted callback, and the 5 s deadline stops a missing
        // answer from hanging the test.
        while (result === NONE && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertTrue("no result", result !== NONE)
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    private val ring = listOf(listOf(40.0, -100.0), listOf(40.0, -100.1), listOf(40.1, -100.1), listOf(40.0, -100.0))

    @Test
    fun savedGroupsComeBackWithTheirBoundaries() {
        // The group is saved first, and its boundary then points at it through the group UUID g1.
        await<Any?> { db.addBoundaryGroup(MMEBoundaryGroupInfo(null, "Farm", "g1"), true, it) }
        await<Any?> { db.addBoundary(MMEBoundaryInfo(ring, "North", "b1", "g1"), true, it) }
        // saving the same uuid again replaces the row
        await<Any?> { db.addBoundary(MMEBoundaryInfo(ring, "North field", "b1", "g1"), true, it) }

        val groups = await<List<MMEBoundaryGroupInfo>> { db.getBoundaryGroups(true, it) }

        assertEquals(listOf("Farm"), groups.map { it.name })
        val boundaries = groups[0].boundaries!!
        // One boundary bearing the new name shows that the second save replaced the b1 row and did
        // not add another.
        assertEquals(listOf("North field"), boundaries.map { it.name })
        // the closing point is dropped from the locations
        assertEquals(3, boundaries[0].locs!!.size)
        assertEquals(40.1, boundaries[0].locs!![2].coordinate.latitude, 1e-9)
    }

    @Test
    fun deletedBoundaryIsGone() {
        await<Any?> { db.addBoundary(MMEBoundaryInfo(ring, "South", "b2", "g2"), true, it) }
        assertEquals("South", await<MMEBoundaryInfo?> { db.getBoundary("b2", true, it) }?.name)

        // Only the uuid is filled in, so deleteBoundary has to find the row by the uuid alone.
        await<Any?> { db.deleteBoundary(MMEBoundaryInfo(null, null, "b2", null), true, it) }

        assertNull(await<MMEBoundaryInfo?> { db.getBoundary("b2", true, it) })
    }

    @Test
    fun aBoundaryWithoutUuidIsReportedOnTheMainThread() {
        // Even with a null uuid the callback must still come, and on the main thread and not an IO
        // thread.
        val thread = await<Thread> { done -> db.addBoundary(MMEBoundaryInfo(ring, "West", null, "g1"), true) { done(Thread.currentThread()) } }

        assertEquals(Looper.getMainLooper().thread, thread)
    }

    private companion object {
        val NONE = Any()
    }
}
