/*
 * Queues two file names for one tracker back to back and checks that both end up in its queue
 * file, in call order, with neither write losing the other.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler

import android.os.Looper
import com.pridevan.dronekitlibrary.awaitResult
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QueueTrackerHandlerTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun filesQueuedTogetherAreAllKept() {
        // The tracker only names the JSON file that holds its queue, inside the temporary folder.
        val tracker = object : QueueTracker {
            override val pathToQueue = File(folder.root, "Queue.json").path
        }
        var added = 0
        QueueTrackerHandler.addToQueue("a.csv", tracker) { added++ }
        QueueTrackerHandler.addToQueue("b.csv", tracker) { added++ }
        // both queue reads are done before either answer is handled on the main thread
        Thread.sleep(200)
        val until = System.currentTimeMillis() + 5000
        // added counts the callbacks, and the loop idles the main looper until both have run or 5
        // s have passed.
        while (added < 2 && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals(2, added)

        val queue = awaitResult<List<String>> { QueueTrackerHandler.getQueueForTracker(tracker, it) }
        // The order follows the addToQueue calls.
        assertEquals(listOf("a.csv", "b.csv"), queue)
    }
}
