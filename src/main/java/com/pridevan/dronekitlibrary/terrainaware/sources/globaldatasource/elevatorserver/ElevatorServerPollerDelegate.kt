/*
 * Lets a listener learn each new ready-time estimate, in whole seconds.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

interface ElevatorServerPollerDelegate {
    fun pollingFoundNewTime(newTimeSeconds: Int)
}
