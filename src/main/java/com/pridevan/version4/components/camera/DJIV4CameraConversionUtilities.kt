/*
 * Turns camera setting constants from the SDK's SettingsDefinitions enums into display text, and
 * also turns shutter speeds into a time in seconds. Each function is a stateless when lookup. They
 * share no state and need no call order. Each lookup ends in an else branch that returns a fixed
 * placeholder for any constant it does not list. The two shutter-speed functions list the same
 * constants in the same order, so a duration and its label can be produced side by side for one
 * setting; when adding a constant to one, add it to the other as well.
 */
package com.pridevan.version4.components.camera

import dji.common.camera.SettingsDefinitions

/**************************************************************************************************************
 * General location to have static utilities regarding camera settings
 *************************************************************************************************************/
class DJIV4CameraConversionUtilities {

    companion object {

        /**
         * Maps an Aperture constant to its f-number label. Each label repeats the number in the
         * constant's name, with DOT written as a decimal point, so F_2_DOT_8 gives "f/2.8" and F_4
         * gives "f/4". The parameter is non-null, so a null passed from Java makes Kotlin's
         * parameter check throw before the when runs.
         */
        fun getApertureStr(aperture: SettingsDefinitions.Aperture): String{
            // The when is used as an expression over a Java enum, so the else branch is what makes
            // it exhaustive. It also catches any constant the SDK enum holds that is not written
            // out here.
            return when (aperture) {
                SettingsDefinitions.Aperture.F_1_DOT_6 -> "f/1.6"
                SettingsDefinitions.Aperture.F_1_DOT_7 -> "f/1.7"
                SettingsDefinitions.Aperture.F_1_DOT_8 -> "f/1.8"
                SettingsDefinitions.Aperture.F_2 -> "f/2"
                SettingsDefinitions.Aperture.F_2_DOT_2 -> "f/2.2"
                SettingsDefinitions.Aperture.F_2_DOT_4 -> "f/2.4"
                SettingsDefinitions.Aperture.F_2_DOT_5 -> "f/2.5"
                SettingsDefinitions.Aperture.F_2_DOT_6 -> "f/2.6"
                SettingsDefinitions.Aperture.F_2_DOT_8 -> "f/2.8"
                SettingsDefinitions.Aperture.F_3_DOT_2 -> "f/3.2"
                SettingsDefinitions.Aperture.F_3_DOT_4 -> "f/3.4"
                SettingsDefinitions.Aperture.F_3_DOT_5 -> "f/3.5"
                SettingsDefinitions.Aperture.F_4 -> "f/4"
                SettingsDefinitions.Aperture.F_4_DOT_5 -> "f/4.5"
                SettingsDefinitions.Aperture.F_4_DOT_8 -> "f/4.8"
                SettingsDefinitions.Aperture.F_5 -> "f/5"
                SettingsDefinitions.Aperture.F_5_DOT_6 -> "f/5.6"
                SettingsDefinitions.Aperture.F_6_DOT_3 -> "f/6.3"
                SettingsDefinitions.Aperture.F_6_DOT_8 -> "f/6.8"
                SettingsDefinitions.Aperture.F_7_DOT_1 -> "f/7.1"
                SettingsDefinitions.Aperture.F_8 -> "f/8"
                SettingsDefinitions.Aperture.F_9 -> "f/9"
                SettingsDefinitions.Aperture.F_9_DOT_6 -> "f/9.6"
                SettingsDefinitions.Aperture.F_10 -> "f/10"
                SettingsDefinitions.Aperture.F_11 -> "f/11"
                SettingsDefinitions.Aperture.F_13 -> "f/13"
                SettingsDefinitions.Aperture.F_14 -> "f/14"
                SettingsDefinitions.Aperture.F_16 -> "f/16"
                SettingsDefinitions.Aperture.F_18 -> "f/18"
                SettingsDefinitions.Aperture.F_19 -> "f/19"
                SettingsDefinitions.Aperture.F_20 -> "f/20"
                // Any Aperture constant not listed above falls through to the else below, which
                // yields the placeholder "f/-" instead of a number.
                SettingsDefinitions.Aperture.F_22 -> "f/22"
                else -> "f/-"
            }
        }

        /**
         * Maps an ExposureCompensation constant to an EV label in steps of about a third of a
         * stop, from +5.0 down to -5.0. P_ names are positive and N_ names are negative. Only
         * negative labels carry a sign, so P_1_3 gives "1.3ev" while N_1_3 gives "-1.3ev".
         */
        fun getCompensationStr(expComp: SettingsDefinitions.ExposureCompensation): String{
            return when (expComp) {
                // These two constants name a state rather than an amount of compensation, so they
                // get words instead of an EV figure.
                SettingsDefinitions.ExposureCompensation.UNKNOWN -> "Unkown"
                SettingsDefinitions.ExposureCompensation.FIXED -> "Fixed"
                SettingsDefinitions.ExposureCompensation.P_5_0 -> "5.0ev"
                SettingsDefinitions.ExposureCompensation.P_4_7 -> "4.7ev"
                SettingsDefinitions.ExposureCompensation.P_4_3 -> "4.3ev"
                SettingsDefinitions.ExposureCompensation.P_4_0 -> "4.0ev"
                SettingsDefinitions.ExposureCompensation.P_3_7 -> "3.7ev"
                SettingsDefinitions.ExposureCompensation.P_3_3 -> "3.3ev"
                SettingsDefinitions.ExposureCompensation.P_3_0 -> "3.0ev"
                SettingsDefinitions.ExposureCompensation.P_2_7 -> "2.7ev"
                SettingsDefinitions.ExposureCompensation.P_2_3 -> "2.3ev"
                SettingsDefinitions.ExposureCompensation.P_2_0 -> "2.0ev"
                SettingsDefinitions.ExposureCompensation.P_1_7 -> "1.7ev"
                SettingsDefinitions.ExposureCompensation.P_1_3 -> "1.3ev"
                SettingsDefinitions.ExposureCompensation.P_1_0 -> "1.0ev"
                SettingsDefinitions.ExposureCompensation.P_0_7 -> "0.7ev"
                SettingsDefinitions.ExposureCompensation.P_0_3 -> "0.3ev"
                // N_0_0 is the zero step and is labelled "0.0ev" with no sign, even though its
                // name uses the N_ prefix.
                SettingsDefinitions.ExposureCompensation.N_0_0 -> "0.0ev"
                SettingsDefinitions.ExposureCompensation.N_0_3 -> "-0.3ev"
                SettingsDefinitions.ExposureCompensation.N_0_7 -> "-0.7ev"
                SettingsDefinitions.ExposureCompensation.N_1_0 -> "-1.0ev"
                SettingsDefinitions.ExposureCompensation.N_1_3 -> "-1.3ev"
                SettingsDefinitions.ExposureCompensation.N_1_7 -> "-1.7ev"
                SettingsDefinitions.ExposureCompensation.N_2_0 -> "-2.0ev"
                SettingsDefinitions.ExposureCompensation.N_2_3 -> "-2.3ev"
                SettingsDefinitions.ExposureCompensation.N_2_7 -> "-2.7ev"
                SettingsDefinitions.ExposureCompensation.N_3_0 -> "-3.0ev"
                SettingsDefinitions.ExposureCompensation.N_3_3 -> "-3.3ev"
                SettingsDefinitions.ExposureCompensation.N_3_7 -> "-3.7ev"
                SettingsDefinitions.ExposureCompensation.N_4_0 -> "-4.0ev"
                SettingsDefinitions.ExposureCompensation.N_4_3 -> "-4.3ev"
                SettingsDefinitions.ExposureCompensation.N_4_7 -> "-4.7ev"
                // Constants not listed above reach the else below, which returns "-.-ev", keeping
                // the "ev" suffix so the label's shape stays the same.
                SettingsDefinitions.ExposureCompensation.N_5_0 -> "-5.0ev"
                else -> "-.-ev"
            }
        }


        /**
         * Maps an ISO constant to a label. AUTO and FIXED become words, and each numbered step
         * becomes its bare number with no "ISO" prefix, so ISO_800 gives "800". The listed steps
         * double from 100 up to 25600.
         */
        fun getISOStr(iso: SettingsDefinitions.ISO ): String{
            return when (iso) {
                SettingsDefinitions.ISO.AUTO -> "Auto"
                SettingsDefinitions.ISO.FIXED -> "Fixed"
                SettingsDefinitions.ISO.ISO_100 -> "100"
                SettingsDefinitions.ISO.ISO_200 -> "200"
                SettingsDefinitions.ISO.ISO_400 -> "400"
                SettingsDefinitions.ISO.ISO_800 -> "800"
                SettingsDefinitions.ISO.ISO_1600 -> "1600"
                SettingsDefinitions.ISO.ISO_3200 -> "3200"
                SettingsDefinitions.ISO.ISO_6400 -> "6400"
                SettingsDefinitions.ISO.ISO_12800 -> "12800"
                // ISO constants not listed above fall to the else below, which returns the same
                // "-.-ev" placeholder text that getCompensationStr uses.
                SettingsDefinitions.ISO.ISO_25600 -> "25600"
                else -> "-.-ev"
            }
        }

        /**
         * Converts a ShutterSpeed constant to an exposure time in seconds. Whole- and part-second
         * exposures are exact, such as 30.0 or 2.5. Fractional speeds are stored as decimals
         * rounded to a few digits, for example 1/60 as 0.0167, 1/3 as 0.333 and 1/240 as
         * 0.0041667. The results are therefore not exact reciprocals, so comparing them with ==
         * against a computed 1.0/x can fail.
         */
        fun getShutterSpeedFrom(shutterSpeed: SettingsDefinitions.ShutterSpeed ): Double{
            return when (shutterSpeed) {
                // Names with a single number after SHUTTER_SPEED_ are whole seconds, so
                // SHUTTER_SPEED_30 is 30.0.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_30 -> 30.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_25 -> 25.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_20 -> 20.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_15 -> 15.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_13 -> 13.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_10 -> 10.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_9 -> 9.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_8 -> 8.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_7 -> 7.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_6 -> 6.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_5 -> 5.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_4 -> 4.0
                // A DOT in a name without a leading 1_ marks a decimal number of seconds, so
                // SHUTTER_SPEED_3_DOT_2 is 3.2 s. Names that start with 1_ further down are
                // fractions 1/x.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3_DOT_2 -> 3.2
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3 -> 3.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2_DOT_5 -> 2.5
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2 -> 2.0
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_6 -> 1.6
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_3 -> 1.3
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1 -> 1.0
                // SHUTTER_SPEED_1_1_DOT_25 reads as 1/1.25 s, which is 0.8 s.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_25 -> 0.8
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_67 -> 0.589
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2 -> 0.5
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2_DOT_5 -> 0.4
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3 -> 0.333
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4 -> 0.25
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5 -> 0.2
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6_DOT_25 -> 0.16
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8 -> 0.125
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10 -> 0.1
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12_DOT_5 -> 0.08
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_15 -> 0.066
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20 -> 0.05
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_25 -> 0.04
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_30 -> 0.033
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_40 -> 0.025
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_50 -> 0.02
                // 1/60 s is 0.016666..., stored here rounded to 0.0167.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_60 -> 0.0167
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_80 -> 0.0125
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_90 -> 0.01111
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_100 -> 0.01
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_120 -> 0.008333
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_125 -> 0.008
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_160 -> 0.00625
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_180 -> 0.005556
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_200 -> 0.005
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_240 -> 0.0041667
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_250 -> 0.004
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_320 -> 0.003125
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_350 -> 0.002857
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_400 -> 0.0025
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500 -> 0.002
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640 -> 0.0015625
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_725 -> 0.001379
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_800 -> 0.00125
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1250 -> 0.0008
                // When arms match by equality, so listing 1_1600 before 1_1500 does not change any
                // result. The order only affects how the list reads.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1600 -> 0.000625
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1500 -> 0.000667
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2000 -> 0.0005
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2500 -> 0.0004
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3000 -> 0.000333
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3200 -> 0.0003125
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4000 -> 0.00025
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5000 -> 0.0002
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6000 -> 0.000167
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6400 -> 0.00015625
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8000 -> 0.000125
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10000 -> 0.0001
                // From here the decimals keep about two significant digits, so 1/12800 is stored
                // as 0.000078 and 1/16000 as 0.000063.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12800 -> 0.000078
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_16000 -> 0.000063
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20000 -> 0.00005
                // AUTO and UNKNOWN return 0.0 rather than a time. A caller that divides by the
                // result gets Infinity for these two. This 0.0 is distinct from the 0.001 returned
                // by the else branch below.
                SettingsDefinitions.ShutterSpeed.AUTO -> 0.0
                // Constants not listed above fall to the else below and return 0.001 s. That is
                // the same 1/1000 s that getShutterSpeedString shows as its fallback label, so the
                // two functions agree on unlisted input.
                SettingsDefinitions.ShutterSpeed.UNKNOWN -> 0.0
                else -> 0.001
            }
        }

        /**
         * Maps the same ShutterSpeed constants as getShutterSpeedFrom to a label. Speeds of one
         * second or more become seconds with an "s" suffix, such as "30s" or "3.2s". Shorter
         * speeds become "1/x" followed by "s", with x taken from the name, so
         * SHUTTER_SPEED_1_6_DOT_25 gives "1/6.25s".
         */
        fun getShutterSpeedString(shutterSpeed: SettingsDefinitions.ShutterSpeed ): String{
            return when (shutterSpeed) {
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_30 -> "30s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_25 -> "25s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_20 -> "20s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_15 -> "15s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_13 -> "13s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_10 -> "10s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_9 -> "9s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_8 -> "8s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_7 -> "7s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_6 -> "6s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_5 -> "5s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_4 -> "4s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3_DOT_2 -> "3.2s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_3 -> "3s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2_DOT_5 -> "2.5s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_2 -> "2s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_6 -> "1.6s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_DOT_3 -> "1.3s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1 -> "1s"
                // The label keeps the fraction form "1/1.25s", while getShutterSpeedFrom returns
                // 0.8 for the same constant.
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_25 -> "1/1.25s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1_DOT_67 -> "1/1.67s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2 -> "1/2s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2_DOT_5 -> "1/2.5s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3 -> "1/3s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4 -> "1/4s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5 -> "1/5s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6_DOT_25 -> "1/6.25s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8 -> "1/8s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10 -> "1/10s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12_DOT_5 -> "1/12.5s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_15 -> "1/15s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20 -> "1/20s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_25 -> "1/25s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_30 -> "1/30s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_40 -> "1/40s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_50 -> "1/50s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_60 -> "1/60s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_80 -> "1/80s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_90 -> "1/90s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_100 -> "1/100s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_120 -> "1/120s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_125 -> "1/125s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_160 -> "1/160s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_180 -> "1/180s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_200 -> "1/200s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_240 -> "1/240s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_250 -> "1/250s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_320 -> "1/320s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_350 -> "1/350s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_400 -> "1/400s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_500 -> "1/500s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_640 -> "1/640s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_725 -> "1/725s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_800 -> "1/800s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1250 -> "1/1250s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1600 -> "1/1600s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_1500 -> "1/1500s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2000 -> "1/2000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_2500 -> "1/2500s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3000 -> "1/3000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_3200 -> "1/3200s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_4000 -> "1/4000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_5000 -> "1/5000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6000 -> "1/6000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_6400 -> "1/6400s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_8000 -> "1/8000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_10000 -> "1/10000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_12800 -> "1/12800s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_16000 -> "1/16000s"
                SettingsDefinitions.ShutterSpeed.SHUTTER_SPEED_1_20000 -> "1/20000s"
                // AUTO and UNKNOWN get lowercase words here, unlike the capitalised "Auto" that
                // getISOStr returns, so the two kinds of labels differ in case when shown
                // together.
                SettingsDefinitions.ShutterSpeed.AUTO -> "auto"
                // Constants not listed above reach the else below and show "1/1000s", which
                // matches the 0.001 s that getShutterSpeedFrom returns for the same unlisted
                // input.
                SettingsDefinitions.ShutterSpeed.UNKNOWN -> "unknown"
                else -> "1/1000s"
            }
        }
    }
}
