/*
 * Enumerates terrain-manager states with integer codes; invoking the companion with an unknown
 * code yields null.
 */
package com.pridevan.mappilotproandroid.activities.newmission.terrainmanager

enum class TerrainManagerState(val rawValue: Int) {
    IDLE(0),
    ON_UPLOAD(1),
    IS_FLYING_WITH_TERRAIN_ADJUSTED(2);

    companion object {
        operator fun invoke(rawValue: Int) = TerrainManagerState.values().firstOrNull { it.rawValue == rawValue }
    }
}
