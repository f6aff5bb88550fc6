/*
 * Mutable base station flags that default to not allowed and an UNKOWN location type.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.rtk

open class MMERTKBaseStationState {
    open var allowedToUse = false
    open var locationType = MMERTKBaseStationLocationType.UNKOWN

    constructor() {

    }
}
