/*
 * Invokes completionHandler with a null UserMap on the calling coroutine, with no dispatcher
 * switch.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.reportNullUserMap(completionHandler: (UserMap?) -> Unit) {
    val userMap: UserMap? = null
    completionHandler(userMap)
}
