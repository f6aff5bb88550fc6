package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

/**
 * rawValue is the integer form used to look a type up through invoke; it is not the same as
 * ordinal.
 */
enum class SubscriptionFeatureType constructor(val rawValue: Int) {
    DEFAULT_FEATURE_TYPE(0),
    EXTENDED_OVERLAP_FEATURE_TYPE(1),
    STANDARD_OVERLAP_FEATURE_TYPE(2),
    STANDARD_ALTITUDE_FEATURE_TYPE(3),
    EXTENDED_ALTITUDE_FEATURE_TYPE(4),
    TERRAIN_AWARE_FEATURE_TYPE(5),
    CUSTOM_CAMERA_FEATURE_TYPE(6),
    BASEMAP_SAVING_FEATURE_TYPE(7),
    CAMERA_MODES_FEATURE_TYPE(8),
    GRID_MISSION_FEATURE_TYPE(9),
    LINEAR_MISSION_FEATURE_TYPE(10),
    MOVABLE_HOME_POINT_FEATURE_TYPE(11),
    RAW_IMAGING_FEATURE_TYPE(12),
    VIDEO_CAPTURE_FEATURE_TYPE(13),
    SAMPLING_MISSION_FEATURE_TYPE(14),
    SPOT_CHECK_MISSION_FEATURE_TYPE(15),
    FOCUS_CONTROL_FEATURE_TYPE(16),
    USER_TO_USER_MISSION_SHARING_FEATURE_TYPE(17),
    STOP_TO_IMAGE_FEATURE_TYPE(18),
    X7_CAMERA_FEATURE_TYPE(19),
    X5_CAMERA_FEATURE_TYPE(20),
    X5_S_CAMERA_FEATURE_TYPE(21),
    MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE(22),
    X_TWO_CAMERA_FEATURE_TYPE(23),
    XT_CAMERA_FEATURE_TYPE(24),
    XTR_CAMERA_FEATURE_TYPE(25),
    P4_PRTK_FEATURE_TYPE(26),
    M210_RTK_FEATURE_TYPE(27),
    M300_RTK_FEATURE_TYPE(28),
    H20_T_CAMERA_FEATURE_TYPE(29),
    H20_CAMERA_FEATURE_TYPE(30),
    P1_CAMERA_FEATURE_TYPE(31),
    SONY_A_SEVEN_FEATURE_TYPE(32),
    AGRONAUT_FEATURE_TYPE(33),
    QUICK_MAP_FEATURE_TYPE(34),
    EVORTK_FEATURE_TYPE(35),
    MAVIC_THREE_ENTERPRISE_FEATURE_TYPE(36),
    MATRICE_THIRTY_FEATURE_TYPE(36),
    PRO_TERRAIN_AWARE_FEATURE_TYPE(37),
    ELITE_TERRAIN_AWARE_FEATURE_TYPE(38),
    L1_CAMERA_FEATURE_TYPE(39),
    M350_RTK_FEATURE_TYPE(40),
    IN_AIR_RESTART_FEATURE_TYPE(41),
    VICTORY_LAP_FEATURE_TYPE(42),
    VIRTUAL_CONTROL_FEATURE_TYPE(43),
    EXPORT_KMZ_FEATURE_TYPE(44);

    companion object {
        /**
         * Allows SubscriptionFeatureType(n) call syntax. It returns the first constant in
         * declaration order whose rawValue equals n, or null when none does, e.g. for a negative
         * value or anything above 44.
         */
        operator fun invoke(rawValue: Int): SubscriptionFeatureType? =
                values().find { it.rawValue == rawValue }
    }
}
