/*
 * End-to-end Robolectric test from the app's start through the file manager, a boundary group's
 * screen and New Mission. The account and its group "Farm", with boundaries North and South, are
 * set on standIn before the main screen is used. Syncing from the file manager logs in, and the
 * listed group, its boundaries and the opened mission are each reached by building the activity
 * from the intent the previous screen started. The final check compares the map's polygon and
 * markers against South's corners.
 */
package com.pridevan.mappilotproandroid.activities.filemanager.boundarygroupactivity

import android.widget.TextView
import com.google.android.gms.maps.model.LatLng
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroupInfo
import com.pridevan.mappilotproandroid.*
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.filemanager.*
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.mapview.mmegooglemap.MMEGoogleMapView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class MMEBoundaryGroupActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * From the app's start: the file manager's sync (login, then turning sync on) lists the
     * stand-in's boundary group; its boundaries are listed and the picked one opens New Mission,
     * which draws it on the map.
     */
    @Test
    fun syncedBoundariesAreListedAndThePickedOneOpensTheNewMissionWithIt() {
        val (_, standIn, mainController) = startApp()
        standIn.addAccount("farmer@example.org", "right horse")
        // Each point is latitude first, and unlike RING this ring is left open: the drawn polygon
        // is expected to have exactly these three points.
        val south = listOf(listOf(39.9, -100.0), listOf(39.9, -100.1), listOf(40.0, -100.1))
        standIn.addBoundaryGroup("Farm", linkedMapOf("North" to RING, "South" to south))
        val main = mainController.get()
        main.fileManagerButton.performClick()
        val files = Robolectric.buildActivity(FileManagerActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        files.findViewById<TextView>(R.id.SyncTextView).performClick()
        logInThrough(files.findViewById<MMEAlertLoginView>(R.id.alertLoginView), "farmer@example.org", "right horse")
        files.press("Ok")
        // The lambda rechecks the list on each call because the list may be rebuilt after sync; it
        // gives Farm's position, or null.
        val farm = { (0 until files.listAdapter!!.count).firstOrNull { (files.listAdapter!!.getItem(it) as? MMEBoundaryGroupInfo)?.name == "Farm" } }
        idleUntil { files.listAdapter != null && farm() != null }
        // the stand-in serves the account only the group the test gave it
        assertEquals(listOf("Farm"), (0 until files.listAdapter!!.count).mapNotNull { (files.listAdapter!!.getItem(it) as? MMEBoundaryGroupInfo)?.name })
        files.listAdapter!!.getView(farm()!!, null, files.listView).performClick()

        val group = Robolectric.buildActivity(MMEBoundaryGroupActivity::class.java, shadowOf(files).nextStartedActivity).setup().get()
        idleUntil { group.getListAdapter() != null }
        val rows = group.getListAdapter()!!.rows(group.listView)
        val names = rows.map { it.findViewById<TextView>(R.id.boundaryGroupNameTextView).text.toString() }
        // The names are sorted because only which rows exist is checked, not their order; the
        // click below finds South by name.
        assertEquals(listOf("North", "South"), names.sorted())
        rows[names.indexOf("South")].performClick()

        val mission = Robolectric.buildActivity(NewMissionActivity::class.java, shadowOf(group).nextStartedActivity).setup().get()
        val map = (mission.mmeMapView as MMEGoogleMapView).let { view -> idleUntil { view.aGoogleMap != null }; view.aGoogleMap!! }
        // At least three markers means one per corner of South; more may be drawn, so the marker
        // check below only asks that the corners are among them.
        mission.answerAlertsUntil { map.polygons.isNotEmpty() && map.markers.size >= 3 }
        val drawn = south.map { LatLng(it[0], it[1]) }
        assertEquals(listOf(drawn), map.polygons.map { it.points })
        // the boundary's corner markers (the connected stand-in drone adds its own at its home)
        assertTrue(map.markers.map { it.position }.containsAll(drawn))
    }
}
