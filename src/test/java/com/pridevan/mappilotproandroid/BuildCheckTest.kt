package com.pridevan.mappilotproandroid

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.states.DroneRegistrationSUState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class BuildCheckTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * New Mission's start-up asks the stand-in for the last acceptable build date (and, within a day
     * of that check, the latest version): with no record it goes on; a newer latest build prompts;
     * a last acceptable date newer than this build prompts and starts the three-day countdown, past
     * which the main screen's buttons are off under the obsolete alert.
     */
    @Test
    fun theStartGoesOnWithNoRecordPromptsForANewerBuildAndTurnsObsoleteAfterThreeDays() {
        // on an emulator start-up stops before the drone search
        ShadowBuild.setDevice("emulator")
        ShadowBuild.setProduct("sdk")
        val (app, standIn, mainController) = startApp()
        val main = mainController.get()
        val defaults = (app as MMEApplication).mmeUserDefaults
        fun newMission(vararg answers: String): NewMissionActivity {
            mainController.pause().resume()
            main.newMissionButton.performClick()
            val mission = main.opened(NewMissionActivity::class.java).get()
            answers.forEach { mission.press(it) }
            return mission
        }
        fun daysAgo(days: Int) = (DateHandler.secondsSince1970(Date()) - days * 86400).toString()
        val versionTitles = listOf(DroneKitR.string.versioncheck_new_version_available_title, DroneKitR.string.acceptable_new_version_available_title).map { app.getString(it) }
        fun alertTitle(mission: NewMissionActivity) = (mission.messageManager.packages + listOfNotNull(mission.messageManager.currentPackage))
            .map { it.title }.firstOrNull { it in versionTitles }

        // no record: the start goes on to the drone search, the main screen's buttons on
        val first = newMission(app.getString(R.string.tutorial_show_alert_later_button), "OK")
        idleUntil { first.startUpStateMachine.state is DroneRegistrationSUState }
        assertTrue(first.startUpStateMachine.state is DroneRegistrationSUState)
        assertNull(alertTitle(first))
        val buttons = listOf(main.newMissionButton, main.missionPlansButton, main.quickMapButton,
            main.dataTransferButton, main.fileManagerButton, main.settingsButton)
        mainController.pause().resume()
        assertTrue(buttons.all { it.isEnabled })

        // within the day the latest version is asked: a latest build older than this one is no news,
        // a newer one is offered
        standIn.setLatestVersion("20240101", "0.9")
        val older = newMission("OK")
        idleUntil { older.startUpStateMachine.state is DroneRegistrationSUState }
        assertNull(alertTitle(older))
        defaults.setStringValue(daysAgo(2), "lastMMEVersionCheck")
        standIn.setLatestVersion("20991231", "9.9")
        val newer = newMission("OK")
        idleUntil { alertTitle(newer) != null }
        assertEquals(app.getString(DroneKitR.string.versioncheck_new_version_available_title), alertTitle(newer))

        // a day later the last acceptable build date is newer than this build: the update prompt
        standIn.setLastAcceptableBuildDate("20991231")
        defaults.setStringValue(daysAgo(2), "lastMMELastAcceptableVersionCheck")
        val prompted = newMission("OK")
        idleUntil { alertTitle(prompted) != null }
        assertEquals(app.getString(DroneKitR.string.acceptable_new_version_available_title), alertTitle(prompted))
        mainController.pause().resume()
        assertTrue(buttons.all { it.isEnabled })

        // three days on, the main screen turns obsolete
        defaults.setStringValue(daysAgo(4), "startOfThreeDayDate")
        mainController.pause().resume()
        assertFalse(buttons.any { it.isEnabled })
        assertEquals(app.getString(DroneKitR.string.acceptable_please_update_apk_message, app.packageManager.getPackageInfo(app.packageName, 0).versionName),
            main.messageManager.currentPackage?.message)
        mainController.close()
    }
}
