/*
 * Hosts a terrain profile chart with accept, reject and DEM toggle buttons. plotWithProfiler
 * builds a new PlotView on the line chart and decides which buttons show. Each button handler
 * forwards to that PlotView's plotDelegate, so before a plot exists a tap only changes the
 * button's own visibility or label. The toggle button's label doubles as its on/off state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.terrainaware.plotview.PlotView
import com.github.mikephil.charting.charts.LineChart

class PlotContainer(context: Context, attrs: AttributeSet) : SidePanel(context, attrs) {
    /**
     * Null until the first plotWithProfiler call; each later call replaces it with a new PlotView
     * on the same chart.
     */
    public var plotView: PlotView? = null

    lateinit var progressBar: ProgressBar
    lateinit var acceptButton: TextView
    lateinit var rejectButton : TextView
    lateinit var toggleButton : TextView
    lateinit var lineChart: LineChart
    lateinit var profilingStatusLabel: TextView

    init {
        inflate(context, R.layout.plot_container, this)

        progressBar = findViewById(R.id.progressBar2)
        progressBar.visibility = View.VISIBLE

        acceptButton = findViewById(R.id.acceptButton)
        acceptButton.setOnClickListener { onAcceptButton() }

        rejectButton = findViewById(R.id.rejectButton)
        rejectButton.setOnClickListener {
            Log.d("TESTINGDUP", "onRejectBUTON listener")
            onRejectButton()
        }

        toggleButton = findViewById(R.id.toggleButton)
        toggleButton.setOnClickListener { onToggleButton() }
        toggleButton.setText(resources.getString(R.string.hideDEMButtonTitle))

        lineChart = findViewById(R.id.lineChart)

        profilingStatusLabel = findViewById(R.id.profilingStatusLabel)

        changeDistance = 175f
        horizontalSlide = false
    }

    fun showAcceptButton(){
        acceptButton.visibility = View.VISIBLE
    }

    fun hideAcceptButton(){
        acceptButton.visibility = View.GONE
    }

    fun showRejectButton(){
        rejectButton.visibility = View.VISIBLE
    }

    fun hideRejectButton(){
        rejectButton.visibility = View.GONE
    }

    fun showToggleButton(){
        toggleButton.visibility = View.VISIBLE
    }

    fun hideToggleButton(){
        toggleButton.visibility = View.GONE
    }

    fun onAcceptButton(){
        // With no plot or no delegate the callback is skipped, but both buttons are still hidden.
        plotView?.plotDelegate?.terrainAccepted()
        hideAcceptButton()
        hideRejectButton()
    }

    fun onRejectButton(){
        // Unlike onAcceptButton, this changes no button visibility.
        plotView?.plotDelegate?.terrainRejected()
    }

    private fun onToggleButton(){
        // The label is the state: it starts as the hide title, so the first tap takes the else
        // branch, sends terrainToggled(true) and shows the show title; the next tap sends false
        // and restores the hide title.
        if (toggleButton.text == resources.getString(R.string.showDEMButtonTitle)){
            plotView?.plotDelegate?.terrainToggled(false)
            toggleButton.setText(resources.getString(R.string.hideDEMButtonTitle))
        } else {
            plotView?.plotDelegate?.terrainToggled(true)
            toggleButton.setText(resources.getString(R.string.showDEMButtonTitle))
        }
    }

    fun plotWithProfiler(profiler: Profiler, forUpload: Boolean, isMetricInit: Boolean) {
        plotView = PlotView(lineChart)
        plotView!!.plot(profiler, isMetricInit, forUpload)

        lineChart.visibility = View.VISIBLE

        // Upload plots get both decision buttons; otherwise only accept is hidden, and reject
        // keeps whatever visibility it had.
        if (forUpload){
            showRejectButton()
            showAcceptButton()
        } else {
            hideAcceptButton()
        }

        profilingStatusLabel.visibility = View.GONE
    }

}
