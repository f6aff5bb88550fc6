package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.view.View
import android.widget.SeekBar
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.freshUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.openNewMissionScreen
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servicestandin.StandInSettings

@RunWith(RobolectricTestRunner::class)
class OverlapSatelliteViewTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    private val app = (RuntimeEnvironment.getApplication() as MMEApplication).apply { mmeUserDefaults = freshUserDefaults(this) }
    private val saved = MMEFileUtilities.getMMEBaseURLStr()

    @After
    fun restore() {
        MMEFileUtilities.setMMEBaseURLStr(saved)
        app.mmeUserDefaults = freshUserDefaults(app)
    }

    /** New Mission with the Mavic 3 Classic, start-up's alerts answered; nothing listens on the servers' port. */
    private fun newMission(): NewMissionActivity {
        val main = startApp().third.get()
        MMEFileUtilities.setMMEBaseURLStr("http://127.0.0.1:9/")
        StandInSettings.configure("http://127.0.0.1:9/")
        app.mmeUserDefaults.setIntegerValue(CameraSettingsNumberController.mavic3ClassicCamera(), "settingCamera")
        val now = (System.currentTimeMillis() / 1000.0).toString()
        app.mmeUserDefaults.setStringValue(now, "lastMMELastAcceptableVersionCheck")
        app.mmeUserDefaults.setStringValue(now, "lastMMEVersionCheck")
        val ok = main.getString(R.string.okButtonTitle)
        return main.openNewMissionScreen(main.getString(R.string.tutorial_show_alert_later_button), "OK", ok, ok).get()
    }

    /** The along-track minus button leaves the across-track bar where it is; a drag on it after still counts. */
    @Test
    fun aDragOnTheAcrossBarAfterTheAlongButtonIsApplied() {
        val activity = newMission()
        val menu = activity.optionsMenuPanel
        val mission = activity.missionPlanner.mission
        menu.infoView.overlapImageView.performClick()
        menu.overlapSatelliteView.findViewById<View>(R.id.alongTrackMinusImageView).performClick()
        val across = menu.overlapSatelliteView.findViewById<SeekBar>(R.id.acrossTrackSeekBar)
        val before = mission.acrossTrackOverlap
        across.progress -= 1
        assertEquals(before - 1, mission.acrossTrackOverlap)
    }
}
