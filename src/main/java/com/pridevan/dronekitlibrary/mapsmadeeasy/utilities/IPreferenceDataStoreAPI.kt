/*
 * Declares suspend calls to store, read, remove and clear typed values keyed by Preferences.Key;
 * getPreference returns a Flow, while getFirstPreference returns one nullable value.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow

interface IPreferenceDataStoreAPI {

    suspend fun <T> putPreference(key: Preferences.Key<T>, value: T)
    suspend fun <T> getPreference(key: Preferences.Key<T>, defaultValue: T?): Flow<T?>
    suspend fun <T> getFirstPreference(key: Preferences.Key<T>): T?
    suspend fun <T> removePreference(key: Preferences.Key<T>)
    suspend fun <T> clearAllPreference()

}
