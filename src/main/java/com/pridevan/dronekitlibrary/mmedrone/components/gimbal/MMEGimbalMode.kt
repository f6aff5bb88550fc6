/*
 * Gimbal modes with integer codes; invoking the companion maps a code back, or returns null.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.gimbal

enum class MMEGimbalMode(val rawValue: Int) {

    FREE(0),
    FPV(1),
    YAWFOLLOW(2);

    companion object {
        operator fun invoke(rawValue: Int) = MMEGimbalMode.values().firstOrNull { it.rawValue == rawValue }
    }

}
