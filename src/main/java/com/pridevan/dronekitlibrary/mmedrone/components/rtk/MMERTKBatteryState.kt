/*
 * Mutable RTK battery readings, both zero until assigned.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.rtk

open class MMERTKBatteryState {
    open var capacityPercent = 0.0
    open var temperature = 0.0

    constructor() {

    }

}
