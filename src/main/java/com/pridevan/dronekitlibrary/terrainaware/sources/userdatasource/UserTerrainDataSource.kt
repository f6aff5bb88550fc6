/*
 * Exposes one of the user's own maps as a terrain data source. Its descriptive fields are copied
 * from the UserMap at construction, and its coverage region comes from the map's bounds. Elevation
 * tiles are addressed by a URL built from the stored user UUID, the map UUID and a lat/lon. It can
 * check that its map entry is in the terrain database and add it if not.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.basemapoverlays.DEMOverlay
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinate
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities

class UserTerrainDataSource(userMapInit: UserMap): TerrainDataSource {
    override var name: String = ""
    override var agency: String = "MME"
    /**
     * Mutable, but init copies from it only once, so reassigning it later does not refresh name,
     * gsd_cm, sourceID or dateCreatedSimpleStr.
     */
    var userMap: UserMap = userMapInit
    override var dateCreatedSimpleStr: String = ""
    override var sourceID: String = ""
    override var hasAssociatedDEMOverlay: Boolean = true
    override var multiplier: Double = 1000.0
    override var requiresMMEURLCreation: Boolean = false
    override var gsd_cm: Double = 0.0
    override var featureType: SubscriptionFeatureType = SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE

    init {
        name = userMap.name
        gsd_cm = userMap.gsd
        sourceID = userMap.mapUUID
        dateCreatedSimpleStr = userMap.captureDate
        multiplier = 1000.0
    }

    /**
     * The stored source is rebuilt from its user map entry, so that entry is the data it depends
     * on.
     */
    override fun hasAllDepedentSourceData(): Boolean {
        var stored = false
        MMEApplication.instance.terrainDB.getUserMap(sourceID) { stored = it != null }
        return stored
    }

    override fun verifyDepedentSourceData() {
        // Adds the user map only when the lookup reports no entry for sourceID; the completion
        // callback is ignored.
        if (!hasAllDepedentSourceData()) {
            MMEApplication.instance.terrainDB.addUserMapData(userMap, false) {}
        }
    }

    override fun getDEMOverlay(application: MMEApplication): DEMOverlay? {
        // Each call builds a new 256 by 256 overlay for this map, so it never returns null despite
        // the nullable type.
        return DEMOverlay(256,256,userMap,application)
    }

    override val sourceRegion: MMECoordinateRegion? get() {
        // Passes the top-left, bottom-left and top-right corners, in that order; the bottom-right
        // corner follows from these.
        return MMECoordinateRegion(
            MMECoordinate(userMap.topLat,userMap.leftLon),
            MMECoordinate(userMap.botLat,userMap.leftLon),
            MMECoordinate(userMap.topLat,userMap.rightLon)
        )
    }

    override fun getURL(loc: MMELocation,application: MMEApplication): String? {
        val latStr = getLatStr(loc)
        val lonStr =getLonStr(loc)
        return getURL(latStr, lonStr,application)
    }

    override fun getURL(latStr: String, lonStr: String,application: MMEApplication): String? {

        val userUUID = application.accountManager.getStoredUserUUID()

        // Without a stored user UUID no URL can be formed, so callers get null.
        if (userUUID == null) {
            return null
        }

        // Longitude comes before latitude in the path, e.g. base +
        // "u1/m1/elev/-122.41940/37.77490.png" for user u1 and map m1.
        return MMEFileUtilities.getMMEBaseAmazonURLStr()+
                userUUID+"/"+
                userMap.mapUUID+"/elev/" +
                lonStr+"/" +
                latStr+ ".png"

    }
}
