/*
 * Backs a satellite panel, inflated from a layout, that holds a seek bar, plus and minus image
 * buttons, min/max range labels and an info label. The plus and minus buttons step the mission's
 * number of passes through the mission planner's numberOfPassesSP. systemChangedValue pushes a
 * pass count back into the seek bar and labels. load rebuilds the seek bar range from maxValue and
 * minValue and writes the range labels in feet or metres. The active flag is raised before each
 * programmatic progress change and lowered again by the next onProgressChanged callback.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltitude

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class VerticalAltitudeSatelliteView(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    /**
     * When null, the buttons do nothing, systemChangedValue skips its labels and the range labels
     * use the metric format.
     */
    var panel: OptionsMenuPanel? = null

    lateinit var seekBar: SeekBar

    /**
     * Maps seek bar progress to a pass count, so progress 0 stands for one pass; for example, a
     * value of 3 becomes progress 2.
     */
    val offset: Int = 1

    private lateinit var maxSurveyAltitudeLabel: TextView
    private lateinit var minSurveyAltitudeLabel: TextView

    lateinit var infoLabel: TextView

    var active: Boolean = false

    /**
     * Range bounds shown on the labels: used as they are in metric mode and passed through
     * feetFrom in imperial mode.
     */
    var maxValue: Int = 200
    var minValue: Int = 10

    init
    {
        inflate(context, R.layout.view_satellite_altitude_vertical, this)

        seekBar = findViewById(R.id.seekBar)

        seekBar.setOnSeekBarChangeListener(this)

        val plus = findViewById<ImageView>(R.id.plusVerticalAltitudeImageView)
        plus.setOnClickListener {onPlusButton(this)}

        val minus = findViewById<ImageView>(R.id.minusVerticalAltitudeImageView)
        minus.setOnClickListener {
            onMinusButton(this)}

        maxSurveyAltitudeLabel = findViewById(R.id.maxSurveyAltitudeLabel)
        minSurveyAltitudeLabel = findViewById(R.id.minSurveyAltitudeLabel)

        infoLabel = findViewById(R.id.verticalAltitudeLabel)

        setChangeDistance(-151F)
        setHorizontalSlide(false)

        // Gives ten positions, 0 to 9, which with the offset of 1 cover pass counts 1 to 10; load
        // later replaces this with maxValue minus minValue.
        seekBar.max = 10 - 1
    }

    fun load()
    {
        findMaxMinValues()
    }

    private fun findMaxMinValues()
    {
        systemChangedMaxValues(maxValue, minValue)
    }

    /**
     * Keeps the thumb at the same absolute value when the range moves, if it still fits. Example:
     * with old min 10 and progress 30 the value is 40; a new range of 20 to 100 gives max 80 and
     * progress 20. A new min of 50 resets progress to 0.
     */
    private fun systemChangedMaxValues(maxTemp: Int, minTemp: Int)
    {
        // Absolute value of the current position, measured against the previous minimum
        val progressTemp = seekBar.progress.plus(minValue)

        maxValue = maxTemp
        minValue = minTemp


        active = true
        seekBar.max = (maxTemp - minTemp)

        if (progressTemp > minValue) {
            active = true
            seekBar.progress = progressTemp - minValue
        }
        else
        {
            active = true
            seekBar.progress = 0
        }


        // Feet values are truncated by toInt before being formatted.
        if (panel != null && panel!!.activity != null && !panel!!.activity!!.isMetric) {
            maxSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(maxValue).toInt())
            minSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(minValue).toInt())

        } else {

            maxSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxValue)
            minSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minValue)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean)
    {
        // Only the first callback after active was raised is logged as active; that callback also
        // clears the flag.
        if (active)
        {
            active = false
            Log.d("TESTING", "$progress - active")
        }
        else
        {
            Log.d("TESTING", "$progress - 000000")
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    fun onPlusButton(view: View)
    {
        if (panel != null)
        {
            // Only counts below 11 are applied, so plus stops at 10; set is skipped when
            // numberOfPassesSP is null.
            val passes = panel!!.activity!!.missionPlanner.mission.numberOfPasses+1
            if (passes < 11)
            {
                panel!!.activity!!.missionPlanner.numberOfPassesSP?.set(passes, true)
            }
        }
    }

    fun onMinusButton(view: View)
    {
        if (panel != null)
        {
            // Only counts above 0 are applied, so minus stops at 1.
            val passes = panel!!.activity!!.missionPlanner.mission.numberOfPasses-1
            if (passes > 0)
            {
                panel!!.activity!!.missionPlanner.numberOfPassesSP?.set(passes, true)

            }
        }
    }

    fun systemChangedValue(newSystemNumber: Int)
    {
        Log.d("TESTING", "NumberOfPassesSatelliteView: systemChangedValue newValue: " + newSystemNumber)

        // The flag is raised around the progress write and lowered right after, whether or not a
        // callback cleared it first.
        active = true
        seekBar.progress = newSystemNumber - offset
        active = false

        if (panel != null)
        {
            // Writes the count both to the info view's passes button and to this panel's own
            // label, using different string formats.
            panel?.infoView?.numberOfPassesButton?.textView?.text = resources.getString(R.string.just_passes_label, newSystemNumber)
            infoLabel.text = resources.getString(R.string.number_of_passes_label, newSystemNumber)
        }
    }
}
