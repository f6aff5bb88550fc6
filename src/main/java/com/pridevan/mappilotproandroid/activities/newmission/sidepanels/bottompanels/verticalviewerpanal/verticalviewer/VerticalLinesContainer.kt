package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPoint
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation

/**
 * Draws the current plane's path with x as horizontal distance from botLeftLoc and y as altitude.
 * It adds white stop-to-image dots, green start and red end markers, and a cyan progress dot.
 */
class VerticalLinesContainer @JvmOverloads constructor(context: Context, set: AttributeSet? = null):
    VerticalContainerView(context, set) {
    private var points: MutableList<MMEPoint> = mutableListOf()
    private var whiteDots: MutableList<MMEPoint> = mutableListOf()
    private var redDot: MMEPoint? = null
    private var greenDot: MMEPoint? = null
    private var elevationDot: MMEPoint? = null
    private val dotRadius = 8f
    private val whiteDotRadius = 10f
    private var altitudesSaved: List<Double> = mutableListOf()
    private var planeFlight: List<MMELocation> = listOf()
    private var savedSTIs  : List<StopToImageLocation> = listOf()
    private var botLeftLocSaved: MMELocation? = null
    private var horizontalDistanceSaved: Double = 0.0
    /**
     * Set when showCurrentPlane runs before the view has a size, so onSizeChanged computes the
     * points later.
     */
    private var pendingRecalc = false
    private var savedPlaneFlights: List<List<MMELocation>> = listOf()
    private var savedCurrentPlane: Int = 0
    
    private val linePaint = Paint().apply {
        color = Color.WHITE
        strokeWidth = 4f
        isAntiAlias = true
    }

    private val redDotPaint = Paint().apply {
        color = Color.RED
        isAntiAlias = true
    }

    private val greenDotPaint = Paint().apply {
        color = Color.GREEN
        isAntiAlias = true
    }

    private val whiteDotPaint = Paint().apply {
        color = Color.WHITE
        isAntiAlias = true
    }

    private val elevationDotPaint = Paint().apply {
        color = Color.CYAN
        isAntiAlias = true
    }

    init {
        setWillNotDraw(false)   // a view group skips onDraw unless this is turned off
    }

    /**
     * All inputs are kept so points can be rebuilt on resize. discreteAltitudes is stored by
     * reference, not copied.
     */
    fun showCurrentPlane(savedCurrentPlane: Int, planeFlights: List<List<MMELocation>>, botLeftLoc: MMELocation,
                         horizontalDistanceSaved: Double, discreteAltitudes: MutableList<Double>, stopToImageLocs: List<StopToImageLocation>) {
        redDot = null           // we only get one current plane so remove the old dots
        greenDot = null
        // remember set to remap when view is resized
        botLeftLocSaved = botLeftLoc
        altitudesSaved = discreteAltitudes
        this.horizontalDistanceSaved = horizontalDistanceSaved
        savedSTIs = stopToImageLocs
        this.savedCurrentPlane = savedCurrentPlane
        savedPlaneFlights = planeFlights
        // remove any marker dots and points
        whiteDots.clear()
        points.clear()
        // An index past the last plane draws no path and no start or end markers.
        if (savedCurrentPlane >= planeFlights.size) {
            invalidate() // redraw via onDraw which will see empty points, then return
            return // bail, no points to draw
        }
        planeFlight = planeFlights[savedCurrentPlane]         // get current plane of the flight

        // Before the first layout width and height are zero, and pixel positions computed now
        // would be wrong.
        if (width == 0 || height == 0) {
            pendingRecalc = true // wait until onSizeChanged
            return
        }
        pendingRecalc = false
        recalcPoints()
    }

    private fun recalcPoints() {
        // This also drops the progress dot, so it must be re-added after a recalculation.
        clearView()
        val loc = botLeftLocSaved ?: return
        makePoints(planeFlight, loc, horizontalDistanceSaved, altitudesSaved)   // make points for the vertices
        // make white marker points for each stop-to-image spot in the big flight
        for (stpImageLoc in savedSTIs)
            whiteDots.add(getPointFromLoc(stpImageLoc.location, loc, horizontalDistanceSaved, altitudesSaved))
        // make the red and green markers for current plane
        if (savedCurrentPlane == 0)
            greenDot = getPointFromLoc(planeFlight[0], loc, horizontalDistanceSaved, altitudesSaved)
        if (savedCurrentPlane == savedPlaneFlights.size-1)
            redDot = getPointFromLoc(planeFlight.last(), loc, horizontalDistanceSaved, altitudesSaved)
        invalidate() // redraw
    }

    private fun makePoints(flight: List<MMELocation>, botLeftLoc: MMELocation, horizontalDistance: Double, discreteAltitudes: List<Double>) {
        for (loc in flight)
            points.add(getPointFromLoc(loc, botLeftLoc, horizontalDistance, discreteAltitudes))
    }

    private fun getPointFromLoc(loc: MMELocation, botLeftLoc: MMELocation, horizontalDistance: Double, discreteAltitudes: List<Double>): MMEPoint {
        val distanceToLoc = loc.distance(botLeftLoc)                    // horizontal distance from this loc to southwest corner
        val y = getYFrom(loc.altitude, discreteAltitudes)               // y position from this loc
        // When all locations are under 0.1 apart horizontally, every point is placed at mid-width.
        if (horizontalDistance < 0.1)                                   // do not divide by zero
            return MMEPoint(width.toDouble() / 2.0, y)        // just show single horizontal point midway
        val kmWidth = width - 20                                      // drawable width in pixels, less the side margins
        // With width 420, a location 250 along a 1000 span gives 250/1000 * 400 + 10 = 110. The
        // span maps to x 10 through width-10.
        val x = distanceToLoc / horizontalDistance * kmWidth + 10       // x position from this loc
        return MMEPoint(x, y)
    }

    fun makeProgressDot(loc: MMELocation) {
        // Clearing first keeps at most one progress dot.
        removeProgressDot()                         // be sure there is only one progress dot
        // With no reference location yet, the old dot is still removed and no new one is drawn.
        val botLeftLoc = botLeftLocSaved ?: return  // could be null at startup
        elevationDot = getPointFromLoc(loc, botLeftLoc, horizontalDistanceSaved, altitudesSaved)
        invalidate()
    }

    fun removeProgressDot() {
        elevationDot = null         // remove current progress dot
        invalidate()
    }

    fun clearView() {
        redDot = null
        greenDot = null
        elevationDot = null              // remove current progress dot
        points = mutableListOf()
        whiteDots = mutableListOf()
        invalidate() // redraw
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw lines between consecutive points
        for (i in 0 until points.size-1)
            canvas.drawLine(points[i].x.toFloat(), points[i].y.toFloat(), points[i+1].x.toFloat(), points[i+1].y.toFloat(), linePaint)

        // draw the marker points
        for (pt in whiteDots)
            canvas.drawCircle(pt.x.toFloat(), pt.y.toFloat(), whiteDotRadius, whiteDotPaint)
        redDot?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius, redDotPaint) }
        greenDot?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius, greenDotPaint) }
        elevationDot?.let { canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), dotRadius, elevationDotPaint) }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0 || planeFlight.isEmpty()) return
        // Pixel positions depend on width and height, so any size change forces a rebuild.
        if (pendingRecalc || points.isEmpty() || w != oldw || h != oldh) {
            pendingRecalc = false
            recalcPoints()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Use all of the available space
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {}

}
