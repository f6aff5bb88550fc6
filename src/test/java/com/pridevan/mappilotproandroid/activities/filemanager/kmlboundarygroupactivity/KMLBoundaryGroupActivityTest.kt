package com.pridevan.mappilotproandroid.activities.filemanager.kmlboundarygroupactivity

import android.content.Intent
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.*
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.withSharedObjects
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class KMLBoundaryGroupActivityTest {

    @Test
    fun kmlBoundariesAndLinesAreListedAndThePickedOneOpensTheNewMission() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val kml = File(app.filesDir, "site.kml").apply { writeText(SITE_KML) }
        val intent = Intent(app, KMLBoundaryGroupActivity::class.java).putExtra("kmlBoundaryGroupFilePath", kml.path)
        val activity = Robolectric.buildActivity(KMLBoundaryGroupActivity::class.java, intent).setup().get()

        val rows = activity.listAdapter!!.rows(activity.listView)
        val texts = rows.map { row ->
            listOf(R.id.headerText, R.id.boundaryGroupNameTextView, R.id.boundaryGroupInfoLabel)
                .mapNotNull { row.findViewById<TextView>(it)?.text }.joinToString(" ")
        }
        assertEquals(listOf("Boundaries", "Field Boundary", "Lines", "Road Line"), texts)
        rows[3].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewMissionActivity::class.java.name, next.component!!.className)
        assertEquals(kml.path to "Road", next.getStringExtra("kmlBoundaryFilePath") to next.getStringExtra("kmlBoundaryTitle"))
    }
}
