package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity

import android.content.Intent
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity.PointsActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.makeSampleDataSet
import com.pridevan.mappilotproandroid.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MissionImagesActivityTest {
    @Test
    fun untickingAnImageSavesTheChoiceAndGoesOnToThePointsScreen() {
        val app = startMediaApp()
        makeSampleDataSet()
        val intent = Intent(app, MissionImagesActivity::class.java)
            .putExtra("MissionUUID", "SAMPLE_MISSION_UUID").putExtra("token", "tok").putExtra("userUUID", "user-1")
        val activity = Robolectric.buildActivity(MissionImagesActivity::class.java, intent).setup().get()
        idleUntil { activity.listAdapter != null }
        assertEquals(18, activity.listView.adapter.count)
        val upload = activity.findViewById<TextView>(R.id.UploadTextView)
        val title = activity.getString(R.string.uploadButtonTitle)
        assertEquals("$title 18", upload.text.toString())

        val row = activity.listView.adapter.getView(0, null, activity.listView)
        val name = row.findViewById<TextView>(R.id.dataTransferImageTitle).text.toString()
        row.performClick()
        assertEquals("$title 17", upload.text.toString())

        upload.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PointsActivity::class.java.name, next.component!!.className)
        assertEquals("user-1", next.getStringExtra("userUUID"))
        val saved = awaitResult<MissionImagesProcessingInfo> { MissionImagesProcessingInfo.readFromFile(
            MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(app, "SAMPLE_MISSION_UUID"), it) }
        assertEquals(false, saved.photos[name]!!.selected_to_process)
        assertEquals(17, saved.getUploadingImagesCount())
    }
}
