package com.pridevan.version4.components.mediamanager

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.awaitResult
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.components.mediamanager.MMEMissionDataCollection
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.version4.connectTo
import com.pridevan.version4.djidronehandler.DJIV4DroneHandler
import com.pridevan.version4.flyClassicMission
import dji.common.product.Model
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class DJIV4MediaManagerTest {
    @Test
    fun thePhotosOfALoggedFlightAreListedAndDownloadedInFullResolution() {
        val app = startMediaApp()
        val activity = Robolectric.buildActivity(MMEActivity::class.java).create().get()
        DJISDKManager.setHomeLocation(45.0, -75.0)
        val handler = DJIV4DroneHandler()
        val drone = handler.connectTo(Model.PHANTOM_4_PRO, activity)
        val logger = activity.missionDataLogger
        val home = MMELocation(45.0, -75.0, 0.0)
        // the flight is logged as the app logs one (its handler's error value is not looked at)
        awaitResult<MMEError?> {
            logger.flightStarted("flight-1", "mission-1", "plan-1", 0.0, home, listOf(home), listOf(home), 0, false, 50.0,
                70, 80, 10.0, true, 4000, 3000, 1, "JPEG", "P4P", it)
        }
        flyClassicMission(drone, (1..3).map { MMELocation(45.0, -75.0 + it * 0.001, 50.0) })
        awaitResult<MMEError?> { logger.updateFlightLastInterval("flight-1", "mission-1", true, it) }
        awaitResult<MMEError?> { logger.sync(false, it) }

        val collections = awaitResult<List<MMEMissionDataCollection>> { done ->
            drone.mediaManager!!.findMissionDataCollections { found, _ -> done(found) }
        }
        val photos = (DJISDKManager.getInstance().product as Aircraft).camera.mediaManager.files
        assertEquals(listOf("mission-1"), collections.map { it.missionUUID })
        assertEquals(photos.map { it.fileName }, collections[0].mediaFileCollection.map { it.mediaFile.fileName })

        val log = awaitResult<List<MissionDataLog>> { logger.getMissionDataLogs(false, it) }.single()
        assertEquals(true, awaitResult<Boolean> { done -> drone.mediaManager!!.downloadFullRes(collections[0], log, { _, _ -> }, done) })
        val folder = MMEFileUtilities.getDataTransferFolderPathMissionFullRes(app, "mission-1")
        for (photo in photos) {
            val bytes = ByteArray(photo.fileSize.toInt())
            photo.fetchFileByteData(0, object : dji.sdk.media.DownloadListener<String> {
                override fun onStart() {}
                override fun onRealtimeDataUpdate(data: ByteArray?, position: Long, last: Boolean) { data!!.copyInto(bytes, position.toInt()) }
                override fun onProgress(total: Long, current: Long) {}
                override fun onRateUpdate(total: Long, current: Long, persize: Long) {}
                override fun onSuccess(name: String?) {}
                override fun onFailure(error: dji.common.error.DJIError?) {}
            })
            assertArrayEquals(bytes, File(folder, photo.fileName).readBytes())
        }
        handler.destroy()
    }
}
