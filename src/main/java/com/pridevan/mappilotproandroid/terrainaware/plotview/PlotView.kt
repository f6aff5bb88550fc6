/*
 * Turns a Profiler's terrain profile into a line chart: ground elevation, planned drone altitudes,
 * a takeoff-level line and optional ceiling and floor limit lines, with distance labels on the x
 * axis. Each make*Values/make*Line method reads the stored profiler and isMetric and returns chart
 * entries whose x is a sample index. A matching make*DataSet method styles each list, and plot()
 * puts them together in order. plot() must run before anything is drawn: makeDroneValues sets the
 * limit flags that plot reads straight afterwards. Selecting a point turns its x index back into a
 * ground location, which is handed to plotDelegate.
 */
package com.pridevan.mappilotproandroid.terrainaware.plotview

import android.graphics.Color
import com.pridevan.dronekitlibrary.R
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.PlotContainerDelegate
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

/*
plotView builds its chart data from the profiler.
 */
class PlotView(lineChartInit: LineChart) : IFillFormatter, OnChartValueSelectedListener {
    
    /**
     * The chart that every method styles and fills. It is fixed at construction, and its resources
     * supply the legend strings.
     */
    private var lineChart: LineChart = lineChartInit
    /**
     * Receives the ground location for a selected point, or null. While it is unset, selections
     * are dropped.
     */
    var plotDelegate: PlotContainerDelegate? = null
    /**
     * Stays null until plot() runs. Every builder returns an empty list while it is null.
     */
    private var profiler: Profiler? = null
    private var progressCount: Int = 0
    /**
     * Chooses meters or feet for y values and km or mi for x labels. The y-axis formatter reads it
     * again each time it draws a label.
     */
    var isMetric = true
    
    // set when the drone path reaches the height limits
    private var needLimitLine = false
    /**
     * Both flags are reset in plot() and set only inside makeDroneValues, so they hold valid
     * values only after that call.
     */
    private var needBottomLimitLine = false

    /*
    registers this as the chart's selection listener
     */
    init {
        lineChartInit.setOnChartValueSelectedListener(this)
    }
    
    /**
     * Green ground line whose circles are colored per point by findColorArray. The area under it
     * is filled down to the position returned by getFillLinePosition.
     */
    private fun makeGroundDataSet(vals: List<Entry>): LineDataSet {
        val chartText = lineChart.resources.getString(R.string.legend_ground)

        val groundSet = LineDataSet(vals, chartText)

        groundSet.lineWidth = 2f
        groundSet.circleRadius = 2.5f
        groundSet.color = Color.GREEN
        // Red marks the profiler's input points, and all other samples get invisible circles.
        groundSet.circleColors = findColorArray()
        groundSet.circleHoleColor = Color.TRANSPARENT
        groundSet.fillColor = Color.DKGRAY

        groundSet.fillAlpha = 150

        // need to implement IFillFormatter, which returns getFillLinePosition(),
        // even if the function is overridden like this (getFillLinePosition is only used to limit
        // the filled ranged height of a graph)
        groundSet.fillFormatter = this

        // The fill runs from the ground line down to the constant -1000 returned by this class's
        // getFillLinePosition.
        groundSet.setDrawFilled(true)

        return groundSet
    }
    
    private fun makeDroneDataSet(vals: List<Entry>): LineDataSet {
        val droneDataSet = LineDataSet(vals, lineChart.resources.getString(R.string.legend_drone))

        droneDataSet.lineWidth = 2f
        droneDataSet.circleRadius = 3f
        droneDataSet.color = Color.CYAN
        droneDataSet.circleHoleColor = Color.CYAN
        droneDataSet.setCircleColor(Color.CYAN)

        return droneDataSet
    }
    
    /**
     * Yellow line with no circles, drawn at the first ground elevation.
     */
    private fun makeTakeOffDataSet(vals: List<Entry>): LineDataSet {
        val takeOffSet = LineDataSet(vals, lineChart.resources.getString(R.string.legend_takeoff_level))

        takeOffSet.lineWidth = 2f
        takeOffSet.setDrawCircles(false)
        takeOffSet.color = Color.YELLOW
        takeOffSet.setCircleColor(Color.TRANSPARENT)

        return takeOffSet
    }
    
    /**
     * Used for both the ceiling and the floor line, so the two share the red color and the same
     * legend label.
     */
    private fun makeLimitLineDataSet(vals: List<Entry>): LineDataSet {
        val limitLineDataSet = LineDataSet(vals, lineChart.resources.getString(R.string.legend_flight_limit))

        limitLineDataSet.lineWidth = 2f
        limitLineDataSet.circleRadius = 0f
        limitLineDataSet.setDrawCircles(false)
        limitLineDataSet.color = Color.RED
        limitLineDataSet.setCircleColor(Color.RED)

        return limitLineDataSet
    }

    /**
     * x is the position of each elevation in groundElevations. For example, elevations [100, 105]
     * in meters give entries (0, 100) and (1, 105). In feet, each y goes through
     * GeoUtilities.feetFrom instead.
     */
    private fun makeGroundValues(): List<Entry> {
        val groundValues = mutableListOf<Entry>()
        var groundIndexer = 0.0  // used for getting the index

        if (profiler == null) {
            return groundValues
        }

        profiler!!.groundElevations.forEach {
            if (isMetric) {
                groundValues.add(Entry(groundIndexer.toFloat(), it.toFloat()))
            } else {
                groundValues.add(Entry(groundIndexer.toFloat(), GeoUtilities.feetFrom(it.toDouble()).toFloat()))
            }
            groundIndexer++
        }
        return groundValues
    }

    /**
     * Each reduced location is drawn at its index in the sampled series, so drone points line up
     * with the ground entries at the same x. groundElevations must be non-empty and
     * reducedIndexesInSampled at least as long as reducedASLLocations whenever there are drone
     * points.
     */
    private fun makeDroneValues(): List<Entry> {
        val droneValues: MutableList<Entry> = mutableListOf()

        if (profiler == null) {
            return droneValues
        }

        val size = profiler!!.reducedASLLocations.count()
        (0 until size).forEach { it ->
            val alt = profiler!!.reducedASLLocations[it].altitude

            // Height is measured against the first ground sample, not the ground under the point.
            // For example, ground[0]=100, alt=220 and maxHeight=120 give 120 >= 120, which turns
            // the ceiling line on.
            if (alt - profiler!!.groundElevations[0] >= profiler!!.maxHeight) {
                needLimitLine = true
            }

            if (alt - profiler!!.groundElevations[0] <= profiler!!.minHeight) {
                needBottomLimitLine = true
            }
            // Converts the index to Int before Float, dropping any fraction, so it matches a whole
            // ground x position.
            val drawIndex = profiler!!.reducedIndexesInSampled[it].toInt()
            if (isMetric) {
                droneValues.add(Entry(drawIndex.toFloat(), alt.toFloat()))
            } else {
                droneValues.add(Entry(drawIndex.toFloat(), GeoUtilities.feetFrom(alt).toFloat()))
            }
        }
        return droneValues
    }


    /**
     * One entry per ground sample, all at the same height, which draws a flat line across the
     * whole profile.
     */
    private fun makeTakeOffLine(): List<Entry> {
        val takeOffValues: MutableList<Entry> = mutableListOf()

        if (profiler == null) {
            return takeOffValues
        }

        // Currently takeOffLevel set to the ground for the takeOffLevel.
        val size = profiler!!.groundElevations.count()

        (0 until size).forEach { i ->
            val takeOffLevel = profiler!!.groundElevations[0]
            if (isMetric) {
                takeOffValues.add(Entry(i.toFloat(), takeOffLevel.toFloat()))
            } else {
                takeOffValues.add(Entry(i.toFloat(), GeoUtilities.feetFrom(takeOffLevel).toFloat()))
            }
        }
        return takeOffValues
    }

    /**
     * Flat ceiling at the first ground elevation plus maxHeight. For example, 100 + 120 gives
     * y=220 at every x from 0 to size-1.
     */
    private fun makeLimitLine(): List<Entry> {
        val limitLineVals: MutableList<Entry> = mutableListOf()

        if (profiler == null) {
            return limitLineVals
        }

        val size = profiler!!.groundElevations.count()

        (0 until size).forEach { i ->
            val ceilLimit = profiler!!.groundElevations[0] + profiler!!.maxHeight
            if (isMetric) {
                limitLineVals.add(Entry(i.toFloat(), ceilLimit.toFloat()))
            } else {
                limitLineVals.add(Entry(i.toFloat(), GeoUtilities.feetFrom(ceilLimit).toFloat()))
            }
        }
        return limitLineVals
    }

    /**
     * Same shape as makeLimitLine, but ceilLimit here holds the first ground elevation plus
     * minHeight.
     */
    private fun makeBottomLimitLine(): List<Entry> {
        val limitLineVals: MutableList<Entry> = mutableListOf()

        if (profiler == null) {
            return limitLineVals
        }

        val size = profiler!!.groundElevations.count()

        (0 until size).forEach { i ->
            val ceilLimit = profiler!!.groundElevations[0] + profiler!!.minHeight
            if (isMetric) {
                limitLineVals.add(Entry(i.toFloat(), ceilLimit.toFloat()))
            } else {
                limitLineVals.add(Entry(i.toFloat(), GeoUtilities.feetFrom(ceilLimit).toFloat()))
            }
        }
        return limitLineVals
    }

    // transparent by default, red at the input points; stops after the last input point
    private fun findColorArray():List<Int> {
        val colorList = mutableListOf<Int>()

        if (profiler == null) {
            return colorList
        }

        // Two cursors walk together: i steps through the sample positions, and sampledCount moves
        // to the next input index only when i reaches it.
        val size = profiler!!.distances.count()
        var sampledCount = 0

        var i = 0
        // For example, inputIndexesInSampled [0, 3] with 5 distances gives [RED, TRANSPARENT,
        // TRANSPARENT, RED]. The loop ends once both input indexes are used.
        while (i < size && sampledCount < profiler!!.inputIndexesInSampled.count()) {
            var colorVal = Color.TRANSPARENT

            // Matching needs input indexes in ascending order, because the loop only ever moves
            // forward.
            if ((i == profiler!!.inputIndexesInSampled[sampledCount].toInt())) {
                colorVal = Color.RED
                sampledCount++
            }
            colorList.add(colorVal)
            i++
        }
        return colorList
    }

    // Formats the y axis labels in feet or meters, depending on isMetric.
    private fun formatYAxis() {
        // the formatter that returns a formatted string
        val formatter = object: com.github.mikephil.charting.formatter.ValueFormatter() {
            // Values arrive already converted by the builders, so only the unit suffix changes
            // here. toInt truncates, so 152.9 shows as "152 m".
            override fun getFormattedValue( value : Float ) : String {
                return if (isMetric) {
                    "${value.toInt()} m"
                } else {
                    "${value.toInt()} ft"
                }
            }
        }
        // Both y axes get the same formatter and white styling, so the scale reads the same on
        // either side.
        val leftAxis = lineChart.axisLeft
        leftAxis.valueFormatter = formatter
        leftAxis.gridColor = Color.WHITE
        leftAxis.textColor = Color.WHITE

        leftAxis.axisLineWidth = 2f

        val rightAxis = lineChart.axisRight
        rightAxis.valueFormatter = formatter
        rightAxis.gridColor = Color.WHITE
        rightAxis.textColor = Color.WHITE
        rightAxis.gridColor = Color.WHITE
        rightAxis.axisLineWidth = 2f
    }

    // MutableList<String> is for the xVals text label to replace the data point index
    private fun formatXAxis(strArr: MutableList<String>) {
        // The labels in strArr are matched to x index positions, so they must come in the same
        // order as the ground samples.
        val xAxis: XAxis = lineChart.xAxis
        val formatter = ChartFormatter()
        // formatter needs to be updated before it's changed to the x axis
        formatter.labelArr = strArr

        xAxis.valueFormatter = formatter
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        xAxis.gridColor = Color.WHITE
        xAxis.axisLineWidth = 2f
        xAxis.textColor = Color.WHITE
    }

    // x axis labels: the distances in km or mi
    private fun makeXValStrArr(): MutableList<String> {

        // One label per distance. Dividing by 1000 and using %.2f turns 1234.5 m into "1.23 km".
        // String.format without a locale follows the device's default locale for the decimal
        // separator.
        val strArr = mutableListOf<String>()

        if (profiler == null) {
            return strArr
        }

        profiler!!.distances.forEach {
            if (isMetric) {
                strArr.add("${String.format("%.2f", it / 1000.0)} km")
            } else {
                strArr.add("${String.format("%.2f", GeoUtilities.mileFromMeter(it))} mi")
            }
        }
        return strArr
    }

    ////////// PUBLIC //////////////////////////////////////////////////////////////////////////////

    // builds all data sets from the profiler and draws them on the chart
    fun plot(profilerInit: Profiler, isMetricInit: Boolean, forUpload: Boolean) {
        // Both values must be stored before any builder runs, since every builder reads them.
        this.isMetric = isMetricInit
        this.profiler = profilerInit

        progressCount = 0

        // Clears the flags so limit lines from an earlier profile do not carry over to this one.
        needLimitLine = false
        needBottomLimitLine = false

        // Resets any zoom or pan left over from the previous plot.
        lineChart.fitScreen()

        val dataSets = mutableListOf<ILineDataSet>()

        // each of these makes/adds their data and plots on the chart
        dataSets.add(makeGroundDataSet(makeGroundValues()))
        // Must come before the needLimitLine and needBottomLimitLine checks below, because this
        // call is what sets them.
        dataSets.add(makeDroneDataSet(makeDroneValues()))
        dataSets.add(makeTakeOffDataSet(makeTakeOffLine()))

        // limit lines only when the drone path reaches them
        if (needLimitLine) {
            dataSets.add(makeLimitLineDataSet(makeLimitLine()))
        }
        if (needBottomLimitLine) {
            dataSets.add(makeLimitLineDataSet(makeBottomLimitLine()))
        }

        // needs list so use 'toList()'
        var data = LineData(dataSets.toList())
        // A text size of 0 hides the number printed at each point.
        data.setValueTextSize(0f)
        // more with xAxis
        val xValStrArr = makeXValStrArr()

        formatXAxis(xValStrArr)
        formatYAxis()

        // Setting new data replaces whatever the chart showed before.
        lineChart.data = data

        // 0.0 to 1.0
        lineChart.alpha = 0.9f
        lineChart.setNoDataText("There is no data to plot")

        // Animates the new data along x over 100 ms.
        lineChart.animateX(100)
        lineChart.legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        lineChart.legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        lineChart.legend.textColor = Color.WHITE
        // An empty string leaves no description label in the chart corner.
        lineChart.description.text = ""
    }

    // not implemented.
    fun updateChartDistanceProgress(distance: Double) {

    }

    // not implemented.
    fun updateChartAltitudeProgress(altitude: Double) {

    }

    // event handler for selecting a point on a graph
    override fun onValueSelected(e: Entry?, h: Highlight?) {
        // The selected entry's x is used directly as an index into groundLocations. Drone entries
        // share the ground's x positions, so a point from any data set maps to a ground location.
        // An out-of-range or null entry sends null.
        var selectedItem: MMELocation? = null

        if ((e != null) && (profiler != null) && ((e.x.toInt()) < profiler!!.groundLocations.count())) {
            selectedItem = profiler!!.groundLocations[e.x.toInt()]
        }

        if (plotDelegate != null) {
            plotDelegate!!.chartValueSelected(selectedItem)
        }
    }

    /**
     * Clearing the selection tells the delegate with null, just as an out-of-range point does.
     */
    override fun onNothingSelected() {
        plotDelegate?.chartValueSelected(null)
    }

    /**
     * Both arguments are ignored, so the ground fill always reaches down to y = -1000 in whichever
     * unit is plotted.
     */
    override fun getFillLinePosition(dataSet: ILineDataSet?, dataProvider: LineDataProvider?): Float {
        return -1000f
    }
}
