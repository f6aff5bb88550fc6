/*
 * Holds a remote's right and left stick state; both are open so subclasses can override them.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remote

open class MMERemoteState {
    open var rightStick = MMERemoteStick()
    open var leftStick = MMERemoteStick()
}
