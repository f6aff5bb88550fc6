package com.pridevan.mappilotproandroid.activities.settings

import android.os.Bundle
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager

/**
 * The settings screen that MainActivity opens: SettingsFragment fills R.id.settings, and its
 * alerts present through the message manager set here.
 */
class SettingsActivity : MMEActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        messageManager = AndroidAlertMessageManager(this)

        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, SettingsFragment())
                .commit()
        }
        hideSystemBarsa()
    }
}
