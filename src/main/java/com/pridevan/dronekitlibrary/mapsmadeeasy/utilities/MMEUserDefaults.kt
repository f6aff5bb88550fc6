package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys
import com.pridevan.dronekitlibrary.MMEApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Keeps typed settings in an in-memory map backed by a DataStore helper. Getters read only the
 * map, and a value becomes visible there after preload has copied it in or a setter has stored it.
 * Setters update the map at once and write to DataStore in a background coroutine.
 */
class MMEUserDefaults(applicationInit: MMEApplication) {
    private val sharedPrefFile = "com.pridevan.mappilotandroidprefs"
    private val sharedPref: SharedPreferences = applicationInit.getSharedPreferences(this.sharedPrefFile,
        Context.MODE_PRIVATE
    )

    /**
     * Holds only non-null values, and an absent key means unset. Each value keeps the boxed type
     * it was stored with (Int, Boolean, Double or String), and getters cast to exactly that type.
     */
    private val keysAndVals: MutableMap<String,Any> = mutableMapOf()
    lateinit var application:MMEApplication
    lateinit var userPreferenceDataStoreHelper: UserPreferenceDataStoreHelper

    /**
     * Assigned here so preload can build the DataStore helper later from the same application.
     */
    init {
        application = applicationInit
    }
    /**
     * Every setter's coroutine reads the lateinit helper, which would throw if it were never
     * assigned. preload assigns the helper synchronously before it launches its copy, so the
     * helper exists when this returns even though loading is still running.
     */
    fun check() {
        if (!this::userPreferenceDataStoreHelper.isInitialized) {
            Log.d("TESTINGDATASTORE", "MMEUserDefaults check failed," +
                    " it is not initalized!!!!!")
            this.preload { }
        }
    }
    /**
     * Returns false both for a missing key and for a value of another type; for example, a key
     * written with setIntegerValue reads as false here.
     */
    fun getBoolValue(key: String): Boolean {
        return if (keysAndVals.contains(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? Boolean ?: false
        } else {
            false
        }
    }

    /**
     * The cast does not widen, so an Int 3 stored under the key gives 0.0, not 3.0.
     */
    fun getDoubleValue(key: String): Double {
        return if (keysAndVals.contains(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? Double ?: 0.0
        } else {
            0.0
        }
    }

    fun getIntegerValue(key: String): Int {
        return if (keysAndVals.containsKey(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? Int ?: 0
        } else {
            0
        }
    }

    /**
     * Returns null both when the key is unset and when it holds a non-String value.
     */
    fun getStringValue(key: String): String? {
        return if (keysAndVals.containsKey(key) && keysAndVals[key] != null) {
            keysAndVals[key] as? String
        } else {
            null
        }
    }

    /**
     * The map changes before the launch, so getBoolValue on the next line already sees the new
     * value. Null removes the key from both the map and DataStore instead of storing null.
     */
    fun setBoolValue(bool: Boolean?, key: String) {
        check()
        if (bool != null) {
            keysAndVals[key] = bool
        } else {
            keysAndVals.remove(key)
        }
        CoroutineScope(Dispatchers.Default).launch {
            val prefKey = PreferencesKeys.booleanKey(key)
            if (bool != null) userPreferenceDataStoreHelper.putPreference(prefKey, bool)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    fun setDoubleValue(value: Double?, key: String) {
        check()
        if (value != null) {
            keysAndVals[key] = value
        } else {
            keysAndVals.remove(key)
        }
        CoroutineScope(Dispatchers.Default).launch {
            val prefKey = PreferencesKeys.doubleKey(key)
            if (value != null) userPreferenceDataStoreHelper.putPreference(prefKey, value)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    fun setIntegerValue(integer: Int?, key: String) {
        check()
        if (integer != null) {
            keysAndVals[key] = integer
        } else {
            keysAndVals.remove(key)
        }
        CoroutineScope(Dispatchers.Default).launch {
            val prefKey = PreferencesKeys.intKey(key)
            if (integer != null) userPreferenceDataStoreHelper.putPreference(prefKey, integer)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    fun setStringValue(str: String?, key: String) {
        check()
        if (str != null) {
            keysAndVals[key] = str
        } else {
            keysAndVals.remove(key)
        }
        CoroutineScope(Dispatchers.Default).launch {
            val prefKey = PreferencesKeys.stringKey(key)
            if (str != null) userPreferenceDataStoreHelper.putPreference(prefKey, str)
            else userPreferenceDataStoreHelper.removePreference(prefKey)
        }
    }

    /**
     * True for a value of any type. After a setter is called with null, this returns false.
     */
    fun objectExists(key: String): Boolean {
        return keysAndVals[key] != null
    }

    /**
     * Only the keys named in the four lists below are copied from DataStore. A new setting must be
     * added to the list whose type matches the setter that writes it, or it will read as unset
     * after a restart. The handler always receives null as its error.
     */
    fun preload(completionHandler: (MMEError?)->Unit) {
        if (!this::userPreferenceDataStoreHelper.isInitialized) {
            this.userPreferenceDataStoreHelper = UserPreferenceDataStoreHelper(application)
        }

        //Copies the stored DataStore values into the in-memory map, then calls the
        //completion handler on the main thread
        CoroutineScope(Dispatchers.Default).launch {
            // Each list uses the same key type as the setter that writes its entries; for example,
            // these names are written through setIntegerValue with intKey.
            var keys = mutableListOf<Preferences.Key<Int>>()
            keys.add(PreferencesKeys.intKey("settingCamera"))
            keys.add(PreferencesKeys.intKey("settingSdCardSpeed"))
            keys.add(PreferencesKeys.intKey("settingSdCardSpeedRaw"))
            keys.add(PreferencesKeys.intKey("settingMavic2ZoomFocalLength"))
            keys.add(PreferencesKeys.intKey("settingH20ZoomFocalLength"))
            keys.add(PreferencesKeys.intKey("settingSdCardP1Speed"))
            keys.add(PreferencesKeys.intKey("settingP1FocalLength"))
            keys.add(PreferencesKeys.intKey("settingA7FocalLength"))
            keys.add(PreferencesKeys.intKey("settingProFocalLength"))
            keys.add(PreferencesKeys.intKey("settingX7FocalLength"))
            keys.add(PreferencesKeys.intKey("settingXT2Resolution"))
            keys.add(PreferencesKeys.intKey("settingXT2FocalLength"))
            keys.add(PreferencesKeys.intKey("settingM30ZoomFocalLength"))
            keys.add(PreferencesKeys.intKey("settingSdCardP1Speed"))

            keys.add(PreferencesKeys.intKey("defaultAltitude"))
            keys.add(PreferencesKeys.intKey("alongTrackOverlapSetting"))
            keys.add(PreferencesKeys.intKey("acrossTrackOverlapSetting"))
            keys.add(PreferencesKeys.intKey("whiteBalanceSetting"))
            keys.add(PreferencesKeys.intKey("exposureModeSetting"))
            keys.add(PreferencesKeys.intKey("shutterSpeedSetting"))
            keys.add(PreferencesKeys.intKey("isoSetting"))
            keys.add(PreferencesKeys.intKey("apertureSetting"))
            keys.add(PreferencesKeys.intKey("focusModeSetting"))
            keys.add(PreferencesKeys.intKey("focusRingValueSetting"))
            keys.add(PreferencesKeys.intKey("userGimbalAngle"))
            keys.add(PreferencesKeys.intKey("gsdFactorSetting"))
            keys.add(PreferencesKeys.intKey("rthOffsetSetting"))
            keys.add(PreferencesKeys.intKey("defaultNumberOfPasses"))
            keys.add(PreferencesKeys.intKey("blacklistramcount"))

            for(key in keys) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                // A null result means nothing is stored under that key, so any existing map entry
                // is left untouched rather than cleared.
                if(value != null) {
                    keysAndVals[key.name] = value
                }
            }

            var bools = mutableListOf<Preferences.Key<Boolean>>()
            bools.add(PreferencesKeys.booleanKey("haveShownTutorialRequest"))
            bools.add(PreferencesKeys.booleanKey("doNotShowImportantAgain"))
            bools.add(PreferencesKeys.booleanKey("forcedVirtualControlSetting"))
            bools.add(PreferencesKeys.booleanKey("settingFlightSync"))
            bools.add(PreferencesKeys.booleanKey("settingAutoClearImagePoints"))
            bools.add(PreferencesKeys.booleanKey("tokenIsInvalidKey"))
            bools.add(PreferencesKeys.booleanKey("deleteSyncedFlightLogs"))
            bools.add(PreferencesKeys.booleanKey("MMELastAcceptableVersionCheckKey"))
            bools.add(PreferencesKeys.booleanKey("MMEVersionCheckKey"))
            bools.add(PreferencesKeys.booleanKey("shownReviewRequest"))
            bools.add(PreferencesKeys.booleanKey("ShownAutoDeleteAlert"))
            bools.add(PreferencesKeys.booleanKey("MMEBoundarySyncSetting"))
            bools.add(PreferencesKeys.booleanKey("MissionPlanSyncSetting"))
            bools.add(PreferencesKeys.booleanKey("isMetric"))
            bools.add(PreferencesKeys.booleanKey("doNotShowMoreBoundary"))
            bools.add(PreferencesKeys.booleanKey("settingLightSpeedSetting"))
            bools.add(PreferencesKeys.booleanKey("settingMovableHomePoint"))
            bools.add(PreferencesKeys.booleanKey("settingShowNearbyCachedMissions"))
            bools.add(PreferencesKeys.booleanKey("settingEnableRadius"))
            bools.add(PreferencesKeys.booleanKey("doNotShowLightSpeedWarning"))
            bools.add(PreferencesKeys.booleanKey("inheritCameraSettingsSetting"))
            bools.add(PreferencesKeys.booleanKey("doNotShowOverlapWarning"))
            bools.add(PreferencesKeys.booleanKey("sunAngleWarningSetting"))
            bools.add(PreferencesKeys.booleanKey("doNotShowVirtualControlWarning"))
            bools.add(PreferencesKeys.booleanKey("closeConnectedDroneApps"))
            bools.add(PreferencesKeys.booleanKey("RCPROForceStopShowAgain"))
            bools.add(PreferencesKeys.booleanKey("MissionPlanUpdate113"))
            bools.add(PreferencesKeys.booleanKey("advancedSettingShow"))
            bools.add(PreferencesKeys.booleanKey("blacklistramdontshowagain"))
            bools.add(PreferencesKeys.booleanKey("csvLogFilePrefixUseToggle"))
            bools.add(PreferencesKeys.booleanKey("csvLogFilePrefixUseToggle"))
            bools.add(PreferencesKeys.booleanKey("MadeSampleDataSetForDataTransfer"))
            bools.add(PreferencesKeys.booleanKey("HasTrackedDeniedFeatures"))
            bools.add(PreferencesKeys.booleanKey("shownReviewRequest"))
            bools.add(PreferencesKeys.booleanKey("exportSimpleKMZ"))
            for(key in bools) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                if(value != null) {
                    keysAndVals[key.name] = value
                }
            }


            var strings = mutableListOf<Preferences.Key<String>>()
            strings.add(PreferencesKeys.stringKey("dataCaptureFormat"))
            strings.add(PreferencesKeys.stringKey("baseMapTypeSelection"))
            strings.add(PreferencesKeys.stringKey("DLBEmail"))
            strings.add(PreferencesKeys.stringKey("DLBCustomURL"))
            strings.add(PreferencesKeys.stringKey("DLBPassword"))
            strings.add(PreferencesKeys.stringKey("settingHealthyDrones"))
            strings.add(PreferencesKeys.stringKey("settingTerrainDataAccessToken"))
            strings.add(PreferencesKeys.stringKey("MMEUsername"))
            strings.add(PreferencesKeys.stringKey("MMEUserUUID"))
            strings.add(PreferencesKeys.stringKey("MMELastAcceptableVersionCheckUserInteractedWith"))
            strings.add(PreferencesKeys.stringKey("startOfThreeDayDate"))
            strings.add(PreferencesKeys.stringKey("MMEVersionCheckUserInteractedWith"))
            strings.add(PreferencesKeys.stringKey("firstLaunchKey"))
            strings.add(PreferencesKeys.stringKey("TurnMode"))
            strings.add(PreferencesKeys.stringKey("mountPoint"))
            strings.add(PreferencesKeys.stringKey("ntripUsername"))
            strings.add(PreferencesKeys.stringKey("ntrippsswd"))
            strings.add(PreferencesKeys.stringKey("ntripportnumber"))
            strings.add(PreferencesKeys.stringKey("ntripServerAddress"))
            strings.add(PreferencesKeys.stringKey("lastMMELastAcceptableVersionCheck"))
            strings.add(PreferencesKeys.stringKey("lastMMEVersionCheck"))
            strings.add(PreferencesKeys.stringKey("secret_key_pub"))
            strings.add(PreferencesKeys.stringKey("secret_key_sec"))
            strings.add(PreferencesKeys.stringKey("secret_key_session"))
            strings.add(PreferencesKeys.stringKey("secret_key_exp"))
            strings.add(PreferencesKeys.stringKey("initialization_vector_pub"))
            strings.add(PreferencesKeys.stringKey("initialization_vector_sec"))
            strings.add(PreferencesKeys.stringKey("initialization_vector_session"))
            strings.add(PreferencesKeys.stringKey("initialization_vector_exp"))
            strings.add(PreferencesKeys.stringKey("csvLogFilePrefixSetting"))


            for(key in strings) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                if(value != null) {
                    // Only the key name is logged for these entries; the value itself is not
                    // written to the log.
                    if(key.name.contains("secret") || key.name.contains("initialization_")) {
                        Log.d("TESTINGDATASTORE", "DataStore will transfer this:" +
                                key.name + " , to the KeysAndVals RAM")
                    }
                    keysAndVals[key.name] = value
                }
            }

            var doubles = mutableListOf<Preferences.Key<Double>>()
            doubles.add(PreferencesKeys.doubleKey("Mavic2ZoomFocalLengthInMeters"))
            doubles.add(PreferencesKeys.doubleKey("xResTextField"))
            doubles.add(PreferencesKeys.doubleKey("yResTextField"))
            doubles.add(PreferencesKeys.doubleKey("focalLengthTextField"))
            doubles.add(PreferencesKeys.doubleKey("pixelPitchTextField"))

            doubles.add(PreferencesKeys.doubleKey("maxFrameRateTextField"))
            doubles.add(PreferencesKeys.doubleKey("firstFlightAutoSpeed"))
            doubles.add(PreferencesKeys.doubleKey("FirstAccessDateInterval"))

            doubles.add(PreferencesKeys.doubleKey("previousStorageAmount"))
            doubles.add(PreferencesKeys.doubleKey("maximumFlightSpeedSetting"))
            doubles.add(PreferencesKeys.doubleKey("MaxBattery"))
            doubles.add(PreferencesKeys.doubleKey("safeHeightSetting"))
            doubles.add(PreferencesKeys.doubleKey("spotSurveyHeightSetting"))
            doubles.add(PreferencesKeys.doubleKey("samplingSurveyHeightSetting"))

            for(key in doubles) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(key)
                if(value != null) {
                    keysAndVals[key.name] = value
                }
            }
            Log.d("TESTINGDATASTORE", "preload finished")

            // Switched to the main thread so the handler can update UI. It runs only after all
            // four lists have been copied into the map.
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        }

    }

    companion object {
        /** The application's MMEUserDefaults. */
        val instance: MMEUserDefaults get() = MMEApplication.instance.mmeUserDefaults
    }
}
