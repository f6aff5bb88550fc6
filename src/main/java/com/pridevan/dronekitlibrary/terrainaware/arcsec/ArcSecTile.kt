/*
 * Turns a terrain tile image into elevations. A location maps to a fractional pixel position, RGB
 * decodes pixel colours to metres, and interior points are blended from four neighbouring pixels.
 * The cache path is built from the source ID, latitude and longitude strings.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsec

import android.graphics.Color
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEColor
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMEPoint
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.utilities.ImageData
import com.pridevan.dronekitlibrary.utilities.MMEImageData
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

class ArcSecTile(imageDataInit: ByteArray, latStrInit:String, lonStrInit:String, terrainDataSourceInit: TerrainDataSource): MMEArcSecTile {
    override val imageData: MMEImageData = ImageData(imageDataInit)
    override val terrainDataSource = terrainDataSourceInit
    override val latStr = latStrInit
    override val lonStr= lonStrInit


    /**
     * Tiles of one source and latitude share a directory, and pathStr adds the longitude file
     * name.
     */
    override val dirPath: String
        get() = "${terrainDataSource.sourceID}/${latStr}/"

    override fun getElevationFromLoc(loc: MMELocation): Double {
        val px = getPixelPointFromLoc(loc)
        // The bilinear blend also reads floor(x)+1 and floor(y)+1, so positions past width-1.5 or
        // height-1.5 use one pixel instead; for width 100, x 99.2 would otherwise read column 100.
        val width = imageData.imageData.width-1.5
        val height = imageData.imageData.height-1.5
        return if(px.x>width || px.y>height){getElevationFromPixelPoint(px)}else{getBilinearInterpretationFromPixelPoint(px)}
    }

    override fun getElevationFromPixelPoint(point: MMEPoint): Double {
        val color = getPixelColor(point)
        val rgbInstance = RGB(color)
        return rgbInstance.convertoMeters()
    }

    override val pathStr: String
        get() = "${dirPath}${lonStr}.png"

    override fun getPixelColor(pos: MMEPoint): MMEColor {
        // Fractional coordinates are truncated to the pixel that contains them.
        val color = imageData.imageData.getPixel(pos.x.toInt(), pos.y.toInt())
        val r = Color.red(color).toDouble()
        val g = Color.green(color).toDouble()
        val b = Color.blue(color).toDouble()
        val a = Color.alpha(color).toDouble()
        return MMEColor(red=r, green=g, blue=b, alpha=a)

    }

    override fun getPixelPointFromLoc(loc: MMELocation): MMEPoint {
        val width = imageData.imageData.width.toDouble()
        val height = imageData.imageData.height.toDouble()

        // Each scaled coordinate keeps only its fraction, and latitude uses ceil, so y counts down
        // from the upper edge. With multiplier 1, latitude 40.25 gives y 0.75, longitude 10.25
        // gives x 0.25 and -105.25 gives x 0.75.
        val shavedLon = abs(floor((loc.coordinate.longitude * terrainDataSource.multiplier)))
        val shavedLat = abs(ceil((loc.coordinate.latitude * terrainDataSource.multiplier)))
        val x = abs(shavedLon - abs((loc.coordinate.longitude * terrainDataSource.multiplier)))
        val y = abs(shavedLat - abs((loc.coordinate.latitude * terrainDataSource.multiplier)))

        // The fractions scale to pixels: x 0.25 on an image 3601 wide becomes 900.25.
        val x2 = x*width
        val y2 = y*height

        return MMEPoint(x = x2, y= y2)
    }

    override fun getBilinearInterpretationFromPixelPoint(point: MMEPoint): Double {

        //find the pixel values around the requested locations, four in total
        val x = point.x
        val y = point.y
        // The differences x2-x1 and y2-y1 are always 1, so the divisions below change nothing.
        val x1 = floor(x)
        val x2 = x1+1
        val y1 = floor(y)
        val y2 = y1+1


        val r1 = getElevationFromPixelPoint(MMEPoint( x = x1, y = y1))
        val r2 = getElevationFromPixelPoint(MMEPoint( x = x1, y = y2))
        val r3 = getElevationFromPixelPoint(MMEPoint( x = x2, y = y1))
        val r4 = getElevationFromPixelPoint(MMEPoint( x = x2, y = y2))
        // A single no-data corner makes the whole result no-data, so -10000 is never blended into
        // a real height.
        if(r1==-10000.0 || r2 ==-10000.0 || r3==-10000.0 || r4==-10000.0){return -10000.0}

        //interpret the pixel values for the missing spot
        return (r1*((x2-x)/(x2-x1))+r3*(( x - x1)/(x2-x1)))*((y2-y)/(y2-y1))+
                (r2*((x2-x)/(x2-x1))+r4*(( x - x1)/(x2-x1)))*((y-y1)/(y2-y1))

    }

}
