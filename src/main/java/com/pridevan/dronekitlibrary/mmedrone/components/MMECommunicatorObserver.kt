/*
 * Optional callbacks for signal-quality updates and low-signal alarms; both default to doing
 * nothing.
 */
package com.pridevan.dronekitlibrary.mmedrone.components

interface MMECommunicatorObserver {

    fun communicatorDidUpdate(percentage: Int) {

    }
    fun communicatorLowSignalPresent() {

    }

}
