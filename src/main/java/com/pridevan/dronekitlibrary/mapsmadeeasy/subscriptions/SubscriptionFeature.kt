package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

// Base class representing a feature

open class SubscriptionFeature {
    /**
     * The factory and getAllFeatures hand out this base type only for types they do not match,
     * DEFAULT_FEATURE_TYPE included.
     */
    open var type: SubscriptionFeatureType = SubscriptionFeatureType.DEFAULT_FEATURE_TYPE
    open var name: String = "Subscription Feature"

    /// Code name
    internal open var codeName: String = "codeName"

    /// Collection of levels that give access to this feature
    internal open var levelsAllowed: List<SubscriptionTierLevel> = listOf()

    /// Minimum level required for access to this feature
    internal open var minLevelAllowed: SubscriptionTierLevel = SubscriptionTierLevel.ELITE

    /// A secondary way to provide access to specific higher-tier features
    internal open var externalOverrideStr: String? = null

    /// Whitelisting is available for this feature
    internal open var whitelistAvailable: Boolean = false

    /// Whitelisting using a code name
    internal open var whitelistCodeName: String? = null

    internal open var whitelistUrlStr: String? = null

    /// Preview is also available for this feature
    internal open var previewAvailable: Boolean = false

    /**
     * Any level other than FREE, BASE or PRO is shown as "Elite", including ELITE itself.
     */
    val minLevelAllowedStr: String
        get() {
            if (this.minLevelAllowed == SubscriptionTierLevel.FREE) return "Free"
            if (this.minLevelAllowed == SubscriptionTierLevel.BASE) return "Base"
            if (this.minLevelAllowed == SubscriptionTierLevel.PRO) return "Pro"
            return "Elite"
        }

    /**
     * Checks run in this order: direct tier level, then the tier's external overrides (min-level
     * matches count too), then the whitelist.
     */
    internal open fun isAllowed(tier: SubscriptionTier): Boolean {
        if (levelsAllowed.contains(tier.level)) return true

        // check external access
        if (isExternalOverrideAllowed(tier, false)) return true

        // check whitelist
        return isWhitelisted()
    }


    /**
     * A string match grants access even when directOverrideOnly is true. A min-level match grants
     * access only when it is false. E.g. levelsAllowed [PRO, ELITE] with an override whose
     * minLevelAllowed is PRO gives true only for false. No overrides gives false.
     */
    internal open fun isExternalOverrideAllowed(tier: SubscriptionTier, directOverrideOnly: Boolean): Boolean {
        for (feature in tier.externalFeatureOverrides) {
            val overrideStr = externalOverrideStr
            // A null externalOverrideStr on this feature never matches by string, so only the
            // min-level path remains.
            if (overrideStr != null && feature.externalOverrideStr == overrideStr) {
                return true
            }
            if (levelsAllowed.contains(feature.minLevelAllowed)) {
                if (!directOverrideOnly) return true
            }
        }
        return false
    }


    /// Whitelist check; currently never grants access
    internal open fun isWhitelisted(): Boolean {
        if (whitelistAvailable) {

        }
        return false
    }

}
