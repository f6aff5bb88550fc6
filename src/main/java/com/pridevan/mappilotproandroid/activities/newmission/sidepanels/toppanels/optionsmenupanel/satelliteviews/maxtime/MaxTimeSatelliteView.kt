/*
 * Shows and edits a mission's maximum flight duration with a slider and plus and minus buttons.
 * Callers use minutes, while the seek bar counts tenths of a minute above a floor. User edits are
 * converted and pushed to the mission planner's flightDurationSP. systemChangedValue pulls a value
 * back in, moves the slider and rewrites both this view's label and the max-time button's text.
 * The active flag is set before each programmatic progress change, so the resulting
 * onProgressChanged is swallowed instead of echoed back.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime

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

class MaxTimeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context,attrs), SeekBar.OnSeekBarChangeListener{
    var panel: OptionsMenuPanel? = null

    /**
     * Floor of the range: 80 tenths, or 8.0 minutes. Seek bar progress 0 stands for this value.
     */
    private val offset = 8*10
    /**
     * Ceiling in tenths: 250, or 25.0 minutes, until updateWithNewMaxValue replaces it. The seek
     * bar max is this minus offset, 170 by default.
     */
    private var maxTimeInTenthMin = 25*10
    var seekBar: SeekBar
    var infoLabel: TextView
    /**
     * When true, the next onProgressChanged only clears the flag and returns.
     */
    var active = false

    init {
        View.inflate(context, R.layout.view_satellite_time_max, this)
        seekBar = findViewById(R.id.maxTimeSeekBar)
        seekBar.setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.plusTimeImageView).setOnClickListener{onPlusButton()}
        findViewById<ImageView>(R.id.minusTimeImageView).setOnClickListener {onMinusButton()}
        infoLabel = findViewById(R.id.maxTimeInfoLabel)
        changeDistance = -151.0f
        horizontalSlide = false
        active = true
        seekBar.max = maxTimeInTenthMin - offset
        active = true
        // 70 above the floor, so the slider starts at 15.0 minutes.
        seekBar.progress = 7 * 10
    }

    /**
     * Takes the new ceiling in minutes: 30.0 gives maxTimeInTenthMin 300 and seek bar max 220. It
     * then redraws from the mission's current maxDurationByBattery when the mission is reachable.
     */
    fun updateWithNewMaxValue(value: Double){
        active = true
        seekBar.max = (value * 10).toInt() - offset
        maxTimeInTenthMin = (value * 10).toInt()
        panel?.activity?.missionPlanner?.mission?.let {
            systemChangedValue(it.maxDurationByBattery)
        }
    }

    override fun onProgressChanged(p0: SeekBar?, i: Int, p2: Boolean) {
        if (active){
            Log.d("TESTINGMAXTIME", "MaxTimeSatelliteview: onProgressChanged but IM ACTIVE, so returning.")
            active = false
            return
        }
        panel?.let{
            // Progress 70 gives 150 tenths, pushed as 15.0 minutes.
            val progressMin = offset + i
            val newValue = progressMin/10.0
            Log.d("TESTINGMAXTIME", "MaxTimeSatelliteview: onProgressChanged: $i -> $newValue ")

            panel?.activity?.missionPlanner?.flightDurationSP?.set(newValue, true)
            active = false
        }

    }



    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }

    private fun onPlusButton() {
        panel?.let{
            // Once panel is set, its activity, missionPlanner and mission must be non-null, or the
            // !! below throws.
            Log.d("TESTINGMAXTIME", "MaxTime: onPlusButton proposed Value : ${panel?.activity?.missionPlanner?.mission?.maxDurationByBattery}, seek bar progress: ${seekBar.progress}")
            // Exception: add 0.1 to get closer to the max; make sure you don't overshoot by 0.1
            if (panel?.activity?.missionPlanner?.mission?.maxDurationByBattery!! + 0.1 > (maxTimeInTenthMin - 1)/10.0) {
                // With ceiling 250, a current 24.85 would step to 24.95, past the 24.9 threshold,
                // so it snaps to exactly 25.0.
                panel?.activity?.missionPlanner?.mission?.maxDurationByBattery = maxTimeInTenthMin/10.0
            }

            // Normal case where you don't hit the ceiling
            else {
                // Steps only while the slider sits more than one tenth below the ceiling.
                if (seekBar.progress + offset < maxTimeInTenthMin - 1)
                    panel?.activity?.missionPlanner?.mission?.let {
                        it.maxDurationByBattery += 0.1
                    }
            }
            panelChangedValue(panel?.activity?.missionPlanner?.mission?.maxDurationByBattery!!)
        }

    }

    private fun onMinusButton() {
        panel?.let{
            Log.d("TESTINGMAXTIME", "MaxTime: onMinusButton proposed Value : ${panel?.activity?.missionPlanner?.mission?.maxDurationByBattery}, seek bar progress: ${seekBar.progress}")
            // Exception: subtract 0.1 to get closer to the min; make sure you don't undershoot by 0.1
            if (panel?.activity?.missionPlanner?.mission?.maxDurationByBattery!! - 0.1 < (offset.toDouble() /10)) {
                // With the 8.0 floor, a current 8.05 would step to 7.95, so it snaps to exactly
                // 8.0.
                panel?.activity?.missionPlanner?.mission?.maxDurationByBattery = offset/10.0
            }

            // Normal case where you don't hit the floor
            else {
                // Same as progress above zero, meaning the slider is not already at the floor.
                if (seekBar.progress + offset > offset)
                    panel?.activity?.missionPlanner?.mission?.let {
                        it.maxDurationByBattery -= 0.1
                    }
            }
            panelChangedValue(panel?.activity?.missionPlanner?.mission!!.maxDurationByBattery)
        }

    }

    /**
     * Reached from the plus and minus buttons, while slider moves call flightDurationSP directly.
     */
    private fun panelChangedValue(newValue: Double) {
        Log.d("TESTINGMAXTIME", "MaxTimeSatelliteView: panelChangedValue: newValue $newValue")
        panel?.activity?.missionPlanner?.let{
            it.flightDurationSP?.set(newValue, true)
        }

    }

    fun systemChangedValue(newValue: Double){
        Log.d("TESTINGMAXTIME", "MaxTimeSatelliteView: systemChangedValue: newValue $newValue")
        active = true
        // Truncates toward zero: 15.55 minutes gives 155.5 - 80 = 75.5, so progress 75.
        seekBar.progress = (newValue * 10 - offset).toInt()

        // At or above the ceiling, both texts switch to the battery-limited strings instead of a
        // time.
        if (newValue >= (maxTimeInTenthMin / 10.0)){
            infoLabel.text =  resources.getString(R.string.max_duration_satellite_view_info_label_battery_limited)
            panel?.infoView?.maxTimeButton?.textView?.text = resources.getString(R.string.options_menu_info_view_battery_limited)
        }
        else {
            // Minutes and seconds come from whole seconds: 15.55 minutes is 933 s, shown as 15 and
            // 33.
            val seconds = (newValue * 60).toInt()
            val minutes = seconds / 60
            val remainingSeconds = seconds%60
            infoLabel.text = resources.getString(R.string.max_duration_satellite_view_info_label, minutes, remainingSeconds)


            panel?.infoView?.maxTimeButton?.textView?.text = resources.getString(R.string.options_menu_info_view_duration_time, minutes, remainingSeconds)
        }
    }
}
