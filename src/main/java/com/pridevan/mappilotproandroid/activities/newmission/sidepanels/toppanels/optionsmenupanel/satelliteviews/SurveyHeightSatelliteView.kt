/*
 * Lets the user set the spot survey altitude with a seek bar and plus/minus buttons, and shows
 * altitude, ground offset and ground resolution in metric or imperial units. User input goes to
 * the mission planner through setSpotSurveyHeight. The planner's values come back through
 * systemChangedValue and systemChangedMaxValues, which move the seek bar without echoing the
 * change back. The seek bar stores altitude minus minValue, so its progress runs from 0 to
 * maxValue - minValue. The active flag, shared by those setters and onProgressChanged, marks
 * changes made by code so they are ignored.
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

class SurveyHeightSatelliteView(context: Context, attrs: AttributeSet): SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener {

    /**
     * True only while code, not the user, is setting the seek bar's progress; onProgressChanged
     * skips the planner when it sees true and then clears it.
     */
    var active:Boolean = false
    private lateinit var seekBar: SeekBar
    private lateinit var minSurveyAltitudeLabel: TextView
    private lateinit var maxSurveyAltitudeLabel: TextView
    private lateinit var infoLabel: TextView
    var panel: OptionsMenuPanel? = null
    /**
     * Bounds used by the buttons, the seek bar range and the labels; these defaults hold until
     * systemChangedMaxValues replaces them.
     */
    var maxValue: Int = 500
    private var minValue: Int = 2


    init {
        View.inflate(context, R.layout.view_satellite_altitude_survey, this)

        seekBar = findViewById<SeekBar>(R.id.surveyAltitudeSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.plusSurveyAltitudeImageView).setOnClickListener{onPlusButton()}
        findViewById<ImageView>(R.id.minusSurveyAltitudeImageView).setOnClickListener{onMinusButton()}
        minSurveyAltitudeLabel = findViewById<TextView>(R.id.minSurveyAltitudeLabel)
        maxSurveyAltitudeLabel = findViewById<TextView>(R.id.maxSurveyAltitudeLabel)
        infoLabel = findViewById<TextView>(R.id.surveyAltitudeSatelliteInfoLabel)

        changeDistance = -151f
        horizontalSlide = false
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {

    }

    override fun onStopTrackingTouch(p0: SeekBar?) {

    }

    /**
     * Adds one to the mission's current altitude and drops the change if it would pass maxValue,
     * e.g. 500 stays 500 with the default bound.
     */
    private fun onPlusButton() {
        val panel = panel ?: return
        var newAltitude = panel.activity.missionPlanner.mission.surveyAltitude + 1
        if (newAltitude <= maxValue) {
            panel.activity.missionPlanner.setSpotSurveyHeight(newAltitude, true)
        }
    }

    /**
     * Mirrors onPlusButton downward, refusing any value below minValue.
     */
    private fun onMinusButton() {
        val panel = panel ?: return
            var newAltitude = panel.activity.missionPlanner.mission.surveyAltitude - 1
            if (newAltitude >= minValue) {
                panel.activity.missionPlanner.setSpotSurveyHeight(newAltitude, true)
            }
    }

    /**
     * Converts progress back to altitude by adding minValue, e.g. progress 48 with minValue 2
     * sends 50.0. The final reset means the flag suppresses only one callback.
     */
    override fun onProgressChanged(p0: SeekBar?, progress: Int, p2: Boolean) {
        if (active) {
            active = false
        } else {
            val currentValue = (progress + this.minValue).toDouble()
            Log.d("SurveyHeight", "progress changed: ${currentValue}")
            panel?.activity?.missionPlanner?.setSpotSurveyHeight(currentValue, true)
        }
        active = false
    }

    /**
     * Re-runs systemChangedMaxValues with the current bounds, which resizes the seek bar and
     * refreshes both labels using the panel's current unit setting.
     */
    fun load() {
        this.systemChangedMaxValues(this.maxValue, this.minValue)
    }

    fun systemChangedMaxValues(maxValueInit: Int, minValueInit: Int) {
        // Read with the old minValue before the bounds change, so the altitude is kept and
        // re-mapped: old min 2 with progress 48 means 50, and with a new min of 10 the progress
        // becomes 40.
        val currentValue = seekBar.progress + this.minValue
        this.maxValue = maxValueInit
        this.minValue = minValueInit
        this.active = true
        seekBar.max = maxValue - minValue
        // Altitudes at or below the new minimum pin the bar to 0; values above the new range are
        // left to SeekBar, which clamps progress to its max.
        if (currentValue > minValue) {
            seekBar.progress = currentValue - minValue
        } else {
            seekBar.progress = 0
        }
        this.active = false
        // Imperial labels need a panel whose activity is known to be non-metric; with no panel the
        // metric format is used. Feet are truncated to whole numbers.
        if (panel?.activity != null && panel?.activity?.isMetric == false) {
            maxSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(maxValue.toDouble()).toInt())
            minSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(minValue.toDouble()).toInt())
        } else {
            maxSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxValue)
            minSurveyAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minValue)
        }
    }

    fun systemChangedValue(newAltitude: Double) {
        Log.d("TESTING", "AltitudeSatelliteView: systemChangedValue newValue: ${newAltitude}")
        active = true
        // The altitude is truncated when stored, so 50.7 with minValue 2 gives progress 48, while
        // the labels below still receive the exact value.
        seekBar.progress = (newAltitude - minValue).toInt()
        active = false

        // Without a panel only the seek bar moves. Otherwise the title and info label are filled
        // from one of eight info resources, chosen by whether there is a ground level offset, by
        // metric or imperial units, and by a resolution threshold.
        panel?.let{
            // An offset of exactly 0.0 picks the nooffset strings, which take no offset argument.
            if (it.activity.missionPlanner.mission.targetGroundLevelOffset == 0.0) {
                if (it.activity.isMetric) {
                    it.infoView.surveyAltitudeTitleLabel.text = resources.getString(
                        R.string.options_menu_info_view_altitude_title_label_metric,
                        newAltitude
                    )
                    // Metric resolutions under 1 pick the res2places resource. The imperial
                    // branches use 0.5 instead, still comparing the raw groundResolutionCmPx value
                    // before inchFrom converts it.
                    if (it.activity.missionPlanner.groundResolutionCmPx < 1) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res2places_nooffset,
                            newAltitude,
                            it.activity.missionPlanner.groundResolutionCmPx
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res1place_nooffset,
                            newAltitude,
                            it.activity.missionPlanner.groundResolutionCmPx
                        )
                    }
                } else {
                    it.infoView.surveyAltitudeTitleLabel.text = resources.getString(R.string.options_menu_info_view_altitude_title_label_imperial, GeoUtilities.feetFrom(newAltitude))
                    if (it.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res2places_nooffset,
                            GeoUtilities.feetFrom(newAltitude),
                            GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx)
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res1place_nooffset,
                            GeoUtilities.feetFrom(newAltitude),
                            GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx)
                        )
                    }
                }
            } else {
                if (it.activity.isMetric) {
                    it.infoView.surveyAltitudeTitleLabel.text = resources.getString(
                        R.string.options_menu_info_view_altitude_title_label_metric,
                        newAltitude
                    )
                    if (it.activity.missionPlanner.groundResolutionCmPx < 1) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res2places,
                            newAltitude,
                            it.activity.missionPlanner.mission.targetGroundLevelOffset,
                            it.activity.missionPlanner.groundResolutionCmPx
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res1place,
                            newAltitude,
                            it.activity.missionPlanner.mission.targetGroundLevelOffset,
                            it.activity.missionPlanner.groundResolutionCmPx
                        )
                    }
                } else {
                    // Altitude and offset are both converted with feetFrom and the resolution with
                    // inchFrom, matching the imperial nooffset branch above.
                    it.infoView.surveyAltitudeTitleLabel.text = resources.getString(R.string.options_menu_info_view_altitude_title_label_imperial, GeoUtilities.feetFrom(newAltitude))
                    if (it.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res2places,
                            GeoUtilities.feetFrom(newAltitude),
                            GeoUtilities.feetFrom(it.activity.missionPlanner.mission.targetGroundLevelOffset),
                            GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx)
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res1place,
                            GeoUtilities.feetFrom(newAltitude),
                            GeoUtilities.feetFrom(it.activity.missionPlanner.mission.targetGroundLevelOffset),
                            GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx)
                        )
                    }
                }
            }
        }

    }

}
