/*
 * Drives the AirData and DroneLogBook login screens from Settings against accounts registered on
 * the server that startApp returns. Each screen is opened through its preference's click listener
 * and is given a credential the server does not hold, then the right one. After the right one the
 * screen must finish itself. Settings is then paused and resumed before the stored values are read
 * from the preference summaries. Last, each log-out is confirmed through its OK alert, which must
 * clear the value and hide the log-out preference again. Retrofit is set to answer on the main
 * thread once for the class, before any test runs.
 */
package com.pridevan.mappilotproandroid.activities.logfilehandleractivities

import android.widget.EditText
import androidx.preference.Preference
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.R as DroneKitR
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.settings.SettingsActivity
import com.pridevan.mappilotproandroid.activities.settings.SettingsFragment
import com.pridevan.mappilotproandroid.idleUntil
import com.pridevan.mappilotproandroid.opened
import com.pridevan.mappilotproandroid.press
import com.pridevan.mappilotproandroid.retrofitAnswersOnTheMainThreadFromNowOn
import com.pridevan.mappilotproandroid.startApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["retrofit2"])
class LogBookLoginTest {
    companion object {
        @BeforeClass @JvmStatic
        fun answersOnTheMainThread() = retrofitAnswersOnTheMainThreadFromNowOn()
    }

    /**
     * From Settings, the AirData and DroneLogBook login screens check what is typed with the
     * stand-in: a token or password it doesn't hold is refused and nothing is stored, the right one
     * is stored and shown in Settings; each log-out button clears it again.
     */
    @Test
    fun airDataAndDroneLogBookSignInWithTheStandInsAccountsAndOut() {
        val (application, standIn, mainController) = startApp()
        val app = application as MMEApplication
        standIn.addAirDataAccount("adtok-1")
        standIn.addDroneLogBookAccount("pilot@example.com", "secret")
        mainController.get().settingsButton.performClick()
        val settingsController = mainController.get().opened(SettingsActivity::class.java)
        val settings = settingsController.get()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
        fun preference(key: String) = fragment.findPreference<Preference>(key)!!
        // Calls the preference's click listener directly rather than through a preference view.
        // Each !! fails the test if the key or its listener is missing.
        fun click(key: String) = preference(key).let { it.onPreferenceClickListener!!.onPreferenceClick(it) }

        click("adLoginButton")
        val airData = settings.opened(AirDataLoginActivity::class.java).get()
        // The refused token comes first: after it, the login button is enabled again. After the
        // accepted token the screen finishes, so the wait accepts either outcome.
        for (token in listOf("adtok-9", "adtok-1")) {
            airData.tokenTextField.setText(token)
            airData.loginButton.performClick()
            idleUntil { airData.loginButton.isEnabled || airData.isFinishing }
            // Checked only after the refused token, because the accepted one is expected to be
            // stored.
            if (token == "adtok-9") assertNull(app.airData.getToken())
        }
        idleUntil { airData.isFinishing }
        assertTrue(airData.isFinishing)

        click("dlbloginbutton")
        val dlb = settings.opened(DroneLogBookLoginActivity::class.java).get()
        dlb.findViewById<EditText>(R.id.dlbEmailTextField).setText("pilot@example.com")
        // The custom URL field sends the DroneLogBook login to the test server's root instead of a
        // real service.
        dlb.findViewById<EditText>(R.id.dlbCustomURLTextField).setText(standIn.rootURLStr)
        for (password in listOf("wrong", "secret")) {
            dlb.findViewById<EditText>(R.id.dlbPasswordTextField).setText(password)
            dlb.loginButton.performClick()
            // This only waits for the button to be enabled again; whether the right password
            // finished the screen is waited for after the loop.
            idleUntil { dlb.loginButton.isEnabled }
            if (password == "wrong") assertNull(app.droneLogBook.dlbEmail)
        }
        idleUntil { dlb.isFinishing }
        assertTrue(dlb.isFinishing)

        // Settings is cycled through pause and resume before its summaries are read, so the
        // summaries are expected to show the values the login screens stored.
        settingsController.pause().resume()
        assertEquals(listOf("adtok-1", "pilot@example.com"), listOf(preference("adToken").summary, preference("dlbUsername").summary))
        for (logout in listOf("adLogoutButton", "dlbLogoutButton")) {
            click(logout)
            // Confirms the log-out by pressing the alert button titled with the library's OK
            // string.
            settings.press(settings.getString(DroneKitR.string.okButtonTitle))
            // A hidden log-out preference is the sign that this log-out has completed, so the next
            // one is not started earlier.
            idleUntil { !preference(logout).isVisible }
        }
        assertNull(app.airData.getToken())
        assertNull(app.droneLogBook.dlbEmail)
        assertFalse(preference("adLogoutButton").isVisible || preference("dlbLogoutButton").isVisible)
        assertTrue(preference("adLoginButton").isVisible && preference("dlbloginbutton").isVisible)
        mainController.close()
    }
}
