/*
 * Callback object that is a (UserMap?) -> Unit, so it can be passed as a handler; on a non-null
 * map it stores a wrapping terrain data source in a shared reference for the caller to read
 * afterward.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import android.util.Log

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource.UserTerrainDataSource

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope

internal class DataSourceUserMapLookup(val scope: CoroutineScope, val source : Ref.ObjectRef<TerrainDataSource?>, val name: String) : (UserMap?) -> Unit {
    override fun invoke(userMap: UserMap?) {
        if (userMap != null) {
            Log.d("TESTINGADDINGDATASOURCE", "getDataSoruce: a userMap Was returned for a sourceID, so a source was found")
            source.element = UserTerrainDataSource(userMap)
        } else {
            // A null map leaves the shared reference unchanged and only logs the name.
            Log.d("TESTINGADDINGDATASOURCE", "cursor has found $name : but user map returned NULLL!")
        }
    }
}
