package com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickmap

import android.Manifest
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertLoginView
import com.pridevan.mappilotproandroid.activities.alerts.MMEAlertMessageView
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.QuickMapsActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.quickmaps.quickdata.QuickData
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

    @Test
    fun aFlownMissionsLowResolutionImagesAreDownloadedAndLaidOutAsTheMosaic() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val (app, standIn, mainController) = startApp()
        standIn.addAccount("pilot@example.org", "right horse")
        standIn.setServiceLevel("pilot@example.org", "base")
        val main = mainController.get()
        DJISDKManager.setHomeLocation(45.0, -75.0)
        val handler = MappingKitBundleFactory.getAvailableDroneHandlers(main).single() as DJIV4DroneHandler
        val drone = handler.connectTo(Model.PHANTOM_4_PRO, main)
        flyLoggedMission(drone, (app as MMEApplication).missionDataLogger, "mission-2",
            listOf(MMELocation(45.0, -75.0, 50.0), MMELocation(45.0, -74.999, 50.0), MMELocation(45.0005, -74.999, 50.0)))
        val photos = (DJISDKManager.getInstance().product as Aircraft).camera.mediaManager.files.map { it.fileName }

        main.quickMapButton.performClick()
        val list = main.opened(QuickMapsActivity::class.java).get()
        idleUntil { list.listView.adapter?.count == 2 && list.aircraftMissionDataCollections.isNotEmpty() }
        val row = { list.listView.adapter.run { getView((0 until count).single { (getItem(it) as MissionDataLog).missionUUID == "mission-2" }, null, list.listView) } }
        idleUntil { row().findViewById<View>(R.id.quickMapDownloadImageButton).isEnabled }
        row().findViewById<View>(R.id.quickMapDownloadImageButton).performClick()
        val downloaded = File(MMEFileUtilities.getDataTransferFolderPathMissionLowRes(app, "mission-2"))
        idleUntil { downloaded.list()!!.size == photos.size && !list.findViewById<View>(R.id.alertMessage).isShown }
        idleUntil { row().findViewById<View>(R.id.quickMapMapButton).isEnabled }
        assertEquals(list.getString(R.string.quick_map_button, photos.size), row().findViewById<TextView>(R.id.quickMapMapButton).text.toString())

        // logged out the tier is free, which has no quick maps: the login first, then the map
        row().findViewById<View>(R.id.quickMapMapButton).performClick()
        val login = list.findViewById<MMEAlertLoginView>(R.id.alertLoginView)
        logInThrough(login, "pilot@example.org", "right horse")
        val message = list.findViewById<MMEAlertMessageView>(R.id.alertMessage)
        idleUntil { message.isShown }
        message.actionButton1.performClick()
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
        handler.destroy()
        mainController.close()
    }
}
