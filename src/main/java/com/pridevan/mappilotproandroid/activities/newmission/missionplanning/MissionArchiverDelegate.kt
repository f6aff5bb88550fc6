/*
 * Lets MissionArchiver tell its owner once a mission's settings are applied.
 */
package com.pridevan.mappilotproandroid.activities.newmission.missionplanning

interface MissionArchiverDelegate {
    fun missionLoaded()
}
