/*
 * Passes a session start result on to the completion handler unchanged.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class SessionStartCallback (private val completionHandler: (MMEError?) -> Unit) : (MMEError?) -> Unit {


    override fun invoke(error: MMEError?) {

        completionHandler(error)

    }
}
