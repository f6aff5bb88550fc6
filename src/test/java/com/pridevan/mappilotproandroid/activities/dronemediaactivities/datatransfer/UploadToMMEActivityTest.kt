package com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer

import android.Manifest
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.missionimagesactivity.MissionImagesActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.flyAFieldFromNewMission
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.pointsactivity.PointsActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.processdata.ProcessDataActivity
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.opened
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

    /**
     * The data transfer job from the app's start, as a user does it: a five-corner field flown from New Mission (the
     * pilot logs in at its Upload), New Mission left with Back, then Data Transfer from the main
     * screen: the flight is listed with the card's photos, downloaded in full, quoted, uploaded and
     * its map job started.
     */
    @Test
    fun aFlownMissionsImagesAreDownloadedQuotedUploadedAndItsMapJobStarted() {
        // the user has let the app use the location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (started, standIn, mainController) = startApp(asAPlanner = true)
        val app = started as MMEApplication
        val userUUID = standIn.addAccount("pilot@example.org", "right horse")
        standIn.setPointBalance("pilot@example.org", 20, 30)
        val main = mainController.get()
        val (mission, photos) = main.flyAFieldFromNewMission("pilot@example.org", "right horse")
        // more than a handful of photos, numbered on the card from the first
        assertTrue(photos.toString(), photos.size > 20)
        assertEquals((1..photos.size).map { String.format("DJI_%04d.JPG", it) }, photos)

        // the flown mission and the sample data set are listed, with the card's photo count; the drone holds the mission's images
        main.dataTransferButton.performClick()
        val list = main.opened(UploadToMMEActivity::class.java).get()
        idleUntil { list.listView.adapter?.count == 2 && list.aircraftMissionDataCollections.isNotEmpty() }
        val row = { list.listView.adapter.run { getView((0 until count).single { (getItem(it) as MissionDataLog).missionUUID == mission }, null, list.listView) } }
        idleUntil { row().findViewById<View>(R.id.downloadImageButton).isEnabled }
        assertEquals(listOf(mission), list.aircraftMissionDataCollections.map { it.missionUUID })
        assertEquals(photos.size, list.aircraftMissionDataCollections.single().mediaFileCollection.size)
        assertEquals(list.getString(R.string.download_images_left, photos.size), row().findViewById<TextView>(R.id.downloadImageButton).text.toString())
        assertTrue(row().findViewById<TextView>(R.id.dataTransferMissionImagesCountTextView).text.toString().endsWith(", ${photos.size}"))
        val downloaded = File(MMEFileUtilities.getDataTransferFolderPathMissionFullRes(app, mission))
        row().findViewById<View>(R.id.downloadImageButton).performClick()
        // the drone answers each fetch after the call has returned, as the SDK does: none is there yet
        assertEquals(0, downloaded.list().orEmpty().size)
        idleUntil { downloaded.list()!!.size == photos.size && !list.findViewById<View>(R.id.alertMessage).isShown }
        assertEquals(photos.toSet(), downloaded.list()!!.toSet())
        // after the full download none is left, and Download goes off
        idleUntil { !row().findViewById<View>(R.id.downloadImageButton).isEnabled }
        assertEquals(list.getString(R.string.download_images_left, 0), row().findViewById<TextView>(R.id.downloadImageButton).text.toString())
        assertEquals(false, row().findViewById<View>(R.id.downloadImageButton).isEnabled)
        assertEquals(list.getString(R.string.upload_to_mme_images, photos.size), row().findViewById<TextView>(R.id.uploadToMMEButton).text.toString())

        // logged in at New Mission's Upload: the images straight away
        row().findViewById<View>(R.id.uploadToMMEButton).performClick()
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
        assertEquals((photos + "EditInfo.json").map { "$userUUID/$mission/$it" }.toSet(),
            standIn.s3Keys("mappilotimageuploads", "$userUUID/$mission/").toSet())
        val job = standIn.jobs("pilot@example.org").single()
        assertEquals(listOf(mission, "$userUUID/$mission/"), listOf("internal_id", "source_storage_path").map { job.get(it).asString })
        mainController.close()
    }

    /** A processing info that can't be written (its path is a folder) reports an error, not success. */
    @Test
    fun aProcessingInfoThatCannotBeSavedReportsAnError() {
        val info = MissionImagesProcessingInfo(mutableMapOf(), 0, 0, "m1", 0, "", 0, 0, false, 6)
        val error = awaitResult<MMEError?> { info.writeToFile(RuntimeEnvironment.getApplication().filesDir.path, it) }

        assertTrue(error != null)
    }
}
