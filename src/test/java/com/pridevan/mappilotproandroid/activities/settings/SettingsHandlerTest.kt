package com.pridevan.mappilotproandroid.activities.settings

import androidx.preference.ListPreference
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.components.camera.MMECameraUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class SettingsHandlerTest {
    @Test
    fun frameRatePickedInSettingsOutlivesTheStartDefaultsAndSetsTheCameraRate() {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        app.mmeUserDefaults = freshUserDefaults(app)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment

        assertTrue(fragment.findPreference<ListPreference>("imaging_frame_rate")!!.callChangeListener("3"))
        // every start of the main screen runs the defaults over what is stored
        SettingsHandler().initializePositiveAppDefaults(activity)
        assertEquals(3.5, MMECameraUtilities.getMaxFramingRate(app.mmeUserDefaults), 0.0)

        // a value an older version stored as text is replaced by index 1
        app.mmeUserDefaults.setStringValue("3", "settingSdCardSpeed")
        SettingsHandler().initializePositiveAppDefaults(activity)
        assertEquals(1, app.mmeUserDefaults.getIntegerValue("settingSdCardSpeed"))
    }
}
