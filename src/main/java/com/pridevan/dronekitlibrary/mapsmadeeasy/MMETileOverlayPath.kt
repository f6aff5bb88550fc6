/*
 * Identifies one map tile by x, y and zoom z. It computes the tile's bounds on the scaled plane
 * and builds the folder and PNG path for its image, under the docs path, map version and map name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import kotlin.math.pow

open class MMETileOverlayPath {
    open var x = 0
    open var y = 0
    open var z = 0
    open var contentScaleFactor = 0.0

    constructor() {

    }

    constructor(xInit: Int, yInit: Int, zInit: Int,  contentScaleFactorInit: Double) {
        this.x = xInit
        this.y = yInit
        this.z = zInit
        this.contentScaleFactor = contentScaleFactorInit
    }

    open fun makeCoordBounds(): MMECoordBounds {
        // At zoom=z the world is 256 * 2^z pixels per side; positions are scaled onto a 2^28 unit plane
        val zSize = 256.0 * 2.0.pow(z.toDouble())
        val xStart = 256.0 * x.toDouble()
        val yStart = 256.0 * y.toDouble()

        val totalSize = (256.0 * 1024.0 * 1024.0)
        val tileSize = totalSize / zSize
        val tileSpan = 256.0 * tileSize

        // Example: z=2 gives zSize 1024, tileSize 262144 and tileSpan 67108864; x=1, y=3 give x1
        // 67108864 and y1 201326592.
        val x1 = xStart * tileSize
        val y1 = yStart * tileSize
        // The y-derived values go in the first MMECoordinate slot and the x-derived ones in the
        // second; the bounds take the tile's y range, then its x range.
        val vec = MMECoordinate(y1, x1)
        val nearSouth = MMECoordinate(y1 + tileSpan, x1)
        val nearEast = MMECoordinate(y1, x1 + tileSpan)
        return MMECoordBounds(vec.latitude, nearSouth.latitude, vec.longitude, nearEast.longitude)
    }

    fun makeDirPath(application: MMEApplication, mapVersion: String, mapName: String) : String {
        return MMEFileUtilities.getDocsPath(application) + mapVersion + "/" + mapName + "/" + z + "/" + x + "/"
    }

    fun makeFilePath(application: MMEApplication, mapVersion: String, mapName: String) : String {
        // For z=2, x=1, y=3 the path ends in 2/1/3.png after the map version and name.
        return makeDirPath(application, mapVersion, mapName) + y + ".png"
    }
}
