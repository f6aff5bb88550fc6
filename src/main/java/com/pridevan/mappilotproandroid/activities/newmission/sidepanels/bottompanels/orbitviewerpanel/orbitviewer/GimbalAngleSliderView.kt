/*
 * Shows one row that edits a single entry of the mission's gimbal angle array through a 0 to 90
 * seek bar and plus/minus buttons, and echoes the current value in a label. The creator must set
 * newMissionActivity and gimbalIndex after construction and before any interaction, since every
 * handler reads them. A drag writes the new value in onProgressChanged. A button writes the value
 * and the label itself, then moves the slider and raises sliderActive so that the resulting
 * callback does nothing.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity

class GimbalAngleSliderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, angle: Int
) : ConstraintLayout(context, attrs), SeekBar.OnSeekBarChangeListener {
    lateinit var newMissionActivity: NewMissionActivity
    var gimbalIndex = 0
    lateinit var altitudeLabel: TextView
    lateinit var slider: SeekBar
        private set
    /**
     * Set by a button just before it changes slider.progress, and cleared by the next
     * onProgressChanged call, which it turns into a no-op.
     */
    private var sliderActive = false

    init {
        inflate(context, R.layout.view_slider_angle_gimbal, this)
        slider = findViewById(R.id.gimbalAngleSlider)
        // Limits the slider to 0..90, the same range the plus/minus buttons enforce.
        slider.max = 90
        slider.progress = angle
        findViewById<TextView>(R.id.currentGimbalAngleLabel).text = angle.toString()
        // The listener is attached only after the initial progress is set, so the starting angle
        // never reaches onProgressChanged while newMissionActivity is still uninitialised.
        slider.setOnSeekBarChangeListener(this)
        altitudeLabel = findViewById(R.id.currentGimbalAltitudeLabel)
        findViewById<ImageView>(R.id.gimbalAnglePlusButton).setOnClickListener { onPlusButton() }
        findViewById<ImageView>(R.id.gimbalAngleMinusButton).setOnClickListener {
            onMinusButton()
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Skip the change caused by the plus/minus buttons, which already stored the value
        if (sliderActive) {
            sliderActive = false
            return
        }
        // Writes only when gimbalIndex lies inside the mission's array; otherwise the move changes
        // the slider but nothing is stored.
        if (seekBar != null && gimbalIndex < newMissionActivity.missionPlanner.mission.gimbalAngleDegrees.size) {
            Log.d("gimbalAngle", "gimbalAngleDegrees for index = $gimbalIndex at value $progress")
            newMissionActivity.missionPlanner.mission.gimbalAngleDegrees[gimbalIndex] = progress
            findViewById<TextView>(R.id.currentGimbalAngleLabel).text = progress.toString()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    private fun onPlusButton() {
        // Stops at 90; for example, from 45 a tap stores 46, shows "46" and moves the slider to
        // 46.
        if (gimbalIndex < newMissionActivity.missionPlanner.mission.gimbalAngleDegrees.size &&
            slider.progress < 90
        ) {
            sliderActive = true
            Log.d("gimbalAngle", "gimbalAngleDegrees for index = ${gimbalIndex} at value ${slider.progress + 1}")
            newMissionActivity.missionPlanner.mission.gimbalAngleDegrees[gimbalIndex] =
                slider.progress + 1
            findViewById<TextView>(R.id.currentGimbalAngleLabel).text =
                (slider.progress + 1).toString()
            // This runs after the flag is set, so the progress callback it causes returns early
            // instead of storing the value a second time.
            slider.progress += 1
        }

    }

    private fun onMinusButton() {
        // Stops at 0, so the stored angle never goes negative through this button.
        if (gimbalIndex < newMissionActivity.missionPlanner.mission.gimbalAngleDegrees.size &&
            slider.progress > 0
        ) {
            sliderActive = true
            Log.d("gimbalAngle", "gimbalAngleDegrees for index = ${gimbalIndex} at value ${slider.progress - 1}")
            newMissionActivity.missionPlanner.mission.gimbalAngleDegrees[gimbalIndex] =
                slider.progress - 1
            findViewById<TextView>(R.id.currentGimbalAngleLabel).text =
                (slider.progress - 1).toString()
            slider.progress -= 1
        }

    }
}
