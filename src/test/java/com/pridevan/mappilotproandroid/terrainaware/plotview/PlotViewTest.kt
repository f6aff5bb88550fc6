/*
 * Gives PlotView a hand-filled Profiler and checks that selecting a chart entry reports the ground
 * location under it to the PlotContainerDelegate. profiler() sets three ground samples at 0, 500
 * and 1000 m and two reduced flight points mapped to samples 0 and 2, plus height bounds, so plot
 * needs no terrain fetch. The delegate is set after plot, and only chartValueSelected records
 * anything.
 */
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
        // The first argument is null; the account manager and the static SRTM source come from the
        // shared application.
        val profiler = Profiler(null, app.accountManager, app.terrainDataSourceManager.getStaticSRTMSource())
        profiler.groundElevations = mutableListOf(100.0, 110.0, 120.0)
        profiler.groundLocations = mutableListOf(MMELocation(1.0, 1.0, 100.0), MMELocation(2.0, 2.0, 110.0), MMELocation(3.0, 3.0, 120.0))
        profiler.distances = mutableListOf(0.0, 500.0, 1000.0)
        // The two reduced points sit at 160 m and 230 m ASL, 60 m and 110 m above their grounds of
        // 100 m and 120 m.
        profiler.reducedASLLocations = mutableListOf(MMELocation(1.0, 1.0, 160.0), MMELocation(3.0, 3.0, 230.0))
        // Reduced point 1 maps to sample 2, the last ground location.
        profiler.reducedIndexesInSampled = mutableListOf(0, 2)
        profiler.inputIndexesInSampled = mutableListOf(0, 2)
        profiler.maxHeight = 120.0
        profiler.minHeight = 30.0
        return profiler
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

        // An entry at x 2 and y 230 is the second reduced point; the highlight argument is null.
        plotView.onValueSelected(Entry(2f, 230f), null)

        // assertSame requires the very object stored in groundLocations, not an equal copy.
        assertSame(profiler.groundLocations[2], selected)
    }
}
