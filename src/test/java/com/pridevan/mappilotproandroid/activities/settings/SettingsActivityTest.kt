/*
 * Opens SettingsActivity with no account logged in and checks its settings fragment: the login
 * button is shown, logout and flight sync are hidden, and devices remaining reads "0". The main
 * looper is idled before the preferences are read, so work posted during set-up has run.
 */
package com.pridevan.mappilotproandroid.activities.settings

import androidx.preference.Preference
import com.pridevan.mappilotproandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @Test
    fun loggedOutSettingsShowTheLoginButtonAndHideTheSyncSwitches() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // The fragment is looked up by the R.id.settings container that holds it.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.settings) as SettingsFragment
        assertTrue(fragment.findPreference<Preference>("loginButton")!!.isVisible)
        assertFalse(fragment.findPreference<Preference>("logoutButton")!!.isVisible)
        assertFalse(fragment.findPreference<Preference>("flightsync")!!.isVisible)
        assertEquals("0", fragment.findPreference<Preference>("devices_remaining")!!.summary)
    }
}
