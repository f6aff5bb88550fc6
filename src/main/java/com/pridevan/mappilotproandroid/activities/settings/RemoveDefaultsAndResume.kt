/*
 * Callable that removes the drone log book's defaults on the activity, then calls the fragment's
 * onResume again.
 */
package com.pridevan.mappilotproandroid.activities.settings

class RemoveDefaultsAndResume(private val someActivity: SettingsActivity,
                              private val fragment: SettingsFragment): () -> Unit {
    override fun invoke() {
        someActivity.droneLogBook.removeDefaults()
        fragment.onResume()
    }
}
