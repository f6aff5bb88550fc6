/*
 * Checks that DeniedFeatureRequestTracker counts denied actions, keeps the last one's name and
 * writes them to its own file, and that recording stores a first-denied time in the user defaults.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class DeniedFeatureRequestTrackerTest {

    private val app = RuntimeEnvironment.getApplication() as TestMMEApplication

    @Test
    fun deniedRequestsAreRecordedInTheirOwnFileUntilTheThresholdOfTen() {
        // Fresh user defaults, so the first-denied time checked at the end comes from these
        // records.
        app.mmeUserDefaults = MMEUserDefaults(app)
        val tracker = DeniedFeatureRequestTracker(app)
        // Nine records stay under the threshold; the tenth, below, is the first that counts as
        // over it.
        repeat(9) { i -> awaitResult<MMEError?> { tracker.recordAction("feature$i", it) } }
        assertFalse(awaitResult<Boolean> { tracker.isCountOverThreshold(it) })

        awaitResult<MMEError?> { tracker.recordAction("feature9", it) }
        assertTrue(awaitResult<Boolean> { tracker.isCountOverThreshold(it) })
        assertEquals("feature9", awaitResult<String?> { tracker.getLastAction(it) })
        assertTrue(tracker.getFilePath().endsWith("/FeatureRequestTrackerInfo.txt"))
        assertTrue(app.mmeUserDefaults.objectExists("FirstDeniedActionDateInterval"))
    }
}
