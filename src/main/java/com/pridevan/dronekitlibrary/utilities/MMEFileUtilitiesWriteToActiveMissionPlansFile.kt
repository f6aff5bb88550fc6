/*
 * Replaces the active mission plans JSON file in the app support directory with a Gson
 * serialization of the given list. The old file is deleted and then recreated before the write.
 * The handler runs on a Main-dispatcher coroutine.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

internal fun writeToActiveMissionPlansFile(
    application: MMEApplication,
    activeMissionPlans: List<ActiveMissionPlan>,
    completionHandler: completionHandlerMMEError
) {
    val fileName = MMEFileUtilities.getAppSupportPath(application) + "ActiveMissionPlans.json"
    try {
        File(fileName).delete()

        if (!MMEFileManager.fileExists(fileName)) {
            MMEFileManager.createFile(fileName)
        }

        val typeToken = object : TypeToken<List<ActiveMissionPlan>>() {}.type
        // An empty list serializes to "[]", so the file is still written.
        val json = Gson().toJson(activeMissionPlans, typeToken)
        File(fileName).writeText(json)
        // The handler runs on Main after the write; null means success, a failure passes an error.
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler.invoke(null)
        }


    } catch (error: Exception) {
        CoroutineScope(Dispatchers.Main).launch {
            // If the exception has no message, the literal "error" is used instead.
            completionHandler.invoke(MMEError(error.localizedMessage ?: "error"))
        }
    }
}
