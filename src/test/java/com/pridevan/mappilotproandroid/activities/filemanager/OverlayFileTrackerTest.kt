/*
 * Tests how OverlayFileTracker keeps a record of the files under the app support folder, each with
 * an isBoundary flag. The first check records the KML as a boundary and the GeoJSON file as not
 * one, without asking anything. A later check by a new tracker asks about a newly added KML, drops
 * a deleted file and keeps the earlier records, so the records outlive the tracker object.
 */
package com.pridevan.mappilotproandroid.activities.filemanager

import android.os.Looper
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.PresentedAlerts
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.withSharedObjects
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import com.pridevan.mappilotproandroid.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class OverlayFileTrackerTest {


    @Test
    fun importedFilesAreTrackedAndTheUserSortsANewKml() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val activity = Robolectric.buildActivity(MMEActivity::class.java).setup().get()
        val alerts = PresentedAlerts(activity)
        // PresentedAlerts records each alert, so the test can read its title and buttons and run a
        // button's action instead of tapping it.
        activity.messageManager = alerts
        val imports = File(MMEFileUtilities.getAppSupportPath(app))
        imports.mkdirs()
        File(imports, "farm_boundary.kml").writeText("<kml/>")
        File(imports, "roads.geojson").writeText("{}")

        // First run: every imported file is tracked with a guessed flag, and nobody is asked.
        val tracker = OverlayFileTracker(activity)
        awaitResult<Unit> { done -> tracker.checkStatus(activity) { done(Unit) } }
        assertEquals(mapOf("farm_boundary.kml" to true, "roads.geojson" to false),
            tracker.overlayFileTrackInfos.associate { it.fileName to it.isBoundary })
        assertEquals(0, alerts.packages.size)

        // A new KML is asked about; a deleted file leaves the tracker.
        File(imports, "plot.kml").writeText("<kml/>")
        File(imports, "roads.geojson").delete()
        var finished = false
        // A flag is used rather than awaitResult because this check ends only after the question
        // is answered, so the test has to answer before it waits.
        OverlayFileTracker(activity).checkStatus(activity) { finished = true }
        idleUntil { alerts.packages.isNotEmpty() }
        val question = alerts.packages.single()
        assertEquals("plot.kml", question.title)
        assertEquals(activity.getString(R.string.layout_button_title), question.buttonNames[1])
        // actions pairs with buttonNames by index, so this runs the layout choice checked above,
        // which makes plot.kml a boundary.
        question.actions[1]()
        idleUntil { finished }

        val reread = OverlayFileTracker(activity)
        awaitResult<Unit> { done -> reread.checkStatus(activity) { done(Unit) } }
        assertEquals(mapOf("farm_boundary.kml" to true, "plot.kml" to true),
            reread.overlayFileTrackInfos.associate { it.fileName to it.isBoundary })
    }
}
