/*
 * Wraps an error completion as a suspending coroutine block that always reports success.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

import kotlinx.coroutines.CoroutineScope

class LogoutCompletion(private val completionHandler: (MMEError?) -> Unit) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        completionHandler(null)

    }
}
