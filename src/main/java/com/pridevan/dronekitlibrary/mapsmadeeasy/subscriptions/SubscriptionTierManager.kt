/*
 * Keeps the account's subscription status in memory as an info record plus a tier built from it,
 * and exposes read-only views of that tier. A status reaches the manager in three ways: it is read
 * back from a JSON file in app support storage, fetched from the server through
 * getSubscriptionStatus, or reset to a default record on logout. Whenever a new record is taken,
 * currentTier is rebuilt from it, and the saved overlap and altitude settings are clamped to what
 * that tier allows. File work runs in IO coroutines, while completion handlers and observer calls
 * are posted to the main dispatcher.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import android.util.Log
import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * Fetches the subscription status from the server, keeps the current tier and saves the status
 * locally for later re-reading.
 */
class SubscriptionTierManager(applicationInit: MMEApplication) {

    /**
     * Set once from the constructor argument. Provides the user defaults, the account manager and
     * the context for the app support path.
     */
    var application: MMEApplication
    /**
     * Default record, used until a saved or fetched status replaces it. logout rebuilds the same
     * literal, so a logged-out manager and a fresh one start from identical state.
     */
    internal var currentMPProInfo = MPProInfo(
        "Please log in to access subscription information.", 0, null, "free", null, null, null, 5000, null
    )
    /**
     * Derived from currentMPProInfo. Every place that replaces or edits the record rebuilds the
     * tier afterwards, so the two stay in step.
     */
    var currentTier = SubscriptionTier(currentMPProInfo)

    /**
     * Called only from validSubscriptionStatusFetchCompleted, on the main dispatcher, after the
     * new status is saved and the settings are clamped.
     */
    var observers: MutableList<SubscriptionTierManagerObserver> = mutableListOf()

    init {
        application = applicationInit
    }

    /**
     * Removing first means that adding an observer twice leaves a single entry, now at the end of
     * the list.
     */
    fun add(observer: SubscriptionTierManagerObserver) {
        remove(observer)
        observers.add(observer)
    }

    val devicesLeft: Int
        /**
         * Returns the number of devices left available on the account for activation.
         */
        get() {
            return currentTier.devicesRemaining
        }

    val elevatorAppToken: String?
        get() {
            return currentMPProInfo.elevator_app_token
        }

    /**
     * A trial tier reports "pro_trial" no matter what service level string it carries.
     */
    val eventTierStr: String
        get() {
            if (currentTier.trial) {
                return "pro_trial"
            }
            return currentTier.friendlyServiceLevelStr
        }

    /**
     * Returns null when the tier has no expiration date; otherwise returns the date formatted by
     * DateHandler.
     */
    val expirationDateStr: String?
        get() {
            val expiration: Date
            if (currentTier.expirationDate != null) {
                expiration = currentTier.expirationDate!!
            } else {
                return null
            }
            return DateHandler.longStringFromDate(expiration)
        }

    val friendlyTierStr: String
        get() {
            Log.d("TESTINGDAR",
                "subscriptionTierManager: friendly = ${currentTier.friendlyServiceLevelStr}")
            return currentTier.friendlyServiceLevelStr
        }

    val lastSupportedVersion: Int
        get() {
            return currentTier.lastSupportedVersion
        }

    val message: String?
        get() {
            return currentTier.latestMessage
        }

    val overridesStr: String?
        get() {
            return currentTier.friendlyFeatureOverridesStr
        }

    val promptForReview: Boolean
        get() {
            return currentTier.promptForReview
        }

    val recommendsFreshInstall: Boolean
        get() {
            return currentTier.recommendsFreshInstall
        }

    val shortTierStr: String
        get() {
            return currentTier.shortServiceLevelStr
        }

    /**
     * Clamps the saved overlap and altitude settings to the ranges the current tier allows.
     */
    internal fun adjustMissionParametersToSubscriptionTier() {
        // All three settings are read before any write, so each check below compares against the
        // value the user saved, not a value already clamped.
        val desiredAlongTrackOverlap =
            application.mmeUserDefaults.getIntegerValue("alongTrackOverlapSetting");
        val desiredAcrossTrackOverlap =
            application.mmeUserDefaults.getIntegerValue("acrossTrackOverlapSetting");
        val desiredAltitude =
            application.mmeUserDefaults.getIntegerValue("defaultAltitude");

        // Set actual mission Overlaps based on subscription tier.
        if (!doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {
            // With only the standard overlap feature, each overlap is raised to at least 50 and
            // has no upper limit. With neither overlap feature, each is clamped to 75..85. For
            // example, an along-track overlap of 90 becomes 85 without the feature, but stays 90
            // with the standard feature.
            if (doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {
                if (desiredAlongTrackOverlap < 50) {
                    application.mmeUserDefaults.setIntegerValue(50, "alongTrackOverlapSetting");
                }
                if (desiredAcrossTrackOverlap < 50) {
                    application.mmeUserDefaults.setIntegerValue(50, "acrossTrackOverlapSetting");
                }
            } else
            {
                if (desiredAlongTrackOverlap < 75) {
                    application.mmeUserDefaults.setIntegerValue(75, "alongTrackOverlapSetting");
                } else if (desiredAlongTrackOverlap > 85) {
                    application.mmeUserDefaults.setIntegerValue(85, "alongTrackOverlapSetting");
                }
                if (desiredAcrossTrackOverlap < 75) {
                    application.mmeUserDefaults.setIntegerValue(75, "acrossTrackOverlapSetting");
                } else if (desiredAcrossTrackOverlap > 85) {
                    application.mmeUserDefaults.setIntegerValue(85, "acrossTrackOverlapSetting");
                }
            }
        }
        // Altitude follows the same pattern. With the standard feature it is clamped to 10..300,
        // and with neither feature to 50..80, so a saved 120 becomes 80 on the lowest tier. The
        // extended feature leaves it as it is.
        if (!doesTierAllow(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE)) {
            if (doesTierAllow(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE)) {
                if (desiredAltitude < 10)
                {
                    application.mmeUserDefaults.setIntegerValue(10, "defaultAltitude");
                } else if (desiredAltitude > 300) {
                    application.mmeUserDefaults.setIntegerValue(300, "defaultAltitude");
                }
            } else {
                if (desiredAltitude < 50)
                {
                    application.mmeUserDefaults.setIntegerValue(50, "defaultAltitude");
                } else if (desiredAltitude > 80) {
                    application.mmeUserDefaults.setIntegerValue(80, "defaultAltitude");
                }
            }
        }
    }

    /**
     * Returns true only when an expiration date exists, the current time is past it, and the tier
     * level is not FREE. A tier with no date never counts as expired.
     */
    fun checkIfSubscriptionIsExpired(): Boolean {
        // Check expiration
        currentTier.expirationDate?.let {
            if (Date().compareTo(it) > 0) {
                if (currentTier.level == SubscriptionTierLevel.FREE)
                    return false
                else
                    return true
            }
            return false
        }

        return false

    }

    /**
     * Determines if the subscription status has been written earlier than the current time minus
     * the number of seconds in a day.
     */
    fun checkIfSubscriptionStatusNeedsDailyRefresh(): Boolean {
        // writeDate is in seconds since 1970, and a null value means no refresh. For example, a
        // status written at 1,000,000 needs a refresh once the current time passes 1,086,400.
        currentMPProInfo.writeDate?.let {
            if (it + 60 * 60 * 24 < DateHandler.secondsSince1970(Date())) return true
        }
        return false
    }

    /**
     * Returns true if the current tier allows the feature [type].
     */
    fun doesTierAllow(type: SubscriptionFeatureType): Boolean {
        // The rule for each feature lives in SubscriptionFeatureManager. This method only applies
        // that rule to currentTier.
        return SubscriptionFeatureManager.feature(type).isAllowed(currentTier)
    }

    /**
     * Returns the path of the tier info file in the App Support directory, creating it if needed.
     */
    internal val filePathForTierInfo: String
        get() {
            // Build the filename
            val path: String =
                MMEFileUtilities.getAppSupportPath(application) + "SubscriptionTierManagement/"
            // The getter has a side effect. If the file is missing, it creates the directory and
            // an empty file, so every access may touch the disk, which is why callers use it
            // inside IO coroutines.
            val filename: String = path + "SubscriptionTierInfo.json"
            if (!MMEFileManager.fileExists(filename)) {
                MMEFileManager.createDirectory(path)
                MMEFileManager.createFile(filename)
            }
            return filename
        }

    /**
     * The completion Boolean is true only on the paths where the manager logged out before storing
     * the server's reply. Errors and the plain success path pass false.
     */
    fun getSubscriptionStatus(
        validatedToken: String,
        activity: MMEActivity,
        completionHandlerInit: (MMEError?, Boolean) -> Unit
    ) {
        val vendorUUID = DeviceUtilities.getVendorUUID(application.baseContext)
        // Without a vendor UUID, no request is sent and the caller gets BUILD_ERROR right away.
        if (vendorUUID == null) {
            completionHandlerInit(MMEError(MMEErrorCode.BUILD_ERROR, activity.resources), false)
            return
        }
        // The device is identified to the server as the vendor UUID and the friendly device name,
        // joined by a hyphen.
        val uuid: String = vendorUUID + "-" + DeviceUtilities.friendlyName
        val post = MPProPost(uuid)

        SubscriptionStatusFetch().fetchSubscriptionStatusData(
            post, validatedToken, application.accountManager
        ) { response, error ->

            error?.let {
                // A transport error takes priority. If there is neither an error nor a response,
                // the caller gets NO_DATA.
                completionHandlerInit(error, false)
            } ?: run {
                response?.let { subscriptionStatusFetchReturned(activity, response, completionHandlerInit) } ?: run {
                    completionHandlerInit(
                        MMEError( MMEErrorCode.NO_DATA, activity.resources), false)
                }
            }
        }

    }

    val upperGigaPixelsThresholdValue: Int
        /**
         *  Returns the upper gigapixel threshold of the free tier.
         */
        get() {
            return currentTier.upperGPFreeThreshold
        }

    /**
     * When the file yields a record, the record and tier are replaced and no clamping is done on
     * that path.
     */
    fun loadLocalSubscriptionStatus(completionHandlerInit: (MMEError?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Read the saved subscription status
            try {
                val path = filePathForTierInfo

                val readResponse = MPProInfo.readFromFile(path)
                readResponse?.let {
                    currentMPProInfo = it
                    currentTier = SubscriptionTier(currentMPProInfo)
                    Log.d(
                        "TESTINGDAR",
                        "subscriptionTierManager: loading: current Tier = ${currentTier.friendlyServiceLevelStr}"
                    )
                    CoroutineScope(Dispatchers.Main).launch {
                            completionHandlerInit(null)
                    }
                    return@launch
                }
                Log.d(
                    "TESTINGDAR",
                    "subscriptionTierManager: Loading: there was no information from the reading of file"
                )
                // When nothing could be read, the current record is stamped with the current time
                // and saved. This gives the file content and gives
                // checkIfSubscriptionStatusNeedsDailyRefresh a date to compare against.
                currentMPProInfo.writeDate = DateHandler.secondsSince1970(Date()).toInt()
                try {
                    currentMPProInfo.writeToFile(filePathForTierInfo)
                } catch (err: Exception) {
                }
                adjustMissionParametersToSubscriptionTier()
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandlerInit(null)
                }
            }catch (ex: Exception){
                // Any failure while reading still reports null, so this completion handler never
                // receives an error.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandlerInit(null)
                }
            }
        }
    }

    fun logout(completionHandler: () -> Unit) {
        try {
            // The steps run in order inside the coroutine: delete the saved file, log out of the
            // account, reset the record and tier, then save the default record. The completion
            // runs afterwards on the main dispatcher.
            CoroutineScope(Dispatchers.IO).launch {
                    MMEFileManager.removeFile(filePathForTierInfo)
                    application.accountManager.logOut()
                    currentMPProInfo = MPProInfo(
                        "Please log in to access subscription information.", 0, null, "free", null, null, null, 5000, null
                    )
                    currentTier = SubscriptionTier(currentMPProInfo)
                    // The getter re-creates the directory and file removed at the start of this
                    // coroutine before the default record is written.
                    currentMPProInfo.writeToFile(filePathForTierInfo)
                    CoroutineScope(Dispatchers.Main).launch {
                            completionHandler()
                    }
            }
            adjustMissionParametersToSubscriptionTier()
        } catch (ex: Exception) {
            completionHandler()
        }
    }

    fun remove(observer: SubscriptionTierManagerObserver) {
        observers.remove(observer)
    }

    fun removeAll() {
        observers.removeAll(observers)
    }

    /**
     * Handles the server's reply to a subscription status fetch: stores and saves the returned
     * status, or reports the error the server sent back.
     */
     private fun subscriptionStatusFetchReturned(activity: MMEActivity, response: Response<MPProInfo> ,completionHandlerInit: (MMEError?, Boolean) -> Unit) {
        // A body with code 200 is stored as the new status, and the Boolean is false. A body with
        // any other code causes a logout first, then the server's record is stored, and the
        // Boolean is true.
        response.body()?.let { info ->
            if (response.code() == 200) {
                validSubscriptionStatusFetchCompleted(info) {
                    completionHandlerInit(null, false)
                }
            } else {
                logout {
                    validSubscriptionStatusFetchCompleted(info) { completionHandlerInit(null, true) }
                }
            }
        } ?: run {
            // When there is no body, the error body is parsed as an MPProInfo JSON object to find
            // a server message.
            response.errorBody()?.let { body ->
                body.charStream().readText().let { errorDataStr ->
                    val mppInfoType: Type = object : TypeToken<MPProInfo>() {}.type

                    try {
                        Gson().fromJson<MPProInfo>(errorDataStr, mppInfoType).let {
                            it.msg?.let {
                                // The check is case-insensitive. A message such as "Maximum number
                                // of devices reached" keeps the session but marks the record free
                                // with zero devices left. Any other message logs out and puts the
                                // message on the reset default record.
                                if (!it.lowercase().contains("maximum number of devices")) {
                                    logout {
                                        CoroutineScope(Dispatchers.Main).launch {
                                            // By the time logout's completion runs,
                                            // currentMPProInfo is already the default record, so
                                            // only its message carries the server text.
                                            currentMPProInfo.msg = it
                                                validSubscriptionStatusFetchCompleted(currentMPProInfo) { completionHandlerInit(null, true) }
                                        }
                                    }
                                } else {
                                    currentMPProInfo.msg = it
                                    currentMPProInfo.service_level = "free"
                                    currentMPProInfo.devices_remaining = 0
                                    validSubscriptionStatusFetchCompleted(currentMPProInfo) { completionHandlerInit(null, false) }
                                }
                            } ?: run {
                                // When there is no message field, the raw error text is searched
                                // for "invalid token". If found, the account manager is told and
                                // the caller gets INVALID_TOKEN. Otherwise the caller gets
                                // NO_DATA.
                                if (errorDataStr.lowercase().contains("invalid token")
                                ) {
                                    application.accountManager.tokenIsInvalid();
                                    CoroutineScope(Dispatchers.Main).launch {
                                        completionHandlerInit(MMEError(MMEErrorCode.INVALID_TOKEN, activity.resources), false)
                                    }
                                } else {
                                    CoroutineScope(Dispatchers.Main).launch {
                                        completionHandlerInit(
                                            MMEError(
                                                MMEErrorCode.NO_DATA, activity.resources ,"Error getting user information."
                                            ), false)
                                    }

                                }
                            }
                        }
                    } catch (err: Exception) {
                        // Reached when the error body is not valid JSON for MPProInfo, or when
                        // handling the parsed object throws.
                        CoroutineScope(Dispatchers.Main).launch {
                            completionHandlerInit(
                                MMEError(
                                    MMEErrorCode.NO_DATA, activity.resources, "Error reading information."
                                ),
                                false
                            )
                        }
                    }
                }
            } ?: run {
                // Neither a body nor an error body was returned, so there is nothing to parse.
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandlerInit(MMEError( MMEErrorCode.NO_DATA, activity.resources ,"Error getting error information."), false)
                }
            }
        }
    }

    /**
     * The write date is stamped and the record and tier are replaced right away on the caller's
     * thread. After that, the file is saved on IO with write failures ignored, the settings are
     * clamped, and on the main dispatcher observers are notified before completionHandler runs.
     */
    internal fun validSubscriptionStatusFetchCompleted(info: MPProInfo,completionHandler: () -> Unit) {
        Log.d("TESTINGDAR", "SubscriptionTierManager: status fetched with new info: $info")
        info.writeDate = DateHandler.secondsSince1970(Date()).toInt()
        currentMPProInfo = info
        currentTier = SubscriptionTier(currentMPProInfo)

        CoroutineScope(Dispatchers.IO).launch {
            try {
                info.writeToFile(filePathForTierInfo)
            } catch (err: Exception) {
            }
            adjustMissionParametersToSubscriptionTier()
            CoroutineScope(Dispatchers.Main).launch {
                observers.forEach { it.subscriptionStatusRefreshed() }
                completionHandler()
            }
        }
    }
}
