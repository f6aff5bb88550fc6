/*
 * Lets the user pick the mission's number of passes, 1 to 10, with a seek bar and plus and minus
 * images. User input is not written to the mission directly but sent to the planner's
 * numberOfPassesSP setter. Values set elsewhere come in through systemChangedValue, which moves
 * the seek bar and refreshes the labels. The active flag keeps that programmatic move from being
 * sent back, and panel must be assigned before any input has effect.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses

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

class NumberOfPassesSatelliteView (context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    init {
        View.inflate(context, R.layout.view_satellite_passes_of_number, this)
        seekBar = findViewById(R.id.numberOfPassesSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.plusNumberOfPassesImageView).setOnClickListener{
            onPlusButton()
        }
        findViewById<ImageView>(R.id.minusNumberOfPassesImageView).setOnClickListener {
            onMinusButton()
        }
        infoLabel = findViewById(R.id.numberOfPassesInfoLabel)

        changeDistance = -151F
        horizontalSlide = false

        // Progress runs 0 to 9; adding offset 1 gives 1 to 10 passes, so progress 4 means 5
        // passes.
        seekBar.max = 10 - 1
    }

    var panel: OptionsMenuPanel? = null
    val offset = 1
    lateinit var seekBar: SeekBar
    // Set while the seek bar is moved by code, so that change is not sent back to the planner
    var active = false
    lateinit var infoLabel: TextView

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Consumes the flag on the callback raised by systemChangedValue, so a programmatic move
        // is not resent.
        if (active) {
            active = false
            Log.d("TESTING", "$progress - active")
            return
        }
        Log.d("TESTING", "$progress - 000000")

        val newValue = progress + offset
        panel?.activity?.missionPlanner?.numberOfPassesSP?.set(newValue, true)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?){
        // nothing
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?){
        // nothing
    }

    fun onPlusButton() {
        val panel = this.panel ?: return
        // Steps from the mission's stored value, not the seek bar; 10 plus 1 gives 11, which is
        // ignored, so the maximum stays 10.
        val newValue = panel.activity.missionPlanner.mission.numberOfPasses + 1
        if (newValue < 11) {
            panel.activity.missionPlanner.numberOfPassesSP?.set(newValue, true)
        }
    }

    fun onMinusButton() {
        val panel = this.panel ?: return
        // 1 minus 1 gives 0, which is ignored, so the minimum stays 1.
        val newValue = panel.activity.missionPlanner.mission.numberOfPasses - 1
        if (newValue > 0) {
            panel.activity.missionPlanner.numberOfPassesSP?.set(newValue, true)
        }
    }

    fun systemChangedValue(newValue: Int) {
        Log.d("TESTING", "NumberOfPassesSatelliteView: systemChangedValue newValue: $newValue")
        active = true
        seekBar.progress = newValue - offset
        // Also cleared here because SeekBar skips onProgressChanged when the progress is
        // unchanged, which would otherwise leave the flag set and swallow the next user move.
        active = false

        val panel = this.panel
        // Both label updates are skipped when no panel is attached, though the seek bar has
        // already moved.
        if (panel != null) {
            panel.infoView.numberOfPassesButton.textView.text =
                resources.getString(R.string.just_passes_label, newValue)
            infoLabel.text =
                resources.getString(R.string.number_of_passes_label, newValue)
        }
    }
}
