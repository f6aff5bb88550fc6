package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer

import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity.MissionImagesActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.stopConnectionTimer
import com.pridevan.mappilotproandroid.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class UploadToMMEActivityTest {
    @Test
    fun theSampleMissionIsListedAndItsUploadOpensTheImagesScreenWithTheLogin() {
        val app = startMediaApp()
        app.accountManager.run {
            app.mmeUserDefaults.setStringValue("tok", tokenKey)
            app.mmeUserDefaults.setStringValue("pilot", usernameKey)
            app.mmeUserDefaults.setStringValue("user-1", userUUIDKey)
        }
        val activity = Robolectric.buildActivity(UploadToMMEActivity::class.java).setup().get()
        idleUntil { (activity.listView.adapter?.count ?: 0) > 0 }

        val row = activity.listView.adapter.getView(0, null, activity.listView)
        assertEquals(activity.getString(R.string.sample_mission_data_set),
            row.findViewById<TextView>(R.id.dataTransferMissionTitle).text.toString())
        val upload = row.findViewById<TextView>(R.id.uploadToMMEButton)
        assertEquals(activity.getString(R.string.upload_to_mme_images, 18), upload.text.toString())
        assertTrue(upload.isEnabled)

        stopConnectionTimer(activity)
        upload.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MissionImagesActivity::class.java.name, next.component!!.className)
        assertEquals(listOf("SAMPLE_MISSION_UUID", "tok", "user-1"),
            listOf("MissionUUID", "token", "userUUID").map { next.getStringExtra(it) })
    }
}
