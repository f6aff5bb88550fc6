/*
 * Groups drone assembly routines as companion functions callable without an assembler instance.
 */
package com.pridevan.dronekitlibrary.mmedrone

class MMEDroneAssembler {
    companion object {
        fun assembleDJIMavic2EnterpriseDrone(droneInit: MMEDrone) {
        }
    }
}
