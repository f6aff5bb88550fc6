/*
 * Drives a slider with plus and minus buttons for the mission's gimbal angle. User input goes from
 * the seek bar or the buttons through panelChangedValue to the planner's gimbalAngleSP, and values
 * set elsewhere come back through systemChangedValue. The active flag is shared by the system
 * setters and onProgressChanged, so a progress change made in code is not sent back as user input.
 * Each subscription refresh resets the range to 0–45.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class GimbalAngleSatelliteView(context: Context, attrs: AttributeSet)
    : SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener, SubscriptionTierManagerObserver {

    private lateinit var seekBar: SeekBar
    var maxValue = 45
    /**
     * The angle at slider position 0; every conversion between slider progress and angle adds or
     * subtracts it.
     */
    private var minValue = 0
    /**
     * Set true just before code assigns seekBar.progress, so the next onProgressChanged consumes
     * it and returns without forwarding.
     */
    var active = false
    private lateinit var minGimbalAngleLabel : TextView
    private lateinit var maxGimbalAngleLabel : TextView
    private lateinit var infoLabel : TextView
    var panel: OptionsMenuPanel? = null

    fun findMaxMinValues() {
        systemChangedMaxValues(45, 0)
    }

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // skip the progress change caused by the system setting the value
        if (active) {
            active = false
            return
        }
        // Converts slider position to angle; for example, progress 30 with minValue 0 sends 30.
        panelChangedValue(progress + minValue)
        active = false
    }

    override fun onStartTrackingTouch(seekbar: SeekBar?) { }

    override fun onStopTrackingTouch(seekbar: SeekBar?) { }

    private fun onPlusButton() {
        panel?.let {
            val surveyAltitude = it.activity.missionPlanner.mission.gimbalAngle
            // Steps the mission's stored angle up by one only while the result stays within
            // maxValue, so at 45 a press does nothing.
            if ((surveyAltitude + 1) <= maxValue)
                panelChangedValue(surveyAltitude + 1)
        }
    }

    private fun onMinusButton() {
        panel?.let {
            val surveyAltitude = it.activity.missionPlanner.mission.gimbalAngle
            if ((surveyAltitude - 1) >= minValue)
                panelChangedValue(surveyAltitude - 1)
        }
    }

    /**
     * Does nothing when no panel is attached or the planner has no gimbalAngleSP.
     */
    private fun panelChangedValue(newValue: Int) {
        // send new value to SurveyParameter
        panel?.let {
            it.activity.missionPlanner.gimbalAngleSP?.set(newValue)
        }
    }

    /**
     * Reads the current angle with the old minValue before it is overwritten. It then resizes the
     * slider to newMax - newMin steps and puts the thumb back at that angle under the new base, or
     * at 0 if the angle is at or below the new minimum. Example: old min 0, progress 30 and a new
     * range of 10–45 give max 35 and progress 20.
     */
    private fun systemChangedMaxValues(newMax: Int, newMin: Int) {
        // work out the current gimbal angle
        val currentGimbalAngle = seekBar.progress + minValue
        // setup values
        maxValue = newMax
        this.minValue = newMin
        active = true
        seekBar.max = newMax - newMin
        // if our current gimbal angle is now below newMin then set current angle to the newMin
        if ((seekBar.progress + minValue) < minValue) {
            panelChangedValue(minValue)
        }
        // if new value out of range then render setting to maxValue
        if ((seekBar.progress + minValue) > maxValue) {
            panelChangedValue(maxValue)
        }
        if (currentGimbalAngle > minValue) {
            active = true
            seekBar.progress = currentGimbalAngle - minValue
        } else {
            active = true
            seekBar.progress = 0
        }

        maxGimbalAngleLabel.text = "${newMax}\u00B0"
        minGimbalAngleLabel.text = "${newMin}\u00B0"
    }

    /**
     * Moves the thumb without echoing through onProgressChanged, then writes the formatted angle
     * into both the menu button's text and this view's info label; the label updates are skipped
     * when no panel is attached.
     */
    fun systemChangedValue(newValue: Int) {
        Log.d("TESTING", "AltitudeSatelliteView: systemChangedValue newValue: $newValue")
        active = true
        seekBar.progress = newValue - minValue
        // find panel and label and set the text to the new gimbal angle value
        panel?.let {
            it.infoView.gimbalAngleButton.textView.text = resources.getString(R.string.options_menu_info_view_gimbal_title_label, newValue)
            infoLabel.text = resources.getString(R.string.options_menu_info_view_gimbal_title_label, newValue)
        }
    }

    override fun subscriptionStatusRefreshed() {
        findMaxMinValues()
    }

    init {
        View.inflate(context, R.layout.view_satellite_angle_gimbal, this)
        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.plusGimbalAngleImageView).setOnClickListener { onPlusButton() }
        findViewById<ImageView>(R.id.minusGimbalAngleImageView).setOnClickListener { onMinusButton() }
        minGimbalAngleLabel = findViewById(R.id.minGimbalAngleLabel)
        maxGimbalAngleLabel = findViewById(R.id.maxGimbalAngleLabel)
        infoLabel = findViewById(R.id.gimbalAngleSatelliteInfo)
        setChangeDistance(-151f)
        setHorizontalSlide(false)
        // Registered last, after every lateinit view field is assigned, because a subscription
        // refresh runs systemChangedMaxValues, which reads those fields.
        MMEApplication.instance.subscriptionTierManager.add(this)
    }
}
