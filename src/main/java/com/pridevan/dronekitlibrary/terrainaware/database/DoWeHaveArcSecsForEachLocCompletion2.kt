/*
 * Runs without suspending and reports false to the handler in one call.
 */
package com.pridevan.dronekitlibrary.terrainaware.database

internal suspend fun doWeHaveArcSecsForEachLocCompletion2(completionHandler: (Boolean) -> Unit) {
    completionHandler(false)
}
