/*
 * Numbered subscription levels, from FREE at 0 up to ELITE at 3, plus a fifth value at 4.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

enum class SubscriptionTierLevel(val rawValue: Int) {

    FREE (0),
    BASE (1),
    PRO (2),
    ELITE (3),

    UNKOWN (4);

    companion object {

        /**
         * Returns null when no constant has the given raw value, for example -1 or 5.
         */
        operator fun invoke(rawValue: Int) = SubscriptionTierLevel.values()
                .firstOrNull { it.rawValue == rawValue }

    }
}
