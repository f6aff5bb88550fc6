package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickmap

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.flyAFieldFromNewMission
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickData
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickDataHandler
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.opened
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class QuickMapActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * The quick map job from the app's start, as a user does it: a five-corner field flown from New
     * Mission (the pilot, on the base tier, logs in at its Upload), New Mission left with Back, then
     * Quick Maps from the main screen: the flight is listed with the card's photos, their low-res
     * images are downloaded, none is left, and the quick map lays them out as the mosaic.
     */
    @Test
    fun aFlownMissionsLowResolutionImagesAreDownloadedAndLaidOutAsTheMosaic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (started, standIn, mainController) = startApp(asAPlanner = true)
        val app = started as MMEApplication
        standIn.addAccount("pilot@example.org", "right horse")
        standIn.setServiceLevel("pilot@example.org", "base")
        val main = mainController.get()
        val (mission, photos) = main.flyAFieldFromNewMission("pilot@example.org", "right horse")
        assertTrue(photos.toString(), photos.size > 20)

        // the flown mission and the sample data set are listed, with the card's photo count; the drone holds the mission's images
        main.quickMapButton.performClick()
        val list = main.opened(QuickMapsActivity::class.java).get()
        idleUntil { list.listView.adapter?.count == 2 && list.aircraftMissionDataCollections.isNotEmpty() }
        val row = { list.listView.adapter.run { getView((0 until count).single { (getItem(it) as MissionDataLog).missionUUID == mission }, null, list.listView) } }
        idleUntil { row().findViewById<View>(R.id.quickMapDownloadImageButton).isEnabled }
        assertEquals(listOf(mission), list.aircraftMissionDataCollections.map { it.missionUUID })
        assertEquals(photos.size, list.aircraftMissionDataCollections.single().mediaFileCollection.size)
        assertEquals(list.getString(R.string.download_images_left, photos.size), row().findViewById<TextView>(R.id.quickMapDownloadImageButton).text.toString())
        assertTrue(row().findViewById<TextView>(R.id.quickMapMissionImagesCountTextView).text.toString().endsWith(", ${photos.size}"))
        val downloaded = File(MMEFileUtilities.getDataTransferFolderPathMissionLowRes(app, mission))
        row().findViewById<View>(R.id.quickMapDownloadImageButton).performClick()
        // the drone answers each fetch after the call has returned, as the SDK does: none is there yet
        assertEquals(0, downloaded.list().orEmpty().size)
        idleUntil { downloaded.list()!!.size == photos.size && !list.findViewById<View>(R.id.alertMessage).isShown }
        assertEquals(photos.toSet(), downloaded.list()!!.toSet())
        // none left: Download goes off, the map is offered with every image
        idleUntil { row().findViewById<View>(R.id.quickMapMapButton).isEnabled && !row().findViewById<View>(R.id.quickMapDownloadImageButton).isEnabled }
        assertEquals(list.getString(R.string.download_images_left, 0), row().findViewById<TextView>(R.id.quickMapDownloadImageButton).text.toString())
        assertEquals(false, row().findViewById<View>(R.id.quickMapDownloadImageButton).isEnabled)
        assertEquals(list.getString(R.string.quick_map_button, photos.size), row().findViewById<TextView>(R.id.quickMapMapButton).text.toString())

        // logged in at New Mission's Upload, on the base tier: the map straight away
        row().findViewById<View>(R.id.quickMapMapButton).performClick()
        idleUntil { shadowOf(list).peekNextStartedActivity() != null }

        val screen = Robolectric.buildActivity(QuickMapActivity::class.java, shadowOf(list).nextStartedActivity).create().start().resume()
        val activity = screen.get()
        idleUntil { activity.listView.adapter != null }
        screen.visible()
        idleUntil { activity.findViewById<View>(R.id.quickMapLoadingSymbol).visibility == View.INVISIBLE }
        val rows = activity.listView.adapter
        assertEquals(photos, (0 until rows.count).map { (rows.getItem(it) as QuickData).processInfo.name })

        // one warped image per photo; together they reach each edge of the map's holder (sizes cut to whole pixels)
        val holder = activity.findViewById<ViewGroup>(R.id.myLayout).getChildAt(0) as ViewGroup
        val images = (0 until holder.childCount).map { holder.getChildAt(it) }
        assertEquals(photos.size, images.size)
        assertEquals(true, holder.layoutParams.width > 0)
        listOf(0, 0, holder.layoutParams.width, holder.layoutParams.height).zip(listOf(images.minOf { it.x }, images.minOf { it.y },
            images.maxOf { it.x + it.layoutParams.width }, images.maxOf { it.y + it.layoutParams.height })).forEach { (edge, reached) -> assertEquals(edge.toFloat(), reached, 1f) }
        // the holder keeps the photos' ground shape: its height over width is their north-south over east-west metres
        val ext = QuickDataHandler().findExtents((0 until rows.count).map { rows.getItem(it) as QuickData })
        val corner = MMELocation(ext.maxLat, ext.minLon, 0.0)
        assertEquals(corner.distance(MMELocation(ext.minLat, ext.minLon, 0.0)) / corner.distance(MMELocation(ext.maxLat, ext.maxLon, 0.0)),
            holder.layoutParams.height.toDouble() / holder.layoutParams.width, 0.01)
        mainController.close()
    }
}
