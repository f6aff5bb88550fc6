/*
 * Lets the user set the mission's maximum flight duration in minutes with a seek bar and
 * plus/minus buttons, in 0.1-minute steps. Bar progress counts tenths of a minute above 8.0, so
 * minutes = (progress + offset) / 10, and changes reach the planner through setFlightDuration.
 * Button edits also call systemChangedValue, which moves the bar and writes minutes:seconds or
 * battery-limited text to this view and the panel's info view. updateWithNewMaxValue resets the
 * range to a new battery limit and redraws from the mission's current value. The active flag keeps
 * the view's own bar writes from echoing back to the planner.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class MaxTimeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    lateinit var seekBar: SeekBar
    lateinit var infoLabel: TextView
    var panel: OptionsMenuPanel? = null
    /**
     * Set before programmatic bar writes so that onProgressChanged skips exactly one callback.
     */
    var active = false
    /**
     * Minimum of 8.0 minutes in tenths; bar position 0 maps to it.
     */
    val offset = 80
    /**
     * Battery-limited upper bound in tenths of a minute; 250 means 25.0, and the bar max is this
     * minus offset.
     */
    private var maxTimeInTenthMin = 250

    init {
        View.inflate(context, R.layout.view_satellite_time_max, this)

        seekBar = findViewById(R.id.maxTimeSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        val plusButton = findViewById<ImageView>(R.id.plusTimeImageView)
        plusButton.setOnClickListener {
            onPlusButton()
        }

        val minusButton = findViewById<ImageView>(R.id.minusTimeImageView)
        minusButton.setOnClickListener {
            onMinusButton()
        }

        this.infoLabel = findViewById(R.id.maxTimeInfoLabel)

        changeDistance = -151f
        horizontalSlide = false

        active = true
        // With the defaults, 250 - 80 = 170 steps, covering 8.0 to 25.0 minutes.
        this.seekBar.max = maxTimeInTenthMin - offset

        active = true
        // Progress 70 starts at (70 + 80) / 10 = 15.0 minutes.
        this.seekBar.progress = 70

    }

    private fun onMinusButton() {
        val panel = this.panel ?: return

        Log.d("TESTINGMAXTIME", "MaxTime: onMinusButton proposed Value : ${panel.activity.missionPlanner.mission.maxDurationByBattery}" +
                ", seek bar progress: ${this.seekBar.progress}")
        //if we're too close to the min allowed, set to min
        if (panel.activity.missionPlanner.mission.maxDurationByBattery - 0.1 < 8.0) {
            panel.activity.missionPlanner.mission.maxDurationByBattery = this.offset / 10.0
        } else if (this.seekBar.progress + offset > offset) {
            panel.activity.missionPlanner.mission.maxDurationByBattery -= 0.1
        }
        panelChangedValue(panel.activity.missionPlanner.mission.maxDurationByBattery)
    }

    private fun onPlusButton() {
        val panel = this.panel ?: return
        Log.d("TESTINGMAXTIME", "MaxTime: onPlusButton proposed Value : ${panel.activity.missionPlanner.mission.maxDurationByBattery}" +
                ", seek bar progress: ${this.seekBar.progress}")
        // With the default limit the threshold is 24.9, so 24.85 plus 0.1 snaps to exactly 25.0;
        // otherwise step up while bar position plus offset is under 249.
        if (panel.activity.missionPlanner.mission.maxDurationByBattery + 0.1 > (maxTimeInTenthMin - 1) / 10.0) {
            panel.activity.missionPlanner.mission.maxDurationByBattery = maxTimeInTenthMin / 10.0
        } else if (this.seekBar.progress + offset < maxTimeInTenthMin - 1) {
            panel.activity.missionPlanner.mission.maxDurationByBattery += 0.1
        }
        panelChangedValue(panel.activity.missionPlanner.mission.maxDurationByBattery)
    }

    private fun panelChangedValue(newValue: Double) {
        Log.d("TESTINGMAXTIME", "MaxTimeSatelliteView: panelChangedValue: newValue ${newValue}")
        panel?.activity?.missionPlanner?.setFlightDuration(newValue, true)
        // Unlike the seek bar path, button edits also refresh the bar and labels here.
        systemChangedValue(newValue)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (active){
            Log.d("TESTINGMAXTIME", "MaxTimeSatelliteview: onProgressChanged but IM ACTIVE, so returning.")
            active = false
            return
        }
        val panel = this.panel ?: return
        // Progress 43 gives (43 + 80) / 10 = 12.3 minutes.
        val doub = (progress + offset) / 10.0
        Log.d("TESTINGMAXTIME", "MaxTimeSatelliteview: onProgressChanged: ${progress} -> ${doub} ")
        panel.activity.missionPlanner.setFlightDuration(doub, true)
        active = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    fun systemChangedValue(newValue: Double) {
        Log.d("TESTINGMAXTIME", "MaxTimeSatelliteView: systemChangedValue: newValue ${newValue}")
        active = true
        // 12.3 minutes gives 123 - 80 = 43; toInt drops any fraction below a tenth.
        this.seekBar.progress = (newValue * 10.0 - offset).toInt()
        active = false
        val batteryLimited = maxTimeInTenthMin / 10.0
        // Reaching the limit is shown as battery limited instead of a time.
        if (newValue >= batteryLimited) {
            this.infoLabel.text = this.resources.getString(R.string.max_duration_satellite_view_info_label_battery_limited)
            this.panel?.infoView?.maxTimeTitleLabel?.text = this.resources.getString(R.string.options_menu_info_view_battery_limited)
        } else {
            // Seconds are truncated, e.g. 12.5 minutes gives 750 seconds, shown as 12 and 30.
            val secs = (newValue * 60.0).toInt()

            this.infoLabel.text = this.resources.getString(R.string.max_duration_satellite_view_info_label, secs / 60, secs % 60)
            this.panel?.infoView?.maxTimeTitleLabel?.text = this.resources.getString(R.string.options_menu_info_view_duration_time, secs / 60, secs % 60)
        }
    }

    fun updateWithNewMaxValue(flightTimeInMinInit: Double) {
        active = true
        // The new limit in minutes sets both the bar range and the battery-limited threshold, e.g.
        // 20.0 gives max 120; the labels are then recomputed against it.
        this.seekBar.max = (flightTimeInMinInit * 10.0).toInt() - offset
        maxTimeInTenthMin = (flightTimeInMinInit * 10.0).toInt()
        // Null when the panel, activity, planner or mission is absent, in which case the bar keeps
        // its old position.
        val currentVal = this.panel?.activity?.missionPlanner?.mission?.maxDurationByBattery
        if (currentVal != null){
            this.systemChangedValue(currentVal)
        }
    }


}
