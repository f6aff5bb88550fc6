/*
 * Keeps app settings in a synchronized in-memory map keyed by name, and mirrors each change to a
 * DataStore through UserPreferenceDataStoreHelper. preload creates the helper if needed, then in a
 * background coroutine copies every listed Int, Boolean, String and Double key from storage into
 * the map, and finally calls its handler on the main thread. The getters read only the map, so
 * they return defaults until preload has copied a value or a setter has stored one. Each setter
 * first calls check so the helper exists, updates the map at once, and then writes or removes the
 * stored key in a separate coroutine.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.pridevan.dronekitlibrary.MMEApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * Built with the application, which preload later hands to UserPreferenceDataStoreHelper; the
 * companion's instance returns the copy the application holds.
 */
class MMEUserDefaults(applicationInit: MMEApplication) {
    private val sharedPrefFile = "com.pridevan.mappilotandroidprefs"
    private val sharedPref: SharedPreferences = applicationInit.getSharedPreferences(this.sharedPrefFile,
        Context.MODE_PRIVATE
    )

    /**
     * Holds only non-null values, because the setters remove the key on null instead of storing
     * null. The synchronized wrapper makes each single get, put or remove atomic, and putIfUnset
     * locks the same map so its check-and-put is atomic too.
     */
    private val keysAndVals: MutableMap<String,Any> = Collections.synchronizedMap(mutableMapOf())
    lateinit var application:MMEApplication
    /**
     * Created by preload. check and every setter need it initialized before their launched
     * coroutine touches it, since reading an uninitialized lateinit property throws.
     */
    lateinit var userPreferenceDataStoreHelper: UserPreferenceDataStoreHelper

    /**
     * Stores the constructor argument so that preload can build the helper from it.
     */
    init {
        application = applicationInit
    }
    /**
     * When the helper has not been created, starts preload with an empty handler so a setter
     * called before preload still has a helper. The load then runs in the background while the
     * setter carries on.
     */
    fun check() {
        if (!this::userPreferenceDataStoreHelper.isInitialized) {
            Log.d("TESTINGDATASTORE", "MMEUserDefaults check failed," +
                    " it is not initalized!!!!!")
            this.preload { }
        }
    }
    /**
     * Returns false when the key is absent or holds another type. For example, a key stored by
     * setIntegerValue(1, key) reads as false here, because as? Boolean yields null.
     */
    fun getBoolValue(key: String): Boolean {
        return if (keysAndVals.contains(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? Boolean ?: false
        } else {
            false
        }
    }

    /**
     * Follows the same rule with a default of 0.0. An Int is not converted, so a value stored by
     * setIntegerValue(5, key) reads as 0.0.
     */
    fun getDoubleValue(key: String): Double {
        return if (keysAndVals.contains(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? Double ?: 0.0
        } else {
            0.0
        }
    }

    /**
     * Returns 0 when the key is absent or its value is not an Int, including a Double such as 5.0.
     */
    fun getIntegerValue(key: String): Int {
        return if (keysAndVals.containsKey(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? Int ?: 0
        } else {
            0
        }
    }

    /**
     * Returns null both for an absent key and for a non-String value, so callers cannot tell the
     * two apart.
     */
    fun getStringValue(key: String): String? {
        return if (keysAndVals.containsKey(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? String
        } else {
            null
        }
    }

    /**
     * Updates memory before persisting, so a following get sees the new value at once. The
     * DataStore write runs later on Dispatchers.Default, and a null argument deletes the key in
     * both places.
     */
    fun setBoolValue(bool: Boolean?, key: String) {
        check()
        if (bool != null) {
            keysAndVals[key] = bool
        } else {
            keysAndVals.remove(key)
        }
        // Each call launches its own coroutine, so the code here sets no order between the stored
        // writes of two quick sets of one key.
        CoroutineScope(Dispatchers.Default).launch {
            val prefKey = booleanPreferencesKey(key)
            if (bool != null) userPreferenceDataStoreHelper.putPreference(prefKey, bool)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    /**
     * Same flow as setBoolValue, using a Double-typed DataStore key.
     */
    fun setDoubleValue(value: Double?, key: String) {
        check()
        if (value != null) {
            keysAndVals[key] = value
        } else {
            keysAndVals.remove(key)
        }
        CoroutineScope(Dispatchers.Default).launch {
            // The key type must match the one preload uses for this name, or the stored value is
            // not read back into memory on the next preload.
            val prefKey = doublePreferencesKey(key)
            if (value != null) userPreferenceDataStoreHelper.putPreference(prefKey, value)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    /**
     * Same flow as setBoolValue, using an Int-typed DataStore key.
     */
    fun setIntegerValue(integer: Int?, key: String) {
        check()
        if (integer != null) {
            keysAndVals[key] = integer
        } else {
            keysAndVals.remove(key)
        }
        CoroutineScope(Dispatchers.Default).launch {
            val prefKey = intPreferencesKey(key)
            if (integer != null) userPreferenceDataStoreHelper.putPreference(prefKey, integer)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    /**
     * Same flow as setBoolValue, using a String-typed DataStore key.
     */
    fun setStringValue(str: String?, key: String) {
        check()
        if (str != null) {
            keysAndVals[key] = str
        } else {
            keysAndVals.remove(key)
        }
        CoroutineScope(Dispatchers.Default).launch {
            val prefKey = stringPreferencesKey(key)
            if (str != null) userPreferenceDataStoreHelper.putPreference(prefKey, str)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    /**
     * True only for a non-null entry; since null is never stored, this matches containsKey.
     */
    fun objectExists(key: String): Boolean {
        return keysAndVals[key] != null
    }

    /**
     * Can be called more than once: the helper is created only on the first call, but every call
     * reruns the full load. Only the names listed below are reloaded, so a key saved by a setter
     * under any other name stays in memory for this run but is not restored by preload.
     */
    fun preload(completionHandler: (MMEError?)->Unit) {
        if (!this::userPreferenceDataStoreHelper.isInitialized) {
            this.userPreferenceDataStoreHelper = UserPreferenceDataStoreHelper(application)
        }

        //Copies the stored DataStore values into the in-memory map, then calls the
        //completion handler on the main thread
        CoroutineScope(Dispatchers.Default).launch {
            // Int settings to copy into memory. A name listed twice is simply read twice, and
            // putIfUnset keeps the first copy.
            var keys = mutableListOf<Preferences.Key<Int>>()
            keys.add(intPreferencesKey("settingCamera"))
            keys.add(intPreferencesKey("settingSdCardSpeed"))
            keys.add(intPreferencesKey("settingSdCardSpeedRaw"))
            keys.add(intPreferencesKey("settingMavic2ZoomFocalLength"))
            keys.add(intPreferencesKey("settingH20ZoomFocalLength"))
            keys.add(intPreferencesKey("settingSdCardP1Speed"))
            keys.add(intPreferencesKey("settingP1FocalLength"))
            keys.add(intPreferencesKey("settingA7FocalLength"))
            keys.add(intPreferencesKey("settingProFocalLength"))
            keys.add(intPreferencesKey("settingX7FocalLength"))
            keys.add(intPreferencesKey("settingXT2Resolution"))
            keys.add(intPreferencesKey("settingXT2FocalLength"))
            keys.add(intPreferencesKey("settingM30ZoomFocalLength"))
            keys.add(intPreferencesKey("settingSdCardP1Speed"))

            keys.add(intPreferencesKey("defaultAltitude"))
            keys.add(intPreferencesKey("alongTrackOverlapSetting"))
            keys.add(intPreferencesKey("acrossTrackOverlapSetting"))
            keys.add(intPreferencesKey("whiteBalanceSetting"))
            keys.add(intPreferencesKey("exposureModeSetting"))
            keys.add(intPreferencesKey("shutterSpeedSetting"))
            keys.add(intPreferencesKey("isoSetting"))
            keys.add(intPreferencesKey("apertureSetting"))
            keys.add(intPreferencesKey("focusModeSetting"))
            keys.add(intPreferencesKey("focusRingValueSetting"))
            keys.add(intPreferencesKey("userGimbalAngle"))
            keys.add(intPreferencesKey("gsdFactorSetting"))
            keys.add(intPreferencesKey("rthOffsetSetting"))
            keys.add(intPreferencesKey("defaultNumberOfPasses"))
            keys.add(intPreferencesKey("blacklistramcount"))
            keys.add(intPreferencesKey("settingRadius"))
            keys.add(intPreferencesKey("settingL1LidarSdCardSpeed"))

            // putIfUnset leaves alone any value a setter stored while this load was running, so
            // the older stored value does not overwrite a newer in-memory one. A null from the
            // helper means there is nothing to copy.
            for(key in keys) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                if(value != null) {
                    putIfUnset(key.name, value)
                }
            }

            // Boolean settings, copied with the same putIfUnset rule as the Int keys.
            var bools = mutableListOf<Preferences.Key<Boolean>>()
            bools.add(booleanPreferencesKey("haveShownTutorialRequest"))
            bools.add(booleanPreferencesKey("doNotShowImportantAgain"))
            bools.add(booleanPreferencesKey("forcedVirtualControlSetting"))
            bools.add(booleanPreferencesKey("settingFlightSync"))
            bools.add(booleanPreferencesKey("settingAutoClearImagePoints"))
            bools.add(booleanPreferencesKey("tokenIsInvalidKey"))
            bools.add(booleanPreferencesKey("deleteSyncedFlightLogs"))
            bools.add(booleanPreferencesKey("MMELastAcceptableVersionCheckKey"))
            bools.add(booleanPreferencesKey("MMEVersionCheckKey"))
            bools.add(booleanPreferencesKey("shownReviewRequest"))
            bools.add(booleanPreferencesKey("ShownAutoDeleteAlert"))
            bools.add(booleanPreferencesKey("MMEBoundarySyncSetting"))
            bools.add(booleanPreferencesKey("MissionPlanSyncSetting"))
            bools.add(booleanPreferencesKey("isMetric"))
            bools.add(booleanPreferencesKey("doNotShowMoreBoundary"))
            bools.add(booleanPreferencesKey("settingLightSpeedSetting"))
            bools.add(booleanPreferencesKey("settingMovableHomePoint"))
            bools.add(booleanPreferencesKey("settingShowNearbyCachedMissions"))
            bools.add(booleanPreferencesKey("settingEnableRadius"))
            bools.add(booleanPreferencesKey("doNotShowLightSpeedWarning"))
            bools.add(booleanPreferencesKey("inheritCameraSettingsSetting"))
            bools.add(booleanPreferencesKey("doNotShowOverlapWarning"))
            bools.add(booleanPreferencesKey("sunAngleWarningSetting"))
            bools.add(booleanPreferencesKey("doNotShowVirtualControlWarning"))
            bools.add(booleanPreferencesKey("closeConnectedDroneApps"))
            bools.add(booleanPreferencesKey("RCPROForceStopShowAgain"))
            bools.add(booleanPreferencesKey("MissionPlanUpdate113"))
            bools.add(booleanPreferencesKey("advancedSettingShow"))
            bools.add(booleanPreferencesKey("blacklistramdontshowagain"))
            bools.add(booleanPreferencesKey("csvLogFilePrefixUseToggle"))
            bools.add(booleanPreferencesKey("csvLogFilePrefixUseToggle"))
            bools.add(booleanPreferencesKey("MadeSampleDataSetForDataTransfer"))
            bools.add(booleanPreferencesKey("HasTrackedDeniedFeatures"))
            bools.add(booleanPreferencesKey("shownReviewRequest"))
            bools.add(booleanPreferencesKey("exportSimpleKMZ"))
            bools.add(booleanPreferencesKey("AWSCredentialReset11082022"))
            bools.add(booleanPreferencesKey("victoryLapSetting"))
            for(key in bools) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                if(value != null) {
                    putIfUnset(key.name, value)
                }
            }


            // String settings, copied with the same rule.
            var strings = mutableListOf<Preferences.Key<String>>()
            strings.add(stringPreferencesKey("dataCaptureFormat"))
            strings.add(stringPreferencesKey("baseMapTypeSelection"))
            strings.add(stringPreferencesKey("DLBEmail"))
            strings.add(stringPreferencesKey("DLBCustomURL"))
            strings.add(stringPreferencesKey("DLBPassword"))
            strings.add(stringPreferencesKey("settingHealthyDrones"))
            strings.add(stringPreferencesKey("settingTerrainDataAccessToken"))
            strings.add(stringPreferencesKey("MMEUsername"))
            strings.add(stringPreferencesKey("MMEUserUUID"))
            strings.add(stringPreferencesKey("MMELastAcceptableVersionCheckUserInteractedWith"))
            strings.add(stringPreferencesKey("startOfThreeDayDate"))
            strings.add(stringPreferencesKey("MMEVersionCheckUserInteractedWith"))
            strings.add(stringPreferencesKey("firstLaunchKey"))
            strings.add(stringPreferencesKey("TurnMode"))
            strings.add(stringPreferencesKey("mountPoint"))
            strings.add(stringPreferencesKey("ntripUsername"))
            strings.add(stringPreferencesKey("ntrippsswd"))
            strings.add(stringPreferencesKey("ntripportnumber"))
            strings.add(stringPreferencesKey("ntripServerAddress"))
            strings.add(stringPreferencesKey("lastMMELastAcceptableVersionCheck"))
            strings.add(stringPreferencesKey("lastMMEVersionCheck"))
            strings.add(stringPreferencesKey("secret_key_pub"))
            strings.add(stringPreferencesKey("secret_key_sec"))
            strings.add(stringPreferencesKey("secret_key_session"))
            strings.add(stringPreferencesKey("secret_key_exp"))
            strings.add(stringPreferencesKey("initialization_vector_pub"))
            strings.add(stringPreferencesKey("initialization_vector_sec"))
            strings.add(stringPreferencesKey("initialization_vector_session"))
            strings.add(stringPreferencesKey("initialization_vector_exp"))
            strings.add(stringPreferencesKey("csvLogFilePrefixSetting"))


            for(key in strings) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                if(value != null) {
                    // Logs only the key name for these entries, never the value.
                    if(key.name.contains("secret") || key.name.contains("initialization_")) {
                        Log.d("TESTINGDATASTORE", "DataStore will transfer this:" +
                                key.name + " , to the KeysAndVals RAM")
                    }
                    putIfUnset(key.name, value)
                }
            }

            // Double settings, copied with the same rule; these names must have been written with
            // setDoubleValue to match the key type.
            var doubles = mutableListOf<Preferences.Key<Double>>()
            doubles.add(doublePreferencesKey("Mavic2ZoomFocalLengthInMeters"))
            doubles.add(doublePreferencesKey("xResTextField"))
            doubles.add(doublePreferencesKey("yResTextField"))
            doubles.add(doublePreferencesKey("focalLengthTextField"))
            doubles.add(doublePreferencesKey("pixelPitchTextField"))

            doubles.add(doublePreferencesKey("maxFrameRateTextField"))
            doubles.add(doublePreferencesKey("firstFlightAutoSpeed"))
            doubles.add(doublePreferencesKey("FirstAccessDateInterval"))

            doubles.add(doublePreferencesKey("previousStorageAmount"))
            doubles.add(doublePreferencesKey("maximumFlightSpeedSetting"))
            doubles.add(doublePreferencesKey("MaxBattery"))
            doubles.add(doublePreferencesKey("safeHeightSetting"))
            doubles.add(doublePreferencesKey("spotSurveyHeightSetting"))
            doubles.add(doublePreferencesKey("samplingSurveyHeightSetting"))

            for(key in doubles) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                if(value != null) {
                    putIfUnset(key.name, value)
                }
            }
            Log.d("TESTINGDATASTORE", "preload finished")

            // The handler always receives null. It runs on the main thread after all four lists
            // have been copied, so UI code may call the getters from it.
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }

    }

    /**
     * The check and the put share one lock on the map, the same monitor the synchronized wrapper
     * uses, so a concurrent setter cannot slip between them.
     */
    private fun putIfUnset(key: String, value: Any) {
        synchronized(keysAndVals) {
            if (!keysAndVals.containsKey(key)) keysAndVals[key] = value
        }
    }

    /**
     * instance reads MMEApplication.instance.mmeUserDefaults on every access and holds no
     * reference of its own.
     */
    companion object {
        /** The application's MMEUserDefaults. */
        val instance: MMEUserDefaults get() = MMEApplication.instance.mmeUserDefaults
    }
}
