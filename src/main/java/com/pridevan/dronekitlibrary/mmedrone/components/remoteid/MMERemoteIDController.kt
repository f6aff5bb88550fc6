/*
 * Holds remote ID state for a component: the working status, whether a status has been received,
 * and an enabled flag, plus a list of observers that callers add and remove. Status starts as
 * UNKOWN with hasRecievedStatus false, and no method here notifies observers or changes these
 * fields.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.remoteid

import com.pridevan.dronekitlibrary.mmedrone.MMEComponent

abstract class MMERemoteIDController : MMEComponent {
    var observers: MutableList<MMERemoteIDControllerObserver> = mutableListOf()
    var hasRecievedStatus = false
    var status = MMERemoteIDWorkingStatus.UNKOWN
    var enabled = false

    // Observer management
    fun add(observer: MMERemoteIDControllerObserver) {
        observers.add(observer)
    }

    override fun disassemble() {
        super.disassemble()
    }

    /**
     * Checks each status in turn to pick display text; UNKOWN (-1) matches none of the checks and
     * falls through to "Unknown".
     */
    fun getStatusDescription(status: MMERemoteIDWorkingStatus): String {
        if (status == MMERemoteIDWorkingStatus.IDLE) {
            return "Idle"
        }
        if (status == MMERemoteIDWorkingStatus.WORKING) {
            return "Working"
        }
        if (status == MMERemoteIDWorkingStatus.LOCATION_LOST_ERROR) {
            return "Operator Location Lost"
        }
        if (status == MMERemoteIDWorkingStatus.FIRMWARE_ERROR) {
            return "Firmware Error"
        }
        if (status == MMERemoteIDWorkingStatus.UNKOWN_ERROR_STATUS) {
            return "Unknown Error"
        }
        return "Unknown"
    }

    fun remove(observer: MMERemoteIDControllerObserver) {
        observers.remove(observer)
    }

    fun removeAllObservers() {
        // Passes the list itself as the argument, so every element it contains is removed and the
        // list ends up empty.
        observers.removeAll(observers)
    }
}
