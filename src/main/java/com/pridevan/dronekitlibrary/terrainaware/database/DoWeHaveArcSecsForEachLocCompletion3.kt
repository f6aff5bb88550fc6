/*
 * Forwards the caller's allThere flag unchanged to the handler, exactly once.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

internal suspend fun doWeHaveArcSecsForEachLocCompletion3(completionHandler: (Boolean) -> Unit, allThere:Boolean) {
    completionHandler(allThere)
}
