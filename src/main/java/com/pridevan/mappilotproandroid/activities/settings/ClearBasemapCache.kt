/*
 * Callable action that clears the saved offline basemap cache, then retitles the given preference
 * with the cache size read afterwards.
 */
package com.pridevan.mappilotproandroid.activities.settings

import androidx.preference.Preference
import com.pridevan.mappilotproandroid.activities.missionplans.PackForOffline

class ClearBasemapCache(private val someActivity: SettingsActivity,
                        private val pref: Preference): () -> Unit {
    override fun invoke() {
        PackForOffline(someActivity).clearSavedCache()
        // The size is read after clearing, so the title shows what remains.
        pref.setTitle("Clear Offline Basemap Storage (" + PackForOffline(someActivity).savedCacheDiskSpaceStr + ")")
    }
}
