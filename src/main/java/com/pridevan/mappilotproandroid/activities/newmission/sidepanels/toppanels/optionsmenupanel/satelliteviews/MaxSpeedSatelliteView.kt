/*
 * Lets the user set the mission's maximum speed with a seek bar and plus/minus buttons, in steps
 * of 0.1 m/s. Bar progress counts tenths above the minimum, so speed = (progress + offset) / 10,
 * and each user change goes to the mission planner's setUserMaximumSpeed. Values pushed from
 * outside arrive through systemChangedUserMaximum, which moves the bar, sets its range from the
 * speed limit and fills metric or imperial labels. load and systemChangedUserMaximumMinimum set
 * the minimum that offset is built from. The active flag tells onProgressChanged to ignore the
 * callback caused by the view's own progress writes.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class MaxSpeedSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    lateinit var seekBar: SeekBar
    lateinit var infoLabel: TextView
    lateinit var minSpeedLabel: TextView
    lateinit var maxSpeedLabel: TextView
    var panel: OptionsMenuPanel? = null
    /**
     * Set just before the view writes to the seek bar itself; onProgressChanged clears it and
     * skips that one callback, so a programmatic move is not sent back to the planner as a user
     * edit.
     */
    var active = false
    /**
     * Minimum speed in tenths of m/s, added to bar progress; with the default 20, bar position 0
     * means 2.0, until systemChangedUserMaximumMinimum replaces it.
     */
    var offset = 20
    /**
     * Upper speed bound in whole m/s; the bar's max is maxMaxSpeed * 10 - offset, so the top
     * position equals this speed.
     */
    var maxMaxSpeed = 15
    /**
     * Lower bound checked by onMinusButton; it takes the drone's minimum once load runs and
     * minSpeedInMS is non-null.
     */
    var minMaxSpeed = 0.5

    init {
        View.inflate(context, R.layout.view_satellite_speed_max, this)

        seekBar = findViewById(R.id.speedSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        val plusButton = findViewById<ImageView>(R.id.speedPlusButton)
        plusButton.setOnClickListener {
            onPlusButton()
        }

        val minusButton = findViewById<ImageView>(R.id.speedMinusButton)
        minusButton.setOnClickListener {
            onMinusButton()
        }

        this.infoLabel = findViewById(R.id.maxSpeedInfoLabel)
        changeDistance = -151f
        horizontalSlide = false

        this.maxSpeedLabel = findViewById(R.id.maxSpeedLabel)
        this.minSpeedLabel = findViewById(R.id.minSpeedLabel)

        active = true
        // With the defaults, 15 * 10 - 20 = 130 steps, covering 2.0 to 15.0.
        this.seekBar.max = maxMaxSpeed * 10 - offset

        active = true
        // Progress 70 starts the bar at (70 + 20) / 10 = 9.0 until a system update moves it.
        this.seekBar.progress = 70

    }

    private fun onMinusButton() {
        val panel = this.panel ?: return

        //if we're too close to the min allowed, set to min
        if (panel.activity.missionPlanner.mission.userMaximumSpeed - 0.1 < minMaxSpeed) {
            panel.activity.missionPlanner.mission.userMaximumSpeed = this.offset / 10.0
        } else if (this.seekBar.progress + offset > offset) {
            panel.activity.missionPlanner.mission.userMaximumSpeed -= 0.1
        }

        panelChangedValue(panel.activity.missionPlanner.mission.userMaximumSpeed)
    }

    private fun onPlusButton() {
        val panel = this.panel ?: return
        // One step past the limit snaps to exactly maxMaxSpeed; otherwise step up only while the
        // bar is below its top.
        if (panel.activity.missionPlanner.mission.userMaximumSpeed + 0.1 > maxMaxSpeed) {
            panel.activity.missionPlanner.mission.userMaximumSpeed = maxMaxSpeed.toDouble()
        } else if (this.seekBar.progress + offset < maxMaxSpeed * 10) {
            panel.activity.missionPlanner.mission.userMaximumSpeed += 0.1
        }

        panelChangedValue(panel.activity.missionPlanner.mission.userMaximumSpeed)
    }

    private fun panelChangedValue(newValue: Double) {
        // Only sends the value to the planner; the bar is not moved here.
        panel?.activity?.missionPlanner?.setUserMaximumSpeed(newValue, true)
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Swallow the callback produced by the view's own progress write and rearm for user input.
        if (active) {
            active = false
            return
        }
        val panel = this.panel ?: return
        // Progress 70 with offset 20 gives 9.0 m/s.
        val doub = (progress + offset) / 10.0
        Log.d("TESTING", "MaxSpeedSatellteView: onProgressChanged: ${progress} -> ${doub} ")
        panel.activity.missionPlanner.setUserMaximumSpeed(doub, true)
        active = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    fun load() {
        // Null when the panel, activity or drone is absent, which leaves the current minimum
        // unchanged.
        val minSpeed = this.panel?.activity?.drone?.minSpeedInMS
        if (minSpeed != null) {
            this.minMaxSpeed = minSpeed
            systemChangedUserMaximumMinimum(minSpeed)
        }
    }

    fun systemChangedUserMaximum(userMaximumInit: Double, surveySpeedInit: Double, speedLimit: Double) {
        Log.d("TESTING", "MaxSpeedSatelliteView: systemChangedUserMaximum max: ${userMaximumInit}, and surveySpeed: ${surveySpeedInit}")
        active = true
        // Progress is written before max, so it is clamped to the bar's previous range; 9.0 m/s
        // with offset 20 gives 70.
        seekBar.progress = (10.0 * userMaximumInit - offset).toInt()
        maxMaxSpeed = speedLimit.toInt()
        active = true
        seekBar.max = maxMaxSpeed * 10 - offset
        active = false

        // Metric shows m/s values directly; otherwise each speed is converted with
        // GeoUtilities.mphFrom, and the limit label is truncated to whole mph.
        if (this.panel?.activity?.isMetric == true) {
            this.maxSpeedLabel.text = "${maxMaxSpeed}m/s"
            this.panel?.infoView?.maxSpeedTitleView?.text = resources.getString(R.string.options_menu_info_view_speed_metric_title_label, surveySpeedInit)
            this.infoLabel.text = resources.getString(R.string.speed_satellite_view_info_label_metric, surveySpeedInit, userMaximumInit)
        } else {
            this.maxSpeedLabel.text = "${GeoUtilities.mphFrom(maxMaxSpeed.toDouble()).toInt()}mph"
            this.panel?.infoView?.maxSpeedTitleView?.text = resources.getString(R.string.options_menu_info_view_speed_imperial_title_label, GeoUtilities.mphFrom(surveySpeedInit))
            this.infoLabel.text = resources.getString(R.string.speed_satellite_view_info_label_imperial, GeoUtilities.mphFrom(surveySpeedInit), GeoUtilities.mphFrom(userMaximumInit))
        }

    }

    fun systemChangedUserMaximumMinimum(userMaxMin: Double) {
        minMaxSpeed = userMaxMin
        // Truncates to tenths, e.g. 0.5 m/s gives offset 5, so bar position 0 then means 0.5.
        this.offset = (10.0 * userMaxMin).toInt()
        if (this.panel?.activity?.isMetric == true) {
            this.minSpeedLabel.text = "$userMaxMin" +"m/s"
        } else {
            this.minSpeedLabel.text = "${GeoUtilities.mphFrom(userMaxMin).toInt()}" +"mph"
        }

    }


}
