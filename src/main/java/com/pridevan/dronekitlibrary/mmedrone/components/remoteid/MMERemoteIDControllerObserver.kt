/*
 * Callback that receives a remote ID status together with the enabled flag.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remoteid

interface MMERemoteIDControllerObserver {
    fun updatedStatus(status: MMERemoteIDWorkingStatus, enabled: Boolean)
}
