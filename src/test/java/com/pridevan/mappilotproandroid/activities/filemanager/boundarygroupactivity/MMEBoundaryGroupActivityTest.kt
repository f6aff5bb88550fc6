package com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity

import android.content.Intent
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.BoundariesDB
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroupInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryInfo
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MMEBoundaryGroupActivityTest {

    @Test
    fun groupsBoundariesAreListedAndThePickedOneOpensTheNewMission() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val db = BoundariesDB(app)
        val ring = listOf(listOf(40.0, -100.0), listOf(40.0, -100.1), listOf(40.1, -100.1), listOf(40.0, -100.0))
        awaitResult<Any?> { db.addBoundaryGroup(MMEBoundaryGroupInfo(null, "Farm", "g1"), true, it) }
        awaitResult<Any?> { db.addBoundaryGroup(MMEBoundaryGroupInfo(null, "Other", "g2"), true, it) }
        awaitResult<Any?> { db.addBoundary(MMEBoundaryInfo(ring, "North", "b1", "g1"), true, it) }
        awaitResult<Any?> { db.addBoundary(MMEBoundaryInfo(ring, "South", "b2", "g1"), true, it) }
        awaitResult<Any?> { db.addBoundary(MMEBoundaryInfo(ring, "Elsewhere", "b3", "g2"), true, it) }

        val intent = Intent(app, MMEBoundaryGroupActivity::class.java).putExtra("MMEBoundaryGroupUUID", "g1")
        val activity = Robolectric.buildActivity(MMEBoundaryGroupActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.MMEBoundaryGroupTitleView)
        idleUntil { activity.getListAdapter() != null && title.text == "Farm" }

        val adapter = activity.getListAdapter()!!
        val rows = (0 until adapter.count).map { adapter.getView(it, null, activity.listView) }
        val names = rows.map { it.findViewById<TextView>(R.id.boundaryGroupNameTextView).text.toString() }
        assertEquals(setOf("North", "South"), names.toSet())
        assertEquals(2, names.size)

        rows[names.indexOf("South")].performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NewMissionActivity::class.java.name, next.component!!.className)
        assertEquals("g1", next.getStringExtra("MMEBoundaryGroupUUID"))
        assertEquals("b2", next.getStringExtra("MMEBoundaryUUID"))
    }
}
