/*
 * Supplies tile image URLs for one user map to a Google Maps tile overlay: the init block copies
 * the name, UUID, capture date, zoom range and bounds from the UserMap, and each getTileUrl call
 * hands off to makeURLForPath, which joins the stored user UUID, the map UUID, zoom, x and a
 * flipped y.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.util.Log
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.google.android.gms.maps.model.UrlTileProvider
import java.net.URL
import kotlin.math.pow

class DEMOverlay(
    widthInit: Int,
    heightInit: Int,
    userMapInit: UserMap,
    applicationInit: MMEApplication
) : UrlTileProvider(widthInit, heightInit) {

    var application: MMEApplication
    var mapName: String? = null
    var token: String? = null
    var region: MMECoordinateRegion? = null

    var source: String? = null
    var mapUUID: String = ""
    var userName: String? = ""
    var captureDateStr: String? = null
    var userMap: UserMap? = null
    var lastCharOfMapName: Char? = null


    var online: Boolean = true
    var bounds: MMECoordBounds? = null
    var baseURLStr: String? = ""
    var paused: Boolean = false
    var maxZoom: Int = 9
    var minZoom: Int = 16

    /**
     * Returns null when the account manager has no stored user UUID or userMap is null.
     */
    private fun makeURLForPath(x: Int, y: Int, zoom: Int): URL? {
        val userUUID = this.application.accountManager.getStoredUserUUID() ?: return null
        val userMap = this.userMap ?: return null

        /*
        Invert the Y tile index for the stored tile layout.
         */
        val invertedY = 2.toDouble().pow(zoom.toDouble()) - y -1

        // The existing flip counts rows from the opposite edge: at zoom 3 there are 8 rows, so y =
        // 1 becomes 8 - 1 - 1 = 6; the bucket name uses the map UUID's last character, and x
        // appears twice in the path.
        val urlStr: String  = "https://" + "s3-us-west-1.amazonaws.com/" + this.lastCharOfMapName + "-tiles.tileserver.example/" + x + "/" + userUUID + "/" + userMap.mapUUID + "/"  + zoom  + "/" + x + "/" + invertedY.toInt() +  "-dem.png"
        Log.d("TESTING", "DEMOverlay: urlForPath: " + urlStr)

        return URL(urlStr)

    }

    /*
    Returns the URL for the DEM tile at the given coordinates.
     */
    override fun getTileUrl(x: Int, y: Int, zoom: Int): URL? {

              return this.makeURLForPath(x, y, zoom)

    }


    init {

        // Runs after the property initializers above, so these assignments replace defaults such
        // as maxZoom 9 and minZoom 16; last() throws if the map UUID is empty.
        this.application = applicationInit
        this.userMap = userMapInit
        this.mapName = userMapInit.name
        this.mapUUID = userMapInit.mapUUID
        this.captureDateStr = userMapInit.captureDate
        //Last character of the map UUID, used in the tile bucket name:
        this.lastCharOfMapName = this.mapUUID.last()
        this.maxZoom = userMapInit.maxZoom
        this.minZoom = userMapInit.minZoom
        this.bounds = MMECoordBounds(
            userMapInit.topLat,
            userMapInit.botLat,
            userMapInit.leftLon,
            userMapInit.rightLon
        )
        this.online = true
        this.paused = false

    }


}
