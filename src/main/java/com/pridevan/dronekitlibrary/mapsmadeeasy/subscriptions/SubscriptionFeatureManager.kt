/*
 * Maps each SubscriptionFeatureType to a concrete SubscriptionFeature and reports which features
 * belong to each tier or support overrides and whitelisting. The companion factory handles lookups
 * by type. getAllFeatures builds the catalogue that every filter method walks. The filters read
 * the internal levelsAllowed, externalOverrideStr and whitelistAvailable fields of
 * SubscriptionFeature, so tier membership here uses the same explicit level list that
 * SubscriptionFeature.isAllowed checks. Every call constructs new feature objects, so nothing is
 * cached or shared between calls.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

/*
 * Factory to return a concrete class based on selected item
*/

internal open class SubscriptionFeatureManager {
    /// Return correct class instance based on feature type
    companion object {

        /**
         * Compares the type against each case in turn and returns a new instance for the first
         * match. Two calls with the same type therefore give two distinct objects.
         */
        fun feature(type: SubscriptionFeatureType): SubscriptionFeature {

            if (type == SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE) return ExtendedOverlapFeature()
            if (type == SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE) return StandardOverlapFeature()

            if (type == SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE) return StandardAltitudeFeature()
            if (type == SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE) return ExtendedAltitudeFeature()

            // The plain, Pro and Elite terrain-aware variants are separate types, each mapped to
            // its own class. No check falls through from one variant to another.
            if (type == SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE) return TerrainAwareFeature()
            if (type == SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE) return ProTerrainAwareFeature()
            if (type == SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE) return EliteTerrainAwareFeature()

            if (type == SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE) return CustomCameraFeature()
            if (type == SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE) return BasemapSavingFeature()
            if (type == SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE) return CameraModesFeature()

            if (type == SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE) return GridMissionFeature()
            if (type == SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE) return LinearMissionFeature()
            if (type == SubscriptionFeatureType.MOVABLE_HOME_POINT_FEATURE_TYPE) return MovableHomePointFeature()

            if (type == SubscriptionFeatureType.RAW_IMAGING_FEATURE_TYPE) return RawImagingFeature()
            if (type == SubscriptionFeatureType.VIDEO_CAPTURE_FEATURE_TYPE) return VideoCaptureFeature()
            if (type == SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE) return SamplingMissionFeature()
            if (type == SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE) return SpotCheckMissionFeature()
            if (type == SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE) return FocusControlFeature()

            if (type == SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE) return UserToUserMissionSharingFeature()
            if (type == SubscriptionFeatureType.QUICK_MAP_FEATURE_TYPE) return QuickMapFeature()

            if (type == SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE) return X7CameraFeature()
            if (type == SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE) return X5CameraFeature()
            if (type == SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE) return X5SCameraFeature()

            if (type == SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE) return Mavic2EnterpriseDualFeature()
            if (type == SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE) return XT2CameraFeature()
            if (type == SubscriptionFeatureType.XT_CAMERA_FEATURE_TYPE) return XTCameraFeature()
            if (type == SubscriptionFeatureType.XTR_CAMERA_FEATURE_TYPE) return XTRCameraFeature()
            if (type == SubscriptionFeatureType.P4_PRTK_FEATURE_TYPE) return P4PRTKFeature()
            if (type == SubscriptionFeatureType.M210_RTK_FEATURE_TYPE) return M210RTKFeature()
            if (type == SubscriptionFeatureType.H20_T_CAMERA_FEATURE_TYPE) return H20TCameraFeature()
            if (type == SubscriptionFeatureType.H20_CAMERA_FEATURE_TYPE) return H20CameraFeature()
            if (type == SubscriptionFeatureType.P1_CAMERA_FEATURE_TYPE) return P1CameraFeature()

            if (type == SubscriptionFeatureType.M300_RTK_FEATURE_TYPE) return M300RTKFeature()

            if (type == SubscriptionFeatureType.SONY_A_SEVEN_FEATURE_TYPE) return SonyA7Feature()

            if (type == SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE) return AgronautFeature()
            if (type == SubscriptionFeatureType.EVORTK_FEATURE_TYPE) return EVORTKFeature()

            if (type == SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE) return StopToImageFeature()

            if (type == SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE) return Mavic3EnterpriseFeature()
            if (type == SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE) return M30Feature()
            if (type == SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE) return L1CameraFeature()
            if (type == SubscriptionFeatureType.M350_RTK_FEATURE_TYPE) return M350RTKFeature()
            if (type == SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE) return InAirRestartFeature()
            if (type == SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE) return VictoryLapFeature()

            if (type == SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE) return VirtualControlFeature()

            if (type == SubscriptionFeatureType.EXPORT_KMZ_FEATURE_TYPE) return ExportKMZFeature()

            // Any type not checked above lands here, including DEFAULT_FEATURE_TYPE, since no line
            // tests for it. The base class has an empty levelsAllowed, a null externalOverrideStr
            // and whitelistAvailable false, so isAllowed returns false for every tier on this
            // fallback.
            return SubscriptionFeature()
        }
    }

    // Collection containing all feature instances for use when searching for a particular feature
    internal open fun getAllFeatures(): List<SubscriptionFeature> {
        // The order differs from the factory's check order; for example, the Pro and Elite terrain
        // variants sit near the end. Every filter below returns features in this order. The base
        // SubscriptionFeature is not listed, so no filter can return the fallback. A new type
        // needs an entry both here and in the factory, or the filters will not see it.
        return listOf(
                // Overlap
                ExtendedOverlapFeature(),
                StandardOverlapFeature(),
                // Altitude
                StandardAltitudeFeature(),
                ExtendedAltitudeFeature(),
                // Advanced
                TerrainAwareFeature(),
                // Mission
                CustomCameraFeature(),
                BasemapSavingFeature(),
                CameraModesFeature(),
                GridMissionFeature(),
                LinearMissionFeature(),
                MovableHomePointFeature(),
                RawImagingFeature(),
                VideoCaptureFeature(),
                SamplingMissionFeature(),
                SpotCheckMissionFeature(),
                FocusControlFeature(),
                // Others
                UserToUserMissionSharingFeature(),
                QuickMapFeature(),
                // Cameras
                X7CameraFeature(),
                X5CameraFeature(),
                X5SCameraFeature(),
                Mavic2EnterpriseDualFeature(),
                XT2CameraFeature(),
                XTCameraFeature(),
                XTRCameraFeature(),

                P4PRTKFeature(),
                M210RTKFeature(),

                H20TCameraFeature(),
                H20CameraFeature(),
                P1CameraFeature(),

                M300RTKFeature(),
                SonyA7Feature(),

                AgronautFeature(),
                EVORTKFeature(),
                StopToImageFeature(),

                Mavic3EnterpriseFeature(),
                M30Feature(),

                EliteTerrainAwareFeature(),
                ProTerrainAwareFeature(),

                L1CameraFeature(),
                M350RTKFeature(),

                InAirRestartFeature(),
                VictoryLapFeature(),

                VirtualControlFeature(),

                ExportKMZFeature()

                )
    }

    // Collection of features for each level. The base level should store feature that are available for a base level
    internal open fun getBaseFeatures(): List<SubscriptionFeature> {
        // features is a var of read-only List type, so += below compiles to features = features +
        // feature. Each match copies the list instead of appending in place.
        var features: List<SubscriptionFeature> = mutableListOf()
        for (feature in getAllFeatures()) {
            // Membership uses only the explicit levelsAllowed list, not minLevelAllowed. Example:
            // a feature with levelsAllowed [BASE, PRO, ELITE] is included, while [PRO, ELITE] is
            // not, whatever its minimum level.
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.BASE)) {
                features += feature
            }
        }
        // The result holds newly built features from this call's catalogue, so changing them does
        // not affect later calls.
        return features
    }

    internal open fun getEliteFeatures(): List<SubscriptionFeature> {
        var features: List<SubscriptionFeature> = mutableListOf()
        for (feature in getAllFeatures()) {
            // Includes every feature that lists ELITE, whether or not other levels also grant it.
            // getEliteOnlyFeatures narrows this set.
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.ELITE)) {
                features += feature
            }
        }
        return features
    }

    internal open fun getEliteOnlyFeatures(): List<SubscriptionFeature> {
        var features: List<SubscriptionFeature> = mutableListOf()
        for (feature in getAllFeatures()) {
            // The size check keeps only lists that are exactly [ELITE]. [PRO, ELITE] has size 2
            // and is dropped. A list holding ELITE twice is dropped too.
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.ELITE) && feature.levelsAllowed.size == 1) {
                features += feature
            }
        }
        return features
    }

    internal open fun getExternalOverrideableFeature(): List<SubscriptionFeature> {
        var features: List<SubscriptionFeature> = mutableListOf()
        for (feature in getAllFeatures()) {
            // Only these features can be unlocked by the string-match branch of
            // SubscriptionFeature.isExternalOverrideAllowed, since that branch needs this field to
            // be non-null. The level-based branch there can apply to any feature.
            if (feature.externalOverrideStr != null) {
                features += feature
            }
        }
        return features
    }

    // Collection of features for the pro level
    internal open fun getProFeatures(): List<SubscriptionFeature> {
        var features: List<SubscriptionFeature> = mutableListOf()
        for (feature in getAllFeatures()) {
            // Levels are matched by equality, with no ranking between them. A feature whose
            // levelsAllowed is [BASE] alone is therefore left out here.
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.PRO)) {
                features += feature
            }
        }
        return features
    }

    // Collection of features that support whitelisting
    internal open fun getWhitelistableFeatures(): List<SubscriptionFeature> {
        var features: List<SubscriptionFeature> = mutableListOf()
        for (feature in getAllFeatures()) {
            // Selects by the whitelistAvailable flag alone. whitelistCodeName and whitelistUrlStr
            // are not checked, so a feature can appear here with both null.
            if (feature.whitelistAvailable) {
                features += feature
            }
        }
        return features
    }
}
