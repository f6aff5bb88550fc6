/*
 * Mutable snapshot of RTK readings. Until a subclass or caller assigns them, fields hold zero,
 * false, null, NONE or "unknown" defaults.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.rtk

import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation

open class MMERTKState {
    open var baseStationAltitude = 0.0
    open var fusionAltitude = 0.0
    open var isRTKBeingUsed = false
    /**
     * Null until a fused location is set, so readers must handle its absence.
     */
    open var mobileStationFusionLocation: MMELocation? = null
    open var networkServiceState: String? = null
    open var positioningSolution: MMERTKPositioningState = MMERTKPositioningState.NONE
    open var referenceStation = "unknown"
    open var satellliteCount = 0


    constructor() {

    }

}
