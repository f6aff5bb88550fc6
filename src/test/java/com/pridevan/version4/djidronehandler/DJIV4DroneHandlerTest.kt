package com.pridevan.version4.djidronehandler

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerObserver
import com.pridevan.version4.components.camera.types.pcameras.P4PCamera
import com.pridevan.version4.connectTo
import com.pridevan.version4.components.camera.types.xcameras.X3Camera
import com.pridevan.version4.components.camera.types.xcameras.X4SCamera
import com.pridevan.version4.dronetypes.m200.DJIM210Drone
import com.pridevan.version4.dronetypes.phantom4.DJIP4PDrone
import dji.common.product.Model
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class DJIV4DroneHandlerTest {

    private val activity = startMediaApp().let { Robolectric.buildActivity(MMEActivity::class.java).create().get() }

    /** Connects a new handler to the stand-in drone as [model]; returns what it built. */
    private fun connect(model: Model): MMEDrone {
        val handler = DJIV4DroneHandler()
        return handler.connectTo(model, activity).also { handler.destroy() }
    }

    @Test
    fun connectingBuildsTheDroneAndCameraOfTheConnectedModel() {
        val phantom = connect(Model.PHANTOM_4_PRO)
        assertTrue(phantom is DJIP4PDrone)
        assertTrue(phantom.camera is P4PCamera)
        // An M210 has an empty gimbal: its camera is found by the display name of the one fitted.
        val matrice = connect(Model.MATRICE_210)
        assertTrue(matrice is DJIM210Drone)
        assertTrue(matrice.camera is X4SCamera)
    }

    @Test
    fun eachCameraSettingGivesTheCameraOfThatSetting() {
        val handler = DJIV4DroneHandler()
        val settings = CameraSettingsNumberController.run {
            listOf(x3Camera(), X5Camera(), sonyA7RCamera(), mavicProCamera(), p4pCamera(), X5SCamera(),
                sonyA6000Camera(), customCamera(), sonyUMCCamera(), mavicAirCamera(), sonyA7RIICamera(),
                mavic2ProCamera(), mavic2ZoomCamera(), mavicAir2Camera(), mavicAir2SCamera(), djiMini2Camera(),
                sonyMultiSpectralCamera(), X7Camera(), XT2ThermalCamera(), XT2VisualCamera(), sonyA7RIVCamera(),
                H20VisualCamera(), H20ThermalCamera(), mavic2EnterpriseDualThermalCamera(),
                mavic2EnterpriseDualVisualCamera(), p1Camera(), mavic3ClassicCamera(), mini4pro(), mavicAir3Camera())
        }
        for (setting in settings) {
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

        handler.connectToDrone(null, "5.1a")

        assertEquals(listOf(activity.getString(R.string.djisdkv4_android14_target34_a_version_warning)), refusals)
        // Refused before registration: no connection timer is started.
        assertNull(handler.connectionTimer)
    }
}
