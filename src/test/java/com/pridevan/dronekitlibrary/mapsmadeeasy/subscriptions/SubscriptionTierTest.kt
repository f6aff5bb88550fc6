/*
 * Checks how SubscriptionTier maps an MPProInfo's level string and hardware list to a tier level
 * and a set of features, read through SubscriptionFeatureManager.feature(type).isAllowed. A known
 * level such as points_pro gives PRO, and an unknown one falls back to FREE. The hardware string
 * adds overrides that open features the level alone would not.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.TestMMEApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class SubscriptionTierTest {

    /**
     * Only the fourth (level) and sixth (hardware) MPProInfo fields are set; every other one is
     * null.
     */
    private fun tier(level: String?, hardware: String? = null) =
        SubscriptionTier(MPProInfo(null, null, null, level, null, hardware))

    private fun allows(tier: SubscriptionTier, type: SubscriptionFeatureType) =
        SubscriptionFeatureManager.feature(type).isAllowed(tier)

    @Test
    fun featuresFollowTheTierAndItsHardwareOverrides() {
        val pro = tier("points_pro")
        assertEquals(SubscriptionTierLevel.PRO, pro.level)
        assertEquals("Points Pro", pro.friendlyServiceLevelStr)
        assertTrue(allows(pro, SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE))
        assertFalse(allows(pro, SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE))
        // types without a feature of their own are allowed at no level
        assertFalse(allows(tier("elite"), SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE))

        // an unknown level is free; the server's hardware list adds features
        val free = tier("gold", hardware = "AG,,XX")
        assertEquals(SubscriptionTierLevel.FREE, free.level)
        // "AG,,XX" yields a single override: the empty entry and XX add nothing, and AG comes out
        // named Agronaut.
        assertEquals(listOf("Agronaut"), free.externalFeatureOverrides.map { it.name })
        assertTrue(allows(free, SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE))
        // a pro-level override opens what pro opens, and no more
        assertTrue(allows(free, SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE))
        assertFalse(allows(free, SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE))
        // The same unknown level without a hardware list gets no linear missions, so the override
        // alone opened them above.
        assertFalse(allows(tier("gold"), SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE))
    }
}
