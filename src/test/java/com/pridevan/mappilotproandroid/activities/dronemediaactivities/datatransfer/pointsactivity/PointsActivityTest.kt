/*
 * Robolectric tests of PointsActivity's quote screen for one mission. open() writes the mission's
 * processing-info JSON to the path the activity reads, starts the activity with that mission's
 * UUID as the "MissionUUID" extra, waits until the activity has loaded the info, then hands it the
 * user's point counts directly. The tests then drive list rows by fixed position and rebuild a row
 * from the adapter after each click, so they check what the adapter now holds rather than a view
 * changed in place.
 */
package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.mappilotproandroid.idleUntil
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class PointsActivityTest {
    /** Opens the quote for a mission of one selected image named "Field", once the balance of 50 points is in. */
    private fun open(): PointsActivity {
        val app = startMediaApp()
        // The folder is made first because writeText fails when the parent directory does not
        // exist; the file has to be in place before the activity is built.
        File(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(app, "m1")).apply { parentFile?.mkdirs() }.writeText(
            """{"photos":{"DJI_0001.JPG":{"full_res_exists":true,"low_res_exists":true,"thumbnail_exists":true,"selected_to_process":true,
            "is_processed_on_mme":false,"yaw":0,"pitch":0,"roll":0,"name":"DJI_0001.JPG","droneYawOffset":0,"triggerOffset":0,"imageUUID":"i1"}},
            "xRes":4000,"yRes":3000,"missionUUID":"m1","alongTrackOverlap":80,"friendlyName":"Field","defaultYawOffset":0,
            "defaultTriggerOffset":0,"edited":false,"cameraType":6}""")
        val activity = Robolectric.buildActivity(PointsActivity::class.java, Intent().putExtra("MissionUUID", "m1")).setup().get()
        // The read of processingInfo is wrapped in runCatching, so a read that fails before the
        // info is loaded just counts as not ready yet.
        idleUntil { runCatching { activity.processingInfo }.isSuccess }
        activity.foundUserPointCount(20, 30, null)
        return activity
    }

    private fun PointsActivity.row(position: Int) = listAdapter!!.getView(position, null, listView)

    /** Both confirmations ticked before the process button's row is shown: the button comes up enabled. */
    @Test
    fun confirmationsTickedBeforeTheButtonIsShownEnableIt() {
        val activity = open()
        activity.row(4).findViewById<View>(R.id.dataCheckBoxImageView).performClick()
        activity.row(5).findViewById<View>(R.id.dataCheckBoxImageView).performClick()
        assertTrue(activity.row(6).findViewById<TextView>(R.id.startProcessingOnMMEButton).isEnabled)
    }

    /** Done on the prefilled, unedited name keeps the name. */
    @Test
    fun doneOnTheUneditedNameKeepsIt() {
        val activity = open()
        activity.row(3).findViewById<TextView>(R.id.textInputEditText).onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("Field", activity.processingInfo.friendlyName)
    }
}
