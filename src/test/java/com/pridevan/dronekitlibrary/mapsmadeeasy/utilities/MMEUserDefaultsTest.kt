/*
 * Checks that MMEUserDefaults keeps settings across launches. Values set on one instance can be
 * read from memory at once and are written to the store in the background. The test therefore
 * polls fresh instances until every key appears or a deadline passes. relaunched builds a new
 * instance and waits for preload before anything is read. Setting a string to null must also
 * remove its key from the store.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.awaitResult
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
class MMEUserDefaultsTest {

    private val app = RuntimeEnvironment.getApplication() as TestMMEApplication

    // A later launch: a new MMEUserDefaults whose preload has read the store.
    private fun relaunched(): MMEUserDefaults {
        val defaults = MMEUserDefaults(app)
        awaitResult<MMEError?> { defaults.preload(it) }
        return defaults
    }

    @Test
    fun settingsComeBackAfterARelaunch() {
        // Putting this instance on the app lets the read below go through
        // MMEUserDefaults.instance.
        val defaults = freshUserDefaults(app)
        app.mmeUserDefaults = defaults
        defaults.setIntegerValue(250, "settingRadius")
        defaults.setBoolValue(true, "victoryLapSetting")
        defaults.setStringValue("pilot", "MMEUsername")
        defaults.setDoubleValue(12.5, "maximumFlightSpeedSetting")
        // read at once from memory, and through the instance the app hands out
        assertEquals(250, MMEUserDefaults.instance.getIntegerValue("settingRadius"))

        // the writes land in the background
        val until = System.currentTimeMillis() + 5000
        // The deadline is five seconds; if a key is still missing by then, the loop stops and the
        // asserts below fail instead of hanging.
        var later = relaunched()
        while (listOf("settingRadius", "victoryLapSetting", "MMEUsername", "maximumFlightSpeedSetting")
                .any { !later.objectExists(it) } && System.currentTimeMillis() < until) {
            later = relaunched()
        }
        assertEquals(250, later.getIntegerValue("settingRadius"))
        assertEquals(12.5, later.getDoubleValue("maximumFlightSpeedSetting"), 0.0)
        assertTrue(later.getBoolValue("victoryLapSetting"))
        assertEquals("pilot", later.getStringValue("MMEUsername"))

        // null removes the setting
        defaults.setStringValue(null, "MMEUsername")
        // This wait runs up to five seconds past the first deadline, since the first one may
        // already be mostly spent.
        while (relaunched().objectExists("MMEUsername") && System.currentTimeMillis() < until + 5000) Thread.sleep(10)
        assertFalse(relaunched().objectExists("MMEUsername"))
    }
}
