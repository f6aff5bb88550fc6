/*
 * Turns an error callback into a sources callback. Whenever it is invoked, it hands the stored
 * list to the handler whatever error it receives.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class FinishWithSourcesCallback(private val completionHandler: (List<TerrainDataSource>) -> Unit,
                                private val someSources: List<TerrainDataSource>
) : (MMEError?) -> Unit {
    override fun invoke(e: MMEError?) {
        completionHandler(someSources)
    }

}
