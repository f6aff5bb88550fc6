package com.pridevan.mappilotproandroid.activities.settings.logoutmachine

import android.os.Looper
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.mappilotproandroid.PresentedAlerts
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.withSharedObjects
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.pridevan.mappilotproandroid.idleUntil
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class LogOutStateMachineTest {


    @Test
    fun logOutSyncsFlightsFirstThenClearsTheAccountAndItsSettings() {
        (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val activity = Robolectric.buildActivity(MMEActivity::class.java).setup().get()
        val alerts = PresentedAlerts(activity)
        activity.messageManager = alerts
        val defaults = activity.mmeUserDefaults
        defaults.setStringValue("token", "settingTerrainDataAccessToken")
        activity.accountManager.tokenIsInvalid()
        defaults.setBoolValue(true, "settingFlightSync")
        defaults.setBoolValue(false, "MissionPlanSyncSetting")
        defaults.setBoolValue(true, "settingMovableHomePoint")
        defaults.setStringValue("raw", "dataCaptureFormat")

        var finished = false
        LogOutStateMachine(activity).startLoggingOut { finished = true }

        // The flight sync state runs before the account is cleared: the invalid token makes the
        // sync fail, and its alert offers to go on logging out.
        val syncError = alerts.packages.first { it.title == activity.getString(R.string.flight_sync_error_alert_title) }
        assertEquals(activity.getString(R.string.flight_sync_error_alert_message), syncError.message)
        assertFalse(finished)
        assertEquals("token", activity.accountManager.getStoredToken())

        syncError.actions[1]()
        idleUntil { finished }

        assertTrue(finished)
        assertNull(activity.accountManager.getStoredToken())
        assertFalse(defaults.getBoolValue("settingMovableHomePoint"))
        assertEquals("images", defaults.getStringValue("dataCaptureFormat"))
    }
}
