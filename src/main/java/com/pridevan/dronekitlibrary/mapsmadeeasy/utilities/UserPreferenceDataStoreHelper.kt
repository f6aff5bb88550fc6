/*
 * Keeps key/value preferences in one Preferences DataStore named user_preferences, reached through
 * a Context extension. Every helper instance therefore reads and writes the same store. Writes go
 * through edit, and reads go through the data flow.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * The preferencesDataStore delegate makes one store per process for this name, however many
 * helpers are built.
 */
private val Context.userPreferenceDataStore: DataStore<Preferences> by preferencesDataStore(name = "user_preferences")

/**
 * MMEUserDefaults' store: one preferences DataStore for the application.
 */
class UserPreferenceDataStoreHelper(context: Context) : IPreferenceDataStoreAPI {
    private val dataStore = context.userPreferenceDataStore

    override suspend fun <T> putPreference(key: Preferences.Key<T>, value: T) {
        dataStore.edit { it[key] = value }
    }

    // The flow emits again on every change to the store, giving defaultValue, which may be null,
    // while the key is absent.
    override suspend fun <T> getPreference(key: Preferences.Key<T>, defaultValue: T?): Flow<T?> =
        dataStore.data.map { it[key] ?: defaultValue }

    // Takes one snapshot of the store and returns null when the key is absent.
    override suspend fun <T> getFirstPreference(key: Preferences.Key<T>): T? =
        dataStore.data.first()[key]

    override suspend fun <T> removePreference(key: Preferences.Key<T>) {
        dataStore.edit { it.remove(key) }
    }

    override suspend fun <T> clearAllPreference() {
        // Removes every key in one edit, not just those one caller wrote.
        dataStore.edit { it.clear() }
    }
}
