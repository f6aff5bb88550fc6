/*
 * Lets the user choose how many passes the mission makes, from 1 to 10, with a seek bar and plus
 * and minus buttons. User input goes to the panel's mission planner through setNumberOfPasses. The
 * planner's value comes back in through systemChangedValue, which moves the seek bar and rewrites
 * the labels. The active flag keeps these two paths apart, so a value written from code is not
 * sent back to the planner.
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

class NumberOfPassesSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    var active = false

    /**
     * Seek bar progress is the pass count minus this offset, so progress 0 stands for one pass.
     */
    val offset = 1
    lateinit var seekBar: SeekBar
    lateinit var infoLabel: TextView

    var panel : OptionsMenuPanel? = null

    init {
        View.inflate(context, R.layout.view_satellite_passes_of_number, this)

        seekBar = findViewById(R.id.numberOfPassesSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.plusNumberOfPassesImageView).setOnClickListener { onPlusButton(this) }
        findViewById<ImageView>(R.id.minusNumberOfPassesImageView).setOnClickListener { onMinusButton(this) }

        infoLabel = findViewById(R.id.numberOfPassesInfoLabel)

        changeDistance = -151f
        horizontalSlide = false

        // With an offset of 1 the maximum is 9, so progress 0 to 9 covers passes 1 to 10.
        seekBar.max = 10 - offset // one for zero level
    }

    fun systemChangedValue( newNumberOfPasses: Int) {
        Log.d("TESTING", "NumberOfPassesSatelliteView: systemChangedValue newValue: $newNumberOfPasses")
        // Raised around the write so that onProgressChanged skips it. It is cleared again
        // afterwards because setting an unchanged progress fires no callback that would clear it.
        active = true
        seekBar.progress = newNumberOfPasses - offset
        active = false
        panel?.let {
            // Labels are refreshed only while a panel is attached; without one, only the seek bar
            // moves.
            it.infoView.numberOfPassesTextView.text = resources.getString(R.string.just_passes_label, newNumberOfPasses)
            infoLabel.text = resources.getString(R.string.number_of_passes_label, newNumberOfPasses)
        }
    }

    override fun  onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (active) {
            active = false
            Log.d("TESTING", "$progress - active")
        } else {
            Log.d("TESTING", "$progress - 000000")
            // For example, progress 4 sends 5 passes to the planner.
            val numberOfPasses = progress + offset
            panel?.activity?.missionPlanner?.setNumberOfPasses(numberOfPasses, true)
        }
    }

    override fun  onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun  onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Steps from the mission's stored count rather than from the seek bar, and drops a result of
     * 11 or more, so the top stays at 10.
     */
    fun onPlusButton(view: View) {
        panel?.let {
            val currentNumberOfPasses = it.activity.missionPlanner.mission.numberOfPasses
            val newNumberOfPasses = currentNumberOfPasses + 1
            if (newNumberOfPasses < 11) {
                it.activity.missionPlanner.setNumberOfPasses(newNumberOfPasses, true)
            }
        }
    }

    /**
     * Drops a result of 0 or less, so this button stops at one pass.
     */
    fun onMinusButton(view: View) {
        panel?.let {
            val currentNumberOfPasses = it.activity.missionPlanner.mission.numberOfPasses
            val newNumberOfPasses = currentNumberOfPasses - 1
            if (newNumberOfPasses > 0) {
                it.activity.missionPlanner.setNumberOfPasses(newNumberOfPasses, true)
            }
        }
    }
}
