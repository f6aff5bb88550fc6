/*
 * Adapts an elevator session callback into an error completion that always reports success.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData

class ElevatorDataCompletion (private val completionHandler: (MMEError?) -> Unit) : (ElevatorSessionData?) -> Unit{

    override fun invoke(sessionData: ElevatorSessionData?) {

        // The session data is ignored, and null is passed as a success result.
        completionHandler(null)
    }
}
