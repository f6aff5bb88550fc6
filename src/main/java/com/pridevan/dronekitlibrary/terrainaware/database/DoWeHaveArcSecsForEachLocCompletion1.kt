/*
 * Invokes the handler once with false; no lookup or check precedes it.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

internal suspend fun doWeHaveArcSecsForEachLocCompletion1(completionHandler: (Boolean) -> Unit) {
    completionHandler(false)
}
