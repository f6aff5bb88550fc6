/*
 * Reads a JSON file with Gson into a list of ActiveMissionPlan and passes the result to the
 * completion handler on the main dispatcher. A null parse result and any caught exception both
 * deliver an empty list instead, so each path ends in a single handler call.
 */
package com.pridevan.dronekitlibrary.utilities

import android.util.MalformedJsonException
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

internal fun MMEFileUtilities.Companion.readActiveMissionPlansFile(
    finalPath: String,
    completionHandler: (List<ActiveMissionPlan>) -> Unit
) {
    try {
        // read the file as a JSON string
        val json = File( finalPath ).readText()
        
        // parse the json string
        val typeOfT      = object : TypeToken<List<ActiveMissionPlan>>() {}.type
        val missionPlans: List<ActiveMissionPlan>? = Gson().fromJson( json, typeOfT )
        // Gson returns null for empty or whitespace-only input, so a zero-byte file ends up here.
        if ( missionPlans == null ) {
            // dispatch an empty array
            CoroutineScope( Dispatchers.Main ).launch {
                completionHandler( arrayListOf() )
            }
            return
        }
        
        // dispatch the array of active missionPlans
        CoroutineScope( Dispatchers.Main ).launch {
            completionHandler( missionPlans )
        }
        return
    }
    catch ( e: MalformedJsonException ) {
        CoroutineScope( Dispatchers.Main ).launch {
            completionHandler( arrayListOf() )
        }
    }
    catch ( e: JsonSyntaxException ) {
        CoroutineScope( Dispatchers.Main ).launch {
            completionHandler( arrayListOf() )
        }
    }
    catch ( e: Exception ) {
        // Catches anything else, such as an IOException from readText, so the caller still gets an
        // empty list.
        CoroutineScope( Dispatchers.Main ).launch {
            completionHandler( arrayListOf() )
        }
    }
}
