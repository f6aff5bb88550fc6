/*
 * RTK positioning solution kinds keyed by integer codes; invoke returns null for unmatched codes
 * rather than UNKOWN.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.rtk

enum class MMERTKPositioningState(val rawValue: Int) {
    NONE(0),
    SINGLE_POINT(1),
    FLOAT(2),
    FIXED_POINT(3),
    UNKOWN(4);

    companion object {
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
