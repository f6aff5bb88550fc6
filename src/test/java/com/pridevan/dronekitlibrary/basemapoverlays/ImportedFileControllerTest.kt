/*
 * Checks that an ImportedFileController built with a null map view still calls back from loadFiles
 * for one active KML file name, reporting an empty list of failed files.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class ImportedFileControllerTest {

    @Test
    fun loadingWithoutAMapViewStillCompletes() {
        val controller = ImportedFileController(null, RuntimeEnvironment.getApplication() as TestMMEApplication)
        // No file of this name is written anywhere, yet the test expects it not to be listed as
        // failed.
        controller.currentActiveFiles = mutableListOf("Site.kml")

        val failed = awaitResult<List<String>?> { controller.loadFiles(false, it) }

        assertEquals(emptyList<String>(), failed)
    }
}
