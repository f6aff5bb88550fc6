/*
 * Exercises DJIV4DroneHandler in five ways: building a camera from each settings number, refusing
 * a version name with an "a", passing a new video to camera observers, applying virtual stick
 * commands by per-axis velocity flags, and reporting "No Drone" once the product disconnects.
 * Tests that need a live drone use connectTo, which waits on the main looper until the handler
 * reports one, and they end with handler.destroy().
 */
package com.pridevan.version4.djidronehandler

import android.os.Looper
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraObserver
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFile
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMEMediaFileType
import com.pridevan.dronekitlibrary.mmedrone.virtual.VirtualCommand
import com.pridevan.version4.components.camera.CommonDJIV4Camera
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.connectTo
import dji.common.product.Model
import dji.sdk.media.MediaFile
import dji.sdk.media.MediaFileInfo
import dji.sdk.products.Aircraft
import dji.sdk.sdkmanager.DJISDKManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class DJIV4DroneHandlerTest {

    /**
     * startMediaApp runs first and its result is dropped by let; then an MMEActivity is built and
     * created for the handler and cameras.
     */
    private val activity = startMediaApp().let { Robolectric.buildActivity(MMEActivity::class.java).create().get() }

    @Test
    fun eachCameraSettingGivesTheCameraOfThatSetting() {
        val handler = DJIV4DroneHandler()
        // run gives CameraSettingsNumberController as receiver, so its functions are called
        // without qualification.
        val settings = CameraSettingsNumberController.run {
            listOf(x3Camera(), X5Camera(), sonyA7RCamera(), mavicProCamera(), p4pCamera(), X5SCamera(),
                sonyA6000Camera(), customCamera(), sonyUMCCamera(), mavicAirCamera(), sonyA7RIICamera(),
                mavic2ProCamera(), mavic2ZoomCamera(), mavicAir2Camera(), mavicAir2SCamera(), djiMini2Camera(),
                sonyMultiSpectralCamera(), X7Camera(), XT2ThermalCamera(), XT2VisualCamera(), sonyA7RIVCamera(),
                H20VisualCamera(), H20ThermalCamera(), mavic2EnterpriseDualThermalCamera(),
                mavic2EnterpriseDualVisualCamera(), p1Camera(), mavic3ClassicCamera(), mini4pro(), mavicAir3Camera())
        }
        for (setting in settings) {
            // Each settings number makes a round trip: the camera built from it reports that same
            // number.
            assertEquals(setting, handler.makeCameraFromSettingsNumber(setting, activity).settingsNumber)
        }
        // A number the handler does not know falls back to the X3.
        assertTrue(handler.makeCameraFromSettingsNumber(-1, activity) is X3Camera)
    }

    @Test
    fun aVersionNameWithAnAIsRefusedOnAndroid14AndUp() {
        val handler = DJIV4DroneHandler()
        handler.activity = activity
        val refusals = mutableListOf<String>()
        handler.add(object : MMEDroneHandlerObserver {
            override fun droneHandlerConnected(droneInit: MMEDrone, handler: MMEDroneHandler) {}
            override fun droneHandlerDeniedForConstruction(errorMessage: String, handler: MMEDroneHandler) {
                refusals.add(errorMessage)
            }
            override fun droneHandlerDeniedForInternet(handler: MMEDroneHandler) {}
            override fun droneHandlerDeniedForTimeOut(handler: MMEDroneHandler) {}
            override fun droneHandlerDisconnected(handler: MMEDroneHandler) {}
        })

        // The version name "5.1a" contains an "a", which must be refused with the Android 14
        // warning before any registration starts.
        handler.connectToDrone(null, "5.1a")

        assertEquals(listOf(activity.getString(R.string.djisdkv4_android14_target34_a_version_warning)), refusals)
        // Refused before registration: no connection timer is started.
        assertNull(handler.connectionTimer)
    }

    @Test
    fun aNewVideoReachesObserversAsAVideo() {
        // The cast to CommonDJIV4Camera gives access to cameraNewMediaGeneratedCallback.
        val camera = DJIV4DroneHandler().makeCameraFromSettingsNumber(CameraSettingsNumberController.x3Camera(), activity) as CommonDJIV4Camera
        val types = mutableListOf<MMEMediaFileType>()
        camera.add(object : MMECameraObserver { override fun cameraGenerated(media: MMEMediaFile) { types.add(media.fileType) } })
        // An anonymous MediaFileInfo subclass supplies a MOV at index 7 with size 10 and time 0.
        camera.cameraNewMediaGeneratedCallback(object : MediaFileInfo(null) {
            override fun getMediaType() = MediaFile.MediaType.MOV
            override fun getIndex() = 7
            override fun getFileSize() = 10L
            override fun getTimeCreated() = 0L
        })
        // Observers only receive the file after the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MMEMediaFileType.MOV), types)
    }

    @Test
    fun eachVirtualAxisFollowsItsOwnVelocityFlag() {
        val handler = DJIV4DroneHandler()
        val drone = handler.connectTo(Model.PHANTOM_4_PRO, activity)
        val fc = (DJISDKManager.getInstance().product as Aircraft).flightController
        // Flying and virtual stick mode are set straight on the SDK flight controller, so the
        // command is applied when it arrives.
        fc.flying = true
        fc.virtualStickModeEnabled = true
        // roll as a 4 m/s velocity, pitch as a level angle
        drone.virtualMove(VirtualCommand(0.0, 0.0, 4.0, 0.0, 0.0, 0.0, 0.0).apply { rollIsVelocity = true; yawIsVelocity = true })
        // A single step lets the commanded movement show up in the flight controller's velocities.
        fc.step(1.0)
        // Math.hypot of the X and Y velocities gives horizontal speed whatever the heading; 4.0
        // within 1e-3 shows that roll was taken as velocity and pitch added nothing.
        assertEquals(4.0, Math.hypot(fc.velocityX.toDouble(), fc.velocityY.toDouble()), 1e-3)
        handler.destroy()
    }

    @Test
    fun nameAndLandingReportNoDroneOnceTheDroneIsGone() {
        val handler = DJIV4DroneHandler()
        val drone = handler.connectTo(Model.PHANTOM_4_PRO, activity)
        // Disconnecting after connecting leaves the drone object in hand with no product behind
        // it.
        DJISDKManager.getInstance().stopConnectionToProduct()
        val errors = mutableListOf<String?>()
        drone.fetchName { error, _ -> errors.add(error) }
        drone.startLanding { error -> errors.add(error) }
        // Both callbacks fire before this line without any looper idling, in call order, each with
        // "No Drone".
        assertEquals(listOf("No Drone", "No Drone"), errors)
        handler.destroy()
    }
}
