package com.pridevan.dronekitlibrary.mapsmadeeasy

class MMEMapRect {
    /**
     * origin - origin point
     */
    var origin: MMEPoint
    /**
     * size - size of map rect
     */
    var size: MMESize

    constructor(originInit: MMEPoint, sizeInit: MMESize) {
        origin = originInit
        size = sizeInit
    }
}
