package com.pridevan.mappilotproandroid.terrainaware.plotview

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.pridevan.dronekitlibrary.TestMMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.PlotContainerDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import com.pridevan.mappilotproandroid.withSharedObjects

@RunWith(RobolectricTestRunner::class)
@Config(application = TestMMEApplication::class)
class PlotViewTest {

    private fun profiler(): Profiler {
        val app = (RuntimeEnvironment.getApplication() as TestMMEApplication).withSharedObjects()
        val profiler = Profiler(null, app.accountManager, app.terrainDataSourceManager.getStaticSRTMSource())
        profiler.groundElevations = mutableListOf(100.0, 110.0, 120.0)
        profiler.groundLocations = mutableListOf(MMELocation(1.0, 1.0, 100.0), MMELocation(2.0, 2.0, 110.0), MMELocation(3.0, 3.0, 120.0))
        profiler.distances = mutableListOf(0.0, 500.0, 1000.0)
        profiler.reducedASLLocations = mutableListOf(MMELocation(1.0, 1.0, 160.0), MMELocation(3.0, 3.0, 230.0))
        profiler.reducedIndexesInSampled = mutableListOf(0, 2)
        profiler.inputIndexesInSampled = mutableListOf(0, 2)
        profiler.maxHeight = 120.0
        profiler.minHeight = 30.0
        return profiler
    }

    @Test
    fun plotsGroundDroneTakeOffAndTheLimitTheDroneReaches() {
        val chart = LineChart(RuntimeEnvironment.getApplication())
        PlotView(chart).plot(profiler(), true, false)

        val sets = chart.data.dataSets.map { it as LineDataSet }
        assertEquals(4, sets.size)
        assertEquals(listOf(100f, 110f, 120f), sets[0].entries.map { it.y })
        assertEquals(listOf(0f to 160f, 2f to 230f), sets[1].entries.map { it.x to it.y })
        assertEquals(listOf(100f, 100f, 100f), sets[2].entries.map { it.y })
        assertEquals(listOf(220f, 220f, 220f), sets[3].entries.map { it.y })
        assertEquals("0.50 km", chart.xAxis.valueFormatter.getFormattedValue(1f))
        assertEquals("230 m", chart.axisLeft.valueFormatter.getFormattedValue(230f))
    }

    @Test
    fun selectingAPointHandsOnItsGroundLocation() {
        val chart = LineChart(RuntimeEnvironment.getApplication())
        val plotView = PlotView(chart)
        val profiler = profiler()
        plotView.plot(profiler, true, false)
        var selected: MMELocation? = null
        plotView.plotDelegate = object : PlotContainerDelegate {
            override fun terrainToggled(shouldHide: Boolean) {}
            override fun terrainAccepted() {}
            override fun terrainRejected() {}
            override fun chartValueSelected(loc: MMELocation?) { selected = loc }
        }

        plotView.onValueSelected(Entry(2f, 230f), null)

        assertSame(profiler.groundLocations[2], selected)
    }
}
