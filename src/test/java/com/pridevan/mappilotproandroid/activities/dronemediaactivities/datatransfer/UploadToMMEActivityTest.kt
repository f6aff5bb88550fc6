package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity.MissionImagesActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity.PointsActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.processdata.ProcessDataActivity
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.logInThrough
import com.pridevan.mappilotproandroid.opened
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import com.pridevan.version4.connectTo
import com.pridevan.version4.djidronehandler.DJIV4DroneHandler
import com.pridevan.version4.flyLoggedMission
import dji.common.product.Model
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class UploadToMMEActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    @Test
    fun aFlownMissionsImagesAreDownloadedQuotedUploadedAndItsMapJobStarted() {
        // the user has let the app use the location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (app, standIn, mainController) = startApp()
        val userUUID = standIn.addAccount("pilot@example.org", "right horse")
        standIn.setPointBalance("pilot@example.org", 20, 30)
        val main = mainController.get()
        DJISDKManager.setHomeLocation(45.0, -75.0)
        val handler = MappingKitBundleFactory.getAvailableDroneHandlers(main).single() as DJIV4DroneHandler
        val drone = handler.connectTo(Model.PHANTOM_4_PRO, main)
        flyLoggedMission(drone, (app as MMEApplication).missionDataLogger, "mission-1", (0..2).map { MMELocation(45.0, -75.0 + it * 0.001, 50.0) })
        val photos = (DJISDKManager.getInstance().product as Aircraft).camera.mediaManager.files.map { it.fileName }
        assertEquals(true, photos.size > 1)

        // the flown mission and the sample data set are listed; the drone holds the mission's images
        main.dataTransferButton.performClick()
        val list = main.opened(UploadToMMEActivity::class.java).get()
        idleUntil { list.listView.adapter?.count == 2 && list.aircraftMissionDataCollections.isNotEmpty() }
        val row = { list.listView.adapter.run { getView((0 until count).single { (getItem(it) as MissionDataLog).missionUUID == "mission-1" }, null, list.listView) } }
        idleUntil { row().findViewById<View>(R.id.downloadImageButton).isEnabled }
        row().findViewById<View>(R.id.downloadImageButton).performClick()
        val downloaded = File(MMEFileUtilities.getDataTransferFolderPathMissionFullRes(app, "mission-1"))
        idleUntil { downloaded.list()!!.size == photos.size && !list.findViewById<View>(R.id.alertMessage).isShown }
        assertEquals(photos.toSet(), downloaded.list()!!.toSet())
        assertEquals(list.getString(R.string.upload_to_mme_images, photos.size), row().findViewById<TextView>(R.id.uploadToMMEButton).text.toString())

        // uploading asks for the login first
        row().findViewById<View>(R.id.uploadToMMEButton).performClick()
        val login = list.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        logInThrough(login, "pilot@example.org", "right horse")
        // the subscription's message (the free tier), then the images
        val message = list.findViewById<MMEAlertMessageView>(R.id.alertMessage)
        idleUntil { message.isShown }
        message.actionButton1.performClick()
        val images = list.opened(MissionImagesActivity::class.java).get()
        idleUntil { images.listAdapter != null }
        assertEquals(photos.size, images.listView.adapter.count)
        images.findViewById<View>(R.id.UploadTextView).performClick()

        // the quote against the stand-in's balance; processing waits for both confirmations
        val points = images.opened(PointsActivity::class.java).get()
        idleUntil { points.listAdapter != null }
        val pointsRow = { i: Int -> points.listAdapter!!.getView(i, null, points.listView) }
        val process = pointsRow(6).findViewById<TextView>(R.id.startProcessingOnMMEButton)
        val withdrawn = pointsRow(4)
        assertEquals(points.getString(R.string.confirm_points_withrdrawn, 0, 50), withdrawn.findViewById<TextView>(R.id.checkBoxDescriptionTextView).text.toString())
        withdrawn.findViewById<ImageView>(R.id.dataCheckBoxImageView).performClick()
        assertEquals(false, process.isEnabled)
        pointsRow(5).findViewById<ImageView>(R.id.dataCheckBoxImageView).performClick()
        process.performClick()

        // the images and the processing info go to S3, then the kickoff is recorded
        val processing = points.opened(ProcessDataActivity::class.java).get()
        val alert = processing.findViewById<MMEAlertMessageView>(R.id.alertMessage)
        idleUntil { alert.isShown }
        assertEquals(processing.getString(R.string.map_job_kickoff_success_alert_title), alert.titleLabel.text.toString())
        assertEquals((photos + "EditInfo.json").map { "$userUUID/mission-1/$it" }.toSet(),
            standIn.s3Keys("mappilotimageuploads", "$userUUID/mission-1/").toSet())
        val job = standIn.jobs("pilot@example.org").single()
        assertEquals(listOf("mission-1", "$userUUID/mission-1/"), listOf("internal_id", "source_storage_path").map { job.get(it).asString })
        handler.destroy()
        mainController.close()
    }
}
