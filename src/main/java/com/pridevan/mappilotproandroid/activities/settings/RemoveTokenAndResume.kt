/*
 * Callable that removes the token held by the activity's air data object, then calls the
 * fragment's onResume again.
 */
package com.pridevan.mappilotproandroid.activities.settings

class RemoveTokenAndResume(private val someActivity: SettingsActivity,
                           private val fragment: SettingsFragment): () -> Unit {
    override fun invoke() {
        val airData = someActivity.airData
        airData.removeToken()
        fragment.onResume()
    }
}
