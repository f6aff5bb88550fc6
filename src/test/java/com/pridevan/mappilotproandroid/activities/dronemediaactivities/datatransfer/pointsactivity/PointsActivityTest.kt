package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.PresentedAlerts
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.makeSampleDataSet
import com.pridevan.mappilotproandroid.idleUntil
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class PointsActivityTest {
    private val server = MockWebServer().apply { start(InetAddress.getByName("127.0.0.1"), 0) }
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun stop() {
        server.shutdown()
        MMEFileUtilities.setMMEBaseURLStr(saved)
    }

    @Test
    fun theFetchedBalanceIsShownAndTheSampleMissionIsNotSentForProcessing() {
        MMEFileUtilities.setMMEBaseURLStr(server.url("/").toString())
        server.enqueue(MockResponse().setBody("""{"Promo":20,"Purchased":30}"""))
        val app = startMediaApp()
        app.mmeUserDefaults.setStringValue("tok", app.accountManager.tokenKey)
        makeSampleDataSet()

        // not made visible: off Android, Retrofit answers on its own thread, not the main one
        val intent = Intent(app, PointsActivity::class.java).putExtra("MissionUUID", "SAMPLE_MISSION_UUID")
        val activity = Robolectric.buildActivity(PointsActivity::class.java, intent).create().start().resume().get()
        val alerts = PresentedAlerts(activity)
        activity.messageManager = alerts
        idleUntil { activity.listAdapter != null }
        assertEquals("token tok", server.takeRequest().getHeader("authorization"))

        // no discount for the sample: rows 4 and 5 are the confirmations, 6 the button
        val row = { i: Int -> activity.listAdapter!!.getView(i, null, activity.listView) }
        val button = row(6).findViewById<TextView>(R.id.startProcessingOnMMEButton)
        val withdrawn = row(4)
        val required = PointsManager(activity).findRequiredPoints(activity.processingInfo).pointsRequired
        assertEquals(activity.getString(R.string.confirm_points_withrdrawn, required, 50),
            withdrawn.findViewById<TextView>(R.id.checkBoxDescriptionTextView).text.toString())
        withdrawn.findViewById<ImageView>(R.id.dataCheckBoxImageView).performClick()
        assertEquals(false, button.isEnabled)
        row(5).findViewById<ImageView>(R.id.dataCheckBoxImageView).performClick()
        button.performClick()
        assertEquals(activity.getString(R.string.sample_mission_data_set_no_upload), alerts.packages.single().message)
    }
}
