package com.pridevan.dronekitlibrary.basemapoverlays

import android.content.Context
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMETileOverlayPath
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * The MapBox overlay: tiles of the style mapName, read from the ones saved on the device under
 * MapBox/satellite-streets-v10 (where packs are saved), and when online fetched from baseURLStr
 * with partnerKey as the access token.
 */
class MBOverlay(
    private val tileWidth: Int,
    private val tileHeight: Int,
    partnerKey: String?,
    override var mapName: String,
    override var online: Boolean,
    override var delegate: MMEOverlayDelegate?
) : MMEOverlay {

    override var application: MMEApplication = MMEApplication.instance
    override var context: Context = application
    override val DB: MMEOverlayDatabase? by lazy { MBOverlayDatabase(context, application) }
    override var mapUUID = ""
    override var token: String? = partnerKey
    override var source: String? = "MapBox"
    override var userName: String? = null
    override var baseURLStr: String? = defaultBaseURLStr
    override var minZoom = 0
    override var maxZoom = 18
    override var bounds: MMECoordBounds? = null
    override var paused = false

    companion object {
        /** The tile host each new MBOverlay starts with; a setting, so it can point at another server. */
        var defaultBaseURLStr = "https://api.mapbox.com/styles/v1/mapbox/"
    }

    override fun makeURLPackage(forPath: MMETileOverlayPath): Map<String, String> {
        var url = "$baseURLStr$mapName/tiles/256/${forPath.z}/${forPath.x}/${forPath.y}"
        token?.let { url += "?access_token=$it" }
        return mapOf("url" to url)
    }

    /** Reads z/x/y back from a URL made by makeURLPackage. */
    override fun getPath(fromURLStr: String): MMETileOverlayPath {
        val parts = fromURLStr.substringAfter("/tiles/256/").substringBefore("?").split("/")
        return MMETileOverlayPath(parts[1].toInt(), parts[2].toInt(), parts[0].toInt(), 1.0)
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        if (paused || zoom < minZoom || zoom > maxZoom) {
            return TileProvider.NO_TILE
        }
        val path = MMETileOverlayPath(x, y, zoom, 1.0)
        val file = File(path.makeFilePath(application, "MapBox", "satellite-streets-v10"))
        if (file.exists()) {
            return Tile(tileWidth, tileHeight, file.readBytes())
        }
        if (!online) {
            return TileProvider.NO_TILE
        }
        val url = makeURLPackage(path)["url"] ?: return TileProvider.NO_TILE
        return try {
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                val bytes = response.body?.bytes()
                if (response.code == 200 && bytes != null) Tile(tileWidth, tileHeight, bytes) else TileProvider.NO_TILE
            }
        } catch (e: Exception) {
            // No tile this time; the map asks again later.
            null
        }
    }
}
