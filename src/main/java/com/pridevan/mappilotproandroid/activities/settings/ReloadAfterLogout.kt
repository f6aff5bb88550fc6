/*
 * Callable that refreshes the settings fragment by loading visible items first and then the
 * logged-out account preferences.
 */
package com.pridevan.mappilotproandroid.activities.settings

class ReloadAfterLogout (private val fragment: SettingsFragment): () -> Unit {
    override fun invoke() {
        fragment.loadVisibles()
        fragment.loadAccountLoggedOutPreferences()
    }
}
