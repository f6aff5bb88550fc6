package com.pridevan.dronekitlibrary.mmedrone.components.remote

/**
 * Remote event callbacks; each has an empty default, so overriding any of them is optional.
 */
interface MMERemoteObserver {
    fun remoteUpdated(state: MMERemoteState) {}
    fun remoteSticksTouched() {}
    fun remoteSwitchSwitched()  {}
}
