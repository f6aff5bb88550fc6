package com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity

import android.content.Intent
import android.widget.TextView
import com.pridevan.dronekitlibrary.*
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.filemanager.*
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MMEBoundaryGroupActivityTest {

    @Test
    fun groupsBoundariesAreListedAndThePickedOneOpensTheNewMission() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val db = BoundariesDB(app)
        awaitResult<Any?> { db.addBoundaryGroup(MMEBoundaryGroupInfo(null, "Farm", "g1"), true, it) }
        for ((name, uuid, group) in listOf(Triple("North", "b1", "g1"), Triple("South", "b2", "g1"), Triple("Other", "b3", "g2"))) {
            awaitResult<Any?> { db.addBoundary(MMEBoundaryInfo(RING, name, uuid, group), true, it) }
        }

        val intent = Intent(app, MMEBoundaryGroupActivity::class.java).putExtra("MMEBoundaryGroupUUID", "g1")
        val activity = Robolectric.buildActivity(MMEBoundaryGroupActivity::class.java, intent).setup().get()
        idleUntil { activity.getListAdapter() != null }

        val rows = activity.getListAdapter()!!.rows(activity.listView)
        val names = rows.map { it.findViewById<TextView>(R.id.boundaryGroupNameTextView).text.toString() }
        assertEquals(listOf("North", "South"), names.sorted())
        rows[names.indexOf("South")].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewMissionActivity::class.java.name, next.component!!.className)
        assertEquals("g1" to "b2", next.getStringExtra("MMEBoundaryGroupUUID") to next.getStringExtra("MMEBoundaryUUID"))
    }
}
