/*
 * Renders small 500x500 preview bitmaps of map geometry (flight-path lines, translucent
 * survey-area polygons and coloured endpoint dots) into an ImageView. Each public make…MiniMap
 * method follows the same sequence: create an ARGB_8888 bitmap, set it on the view, then draw onto
 * that same bitmap through a Canvas. The private helpers take a padded lat/lon box from
 * getBoundingBox and project coordinates linearly into pixels, with longitude on x and latitude on
 * y flipped so north is at the top. The class keeps no fields, so calls share no state.
 */
package com.pridevan.mappilotproandroid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.widget.ImageView

import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroupInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType

class MMEListAdapter {

    /**
     * Finds the min/max latitude and longitude of the points, starting from sentinels outside any
     * real coordinate so the first point replaces all four. On an empty list the sentinels
     * survive, so the padded result has its top latitude below its bottom latitude.
     */
    private fun getBoundingBox(locs: List<MMELocation>) : MMECoordBounds {
        var topLat = -180.0
        var botLat = 180.0
        var rightLon = -360.0
        var leftLon = 360.0
        for (loc in locs) {
            if (loc.coordinate.latitude < botLat) {
                botLat = loc.coordinate.latitude
            }
            if (loc.coordinate.latitude > topLat) {
                topLat = loc.coordinate.latitude
            }
            if (loc.coordinate.longitude < leftLon) {
                leftLon = loc.coordinate.longitude
            }
            if (loc.coordinate.longitude > rightLon) {
                rightLon = loc.coordinate.longitude
            }
        }

        //pad the edges
        val padding = 0.0005
        // Padding by 0.0005 degrees keeps points off the bitmap edge and prevents a zero range for
        // a single point or a straight line of equal coordinates. For example, one point at lat
        // 10, lon 20 gives lat 9.9995..10.0005 and lon 19.9995..20.0005, a range of 0.001 each
        // way.
        rightLon += padding
        leftLon -= padding
        topLat += padding
        botLat -= padding

        return MMECoordBounds(topLatInit = topLat, botLatInit = botLat, leftLonInit = leftLon, rightLonInit = rightLon)
    }

    /**
     * Draws a ring marker: first a 15 px circle with a default Paint (black), then a 10 px circle
     * in the given colour on top, leaving a 5 px dark rim.
     */
    private fun makeDot(loc: MMELocation, color: Int, canvas: Canvas, coordbounds: MMECoordBounds, viewSize: MMESize) {
        val xRange = coordbounds.rightLon - coordbounds.leftLon
        val yRange = coordbounds.topLat - coordbounds.botLat

        val paintOutline = Paint(Paint.ANTI_ALIAS_FLAG)
        val dotSize = 15f
        val openingSize = 10f

        // Linear projection: the offset from the west/south edge divided by the span, scaled to
        // the view size. For example, a longitude a quarter of the way across a 500 px wide box
        // gives x = 125.
        val xLoc = Math.abs(loc.coordinate.longitude - coordbounds.leftLon) / xRange * viewSize.width
        val yLoc = Math.abs(loc.coordinate.latitude - coordbounds.botLat) / yRange * viewSize.height

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color

        // Canvas y grows downward, so the latitude offset is subtracted from the height to put
        // higher latitudes nearer the top.
        canvas.drawCircle(xLoc.toFloat(), (viewSize.height - yLoc).toFloat(), dotSize, paintOutline);
        canvas.drawCircle(xLoc.toFloat(), (viewSize.height - yLoc).toFloat(), openingSize, paint);
    }

    /**
     * Draws one straight segment between each pair of consecutive points, using the same
     * projection as makeDot. A single point gives the empty range 1..0, so nothing is drawn.
     */
    private fun makeFlightPathPolyline(polyline : List<MMELocation>, canvas: Canvas, coordinateBounds: MMECoordBounds, viewSize: MMESize, color: Int) {
        val xRange = coordinateBounds.rightLon - coordinateBounds.leftLon
        val yRange = coordinateBounds.topLat - coordinateBounds.botLat

        //Draw background line
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        paint.strokeWidth = 8F
        paint.isAntiAlias = true

        if (polyline.size > 0) {
            for (index in 1..polyline.size-1) {
                val loc = polyline[index - 1]
                val nextLoc = polyline[index]
                val xStartLoc = Math.abs(loc.coordinate.longitude - coordinateBounds.leftLon) / xRange * viewSize.width
                val yStartLoc = Math.abs(loc.coordinate.latitude - coordinateBounds.botLat) / yRange * viewSize.height

                val xEndLoc = Math.abs(nextLoc.coordinate.longitude - coordinateBounds.leftLon) / xRange * viewSize.width
                val yEndLoc = Math.abs(nextLoc.coordinate.latitude - coordinateBounds.botLat) / yRange * viewSize.height

                canvas.drawLine(xStartLoc.toFloat(), (viewSize.height - yStartLoc).toFloat(), xEndLoc.toFloat(), (viewSize.height - yEndLoc).toFloat(), paint)
            }
        }
    }

    /**
     * Builds one Path through the points in order and draws it filled and stroked. Filling closes
     * the shape implicitly between the last and first points. An empty list leaves an empty path,
     * so nothing appears.
     */
    private fun makeSurveyAreaPolygon(polygon : List<MMELocation>, canvas: Canvas, coordbounds: MMECoordBounds, viewSize: MMESize) {
        val xRange = coordbounds.rightLon - coordbounds.leftLon
        val yRange = coordbounds.topLat - coordbounds.botLat

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // An alpha of 95 out of 255 keeps the fill see-through, so lines drawn later over it stay
        // visible.
        paint.color = Color.argb(95, 235, 140, 56) // transparent
        paint.strokeWidth = 8F
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL_AND_STROKE

        var index = 0
        val path = Path()
        path.reset()

        for (loc in polygon) {
            val xStartLoc = Math.abs(loc.coordinate.longitude - coordbounds.leftLon) / xRange * viewSize.width
            val yStartLoc = Math.abs(loc.coordinate.latitude - coordbounds.botLat) / yRange * viewSize.height

            val x = xStartLoc.toFloat()
            val y = (viewSize.height - yStartLoc).toFloat()

            // The first point starts the path; each later point adds an edge from the previous
            // one.
            if (index == 0) {
                path.moveTo(x, y)
            } else {
                path.lineTo(x, y)
            }

            index++
        }
        canvas.drawPath(path, paint)
    }

    /**
     * Fits the bounds to the same points it draws, so the orange path fills the 500 px square.
     */
    fun makeCSVMiniMap(imageView: ImageView, locs: List<MMELocation>) {
        val virtualSize = MMESize(500.0, 500.0)
        val bitmap = Bitmap.createBitmap(virtualSize.width.toInt(), virtualSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)

        val c = Canvas(bitmap)
        makeFlightPathPolyline(locs, c, getBoundingBox(locs), virtualSize, Color.parseColor("#F89E00"))
    }

    fun makeKMLBoundaryGroupMiniMap(imageView: ImageView, kmlBoundaryGroup: KMLBoundaryGroup) {
        val virtualSize = MMESize(500.0, 500.0)
        val bitmap = Bitmap.createBitmap(virtualSize.width.toInt(), virtualSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)

        val c = Canvas(bitmap)

        // get bounding box for all
        val allLocs = mutableListOf<MMELocation>()
        for (b in kmlBoundaryGroup.boundaries) {
            allLocs.addAll(b.locs)
        }
        // Uses a new concatenated list, leaving allLocs holding only boundary points until the
        // later loop adds the line points.
        val surveyAreaCoordBounds = getBoundingBox(allLocs + kmlBoundaryGroup.lines.flatMap { it.locs })

        for (b in kmlBoundaryGroup.boundaries) {
            makeSurveyAreaPolygon(b.locs, c, surveyAreaCoordBounds, virtualSize)
        }

        for (l in kmlBoundaryGroup.lines) {
            allLocs.addAll(l.locs)
        }
        // After the lines are added, allLocs holds the same points as the earlier box, so polygons
        // and lines share one projection and line up.
        val boundaryLinesCoordBounds = getBoundingBox(allLocs)

        for (l in kmlBoundaryGroup.lines) {
            makeFlightPathPolyline(l.locs, c, boundaryLinesCoordBounds, virtualSize, Color.WHITE)
        }
    }

    fun makeKMLBoundaryMiniMap(imageView : ImageView, kmlBoundary: KMLBoundary) {
        val virtualSize = MMESize(500.0, 500.0)
        val bitmap = Bitmap.createBitmap(virtualSize.width.toInt(), virtualSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)

        val c = Canvas(bitmap)

        //get the bounding box
        val bounds = mutableListOf<MMELocation>().let {
            it.addAll(kmlBoundary.locs)
            getBoundingBox(it)
        }

        // Type 1 draws as a white line and type 0 as a filled polygon. Any other type draws
        // nothing, leaving the transparent bitmap already shown in the view.
        when(kmlBoundary.type) {
            1 -> {
                makeFlightPathPolyline(kmlBoundary.locs, c, bounds, virtualSize, Color.WHITE)
            }
            0 -> {
                makeSurveyAreaPolygon(kmlBoundary.locs, c, bounds, virtualSize)
            }
        }
    }

    fun makeMMEBoundaryGroupMiniMap(imageView: ImageView, boundaryGroupInfo: MMEBoundaryGroupInfo) {
        val virtualSize = MMESize(500.0, 500.0)
        val bitmap = Bitmap.createBitmap(virtualSize.width.toInt(), virtualSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)

        val c = Canvas(bitmap)

        // get bounding box for all
        val allBoundaries = boundaryGroupInfo.boundaries ?: return
        val allLocs = mutableListOf<MMELocation>()
        for (b in allBoundaries) {
            // Boundaries without locations are skipped here and again when drawing, so the box and
            // the polygons cover the same set.
            val locs = b.locs ?: continue
            allLocs.addAll(locs)
        }

        val surveyAreaCoordBounds = getBoundingBox(allLocs)

        for (b in allBoundaries) {
            val locs = b.locs ?: continue
            makeSurveyAreaPolygon(locs, c, surveyAreaCoordBounds, virtualSize)
        }
    }

    fun makeMMEBoundaryMiniMap(imageView: ImageView, mmeBoundaryInfo: MMEBoundaryInfo) {
        val virtualSize = MMESize(500.0, 500.0)
        val bitmap = Bitmap.createBitmap(virtualSize.width.toInt(), virtualSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)

        val c = Canvas(bitmap)

        // With no locations, the view keeps the empty bitmap.
        val locs = mmeBoundaryInfo.locs ?: return
        val surveyAreaCoordBounds = getBoundingBox(locs)
        makeSurveyAreaPolygon(locs, c, surveyAreaCoordBounds, virtualSize)
    }

    fun makeMissionPlanMiniMap(imageView : ImageView, missionPlan: MissionPlan) {
        val bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)

        val c = Canvas(bitmap)

        //get the bounding box
        val coordinateBounds = getBoundingBox(missionPlan.polyline)

        val virtualSize = MMESize(500.0, 500.0)

        //Draw survey area
        if (missionPlan.type != MMEMissionType.LINEAR.rawValue && missionPlan.type != MMEMissionType.SPOT.rawValue) {
            makeSurveyAreaPolygon(missionPlan.polygon, c, coordinateBounds, virtualSize)
        }

        //Draw flight path
        makeFlightPathPolyline(missionPlan.polyline, c, coordinateBounds, virtualSize, Color.WHITE)


        //Draw first and last points
        missionPlan.red?.let { makeDot(it, Color.RED, c, coordinateBounds, virtualSize) }
        missionPlan.green?.let { makeDot(it, Color.GREEN, c, coordinateBounds, virtualSize) }
    }
}
