package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

///Handles a key fetch error by restarting the key fetch with the same token and completion handler.
class KeyFetchErrorCallback(private val manager: AWSCredentialManager, private val tokenInit: String, private val completionHandler: (AWSKeyInfo?) -> Unit) : (MMEError?) -> Unit {


    /**
     * Any error, including null, restarts the fetch; this class sets no limit on repeats.
     */
    override operator fun invoke(error: MMEError?) {
        manager.startTheKeyFetch(tokenInit, completionHandler)
    }


}
