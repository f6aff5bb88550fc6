/*
 * Exposure compensation steps keyed by integer codes. UNKOWN and FIXED come first, then the P
 * constants, then the N constants. Each code is one higher than the previous one, so N00 sits at
 * 17.
 */
package com.pridevan.dronekitlibrary.mmedrone.components.camera.exposuresettings

enum class MMEExposureCompensation(val rawValue: Int)
{
    UNKOWN(0),
    FIXED(1),
    P50(2),
    P47(3),
    P43(4),
    P40(5),
    P37(6),
    P33(7),
    P30(8),
    P27(9),
    P23(10),
    P20(11),
    P17(12),
    P13(13),
    P10(14),
    P07(15),
    P03(16),
    N00(17),
    N03(18),
    N07(19),
    N10(20),
    N13(21),
    N17(22),
    N20(23),
    N23(24),
    N27(25),
    N30(26),
    N33(27),
    N37(28),
    N40(29),
    N43(30),
    N47(31),
    N50(32);

    companion object
    {
        // Returns null for codes outside 0–32; for example, 17 gives N00 and 33 gives null.
        operator fun invoke(rawValue: Int) = values().firstOrNull { it.rawValue == rawValue }
    }
}
