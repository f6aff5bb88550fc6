/*
 * Gathers the answers from a batch of user-map lookups into one list. Each call counts one answer
 * in the shared checkCount, whether or not a map came back. A non-null map is also wrapped as a
 * UserTerrainDataSource and added to the shared sources list. When the count reaches
 * sourcesUserMapUUID.size, the list is delivered on the Main dispatcher. For example, with three
 * UUIDs and checkCount starting at 0, the handler fires on the third answer.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UserMapLookupCallback(private val scope: CoroutineScope,
                                      private val checkCount: Ref.IntRef,
                                      private val sources: MutableList<TerrainDataSource>,
                                      private val sourcesUserMapUUID: MutableList<String>,
                               private val completionHandler:
                                      (MutableList<TerrainDataSource>) -> Unit): (UserMap?) -> Unit {

    override fun invoke(map: UserMap?) {
        if (map != null) {
            Log.d("TESTINGSOURCE", "TerrainDB getDataSources returned " + map.name
                    + " = " + checkCount.element)
            checkCount.element++
            sources.add(UserTerrainDataSource(map))
            // The check is equality, not >=, so the handler fires only on the call that brings the
            // count exactly to the size.
            if (checkCount.element == sourcesUserMapUUID.size) {
                CoroutineScope(Dispatchers.Main).launch {
                    // The handler receives the same mutable list instance that the callbacks
                    // filled, not a snapshot.
                    completionHandler(sources)
                }
            }
        } else {
            // A null answer still counts toward the total, so the batch completes even when some
            // lookups find no map; sources is left unchanged.
            checkCount.element++
            Log.d("TESTINGSOURCE", "TerrainDB getDataSources returned null")
            if (checkCount.element == sourcesUserMapUUID.size) {
                CoroutineScope(Dispatchers.Main).launch {
                    completionHandler(sources)
                }
            }
        }
    }

}
