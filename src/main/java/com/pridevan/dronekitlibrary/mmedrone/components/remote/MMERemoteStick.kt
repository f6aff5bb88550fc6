package com.pridevan.dronekitlibrary.mmedrone.components.remote

/**
 * One stick of the remote; both positions start at 0 (centred).
 */
open class MMERemoteStick {
    open var horizontalPosition = 0
    open var verticalPosition = 0
}
