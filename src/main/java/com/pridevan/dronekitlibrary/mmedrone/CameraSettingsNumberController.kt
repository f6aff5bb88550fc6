/*
 * Keeps a fixed integer code for each supported camera model, each returned by a parameterless
 * function on the companion object, and reads back the code the user last stored.
 * currentSettingsInteger fetches the integer saved under the key "settingCamera" from the
 * activity's mmeUserDefaults, and comparing that number with one of the code functions identifies
 * the chosen model. Nothing here holds state of its own: every code is a literal, and the stored
 * setting lives only in mmeUserDefaults.
 */
package com.pridevan.dronekitlibrary.mmedrone

import com.pridevan.dronekitlibrary.MMEActivity

/**
 * Camera model codes. The numbers do not follow declaration order, and no function here returns 2
 * or 3. A new camera needs a number none of these use (54 is next) and must not take the next
 * position.
 */
class CameraSettingsNumberController {
    /**
     * The functions live in the companion object, so callers reach them through the class name, as
     * in CameraSettingsNumberController.mavicProCamera(), and never need an instance.
     */
    companion object {


        /**
         * Settings already saved hold these literals, so changing a returned number makes a stored
         * "settingCamera" value point at a different model or at none.
         */
        fun x3Camera(): Int {
            return 0
        }
        fun X5Camera(): Int {
            return 1
        }
        fun p4pCamera():Int {
            return 6
        }
        fun sonyA7RCamera(): Int {
            return 4
        }
        fun X5SCamera(): Int
        {
            return 7
        }
        fun mavicProCamera(): Int {
            return 5
        }
        fun sonyA6000Camera(): Int {
            return 8
        }
        /**
         * From sonyA6000Camera at 8 onward the codes rise by one with each function, ending with
         * mini5ProCamera at 53, so only the first six functions are out of order (0, 1, 6, 4, 7,
         * 5).
         */
        fun customCamera(): Int {
            return 9
        }
        fun sonyUMCCamera(): Int {
            return 10
        }
        fun mavicAirCamera(): Int {
            return 11
        }
        fun sonyA7RIICamera():Int {
            return 12
        }
        fun mavic2ProCamera(): Int {
            return 13
        }
        fun mavic2ZoomCamera(): Int {
            return 14
        }
        fun sonyMultiSpectralCamera(): Int {
            return 15
        }
        fun X7Camera(): Int {
            return 16
        }
        fun XT2ThermalCamera(): Int {
            return 17
        }
        fun sonyA7RIVCamera(): Int {
            return 18
        }
        fun H20VisualCamera(): Int {
            return 19
        }
        fun H20ThermalCamera(): Int {
            return 20
        }
        fun mavic2EnterpriseDualThermalCamera(): Int {
            return 21
        }
        fun mavic2EnterpriseDualVisualCamera(): Int {
            return 22
        }
        fun evoIICamera(): Int {
            return 23
        }
        fun evoIIProCamera(): Int {
            return 24
        }
        fun evoIIDualThermalCamera(): Int {
            return 25
        }
        fun evoIIDualVisualCamera(): Int {
            return 26
        }
        fun XT2VisualCamera(): Int {
            return 27
        }
        fun parrotAnafiCamera(): Int {
            return 28
        }
        fun p1Camera(): Int {
            return 29
        }
        fun mavic2EnterpriseAdvancedThermalCamera(): Int {
            return 30
        }
        fun mavic2EnterpriseAdvancedVisualCamera(): Int {
            return 31
        }
        fun mavicAir2Camera(): Int {
            return 32
        }
        fun mavicAir2SCamera(): Int {
            return 33
        }
        fun djiMini2Camera(): Int {
            return 34
        }
        fun mavic3EnterpriseCamera(): Int {
            return 35
        }
        fun matrice30Visual(): Int {
            return 36
        }
        fun matrice30Thermal(): Int {
            return 37
        }
        fun mavic3MultiSpectral(): Int {
            return 38
        }
        fun mavic3MultiSpectralVisual(): Int {
            return 39
        }
        fun mini3(): Int {
            return 40
        }
        fun mini3Pro(): Int {
            return 41
        }
        fun l1LidarCamera(): Int {
            return 42
        }
        fun l1VisualCamera(): Int {
            return 43
        }
        fun mini4pro(): Int {
            return 44
        }
        fun mavicAir3Camera(): Int {
            return 45
        }
        fun mavic3ClassicCamera(): Int {
            return 46
        }
        fun mavic3ThermalCamera(): Int {
            return 47
        }
        fun matrice4EnterpriseCamera(): Int {
            return 48
        }
        fun matrice4EnterpriseThermalCamera(): Int {
            return 49
        }
        fun matrice4EnterpriseThermalWideCamera(): Int {
            return 50
        }
        fun mavicAir3SCamera(): Int {
            return 51
        }
        fun mavic4ProCamera(): Int {
            return 52
        }
        fun mini5ProCamera(): Int {
            return 53
        }


        /**
         * Returns whatever getIntegerValue yields for "settingCamera" without checking it against
         * the codes above, so the result can be a number no function here returns, such as 2 or 3
         * if one was stored.
         */
        fun currentSettingsInteger(activity: MMEActivity): Int {
            val cameraNumber = activity.mmeUserDefaults.getIntegerValue("settingCamera")
            return cameraNumber
        }
    }
}
