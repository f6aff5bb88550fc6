/*
 * Counts finished user-map writes against the list size and calls completionHandler with null once
 * the last one reports, ignoring any error each write passed in.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import kotlin.jvm.internal.Ref

internal class AddUserMapDataArrCallback( var count: Ref.IntRef, val userMaps: List<UserMap>, val completionHandler: (MMEError?) -> Unit) : (MMEError?) -> Unit {

    override fun invoke(p1: MMEError?) {
        count.element += 1
        Log.d("TESTINGDATASTORE", "TerrainDB: addUserMapDataArr: added usermap count = ${count.element}")
        // With 4 maps, the fourth call fires the handler.
        if (count.element == userMaps.count()) {
            Log.d("TESTINGDATASTORE", "TerrainDB: addUserMapDataArr: added final usermap")
            completionHandler( null )
        }
    }
}
