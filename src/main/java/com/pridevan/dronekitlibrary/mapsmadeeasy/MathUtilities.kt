/*
 * Numeric helpers: a π constant, a remainder and rounding to six decimals.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import kotlin.math.round

open class MathUtilities {
    companion object {
        fun pi() : Double {
            return 3.14159265358979323846264338327950288419
        }

        /**
         * The sign follows x: FMOD(-7.0, 3.0) is -1.0.
         */
        fun FMOD(x: Double, y: Double): Double {
            return (x.rem(y))
        }

        fun round6(number: Double) : Double {
            val r = round(number * 1e6)
            return r / 1e6
        }
    }
}
