/*
 * Serializes a list of mission plans as JSON into a file in the app support directory, replacing
 * whatever was saved there before, and reports the outcome through a completion handler that gets
 * null on success or an MMEError built from the exception message.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun MMEFileUtilities.Companion.writeToMissionPlansFile(
    application: MMEApplication,
    missionPlans: List<MissionPlan>,
    completionHandler: (MMEError?) -> Unit
) {
    // The file is written off the main thread; the handler is called back on the main thread
    CoroutineScope(Dispatchers.IO).launch {
        val mmeFileManager =
            MMEFileManager
        val filePath = MMEFileUtilities.getAppSupportPath(application) + "MissionPlans.json"

        try {
            // The old file is removed and then recreated empty, so each call leaves only the JSON
            // of the list passed in.
            File(filePath).delete()

            if (!mmeFileManager.fileExists(filePath)) {
                mmeFileManager.createFile(filePath)
            }

            // The anonymous TypeToken subclass keeps the full List<MissionPlan> type, which Gson
            // needs because the element type is erased at runtime.
            val typeToken = object : TypeToken<List<MissionPlan>>() {}
            val type = typeToken.type
            val file = File(filePath)
            val jsonStr = Gson().toJson(missionPlans, type)

            file.writeText(jsonStr)
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }

        } catch (e: Exception) {
            // Any failure while deleting, creating, serializing or writing ends up here; a null
            // exception message falls back to the text "error".
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(
                    MMEError(
                        e.localizedMessage ?: "error"
                    )
                )
            }
        }
    }

}
