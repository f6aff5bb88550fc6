/*
 * Receives gimbal pitch drift reports; the default body does nothing.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.gimbal

interface MMEGimbalObserver {
    fun updatedGimbalAngle(currentValue: Int, commandedValue: Int) {}
}
