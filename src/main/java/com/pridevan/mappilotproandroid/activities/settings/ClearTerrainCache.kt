/*
 * Callable action that asks the activity's terrain data source manager to log out, then retitles
 * the preference with the remaining cache size from inside the logout callback.
 */
package com.pridevan.mappilotproandroid.activities.settings

import androidx.preference.Preference

class ClearTerrainCache(private val someActivity: SettingsActivity,
                        private val pref: Preference): () -> Unit {
    override fun invoke() {
        val manager = someActivity.terrainDataSourceManager
        manager.logout { pref.setTitle("Clear Offline Terrain Tiles (" + manager.getSavedCacheDiskSpaceStr(someActivity) + ")") }
    }
}
