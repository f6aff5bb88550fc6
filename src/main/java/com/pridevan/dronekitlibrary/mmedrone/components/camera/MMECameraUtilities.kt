/*
 * Turns stored user settings and camera exposure enums into the numbers and labels the camera code
 * needs. The three framing-rate methods read an SD card speed index from MMEUserDefaults and map
 * it through a fixed table to a ceiling. When dataCaptureFormat is "raw", a separate shared raw
 * table replaces that ceiling. The focal-length methods each read one index setting and return the
 * matching value, or a default when the index has no branch. The exposure methods map enum
 * constants to display strings, or shutter speed to seconds. Nothing is cached: every call reads
 * the defaults again, so a changed setting counts from the next call on.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode
import com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed

/**
 * Has no instance members. All behaviour sits in the companion object, so callers write
 * MMECameraUtilities.getMaxFramingRate(defaults) and so on without creating an instance.
 */
class MMECameraUtilities {

    /**
     * Each member reads only its argument and, where one is passed, the MMEUserDefaults it is
     * given. No state is shared between calls, so they can be made in any order and repeated
     * freely.
     */
    companion object {

        /**
         * Two-stage lookup. First the non-raw table maps settingSdCardSpeed indexes 0..4 to 2.0,
         * 2.5, 3.0, 3.5 and 4.0. Then, if the format is "raw", that result is discarded and the
         * raw table decides. For example, settingSdCardSpeed = 3 with a "raw" format and
         * settingSdCardSpeedRaw = 0 returns 1.0, not 3.5. Across every path the result lies
         * between 1.0 and 5.0.
         */
        fun getMaxFramingRate(mmeUserDefaults: MMEUserDefaults): Double {
            // Fallback for any index the when does not list. It equals the index 1 value, so an
            // unlisted index such as 9 or -1 behaves exactly like index 1.
            var maxFps = 2.5
            // This when is a statement with no else branch, so it assigns only for 0..4 and
            // otherwise leaves maxFps at its default.
            when (mmeUserDefaults.getIntegerValue("settingSdCardSpeed")) {
                0 -> maxFps = 2.0
                1 -> maxFps = 2.5
                2 -> maxFps = 3.0
                3 -> maxFps = 3.5
                4 -> maxFps = 4.0
            }
            // raw capture uses its own SD card speed setting
            if (mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw") {
                // Reset before the raw lookup so that an unlisted raw index gives 5.0, the index 4
                // value, instead of the non-raw result. For example, settingSdCardSpeedRaw = 7
                // returns 5.0 even when settingSdCardSpeed was 0.
                maxFps = 5.0
                // The raw table steps by 1.0, from 1.0 at index 0 to 5.0 at index 4. The format
                // test above is an exact, case-sensitive String equality, so a stored "RAW" keeps
                // the non-raw result.
                when (mmeUserDefaults.getIntegerValue("settingSdCardSpeedRaw")) {
                    0 -> maxFps = 1.0
                    1 -> maxFps = 2.0
                    2 -> maxFps = 3.0
                    3 -> maxFps = 4.0
                    4 -> maxFps = 5.0
                }
            }
            // The value comes from exactly one table, the raw one when the format matched and the
            // non-raw one otherwise, never a mix of both.
            return maxFps
        }

        /**
         * Follows the same two-stage pattern as getMaxFramingRate but reads
         * settingL1LidarSdCardSpeed. That table rises by 0.5 from 1.0 at index 1 to 4.0 at index
         * 7. The raw stage reads the shared settingSdCardSpeedRaw key, so in raw format this
         * method returns exactly what getMaxFramingRate does for the same defaults.
         */
        fun getMaxL1LidarFramingRate(mmeUserDefaults: MMEUserDefaults): Double {
            // No branch lists index 0, so 0.5 is what index 0 and any index outside 1..7 return.
            // For example, both 0 and 8 give 0.5, the lowest non-raw value here.
            var maxFps = 0.5
            // With no else branch, an index matching nothing keeps 0.5. That is the only way this
            // method can return a value below 1.0.
            when (mmeUserDefaults.getIntegerValue("settingL1LidarSdCardSpeed")) {
                1 -> maxFps = 1.0
                2 -> maxFps = 1.5
                3 -> maxFps = 2.0
                4 -> maxFps = 2.5
                5 -> maxFps = 3.0
                6 -> maxFps = 3.5
                7 -> maxFps = 4.0
            }

            // The raw stage replaces the lidar value entirely. With settingL1LidarSdCardSpeed = 7
            // (4.0) and settingSdCardSpeedRaw = 2, the result is 3.0.
            if (mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw") {
                maxFps = 5.0
                // Same raw table as the other framing-rate methods: indexes 0..4 give 1.0 to 5.0,
                // and any other index keeps the 5.0 set just above.
                when (mmeUserDefaults.getIntegerValue("settingSdCardSpeedRaw")) {
                    0 -> maxFps = 1.0
                    1 -> maxFps = 2.0
                    2 -> maxFps = 3.0
                    3 -> maxFps = 4.0
                    4 -> maxFps = 5.0
                }
            }

            // On every path the result lies between 0.5 and 5.0.
            return maxFps
        }

        /**
         * Reads settingSdCardP1Speed through a nine-entry table. Indexes 0..3 climb by 0.2 from
         * 0.7 to 1.3, index 4 jumps to 2.0, and indexes 5..8 climb by 0.5 up to 4.0. The raw stage
         * is the shared settingSdCardSpeedRaw table.
         */
        fun getMaxP1FramingRate(mmeUserDefaults: MMEUserDefaults): Double {
            // Fallback for indexes outside 0..8. It equals the index 4 value, so index 4 and an
            // unlisted index give the same 2.0.
            var maxFps = 2.0
            // The steps are uneven: index 3 to 4 adds 0.7, while every other neighbouring pair
            // differs by 0.2 or 0.5.
            when (mmeUserDefaults.getIntegerValue("settingSdCardP1Speed")) {
                0 -> maxFps = 0.7
                1 -> maxFps = 0.9
                2 -> maxFps = 1.1
                3 -> maxFps = 1.3
                4 -> maxFps = 2.0
                5 -> maxFps = 2.5
                6 -> maxFps = 3.0
                7 -> maxFps = 3.5
                8 -> maxFps = 4.0
            }

            // Even the lowest P1 setting is overridden in raw format. For example,
            // settingSdCardP1Speed = 0 alone gives 0.7, but with "raw" and an unlisted raw index
            // the result becomes 5.0.
            if (mmeUserDefaults.getStringValue("dataCaptureFormat") == "raw") {
                maxFps = 5.0
                // Indexes 0..4 give 1.0, 2.0, 3.0, 4.0 and 5.0.
                when (mmeUserDefaults.getIntegerValue("settingSdCardSpeedRaw")) {
                    0 -> maxFps = 1.0
                    1 -> maxFps = 2.0
                    2 -> maxFps = 3.0
                    3 -> maxFps = 4.0
                    4 -> maxFps = 5.0
                }
            }
            // The result lies between 0.7 and 5.0 on every path.
            return maxFps
        }

        /**
         * Maps settingX7FocalLength to a focal length value. Index 0 has no branch, so index 0 and
         * any index other than 1..3 return the 0.016 default.
         */
        fun getX7FocalLength(mmeUserDefaults: MMEUserDefaults): Double {
            var focalLength = 0.016
            // Listed indexes give increasing values: 1 gives 0.024, 2 gives 0.035 and 3 gives
            // 0.05.
            when (mmeUserDefaults.getIntegerValue("settingX7FocalLength")) {
                1 -> focalLength = 0.024
                2 -> focalLength = 0.035
                3 -> focalLength = 0.05
            }
            return focalLength
        }

        /**
         * Reads the settingA7FocalLength key, not a key carrying this method's own name, so the
         * stored setting must be written under that key. Indexes 0..4 map to increasing values
         * from 0.025 to 0.085.
         */
        fun getSonyFocalLength(mmeUserDefaults: MMEUserDefaults): Double {
            // The default equals the index 1 value, so index 1 and any index outside 0..4 both
            // return 0.035.
            var focalLength = 0.035
            when (mmeUserDefaults.getIntegerValue("settingA7FocalLength")) {
                0 -> focalLength = 0.025
                1 -> focalLength = 0.035
                2 -> focalLength = 0.042
                3 -> focalLength = 0.05
                4 -> focalLength = 0.085
            }
            return focalLength
        }

        /**
         * Only indexes 1 and 2 have branches. Index 0 and every unlisted index return the 0.004389
         * default, the smallest of the three values.
         */
        fun getMavic2ZoomFocalLength(mmeUserDefaults: MMEUserDefaults): Double {
            var focalLength = 0.004389
            when (mmeUserDefaults.getIntegerValue("settingMavic2ZoomFocalLength")) {
                1 -> focalLength = 0.00621
                2 -> focalLength = 0.0086
            }
            return focalLength
        }

        /**
         * Only indexes 1..3 have branches, giving 0.0744, 0.12 and 0.1632. Index 0 and anything
         * else return the 0.0317 default, the smallest value.
         */
        fun getH20ZoomFocalLength(mmeUserDefaults: MMEUserDefaults): Double {
            var focalLength = 0.0317
            when (mmeUserDefaults.getIntegerValue("settingH20ZoomFocalLength")) {
                1 -> focalLength = 0.0744
                2 -> focalLength = 0.12
                3 -> focalLength = 0.1632
            }
            return focalLength
        }

        /**
         * Index 2 has no branch, so it returns the 0.015 default, as does any index outside 0..6.
         * For indexes 0..6 the series is therefore 0.012, 0.014, 0.015, 0.017, 0.025, 0.042 and
         * 0.045, still rising.
         */
        fun getProFocalLength(mmeUserDefaults: MMEUserDefaults): Double {
            var focalLength = 0.015
            // The defaults value is matched exactly; there is no clamping, so an out-of-range
            // index quietly yields 0.015 rather than the nearest end of the table.
            when (mmeUserDefaults.getIntegerValue("settingProFocalLength")) {
                0 -> focalLength = 0.012
                1 -> focalLength = 0.014
                3 -> focalLength = 0.017
                4 -> focalLength = 0.025
                5 -> focalLength = 0.042
                6 -> focalLength = 0.045
            }
            return focalLength
        }

        /**
         * Indexes 0..2 map to 0.024, 0.035 and 0.050. Any other index returns 0.035, the same
         * value as index 1.
         */
        fun getP1FocalLength(mmeUserDefaults: MMEUserDefaults): Double {
            var focalLength = 0.035
            when (mmeUserDefaults.getIntegerValue("settingP1FocalLength")) {
                0 -> focalLength = 0.024
                1 -> focalLength = 0.035
                2 -> focalLength = 0.050
            }
            return focalLength
        }

        // Convert shutter speed enum to string
        fun getShutterSpeedString(shutterSpeed: MMEShutterSpeed): String {
            // Builds the display label. Values of one second or more print as whole or decimal
            // seconds, such as "30s" or "3.2s", and shorter ones as fractions such as "1/250s".
            // Because of the else branch, any constant without a branch returns "UNKNOWN" instead
            // of breaking compilation. When a constant is added to MMEShutterSpeed, its label here
            // and its seconds in getShutterSpeedFrom must be added separately.
            val shutterSpeedString =
                when (shutterSpeed) {
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED30 -> "30s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED25 -> "25s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED20 -> "20s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED15 -> "15s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED13 -> "13s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED10 -> "10s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED9 -> "9s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED8 -> "8s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED7 -> "7s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED6 -> "6s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED5 -> "5s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED4 -> "4s"
                    // Decimal long exposures keep their decimal in the label:
                    // MME_SHUTTER_SPEED3_DOT2 gives "3.2s", and getShutterSpeedFrom gives 3.2 for
                    // the same constant.
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2 -> "3.2s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED3 -> "3s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5 -> "2.5s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED2 -> "2s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6 -> "1.6s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3 -> "1.3s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1 -> "1s"
                    // Fraction labels with a decimal denominator keep it as written.
                    // MME_SHUTTER_SPEED1_1_DOT25 gives "1/1.25s", which getShutterSpeedFrom turns
                    // into 0.8.
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25 -> "1/1.25s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67 -> "1/1.67s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2 -> "1/2s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5 -> "1/2.5s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_3 -> "1/3s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_4 -> "1/4s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_5 -> "1/5s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25 -> "1/6.25s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_8 -> "1/8s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_10 -> "1/10s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5 -> "1/12.5s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_15 -> "1/15s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_20 -> "1/20s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_25 -> "1/25s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_30 -> "1/30s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_40 -> "1/40s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_50 -> "1/50s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_60 -> "1/60s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_80 -> "1/80s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_90 -> "1/90s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_100 -> "1/100s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_120 -> "1/120s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_125 -> "1/125s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_160 -> "1/160s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_180 -> "1/180s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_200 -> "1/200s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_240 -> "1/240s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_250 -> "1/250s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_320 -> "1/320s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_350 -> "1/350s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_400 -> "1/400s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_500 -> "1/500s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_640 -> "1/640s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_725 -> "1/725s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_800 -> "1/800s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1000 -> "1/1000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1250 -> "1/1250s"
                    // The 1/1600s branch sits before 1/1500s. Order has no effect on the result
                    // because each enum constant can match only one branch.
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1600 -> "1/1600s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1500 -> "1/1500s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2000 -> "1/2000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2500 -> "1/2500s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_3000 -> "1/3000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_3200 -> "1/3200s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_4000 -> "1/4000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_5000 -> "1/5000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_6000 -> "1/6000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_6400 -> "1/6400s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_8000 -> "1/8000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_10000 -> "1/10000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_12800 -> "1/12800s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_16000 -> "1/16000s"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_20000 -> "1/20000s"
                    // The only label that is not a time value.
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED_AUTO -> "Auto"
                    else -> "UNKNOWN"
                }
            // Always non-empty: every branch, including else, yields a literal.
            return shutterSpeedString
        }

        /**
         * Returns the exposure time in seconds as a Double, matching the label from
         * getShutterSpeedString. Values of a second or longer are exact, while fractions are
         * stored as rounded or cut-off decimals: MME_SHUTTER_SPEED1_3 gives 0.333 and
         * MME_SHUTTER_SPEED1_60 gives 0.0167. Any constant without a branch,
         * MME_SHUTTER_SPEED_AUTO among them, reaches the else and returns 0.001.
         */
        fun getShutterSpeedFrom(shutterSpeed: MMEShutterSpeed): Double {
            // Each branch returns directly, so this when is a statement. The else branch is what
            // guarantees that every path returns a value.
            when (shutterSpeed) {
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED30 -> return 30.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED25 -> return 25.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED20 -> return 20.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED15 -> return 15.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED13 -> return 13.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED10 -> return 10.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED9 -> return 9.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED8 -> return 8.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED7 -> return 7.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED6 -> return 6.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED5 -> return 5.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED4 -> return 4.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED3_DOT2 -> return 3.2
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED3 -> return 3.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED2_DOT5 -> return 2.5
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED2 -> return 2.0
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT6 -> return 1.6
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_DOT3 -> return 1.3
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1 -> return 1.0
                // 1 / 1.25 = 0.8 exactly.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT25 -> return 0.8
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1_DOT67 -> return 0.589
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2 -> return 0.5
                // 1 / 2.5 = 0.4 exactly.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2_DOT5 -> return 0.4
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_3 -> return 0.333
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_4 -> return 0.25
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_5 -> return 0.2
                // 1 / 6.25 = 0.16 exactly.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_6_DOT25 -> return 0.16
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_8 -> return 0.125
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_10 -> return 0.1
                // 1 / 12.5 = 0.08 exactly.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_12_DOT5 -> return 0.08
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_15 -> return 0.066
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_20 -> return 0.05
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_25 -> return 0.04
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_30 -> return 0.033
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_40 -> return 0.025
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_50 -> return 0.02
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_60 -> return 0.0167
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_80 -> return 0.0125
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_90 -> return 0.01111
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_100 -> return 0.01
                // Longer decimals such as 0.008333 for 1/120 are approximations kept to a few
                // significant digits.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_120 -> return 0.008333
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_125 -> return 0.008
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_160 -> return 0.00625
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_180 -> return 0.005556
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_200 -> return 0.005
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_240 -> return 0.0041667
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_250 -> return 0.004
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_320 -> return 0.003125
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_350 -> return 0.002857
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_400 -> return 0.0025
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_500 -> return 0.002
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_640 -> return 0.0015625
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_725 -> return 0.001379
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_800 -> return 0.00125
                // MME_SHUTTER_SPEED1_1000 has no branch between 1/800 and 1/1250, so it reaches
                // the else and returns 0.001.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1250 -> return 0.0008
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1600 -> return 0.000625
                // Listed after 1/1600, so the returned values are not in falling order here
                // (0.000625, then 0.000667). For a single-constant lookup the order does not
                // matter.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_1500 -> return 0.000667
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2000 -> return 0.0005
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_2500 -> return 0.0004
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_3000 -> return 0.000333
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_3200 -> return 0.0003125
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_4000 -> return 0.00025
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_5000 -> return 0.0002
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_6000 -> return 0.000167
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_6400 -> return 0.00015625
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_8000 -> return 0.000125
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_10000 -> return 0.0001
                // The shortest exposures keep only two significant digits: 1/12800 is stored as
                // 0.000078 and 1/16000 as 0.000063.
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_12800 -> return 0.000078
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_16000 -> return 0.000063
                com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEShutterSpeed.MME_SHUTTER_SPEED1_20000 -> return 0.00005
                else -> return 0.001 // default to a fast shutter speed for values not listed above
            }
        }

        /**
         * The when is used as an expression with no else, so it must cover every MMEIsoMode
         * constant. Adding a constant to that enum stops this file compiling until a label is
         * added here. MMEISO_AUTO and MMEISO_FIXED map to words, and the rest map to the bare
         * number with no prefix, e.g. MMEISO_400 gives "400".
         */
        fun getISOStr(iso: MMEIsoMode): String {
            val isoStr =
                when (iso) {
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_AUTO -> "Auto"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_FIXED -> "Fixed"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_50 -> "50"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_100 -> "100"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_200 -> "200"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_400 -> "400"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_800 -> "800"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_1600 -> "1600"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_3200 -> "3200"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_6400 -> "6400"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_12800 -> "12800"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEIsoMode.MMEISO_25600 -> "25600"
                }
            // Never empty and never "UNKNOWN", because every constant has its own literal.
            return isoStr
        }

        /**
         * Exhaustive like getISOStr: no else, so every MMEAperture constant needs a branch. Labels
         * begin with "f/" and whole numbers carry no ".0". For example, MME_APERTURE__F2 gives
         * "f/2" while MME_APERTURE_F2_DOT2 gives "f/2.2".
         */
        fun getApertureStr(aperture: MMEAperture): String {
            val apertureStr =
                when (aperture) {
                    // Branches run from the smallest f-number upward, "f/1.6" to "f/22". Their
                    // order is for reading only and does not affect the lookup.
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F1_DOT6 -> "f/1.6"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F1_DOT7 -> "f/1.7"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F1_DOT8 -> "f/1.8"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F2 -> "f/2"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F2_DOT2 -> "f/2.2"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F2_DOT4 -> "f/2.4"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F2_DOT5 -> "f/2.5"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F2_DOT6 -> "f/2.6"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F2_DOT8 -> "f/2.8"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F3_DOT2 -> "f/3.2"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F3_DOT4 -> "f/3.4"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F3_DOT5 -> "f/3.5"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F4 -> "f/4"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F4_DOT5 -> "f/4.5"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F4_DOT8 -> "f/4.8"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F5 -> "f/5"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F5_DOT6 -> "f/5.6"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F6_DOT3 -> "f/6.3"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F6_DOT8 -> "f/6.8"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F7_DOT1 -> "f/7.1"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F8 -> "f/8"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F9 -> "f/9"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F9_DOT5 -> "f/9.5"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE_F9_DOT6 -> "f/9.6"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F10 -> "f/10"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F11 -> "f/11"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F13 -> "f/13"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F14 -> "f/14"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F16 -> "f/16"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F18 -> "f/18"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F19 -> "f/19"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F20 -> "f/20"
                    // The last listed constant. A new aperture constant must be added as a branch,
                    // or compilation fails.
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEAperture.MME_APERTURE__F22 -> "f/22"
                }
            return apertureStr
        }

        /**
         * Exhaustive over MMEExposureCompensation, like the other label methods. P constants give
         * positive labels without a "+" sign, so P07 gives "0.7ev". N constants give negative
         * labels with "-", except N00, which gives "0.0ev".
         */
        fun getCompensationStr(expComp: MMEExposureCompensation): String {
            val expStr =
                when (expComp) {
                    // Labels move in alternating 0.3 and 0.4 steps (0.3, 0.7, 1.0, 1.3, ...) from
                    // 5.0ev down to -5.0ev. Each number matches the two digits in its constant
                    // name, e.g. P47 gives "4.7ev".
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P50 -> "5.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P47 -> "4.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P43 -> "4.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P40 -> "4.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P37 -> "3.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P33 -> "3.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P30 -> "3.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P27 -> "2.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P23 -> "2.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P20 -> "2.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P17 -> "1.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P13 -> "1.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P10 -> "1.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P07 -> "0.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.P03 -> "0.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N00 -> "0.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N03 -> "-0.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N07 -> "-0.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N10 -> "-1.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N13 -> "-1.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N17 -> "-1.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N20 -> "-2.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N23 -> "-2.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N27 -> "-2.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N30 -> "-3.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N33 -> "-3.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N37 -> "-3.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N40 -> "-4.0ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N43 -> "-4.3ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N47 -> "-4.7ev"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.N50 -> "-5.0ev"
                    // FIXED and UNKOWN map to words rather than values, so callers that parse the
                    // number out of the label must handle "Fixed" and "Unknown".
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.FIXED -> "Fixed"
                    com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings.MMEExposureCompensation.UNKOWN ->  "Unknown"
                }
            // Every branch is a non-empty literal, so the result is never empty.
            return expStr
        }
    }
}
