package com.pridevan.dronekitlibrary.utilities

/**
 * Delegate that receives the result of friendly mission name generation.
 */
interface FriendlyNameGeneratorDelegate {
    /**
     * Callback to retrieve the processed name of the feature
     * @param name: Processed name
     * @param missionUUID: Mission UUID
     * @param isLocationBased: Is the mission location based
     */
    fun foundFriendlyMissionName(name: String, missionUUID: String, isLocationBased: Boolean)
}
