/*
 * Maps the server's integer tile poll codes to statuses; calling the companion with an unknown
 * code, such as 3, returns null.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver

enum class TilePollStatus(val rawValue: Int){
    TILE_EXISTS(0),
    TILE_PROCESSING(1),
    TILE_DOES_NOT_EXIST(2);

    companion object {
        operator fun invoke(rawValue:Int) : TilePollStatus?{
            for (mode in TilePollStatus.values()){
                if (mode.rawValue == rawValue) return mode
            }
            return null

        }
    }
}
