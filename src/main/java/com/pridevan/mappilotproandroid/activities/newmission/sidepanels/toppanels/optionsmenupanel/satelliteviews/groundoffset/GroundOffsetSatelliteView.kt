/*
 * Drives a slider with plus and minus buttons for the mission's target ground level offset, a
 * signed value centred on zero. User moves go through onProgressChanged or the buttons straight to
 * the planner's groundOffsetSP. Values set elsewhere return through
 * systemChangedGroundOffsetValue, which recomputes the ground resolution, rewrites the info texts
 * and resizes the slider to plus or minus half the survey altitude. The offsetActive flag lets
 * those code-driven progress changes pass without being echoed back. Nothing reacts until panel is
 * assigned.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class GroundOffsetSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    lateinit var seekBar: SeekBar
    private var offsetActive = false
    /**
     * The value at slider position 0, which is the negative half-range, so a value equals progress
     * + offset.
     */
    var offset = -10
    lateinit var infoLabel : TextView
    var panel: OptionsMenuPanel? = null
    private lateinit var maxOffsetLabel : TextView
    private lateinit var minOffsetLabel : TextView

    init {
        View.inflate(context, R.layout.view_satellite_offset, this)
        // activate our seek bar
        val seekBar: SeekBar = findViewById(R.id.offsetSeekBar)
        seekBar.setOnSeekBarChangeListener(this)
        this.seekBar = seekBar
        // activate +/- image views
        findViewById<ImageView>(R.id.plusOffsetImageView).setOnClickListener { onPlusButton() }
        findViewById<ImageView>(R.id.minusOffsetImageView).setOnClickListener { onMinusButton() }
        // load the min/max labels
        maxOffsetLabel = findViewById(R.id.maxOffsetLabel)
        minOffsetLabel = findViewById(R.id.minOffsetLabel)
        infoLabel = findViewById(R.id.offsetInfoLabel)
        // set/override default values
        setChangeDistance(-151f)
        setHorizontalSlide(false)
        // Makes the first progress callback after construction be skipped.
        offsetActive = true
        seekBar.max = offset * 2
    }

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Returns before touching offsetActive when no panel is attached, so a pending skip stays
        // armed.
        val panel = this.panel ?: return
        // skip the progress change caused by the system setting the value
        if (offsetActive) {
            offsetActive = false
            return
        }
        // tell the groundOffsetSP that the value has changed by user
        val newValue = (progress + offset).toDouble()
        // Example: after a survey altitude of 100 has set offset to -50, progress 70 sends 20.0.
        panel.activity.missionPlanner.groundOffsetSP?.set(newValue, true)
        offsetActive = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) { }

    override fun onStopTrackingTouch(seekBar: SeekBar?) { }

    fun systemChangedGroundOffsetValue(newValue: Double) {
        val panel = this.panel ?: return

        // Resolution is computed from the height above the offset ground (survey altitude minus
        // the new value) and the drone camera, and is stored on the planner.
        panel.activity.missionPlanner.groundResolutionCmPx = SurveyParameters.getGroundResolution(
                panel.activity.missionPlanner.mission.surveyAltitude - newValue,
                panel.activity.drone.camera)

        // update info label
        if (panel.activity.isMetric) {
            // Metric text picks the two-decimal format below 1 cm/px and the one-decimal format
            // otherwise.
            if (panel.activity.missionPlanner.groundResolutionCmPx < 1.0) {
                infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_metric_res2places,
                        newValue,
                        panel.activity.missionPlanner.mission.surveyAltitude,
                        panel.activity.missionPlanner.groundResolutionCmPx)
            } else {
                infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_metric_res1place,
                        newValue,
                        panel.activity.missionPlanner.mission.surveyAltitude,
                        panel.activity.missionPlanner.groundResolutionCmPx)
            }
            panel.infoView.groundOffsetButton.textView.text = resources.getString(R.string.options_menu_info_view_offset_metric, newValue)
        } else {
            // Imperial text uses a 0.5 threshold on the same centimetre value and converts every
            // figure with feetFrom and inchFrom.
            if (panel.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_imperial_res2places,
                        GeoUtilities.feetFrom(newValue),
                        GeoUtilities.feetFrom(panel.activity.missionPlanner.mission.surveyAltitude),
                        GeoUtilities.inchFrom(panel.activity.missionPlanner.groundResolutionCmPx))
            } else {
                infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_imperial_res1place,
                        GeoUtilities.feetFrom(newValue),
                        GeoUtilities.feetFrom(panel.activity.missionPlanner.mission.surveyAltitude),
                        GeoUtilities.inchFrom(panel.activity.missionPlanner.groundResolutionCmPx))
            }
            panel.infoView.groundOffsetButton.textView.text = resources.getString(R.string.options_menu_info_view_offset_imperial, GeoUtilities.feetFrom(newValue))
        }

        // set the maxOffset to be 50 percent of the current surveyAltitude
        val maxValue = (panel.activity.missionPlanner.mission.surveyAltitude / 2)
        // setup values
        offsetActive = true
        // Example: altitude 75 gives maxValue 37.5, truncated to 37, so max becomes 74 and offset
        // -37, and a new value of 10.5 lands at progress 47. offsetActive is raised again before
        // the thumb moves so that move is not echoed.
        this.seekBar.max = maxValue.toInt() * 2
        offset = maxValue.toInt() * -1
        offsetActive = true
        seekBar.progress = (newValue - offset).toInt()
        // update labels
        if (panel.activity.isMetric) {
            // Labels use the truncated half-range, so altitude 75 shows -37 and 37 in metric;
            // imperial converts the untruncated value to feet first and truncates after.
            minOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, ((-1 * maxValue).toInt()))
            maxOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxValue.toInt())
        } else {
            minOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(-1 * maxValue).toInt())
            maxOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(maxValue).toInt())
        }
    }

    /**
     * The local offset is the mission's current value and shadows the field. The limit is seek bar
     * max halved by integer division, so max 74 allows stepping up while the value is below 37.
     */
    private fun onPlusButton() {
        panel?.let {
            val offset = it.activity.missionPlanner.mission.targetGroundLevelOffset
            val maxOffset = (seekBar.max / 2).toDouble()
            if (offset < maxOffset) {
                it.activity.missionPlanner.groundOffsetSP?.set(offset+1, true)
            }
        }
    }

    /**
     * Mirror of onPlusButton: steps down by one while the value is above the negative half-range.
     */
    private fun onMinusButton() {
        panel?.let {
            val offset = it.activity.missionPlanner.mission.targetGroundLevelOffset
            val maxOffset = (seekBar.max / 2).toDouble() * -1
            if (offset > maxOffset) {
                it.activity.missionPlanner.groundOffsetSP?.set(offset-1, true)
            }
        }
    }
}
