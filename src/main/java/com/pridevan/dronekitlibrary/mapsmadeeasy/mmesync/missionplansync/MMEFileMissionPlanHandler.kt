/*
 * Exports a MissionPlan to a ".mme" JSON file in the app's docs folder and imports such files
 * back. Each file stores the plan alongside a SHA-256 hash of a token. Importing checks that hash
 * against the caller's token and falls back on the activity's subscription tier when they differ.
 * File I/O runs on the IO dispatcher, and every completion handler runs on the Main dispatcher
 * except when the export file already exists.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.lang.reflect.Type
import java.security.MessageDigest
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MMEFileMissionPlanHandler(activityInit: MMEActivity) {

    /**
     * Provides resources for building MMEError messages and the subscriptionTierManager used
     * during import.
     */
    var activity: MMEActivity = activityInit

    // Hashes the input with SHA-256 and encodes each byte as two characters
    fun sha256(input: String): String {

        // Each index is masked to 0..15, so only the first sixteen characters are ever used and
        // the output is uppercase hex. For example, byte 0xAB (toInt gives -85) yields 'A' then
        // 'B'.
        val HEX_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ"
        val bytes = MessageDigest
            .getInstance("SHA-256")
            .digest(input.toByteArray())
        // A SHA-256 digest is 32 bytes, so the result is 64 characters.
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach {
            val i = it.toInt()
            result.append(HEX_CHARS[i shr 4 and 0x0f])
            result.append(HEX_CHARS[i and 0x0f])
        }

        return result.toString()
    }

    // MARK: Imports & exports
    fun createMMEFile(missionPlan: MissionPlan, token: String,
                      application: MMEApplication,
                      completionHandler: (String) -> Unit) {

        // Removing "/" keeps the plan name from adding subdirectories to the path.
        val destinationPath = MMEFileUtilities
            .getDocsPath(application) + missionPlan.name.replace("/","") + ".mme"

        // already exists
        if (MMEFileManager.fileExists(destinationPath)) { completionHandler(destinationPath) }

        else {
            // Only the hash is written to the file, never the raw token.
            val hashedToken = sha256(token)

            val mmeMissionPlan = MMEFileMissionPlan(hashedToken, missionPlan)

            // Write file to path
            CoroutineScope(Dispatchers.IO).launch {
                val listType: Type = object : TypeToken<MMEFileMissionPlan>() {}.type
                val exportFile = File(destinationPath)
                exportFile.writeText(Gson().toJson(mmeMissionPlan, listType))

                // The handler receives the path only after the write has finished.
                CoroutineScope(Dispatchers.Main).launch { completionHandler(destinationPath) }
            }
        }
    }

    fun importMMEFile(file: File, token: String, completionHandler: (MMEError?, MMEFileMissionPlan?) -> Unit) {

        CoroutineScope(Dispatchers.IO).launch {

            if (file.exists()) {
                val mmeMissionPlan: MMEFileMissionPlan

                try {
                    val fileContentsUrl = file.readText()
                    mmeMissionPlan = Gson().fromJson(fileContentsUrl, object : TypeToken<MMEFileMissionPlan>() {}.type)
                    // Gson fills fields by reflection and can leave non-null Kotlin properties
                    // null when keys are absent, so the check is not actually redundant.
                    @Suppress("SENSELESS_COMPARISON")
                    if (mmeMissionPlan.hashedToken == null || mmeMissionPlan.missionPlan == null) {
                        throw IllegalStateException("Incomplete mission plan file")
                    }

                } catch (e: Exception) {
                    CoroutineScope(Dispatchers.Main).launch {
                        // A read error, malformed JSON or missing fields all produce the same
                        // MISSING_DATA error as a missing file.
                        completionHandler(MMEError(MMEErrorCode.MISSING_DATA, activity.resources), null)

                    }
                    return@launch
                }

                val missionPlan = mmeMissionPlan.missionPlan

                // The imported plan gets a fresh random uppercase UUID in place of the one stored
                // in the file.
                val newMissionPlanUUID = UUID.randomUUID().toString().uppercase()
                missionPlan.uuid = newMissionPlanUUID

                // Compare token
                val hashedToken = sha256(token).lowercase()
                val exportedHashedToken = mmeMissionPlan.hashedToken.lowercase()

                if (hashedToken == exportedHashedToken) {
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null, mmeMissionPlan)
                    }
                }

                // Check subscription
                else if (!activity.subscriptionTierManager
                        .doesTierAllow(SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE)) {

                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(MMEError(MMEErrorCode.MISSING_DATA,
                            activity.resources), null)
                    }
                }

                // Subscribed and token not correct just load
                else {
                    // Reached on a mismatched token when the tier allows sharing, so the plan
                    // loads just as it does on a match.
                    CoroutineScope(Dispatchers.Main).launch {
                        completionHandler(null, mmeMissionPlan)
                    }
                }
            }
            else {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(MMEError(MMEErrorCode.MISSING_DATA,
                        activity.resources), null)
                }
            }
        }
    }
}
