/*
 * Lets the user pick the mission's survey altitude with a seek bar and plus/minus buttons, and
 * shows the current altitude and ground resolution in metric or imperial units. The seek bar's
 * progress is an offset from minValue, so altitude equals progress plus minValue, and the
 * subscription tier sets the range between minValue and maxValue. User changes go to the panel's
 * mission planner, while systemChangedValue and systemChangedMaxValues push values back into the
 * seek bar. The active flag is raised around those code-driven seek bar updates so
 * onProgressChanged does not send them back to the planner. Each tier refresh reloads the range.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class AltitudeSatelliteView(context: Context, attrs: AttributeSet):
        SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener, SubscriptionTierManagerObserver {

    // Set before the seek bar is changed from code, so the next progress callback is ignored
    var active = false
    /**
     * Null until assigned from outside. While null, button and drag edits are dropped, the range
     * falls back to 50–80, the bound labels fall back to metric and systemChangedValue updates
     * only the seek bar.
     */
    var panel: OptionsMenuPanel? = null
    /**
     * The default 50–80 range matches the range used when neither altitude feature is allowed, so
     * the bar is usable before load() runs.
     */
    private var minValue: Int = 50
    var maxValue: Int = 80

    private lateinit var seekBar: SeekBar
    private lateinit var maxAltitudeLabel: TextView
    private lateinit var minAltitudeLabel: TextView
    private lateinit var infoLabel: TextView

    init {
        View.inflate(context, R.layout.view_satellite_altitude, this)
        seekBar = findViewById(R.id.seekBar) as SeekBar
        seekBar.setOnSeekBarChangeListener(this)
        val plusButton = findViewById(R.id.plusAltitudeImageView) as ImageView
        plusButton.setOnClickListener { onPlusButton() }
        val minusButton = findViewById(R.id.minusAltitudeImageView) as ImageView
        minusButton.setOnClickListener { onMinusButton() }
        minAltitudeLabel = findViewById(R.id.minAltitudeLabel) as TextView
        maxAltitudeLabel = findViewById(R.id.maxAltitudeLabel) as TextView
        infoLabel = findViewById(R.id.altitudeSatelliteInfoLabel) as TextView
        changeDistance = -151f
        horizontalSlide = false
        // Registers for tier refreshes, which call load() to recompute the range.
        MMEApplication.instance.subscriptionTierManager.add(this)
    }

    /**
     * Picks the range from the widest allowed feature: extended gives 2–500, standard gives
     * 10–300, and anything else gives 50–80. A null panel, activity or tier manager counts as not
     * allowed.
     */
    private fun findMaxMinValues() {
        val newMaxValue: Int
        val newMinValue: Int
        if (panel?.activity?.subscriptionTierManager?.doesTierAllow(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE) ?: false) {
            newMaxValue = 500
            newMinValue = 2
        } else if (panel?.activity?.subscriptionTierManager?.doesTierAllow(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE) ?: false) {
            newMaxValue = 300
            newMinValue = 10
        } else {
            newMinValue = 50
            newMaxValue = 80
        }

        systemChangedMaxValues(maxValue = newMaxValue, minValue = newMinValue)
    }

    /**
     * Steps the mission's stored altitude down by 1 and passes it to the planner only if it stays
     * at or above minValue. The seek bar is not moved here.
     */
    private fun onMinusButton() {
        panel?.let {
            val alt = it.activity.missionPlanner.mission.surveyAltitude - 1
            if (alt >= minValue) {
                it.activity.missionPlanner.setAltitude(alt, true)
            }
        }
    }

    /**
     * Mirror of onMinusButton: the step up is sent only while the result stays at or below
     * maxValue.
     */
    private fun onPlusButton() {
        panel?.let {
            val alt = it.activity.missionPlanner.mission.surveyAltitude + 1
            if (alt <= maxValue) {
                it.activity.missionPlanner.setAltitude(alt, true)
            }
        }
    }

    /**
     * Re-maps the seek bar to a new range and keeps the same altitude where it fits. The altitude
     * is read with the old minValue before the fields change. For example, with an old minimum of
     * 50 and progress 20 (altitude 70), switching to 2–500 sets max to 498 and progress to 68. An
     * altitude at or below the new minimum puts the bar at 0.
     */
    private fun systemChangedMaxValues(maxValue: Int, minValue: Int) {
        val newAlt = seekBar.progress + this.minValue
        this.maxValue = maxValue
        this.minValue = minValue
        // Raised so that a progress callback caused by the max or progress change below is
        // swallowed instead of being sent to the planner.
        active = true
        seekBar.max = maxValue-minValue
        active = true
        if (newAlt > this.minValue) {
            seekBar.progress = newAlt - this.minValue
        } else {
            seekBar.progress = 0
        }
        active = false
        // Imperial labels convert the metre bounds to feet and drop the fraction.
        if (panel?.activity != null && !panel!!.activity.isMetric) {
            maxAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(maxValue.toDouble()).toInt())
            minAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(minValue.toDouble()).toInt())
        } else {
            maxAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxValue)
            minAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minValue)
        }
    }

    override fun onStartTrackingTouch(p0: SeekBar?) {
    }

    override fun onStopTrackingTouch(p0: SeekBar?) {
    }

    /**
     * Maps a user drag to altitude: progress 25 with minValue 50 sends 75.0 to the planner. While
     * active is set, the first callback only clears the flag.
     */
    override fun onProgressChanged(p0: SeekBar?, progress: Int, fromUser: Boolean) {
        if (active) {
            active = false
            return
        }

        val newAlt = progress + minValue
        panel?.activity?.missionPlanner?.setAltitude(newAlt.toDouble(), true)
        active = false
    }

    fun load() {
        findMaxMinValues()
    }

    override fun subscriptionStatusRefreshed() {
        load()
    }

    /**
     * Syncs the seek bar and text to an altitude coming from outside. The progress is truncated,
     * so 75.6 with minValue 50 gives progress 25, and SeekBar clamps values outside 0..max. The
     * text is rebuilt only when a panel is set.
     */
    fun systemChangedValue(newAltitude: Double) {
        Log.d("TESTING", "AltitudeSatelliteView: systemChangedValue newValue: " + newAltitude)

        active = true
        seekBar.progress = (newAltitude - minValue).toInt()
        active = false
        panel?.let {
            // A zero ground-level offset picks strings without an offset argument. Otherwise the
            // offset is passed as well, converted to feet for imperial.
            if (it.activity.missionPlanner.mission.targetGroundLevelOffset == 0.0) {
                if (it.activity.isMetric) {
                    it.infoView.altitudeTitleLabel.text = resources.getString(R.string.options_menu_info_view_altitude_title_label_metric, newAltitude)
                    // Below 1 cm/px the two-decimal string is used, otherwise the one-decimal
                    // string.
                    if (it.activity.missionPlanner.groundResolutionCmPx < 1) {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_metric_res2places_nooffset, newAltitude, it.activity.missionPlanner.groundResolutionCmPx)
                    } else {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_metric_res1place_nooffset, newAltitude, it.activity.missionPlanner.groundResolutionCmPx)
                    }
                } else {
                    it.infoView.altitudeTitleLabel.text = resources.getString(R.string.options_menu_info_view_altitude_title_label_imperial, GeoUtilities.feetFrom(newAltitude))
                    // The imperial threshold is compared in centimetres per pixel, although the
                    // resolution shown is converted to inches.
                    if (it.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_imperial_res2places_nooffset, GeoUtilities.feetFrom(newAltitude), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    } else {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_imperial_res1place_nooffset, GeoUtilities.feetFrom(newAltitude), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    }
                }
            } else {
                if (it.activity.isMetric) {
                    it.infoView.altitudeTitleLabel.text = resources.getString(R.string.options_menu_info_view_altitude_title_label_metric, newAltitude)
                    if (it.activity.missionPlanner.groundResolutionCmPx < 1) {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_metric_res2places, newAltitude, it.activity.missionPlanner.mission.targetGroundLevelOffset, it.activity.missionPlanner.groundResolutionCmPx)
                    } else {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_metric_res1place, newAltitude, it.activity.missionPlanner.mission.targetGroundLevelOffset, it.activity.missionPlanner.groundResolutionCmPx)
                    }
                } else {
                    it.infoView.altitudeTitleLabel.text = resources.getString(R.string.options_menu_info_view_altitude_title_label_imperial, GeoUtilities.feetFrom(newAltitude))
                    if (it.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_imperial_res2places, GeoUtilities.feetFrom(newAltitude), GeoUtilities.feetFrom(it.activity.missionPlanner.mission.targetGroundLevelOffset), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    } else {
                        infoLabel.text = resources.getString(R.string.altitude_satellite_view_info_label_imperial_res1place, GeoUtilities.feetFrom(newAltitude), GeoUtilities.feetFrom(it.activity.missionPlanner.mission.targetGroundLevelOffset), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    }
                }
            }
        }

    }
}
