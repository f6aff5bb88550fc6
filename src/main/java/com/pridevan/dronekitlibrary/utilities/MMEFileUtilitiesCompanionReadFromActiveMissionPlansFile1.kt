/*
 * Checks for the active mission plans JSON file under the app support path. If it is absent, an
 * empty list goes to the handler on the main dispatcher; otherwise the file is read on the IO
 * dispatcher.
 */
package com.pridevan.dronekitlibrary.utilities

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.ActiveMissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
* Read ActiveMissionPlans from file.
* Failing early if no file
*/
fun MMEFileUtilities.Companion.readActiveMissionPlansTask(
    application: MMEApplication,
    completionHandler: (List<ActiveMissionPlan>) -> Unit
) {
    // No separator is inserted, so the file name is appended straight onto whatever
    // getAppSupportPath returns.
    val filepath = getAppSupportPath( application ) + "ActiveMissionPlans.json"
    
    /*
     * return an empty array of missionPlans if no file
     */
    if ( !MMEFileManager.fileExists( filepath ) ) {
        CoroutineScope( Dispatchers.Main ).launch {
            completionHandler( arrayListOf() )
        }
        // Returning here keeps the IO read from also running, so the handler is called only once.
        return
    }
    
    CoroutineScope( Dispatchers.IO ).launch {
        readActiveMissionPlansFile( filepath, completionHandler )
    }
}
