/*
 * Describes one global elevation source as a TerrainDataSource, holding its id, name, agency,
 * resolution and collection date and deriving the subscription feature type it needs. It has no
 * source region and no DEM overlay, both getURL overloads return null, and requiresMMEURLCreation
 * is true. Both constructors apply the same rule to gsd_cm and sourceID to pick the feature type.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorDataSource

class GlobalTerrainDataSource : TerrainDataSource {


    /**
     * This is always null, so this source declares no coverage region.
     */
    override val sourceRegion: MMECoordinateRegion? = null
    override var sourceID = ""
    override var name = ""
    override var gsd_cm = 0.0
    override var dateCreatedSimpleStr = ""
    override var agency = ""
    override var multiplier = 10.0

    override var hasAssociatedDEMOverlay = false
    override fun getDEMOverlay(application: MMEApplication): DEMOverlay?{
        return null
    }
    override var requiresMMEURLCreation = true

    override var featureType: SubscriptionFeatureType = SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE

    constructor(elevationDataSource: ElevatorDataSource){
        sourceID = elevationDataSource.id
        name = elevationDataSource.name
        agency = elevationDataSource.agency

        // If the conversion throws, resolution falls back to 100.0, which is below 3000 and so
        // selects the elite type.
        try {
            gsd_cm = elevationDataSource.gsd_cm.toDouble()
        } catch (e: Exception){
            gsd_cm = 100.0
        }

        // Resolution is checked first: anything below 3000 is elite whatever the id. For example,
        // gsd 3000 with id srtm-30m gives TERRAIN_AWARE, and gsd 3000 with any other id gives PRO.
        featureType = if (gsd_cm < 3000) SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE
        else if (sourceID == "srtm-30m") SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE
        else SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE

        dateCreatedSimpleStr = elevationDataSource.collected
    }

    /**
     * Takes values that are already parsed and, unlike the other constructor, has no fallback for
     * gsdCM.
     */
    constructor(
        sourceIDInit: String,
        nameInit: String,
        gsdCM: Double,
        dateCreatedStrInit: String,
        agencyInit: String
    ) {

        sourceID = sourceIDInit
        name = nameInit
        gsd_cm = gsdCM
        dateCreatedSimpleStr = dateCreatedStrInit
        agency = agencyInit

        // This uses the same thresholds as the first constructor, so a change to one must be made
        // in both.
        featureType = if (gsd_cm < 3000) {
            SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE
        } else if (sourceID == "srtm-30m") {
            SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE
        } else {
            SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE
        }
    }



    /**
     * Returns null for every location, as the string overload below does too.
     */
    override fun getURL(loc: MMELocation, application: MMEApplication): String? {
        return  null
    }
    override fun getURL(latStr: String, lonStr: String, application: MMEApplication): String? {
        return null
    }

}
