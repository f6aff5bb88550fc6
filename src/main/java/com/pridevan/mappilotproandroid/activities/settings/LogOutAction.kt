/*
 * Callable that creates a new LogOutStateMachine for the activity and starts logging out, passing
 * a ReloadAfterLogout bound to the fragment as the callback.
 */
package com.pridevan.mappilotproandroid.activities.settings

import com.pridevan.mappilotproandroid.activities.settings.logoutmachine.LogOutStateMachine

class LogOutAction (private val someActivity: SettingsActivity,
                    private val fragment: SettingsFragment): () -> Unit {
    override fun invoke() {
        LogOutStateMachine(someActivity).startLoggingOut(ReloadAfterLogout(fragment))
    }
}
