/*
 * Turns per-plane waypoint lists into a polyline of course lines and up-lines, plus start, end and
 * progress dots, drawn in view pixels. makePoints stores the waypoints and runs recalcPoints at
 * once, or defers it with pendingRecalc until onSizeChanged reports a non-zero size. recalcPoints
 * fills shared state (planesCount, minAlt/maxAlt, com, greenX/redX, discretePixelHeights, points
 * and dots) that onDraw and getPointFromLoc read later. A progress dot is therefore placed
 * correctly only after a recalculation has run.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min

/**
 * PlaneLinesContainer draws the orbit planes as 2D lines.
 *
 * Each plane is a horizontal course line at its pixel height; consecutive planes are
 * joined by an up-line from just right of [redX] on one plane to [greenX] on the next.
 * A green dot marks the start on the first plane, a red dot the end on the last plane,
 * and an optional elevation dot shows a progress location.
 *
 * [greenX]/[redX] are placed symmetrically around the horizontal centre, separated by the
 * angle (seen from the centre of mass) between the first and last waypoint.
 */
class PlaneLinesContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : OrbitPlanesContainer(context, attrs) {

    /**
     * Returns null when every inner list is empty; otherwise one pass seeded with the first
     * waypoint's altitude.
     */
    private fun minMaxAltitude(waypoints2D: List<List<MMELocation>>): Pair<Double, Double>? {
        val allWaypoints = waypoints2D.flatten()
        return if (allWaypoints.isEmpty()) null else {
            var min = allWaypoints[0].altitude
            var max = allWaypoints[0].altitude
            allWaypoints.forEach {
                min = min(min, it.altitude)
                max = max(max, it.altitude)
            }
            Pair(min, max)
        }
    }

    var waypoints: List<List<MMELocation>> = listOf()
    var com: MMELocation? = null
    var greenLoc: MMELocation? = null
    var redLoc: MMELocation? = null
    private var angleGreenRed = 0.0
    var minAlt = 0.0
    var maxAlt = 0.0
    private var pendingRecalc = false

    var planesCount = 0
    private var points = mutableListOf<MMEPoint>()

    private var redX = 0.0
    private var greenX = 0.0
    private var discreteAltitudes = mutableListOf<Double>()
    private var discretePixelHeights  = mutableListOf<Double>()

    private val dotRadius = 8f

    /**
     * An empty outer list clears everything; a zero width or height only stores the waypoints and
     * sets pendingRecalc.
     */
    fun makePoints(waypointsInit: List<List<MMELocation>>) {
        if (waypointsInit.isEmpty()) {
            clearView()
            return
        }
        waypoints = waypointsInit
        if (width == 0 || height == 0) {
            pendingRecalc = true
            return
        }
        pendingRecalc = false
        recalcPoints()
    }

    private fun recalcPoints() {
        // Empty inner lists are skipped, so planesCount counts only non-empty planes.
        planesCount = determineAltitudes(waypoints)
        discretePixelHeights = mutableListOf()
        minMaxAltitude(waypoints)?.let { (min, max) ->
            minAlt = min; maxAlt = max
            val poly = MMEPolygon(waypoints.flatten().toMutableList())
            com = poly.centerMass()
            greenLoc  = waypoints.firstOrNull { it.isNotEmpty() }?.firstOrNull()
            redLoc    = waypoints.lastOrNull { it.isNotEmpty() }?.lastOrNull()
            // If any of these is null, angleGreenRed and points keep their values from the
            // previous run.
            val c = com ?: return@let; val gl = greenLoc ?: return@let; val rl = redLoc ?: return@let
            angleGreenRed = angleBetween(c, gl, rl)

            // The full width stands for 360 degrees: with angle 90 and width 720, halfPixels is
            // 90, so greenX is 270 and redX is 450.
            val halfPixels = angleGreenRed * width / 360.0 / 2.0
            greenX = width / 2.0 - halfPixels
            redX   = width / 2.0 + halfPixels

            // Each plane adds (0,y) and (width-15,y); non-last planes also add (redX+20,y) and
            // (greenX,nextY), so the connected drawing retraces the course back to redX+20 and
            // then slants to the next plane.
            points.clear()
            for (i in 0 until planesCount) {

                Log.d("TESTORIBIT","PlaneLines: recalcPoints(): calling getY()")

                val yLevel = getYFrom(planesCount, i)


                // Kept so getPointFromLoc can interpolate between the first and last plane
                // heights.
                discretePixelHeights.add(yLevel)
                points.add(MMEPoint(0.0, yLevel))
                // points.size is 1 only right after the first plane's first point, so the green
                // dot sits on the first plane.
                if (points.size==1) greenDot = MMEPoint(greenX, yLevel) // top course dot
                points.add(MMEPoint(width-15.0, yLevel))
                if (i < planesCount-1) {
                    points.add(MMEPoint(redX + 20, yLevel))

                    Log.d("TESTORBIT", "PlaneLines: recalcPoints() build upline: calling getY()")
                    val nextY = getYFrom(planesCount, i + 1)
                    points.add(MMEPoint(greenX, nextY))
                } else {
                    // Only the last plane gets no up-line; it carries the red dot instead.
                    redDot = MMEPoint(redX, yLevel)
                }
            }
            invalidate()
        }
    }

    /**
     * Each non-empty plane is represented by the altitude of its first waypoint.
     */
    private fun determineAltitudes(waypoints2D: List<List<MMELocation>>): Int {
        discreteAltitudes = mutableListOf()
        waypoints2D.forEach { it.takeIf { it.isNotEmpty() }?.let{discreteAltitudes.add(it[0].altitude)}}
        return discreteAltitudes.size
    }

    /**
     * atan2(cross, dot) gives the signed angle from v1 to v2 in radians; the GeoUtilities helpers
     * turn it into the degree value used for pixel placement.
     */
    private fun angleBetween(com: MMELocation, loc1: MMELocation, loc2: MMELocation): Double {
        val v1 = vectorFrom(com, loc1); val v2 = vectorFrom(com, loc2)
        val dot = v1.x * v2.x + v1.y * v2.y
        val cross = v1.x * v2.y - v1.y * v2.x
        return GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(atan2(cross, dot)))
    }

    /**
     * Flat local approximation in metres: east = R·Δlon·cos(mean latitude), north = R·Δlat, with R
     * = 6371000.
     */
    private fun vectorFrom(from: MMELocation, to: MMELocation): MMEPoint {
        val latF = from.latitude * PI / 180.0; val lonF = from.longitude * PI / 180.0
        val latT = to.latitude * PI / 180.0;   val lonT = to.longitude * PI / 180.0
        val r = 6371000.0
        return MMEPoint(r * (lonT - lonF) * cos((latF + latT) / 2), r * (latT - latF))
    }

    /**
     * Replaces any earlier progress dot.
     */
    fun makeProgressDot(loc: MMELocation) { removeProgressDot(); elevationDot = getPointFromLoc(loc); invalidate() }
    fun removeProgressDot() { elevationDot = null; invalidate() }

    private fun getPointFromLoc(loc: MMELocation): MMEPoint {

        // Linear in altitude: minAlt 50, maxAlt 100 and heights 200 and 40 put altitude 75 at 120;
        // with one plane the dot is centred vertically.
        val h: Double = if (planesCount>1) {
            (loc.altitude - minAlt) / (maxAlt - minAlt) * (discretePixelHeights.last() - discretePixelHeights.first()) +
                    discretePixelHeights.first()
        } else {
            this.height / 2.0
        }
        val c = com ?: return MMEPoint(0.0, 0.0)
        val gl = greenLoc ?: return MMEPoint(0.0, 0.0)
        // a is the angle from loc to the start point; 0–90 moves from greenX toward 0, 90–270
        // spans the whole width, 270–360 returns from width to greenX. With greenX 270 and width
        // 720, a = 45, 180 and 315 give x = 135, 360 and 495.
        val a = angleBetween(c, loc, gl)
        val x: Double
        Log.d("TESTORBIT", "getPointFromLoc() height = ${this.height}")
        if (a < 90.0)       x = greenX - (a / 90.0) * greenX
        else if (a < 270.0) x = width * ((a - 90.0) / 180.0)
        else                x = width - (width - greenX) * ((a - 270.0) / 90.0)
        return MMEPoint(x, h)
    }

    private var greenDot: MMEPoint? = null
    private var redDot: MMEPoint? = null
    private var elevationDot: MMEPoint? = null

    /**
     * Clearing waypoints too makes later onSizeChanged calls return early.
     */
    fun clearView() { redDot = null; greenDot = null; elevationDot = null; points = mutableListOf(); waypoints = listOf(); pendingRecalc = false; invalidate() }

    private val linePaint = Paint().apply { color = Color.WHITE; strokeWidth = 4f; isAntiAlias = true }
    private val redDotPaint = Paint().apply { color = Color.RED; isAntiAlias = true }
    private val greenDotPaint = Paint().apply { color = Color.GREEN; isAntiAlias = true }
    private val elevationDotPaint = Paint().apply { color = Color.CYAN; isAntiAlias = true }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Consecutive points are joined, so zero or one point draws no line.
        val n = points.size - 1
        var i = 0
        while (i < n) { canvas.drawLine(points[i].x.toFloat(), points[i].y.toFloat(), points[i + 1].x.toFloat(), points[i + 1].y.toFloat(), linePaint); i++ }
        redDot?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius, redDotPaint) }
        greenDot?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius, greenDotPaint) }
        // Drawn last and slightly larger so it stays visible over the other dots.
        elevationDot?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius + 2, elevationDotPaint) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0 || waypoints.isEmpty()) return
        // Recalculates when deferred, never built, or the size changed.
        if (pendingRecalc || points.isEmpty() || w != oldw || h != oldh) {
            pendingRecalc = false
            recalcPoints()
        }
    }

    /**
     * Uses the spec sizes as given, whatever the measure mode.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            MeasureSpec.getSize(widthMeasureSpec),
            MeasureSpec.getSize(heightMeasureSpec)
        )
    }
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}
}
