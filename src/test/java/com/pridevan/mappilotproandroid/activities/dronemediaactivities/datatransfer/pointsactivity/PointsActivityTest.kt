package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity

import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.PresentedAlerts
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.makeSampleDataSet
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.withSharedObjects
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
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
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        app.mmeUserDefaults.setStringValue("tok", app.accountManager.tokenKey)
        makeSampleDataSet()

        val intent = Intent(app, PointsActivity::class.java).putExtra("MissionUUID", "SAMPLE_MISSION_UUID")
        // Not made visible: off Android, Retrofit answers on its own thread, where an attached
        // window would refuse the view updates the main thread makes on a device.
        val activity = Robolectric.buildActivity(PointsActivity::class.java, intent).create().start().resume().get()
        val alerts = PresentedAlerts(activity)
        activity.messageManager = alerts
        idleUntil { activity.listAdapter != null }
        assertEquals("token tok", server.takeRequest().getHeader("authorization"))

        // no discount for the sample: the rows are tally, name, both confirmations and the button
        val adapter = activity.listAdapter!!
        assertEquals(7, adapter.count)
        val required = PointsManager(activity).findRequiredPoints(activity.processingInfo).pointsRequired
        val button = adapter.getView(6, null, activity.listView).findViewById<Button>(R.id.startProcessingOnMMEButton)
        val withdrawn = adapter.getView(4, null, activity.listView)
        assertEquals(activity.getString(R.string.confirm_points_withrdrawn, required, 50),
            withdrawn.findViewById<TextView>(R.id.checkBoxDescriptionTextView).text.toString())

        // processing waits for both confirmations
        withdrawn.findViewById<ImageView>(R.id.dataCheckBoxImageView).performClick()
        assertFalse(button.isEnabled)
        adapter.getView(5, null, activity.listView).findViewById<ImageView>(R.id.dataCheckBoxImageView).performClick()
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals(activity.getString(R.string.sample_mission_data_set_no_upload), alerts.packages.single().message)
    }
}
