/*
 * Passes user maps to a caller's completion handler: either a new empty list or the list given.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap

fun notifyWithEmptyUserMaps(completionHandler: (List<UserMap>) -> Unit) {
    completionHandler(kotlin.collections.arrayListOf<UserMap>())
}

fun notifyWithUserMaps(completionHandler: (List<UserMap>) -> Unit, userMaps: List<UserMap>) {
    completionHandler(userMaps)
}
