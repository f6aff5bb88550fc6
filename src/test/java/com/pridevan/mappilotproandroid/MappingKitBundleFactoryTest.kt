package com.pridevan.mappilotproandroid

import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.datatransfer.UploadToMMEActivity
import com.pridevan.mappilotproandroid.activities.dronemediaactivities.startMediaApp
import com.pridevan.version4.djidronehandler.DJIV4DroneHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class MappingKitBundleFactoryTest {
    @Test
    fun aMediaScreenHearsTheDroneThroughTheHandlerTheFactoryHandsOut() {
        val app = startMediaApp()
        // the sample data set counts as made, so the screen looks for the aircraft at once
        app.mmeUserDefaults.setBoolValue(true, "MadeSampleDataSetForDataTransfer")
        val screen = Robolectric.buildActivity(UploadToMMEActivity::class.java).setup()
        val activity = screen.get()
        val handler = { MappingKitBundleFactory.getAvailableDroneHandlers(activity).single() as DJIV4DroneHandler }
        idleUntil { handler().observers.contains(activity) }

        // the handler connects the stand-in drone: the screen shows it
        idleUntil { handler().getConnectedDrone() != null }
        assertEquals(activity.getString(R.string.aircraft_connected), activity.droneStatusLabel.text.toString())

        // leaving the screen takes it off that same handler
        handler().connectionTimer?.stop()
        screen.pause().stop().destroy()
        assertTrue(handler().observers.isEmpty())
    }
}
