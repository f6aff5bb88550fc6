/*
 * Reads the mission plans JSON file from the app support directory, turns it into a list of
 * MissionPlan with Gson, and hands the result to the completion handler. Reading and parsing run
 * on the calling thread, and only the handler call is posted to a new Main-dispatcher coroutine. A
 * missing file, a null parse result and any exception all deliver null.
 */
package com.pridevan.dronekitlibrary.utilities

import android.util.MalformedJsonException
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

//MME File Utils
internal fun readFromMissionPlansFile(
    application: MMEApplication,
    completionHandler: (missionPlans: List<MissionPlan>?) -> Unit) {

    val fileName = MMEFileUtilities.getAppSupportPath(application) + "MissionPlans.json"

    if (!MMEFileManager.fileExists(fileName)) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(null)
        }
        return
    }

    try {
        val readText = File(fileName).readText()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // MissionPlan objects rather than untyped maps.
        val typeToken = object : TypeToken<List<MissionPlan>>() {}.type
        val missionPlans: List<MissionPlan>? = Gson().fromJson(readText, typeToken)
        // Gson returns null for empty input, such as a zero-length file, so that case reaches this
        // branch.
        if (missionPlans == null) {
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(null)
            }
        } else {
            CoroutineScope(Dispatchers.Main).launch {
                completionHandler(missionPlans)
            }

        }
    } catch(error: MalformedJsonException) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(null)
        }
    } catch(error: JsonSyntaxException) {
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(null)
        }
    } catch(error: Exception) {
        // This catch covers any other exception, such as an I/O failure while reading.
        CoroutineScope(Dispatchers.Main).launch {
            completionHandler(null)
        }
    }
}
