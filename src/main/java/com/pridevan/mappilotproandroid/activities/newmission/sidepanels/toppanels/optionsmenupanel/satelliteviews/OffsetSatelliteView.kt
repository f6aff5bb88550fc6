/*
 * Shows and edits the mission's target ground level offset with a seek bar, plus and minus buttons
 * and info labels. Seek bar moves and button presses go to the panel's mission planner through
 * setGroundOffset. New values from the planner arrive through systemChangedGroundOffsetValue,
 * which rewrites the labels and rescales the seek bar to plus and minus half the survey altitude.
 * The offset field maps progress to value, and offsetActive marks writes from code so they are not
 * sent back. Nothing is forwarded or shown until panel is set.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class OffsetSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    /**
     * This is the value at progress 0, since progress equals value minus offset. The starting -10
     * with a max of 20 covers -10 to 10 until the first system update rescales it.
     */
    var offset = -10 // todo fix the hardcoded -10 here
    var offsetActive = false
    lateinit var seekBar : SeekBar

    var panel : OptionsMenuPanel? = null

    lateinit var maxOffsetLabel : TextView
    lateinit var minOffsetLabel : TextView

    lateinit var infoLabel : TextView

    init {
        View.inflate(context, R.layout.view_satellite_offset, this)

        seekBar = findViewById(R.id.offsetSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.plusOffsetImageView).setOnClickListener { onPlusButton() }
        findViewById<ImageView>(R.id.minusOffsetImageView).setOnClickListener { onMinusButton() }

        maxOffsetLabel = findViewById(R.id.maxOffsetLabel)
        minOffsetLabel = findViewById(R.id.minOffsetLabel)

        infoLabel = findViewById(R.id.offsetInfoLabel)

        changeDistance = -151f
        horizontalSlide = false

        seekBar.max = offset * -2
    }

    /**
     * Steps one unit down from the mission's stored offset, and only while it is above the
     * planner's minimum.
     */
    private fun onMinusButton() {
        panel?.let {
            val currentOffset = it.activity.missionPlanner.mission.targetGroundLevelOffset
            if (currentOffset > it.activity.missionPlanner.minTargetOffset) {
                it.activity.missionPlanner.setGroundOffset(currentOffset - 1, true)
            }
        }
    }

    private fun onPlusButton() {
        panel?.let {
            val currentOffset = it.activity.missionPlanner.mission.targetGroundLevelOffset
            if (currentOffset < it.activity.missionPlanner.maxTargetOffset) {
                it.activity.missionPlanner.setGroundOffset(currentOffset + 1, true)
            }
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        panel?.let {
            // Set just before progress is written from code, so that change is not sent back to
            // the planner. It is cleared by the next progress callback or after the write.
            if (offsetActive) {
                offsetActive = false
            } else {
                // With offset -10, progress 0 sends -10.0 and progress 20 sends 10.0.
                val newOffset = (progress + offset).toDouble()
                it.activity.missionPlanner.setGroundOffset(newOffset, true)
                offsetActive = false
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * The info label and the panel's title both show the value. In imperial units the offset and
     * altitude are converted to feet and the resolution to inches. A finer resolution picks the
     * format resource ending in 2places.
     */
    fun systemChangedGroundOffsetValue(newValue: Double) {
        panel?.let {
            if ( it.activity.isMetric) {
                // Resolution is tested in cm per pixel in both unit branches, against 1 here and
                // against 0.5 in the imperial branch.
                if (it.activity.missionPlanner.groundResolutionCmPx < 1) {
                    infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_metric_res2places, newValue, it.activity.missionPlanner.mission.surveyAltitude, it.activity.missionPlanner.groundResolutionCmPx)
                } else {
                    infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_metric_res1place, newValue, it.activity.missionPlanner.mission.surveyAltitude, it.activity.missionPlanner.groundResolutionCmPx)
                }
                it.infoView.offsetTitleView.text = resources.getString(R.string.options_menu_info_view_offset_metric, newValue)
            } else {
                if (it.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                    infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_imperial_res2places, GeoUtilities.feetFrom(newValue), GeoUtilities.feetFrom(it.activity.missionPlanner.mission.surveyAltitude), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                } else {
                    infoLabel.text = resources.getString(R.string.ground_offset_satellite_view_info_label_imperial_res1place, GeoUtilities.feetFrom(newValue), GeoUtilities.feetFrom(it.activity.missionPlanner.mission.surveyAltitude), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                }
                it.infoView.offsetTitleView.text = resources.getString(R.string.options_menu_info_view_offset_imperial, GeoUtilities.feetFrom(newValue))
            }

            // For example, a survey altitude of 50 gives 25, so max becomes 50 and offset -25, and
            // a new value of 5.0 lands at progress 30. An altitude of 25 gives 12.5, which is
            // truncated to 12 for the range.
            val highestOffset = it.activity.missionPlanner.mission.surveyAltitude / 2
            // Changing max can clamp the current progress and fire onProgressChanged, which would
            // otherwise send the clamped value to the planner. That callback clears the flag, so
            // the flag is raised again before the progress write.
            offsetActive = true
            seekBar.max = highestOffset.toInt() * 2
            offset = (-1) * highestOffset.toInt()
            offsetActive = true

            // Truncates toward zero, so a value of 2.6 with offset -10 lands at progress 12.
            seekBar.progress = (newValue- offset).toInt()
            offsetActive = false

            if ( it.activity.isMetric) {
                // The end labels show the truncated half-altitude, matching the seek bar's range.
                minOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, ((-1) * highestOffset).toInt())
                maxOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, highestOffset.toInt())
            } else {
                minOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom((-1) * highestOffset).toInt())
                maxOffsetLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(highestOffset).toInt())
            }
        }
    }
}
