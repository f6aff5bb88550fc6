/*
 * Seeds the app's user-default store with first-run settings and copies two of them into the
 * Android default shared preferences. One method does it all in a fixed run of guarded writes:
 * each key is checked with objectExists and written only when missing, so repeated calls keep what
 * the user already chose. The base map type's default is picked from the app version string. The
 * flight log deletion flag is mirrored into shared preferences on every call by a coroutine on the
 * Default dispatcher, launched after that flag's own default is written.
 */
package com.pridevan.mappilotproandroid.activities.settings

import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.mappilotproandroid.FlavorUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no state; every call works only through the activity passed in, so an instance can be
 * created just to run the defaults.
 */
class SettingsHandler {

    // sets each default only when the key has not been stored yet
    fun initializePositiveAppDefaults(mmeActivity: MMEActivity) {

        // Each guarded line stands alone and could be reordered, except that
        // deleteSyncedFlightLogs must stay above the coroutine that mirrors it.
        if (!mmeActivity.mmeUserDefaults.objectExists("sunAngleWarningSetting")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "sunAngleWarningSetting")}

        if (!mmeActivity.mmeUserDefaults.objectExists("closeConnectedDroneApps")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "closeConnectedDroneApps")}
        if (!mmeActivity.mmeUserDefaults.objectExists("baseMapTypeSelection")) {
            // Any version string containing a lowercase "a" selects map type "0". For example
            // "2.1a" gives "0", while "2.1" falls to the else branch and gives "1".
            val flavor = FlavorUtil().getAppVersion(mmeActivity.accountManager.application)
            // the map type default depends on the app version string
            if (flavor.contains("a")) {
                mmeActivity.mmeUserDefaults.setStringValue("0", "baseMapTypeSelection")
            } else {
                mmeActivity.mmeUserDefaults.setStringValue("1", "baseMapTypeSelection")
                // mirror the value into the default shared preferences
                CoroutineScope(Dispatchers.Default).launch {
                    val preferencesEditor = PreferenceManager.getDefaultSharedPreferences(mmeActivity).edit()
                    preferencesEditor.putString("baseMapTypeSelection", "1")
                    preferencesEditor.apply()
                }
            }
        }
        // Written before the coroutine below is launched, so the mirrored flag reads either the
        // user's stored value or this fresh default of true.
        if (!mmeActivity.mmeUserDefaults.objectExists("deleteSyncedFlightLogs")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "deleteSyncedFlightLogs")}

        // mirror the log deletion setting into the default shared preferences
        CoroutineScope(Dispatchers.Default).launch {
            val preferencesEditor = PreferenceManager.getDefaultSharedPreferences(mmeActivity).edit()
            // The shared-preference key is autoDeleteSyncedFlightLogs, not the user-default key
            // name, so code reading either store must use that store's own name.
            preferencesEditor.putBoolean("autoDeleteSyncedFlightLogs", mmeActivity.mmeUserDefaults.getBoolValue("deleteSyncedFlightLogs"))
            preferencesEditor.putString("copyright", "Sample Vendor 2024")
            preferencesEditor.apply()
        }

        if (!mmeActivity.mmeUserDefaults.objectExists("settingFlightSync")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "settingFlightSync")}
        if (!mmeActivity.mmeUserDefaults.objectExists("inheritCameraSettingsSetting")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "inheritCameraSettingsSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("MissionPlanSyncSetting")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "MissionPlanSyncSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("settingCamera")) {mmeActivity.mmeUserDefaults.setIntegerValue(6, "settingCamera")}
        if (!mmeActivity.mmeUserDefaults.objectExists("MMEBoundarySyncSetting")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "MMEBoundarySyncSetting")}

        if (!mmeActivity.mmeUserDefaults.objectExists("settingShowNearbyCachedMissions")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "settingShowNearbyCachedMissions")}
        // Overlaps and altitude are written with the integer setter, while the heights and speed
        // below use the double setter; a changed default should keep each key's setter.
        if (!mmeActivity.mmeUserDefaults.objectExists("acrossTrackOverlapSetting")) {mmeActivity.mmeUserDefaults.setIntegerValue(80, "acrossTrackOverlapSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("alongTrackOverlapSetting")) {mmeActivity.mmeUserDefaults.setIntegerValue(80, "alongTrackOverlapSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("defaultAltitude")) {mmeActivity.mmeUserDefaults.setIntegerValue(60, "defaultAltitude")}
        if (!mmeActivity.mmeUserDefaults.objectExists("spotSurveyHeightSetting")) {mmeActivity.mmeUserDefaults.setDoubleValue(50.0, "spotSurveyHeightSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("safeHeightSetting")) {mmeActivity.mmeUserDefaults.setDoubleValue(60.0, "safeHeightSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("maximumFlightSpeedSetting")) {mmeActivity.mmeUserDefaults.setDoubleValue(60.0, "maximumFlightSpeedSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("isMetric")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "isMetric")}
        if (!mmeActivity.mmeUserDefaults.objectExists("dataCaptureFormat")) {mmeActivity.mmeUserDefaults.setStringValue("images", "dataCaptureFormat")}
        if (!mmeActivity.mmeUserDefaults.objectExists("TurnMode")) {mmeActivity.mmeUserDefaults.setStringValue("1", "TurnMode")}
        if (!mmeActivity.mmeUserDefaults.objectExists("settingAutoClearImagePoints")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "settingAutoClearImagePoints")}
        if (!mmeActivity.mmeUserDefaults.objectExists("settingLightSpeedSetting")) {mmeActivity.mmeUserDefaults.setBoolValue(true, "settingLightSpeedSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("gsdFactorSetting")) {mmeActivity.mmeUserDefaults.setIntegerValue(3, "gsdFactorSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("settingShowNearbyCachedMissions")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "settingShowNearbyCachedMissions")}
        if (!mmeActivity.mmeUserDefaults.objectExists("rthOffsetSetting")) {mmeActivity.mmeUserDefaults.setIntegerValue(1, "rthOffsetSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("settingEnableRadius")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "settingEnableRadius")}
        if (!mmeActivity.mmeUserDefaults.objectExists("settingMovableHomePoint")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "settingMovableHomePoint")}

        // Camera values go through the double setter, even the whole-number resolutions.
        if (!mmeActivity.mmeUserDefaults.objectExists("xResTextField")) {mmeActivity.mmeUserDefaults.setDoubleValue(5472.0, "xResTextField")}
        if (!mmeActivity.mmeUserDefaults.objectExists("yResTextField")) {mmeActivity.mmeUserDefaults.setDoubleValue(3648.0, "yResTextField")}
        if (!mmeActivity.mmeUserDefaults.objectExists("focalLengthTextField")) {mmeActivity.mmeUserDefaults.setDoubleValue(8.8, "focalLengthTextField")}
        if (!mmeActivity.mmeUserDefaults.objectExists("pixelPitchTextField")) {mmeActivity.mmeUserDefaults.setDoubleValue(2.0, "pixelPitchTextField")}
        if (!mmeActivity.mmeUserDefaults.objectExists("maxFrameRateTextField")) {mmeActivity.mmeUserDefaults.setDoubleValue(2.0, "maxFrameRateTextField")}
        // a stored string value is replaced with the integer 1
        if (mmeActivity.mmeUserDefaults.objectExists("settingSdCardSpeed")) {
            try {
                if (mmeActivity.mmeUserDefaults.getStringValue("settingSdCardSpeed") != null) {
                    mmeActivity.mmeUserDefaults.setIntegerValue(1, "settingSdCardSpeed")
                }
            } catch (e: Exception) {
            }
        }
        // The related speed keys follow the usual pattern and are seeded only when missing.
        if (!mmeActivity.mmeUserDefaults.objectExists("settingSdCardP1Speed")) {mmeActivity.mmeUserDefaults.setIntegerValue(3, "settingSdCardP1Speed")}
        if (!mmeActivity.mmeUserDefaults.objectExists("settingSdCardSpeedRaw")) {mmeActivity.mmeUserDefaults.setIntegerValue(4, "settingSdCardSpeedRaw")}


        // The counter starts at zero and is never reset here, so a count built up elsewhere
        // survives later calls.
        if (!mmeActivity.mmeUserDefaults.objectExists("blacklistramcount")) {mmeActivity.mmeUserDefaults.setIntegerValue(0, "blacklistramcount")}
        if (!mmeActivity.mmeUserDefaults.objectExists("blacklistramdontshowagain")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "blacklistramdontshowagain")}

        // The prefix string is seeded even though its use toggle below starts as false.
        if (!mmeActivity.mmeUserDefaults.objectExists("csvLogFilePrefixSetting")) {mmeActivity.mmeUserDefaults.setStringValue("PREFIX", "csvLogFilePrefixSetting")}
        if (!mmeActivity.mmeUserDefaults.objectExists("csvLogFilePrefixUseToggle")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "csvLogFilePrefixUseToggle")}

        if (!mmeActivity.mmeUserDefaults.objectExists("victoryLapSetting")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "victoryLapSetting")}

        // As with every guarded flag, a saved value blocks this write even when it is false,
        // because objectExists tests presence, not value.
        if (!mmeActivity.mmeUserDefaults.objectExists("forcedVirtualControlSetting")) {mmeActivity.mmeUserDefaults.setBoolValue(false, "forcedVirtualControlSetting")}

    } // END initializePositiveAppDefaults

}// end class
