package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity

import android.content.Intent
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.makeSampleDataSet
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startFirebaseOffline
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity.PointsActivity
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MissionImagesActivityTest {
    @Test
    fun untickingAnImageSavesTheChoiceAndGoesOnToThePointsScreen() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        startFirebaseOffline(app)
        app.mmeUserDefaults = freshUserDefaults(app)
        makeSampleDataSet()

        val intent = Intent(app, MissionImagesActivity::class.java)
            .putExtra("MissionUUID", "SAMPLE_MISSION_UUID").putExtra("token", "tok").putExtra("userUUID", "user-1")
        val activity = Robolectric.buildActivity(MissionImagesActivity::class.java, intent).setup().get()
        idleUntil { activity.listAdapter != null }
        assertEquals(18, activity.listView.adapter.count)
        val uploadButton = activity.findViewById<TextView>(R.id.UploadTextView)
        assertEquals(activity.getString(R.string.uploadButtonTitle) + " 18", uploadButton.text.toString())

        val row = activity.listView.adapter.getView(0, null, activity.listView)
        val name = row.findViewById<TextView>(R.id.dataTransferImageTitle).text.toString()
        row.performClick()
        assertEquals(activity.getString(R.string.uploadButtonTitle) + " 17", uploadButton.text.toString())

        uploadButton.performClick()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PointsActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("SAMPLE_MISSION_UUID", "tok", "user-1"),
            listOf("MissionUUID", "token", "userUUID").map { next.getStringExtra(it) })
        val saved = awaitResult<MissionImagesProcessingInfo> {
            MissionImagesProcessingInfo.readFromFile(MMEFileUtilities.getDataTransferMissionProcessingInfoFilePath(app, "SAMPLE_MISSION_UUID"), it)
        }
        assertFalse(saved.photos[name]!!.selected_to_process)
        assertEquals(17, saved.getUploadingImagesCount())
    }
}
