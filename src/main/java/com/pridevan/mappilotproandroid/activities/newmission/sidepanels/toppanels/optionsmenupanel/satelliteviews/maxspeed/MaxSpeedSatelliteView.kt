/*
 * Inflates and drives the satellite panel that sets the mission's user maximum speed through a
 * seek bar and plus/minus buttons. Changes made by the user go out through
 * missionPlanner.userMaximumSpeedSP.set(speed, true). Values from the system come back in through
 * systemChangedUserMaximum and systemChangedUserMaximumMinimum, which rewrite the bar and its
 * labels. The bar holds tenths of m/s shifted down by offset, so offset and seekBar.max have to
 * track the minimum and maximum. panel must be set before load or any button has an effect.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class MaxSpeedSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    var panel: OptionsMenuPanel? = null
    lateinit var seekBar: SeekBar
    lateinit var infoLabel: TextView
    lateinit var maxSpeedLabel: TextView
    lateinit var minSpeedLabel: TextView
    /**
     * Raised just before code writes seekBar.progress, so onProgressChanged consumes the next
     * callback instead of echoing it back to the planner.
     */
    var active = false

    /**
     * Origin of the bar in tenths of m/s: speed = (progress + offset) / 10, so with 20, progress 0
     * means 2.0 m/s. systemChangedUserMaximumMinimum resets it to 10 × minMaxSpeed.
     */
    var offset = 20 //In 1/10 of m/s

    var maxMaxSpeed = 15
    var minMaxSpeed = 0.5 //In m/s

    init
    {
        inflate(context, R.layout.view_satellite_speed_max, this)

        seekBar = findViewById(R.id.speedSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.speedPlusButton).setOnClickListener {
            onPlusButton()
        }
        findViewById<ImageView>(R.id.speedMinusButton).setOnClickListener {
            onMinusButton()
        }

        infoLabel = findViewById(R.id.maxSpeedInfoLabel)
        setChangeDistance(-151f)
        setHorizontalSlide(false)

        maxSpeedLabel = findViewById(R.id.maxSpeedLabel)
        minSpeedLabel = findViewById(R.id.minSpeedLabel)
        active = true
        // With the defaults, 10 × 15 − 20 = 130 steps, so the top of the bar is 15.0 m/s and
        // progress 70 below maps to 9.0 m/s.
        seekBar.max = (10*maxMaxSpeed)-offset
        active = true
        seekBar.progress = 70
    }

    fun load()
    {
        // Does nothing until panel, its activity and the drone all exist; otherwise it adopts the
        // drone's minimum speed as the lower bound of the bar.
        panel?.activity?.drone?.let {
            minMaxSpeed = it.minSpeedInMS
            systemChangedUserMaximumMinimum(minMaxSpeed)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if(active)
        {
            active = false
            return
        }
        val nnPanel = panel ?: return
        val speed = (progress+offset)/10.0
        Log.d("TESTING", "MaxSpeedSatelliteView: onProgressChanged: $progress -> ${speed} ")
        nnPanel.activity.missionPlanner.userMaximumSpeedSP?.set(speed, true)
        active = false
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {}

    override fun onStopTrackingTouch(p0: SeekBar?) {}

    private fun onPlusButton()
    {
        val nnPanel = panel ?: return
        // Clamps to maxMaxSpeed when a step would pass it, so 14.95 + 0.1 > 15 gives exactly 15.0;
        // otherwise it steps only while the bar is below its top.
        if(nnPanel.activity.missionPlanner.mission.userMaximumSpeed+0.1 > maxMaxSpeed)
        {
            nnPanel.activity.missionPlanner.mission.userMaximumSpeed = maxMaxSpeed.toDouble()
        } else if (seekBar.progress+offset < maxMaxSpeed*10) {
            nnPanel.activity.missionPlanner.mission.userMaximumSpeed += 0.1
        }
        panelChangedValue(nnPanel.activity.missionPlanner.mission.userMaximumSpeed)
    }

    private fun onMinusButton()
    {
        val nnPanel = panel ?: return
        // Below the minimum it snaps to offset/10, which is minMaxSpeed truncated to tenths once
        // load has run (0.5 → offset 5 → 0.5).
        if(nnPanel.activity.missionPlanner.mission.userMaximumSpeed-0.1 < minMaxSpeed)
        {
            nnPanel.activity.missionPlanner.mission.userMaximumSpeed = offset/10.0
        } else if (seekBar.progress+offset > offset) {
            nnPanel.activity.missionPlanner.mission.userMaximumSpeed -= 0.1
        }
        panelChangedValue(nnPanel.activity.missionPlanner.mission.userMaximumSpeed)
    }

    private fun panelChangedValue(panelSpeed: Double)
    {
        panel?.activity?.missionPlanner?.userMaximumSpeedSP?.set(panelSpeed, true)
    }

    @SuppressLint("SetTextI18n")
    fun systemChangedUserMaximum(panelSpeed: Double, surveySpeed: Double, max: Double)
    {
        Log.d("TESTING", "MaxSpeedSatelliteView: systemChangedUserMaximum max: $panelSpeed, and surveySpeed: $surveySpeed")
        active = true
        // Inverse of the onProgressChanged mapping: 9.0 m/s with offset 20 gives progress 70.
        seekBar.progress = ((10.0*panelSpeed)-offset).toInt()
        // Truncated to whole m/s, so a max of 12.7 gives a bar ending at 12.0 m/s.
        maxMaxSpeed = max.toInt()
        active = true
        seekBar.max = (10*maxMaxSpeed)-offset
        // Metric shows m/s directly; the else branch converts each figure with
        // GeoUtilities.mphFrom and truncates the max label to whole mph.
        if(panel?.activity?.isMetric == true)
        {
            maxSpeedLabel.text = "${maxMaxSpeed}m/s"
            panel?.infoView?.maxSpeedButton?.textView?.text = resources.getString(R.string.options_menu_info_view_speed_metric_title_label, surveySpeed)
            infoLabel.text = resources.getString(R.string.speed_satellite_view_info_label_metric, surveySpeed, panelSpeed)
        }
        else
        {
            maxSpeedLabel.text = "${GeoUtilities.mphFrom(maxMaxSpeed.toDouble()).toInt()}mph"
            panel?.infoView?.maxSpeedButton?.textView?.text = resources.getString(R.string.options_menu_info_view_speed_imperial_title_label, GeoUtilities.mphFrom(surveySpeed))
            infoLabel.text = resources.getString(R.string.speed_satellite_view_info_label_imperial, GeoUtilities.mphFrom(surveySpeed), GeoUtilities.mphFrom(panelSpeed))
        }
    }

    fun systemChangedUserMaximumMinimum(min: Double)
    {
        minMaxSpeed = min
        // Moves only the origin; seekBar.max and progress keep their old values until the next
        // systemChangedUserMaximum.
        offset = (10*minMaxSpeed).toInt()
        if(panel?.activity?.isMetric == true)
        {
            minSpeedLabel.text = "${minMaxSpeed}m/s"
        }
        else
        {
            minSpeedLabel.text = "${GeoUtilities.mphFrom(minMaxSpeed).toInt()}mph"
        }
    }
}
