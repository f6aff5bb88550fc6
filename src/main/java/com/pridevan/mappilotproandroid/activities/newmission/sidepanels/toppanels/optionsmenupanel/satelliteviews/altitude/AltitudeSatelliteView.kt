/*
 * Lets the user set the mission's flight altitude with a seek bar and plus/minus buttons, and
 * shows the altitude, target ground level offset and resulting ground resolution. User input
 * leaves through panelChangedValue into the mission planner's altitude parameter for the mission
 * type, while values set by the system enter through systemChangedValue, which moves the seek bar
 * and rewrites the labels. Seek bar progress is an offset from minValue, and findMaxMinValues
 * picks the range from mission type and subscription tier. The active flag separates programmatic
 * progress changes from user drags, and nearly every action needs panel to be set.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.SurveyParameters
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * Acts as its own seek bar listener and as a subscription tier observer, so user drags and tier
 * refreshes both arrive as callbacks on this class.
 */
class AltitudeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs),
        SeekBar.OnSeekBarChangeListener, SubscriptionTierManagerObserver {

    // Used as a flag to indicate that the system is altering the seek bar position and we should ignore
    // callback onProgressChanged
    var active = false

    /**
     * Progress runs from 0 to maxValue - minValue and is read as altitude by adding minValue, so
     * with minValue 10 a progress of 40 means 50 m.
     */
    private lateinit var seekBar: SeekBar

    /**
     * Gives access to the activity, mission planner and info view; while it is null, drags and
     * button presses change nothing and systemChangedValue only moves the seek bar.
     */
    var panel : OptionsMenuPanel? = null

    private lateinit var minAltitudeLabel: TextView
    private lateinit var maxAltitudeLabel: TextView
    private lateinit var infoLabel: TextView

    /**
     * These defaults equal the lowest-tier range in findMaxMinValues and stay in effect until that
     * method first runs.
     */
    var maxValue = 80
    private var minValue = 50

    // assuming the same units for each in meters at making the assumption that the altitude max is of the
    // same unit type as that of the seekbar range :  0 - (maxAltitude-minAltitude)
    init {
        // Inflate the view and add it as a child to this container
        View.inflate(context, R.layout.view_satellite_altitude, this)

        // The seek bar's max is left as the layout defines it until systemChangedMaxValues sets
        // it.
        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(this)

        findViewById<ImageView>(R.id.plusAltitudeImageView).setOnClickListener { onPlusButton() }
        findViewById<ImageView>(R.id.minusAltitudeImageView).setOnClickListener { onMinusButton() }

        minAltitudeLabel = findViewById(R.id.minAltitudeLabel)
        maxAltitudeLabel = findViewById(R.id.maxAltitudeLabel)
        infoLabel = findViewById(R.id.altitudeSatelliteInfoLabel)

        setChangeDistance(-151.0f)
        setHorizontalSlide(false)

        // Registering here lets tier refreshes reach subscriptionStatusRefreshed; the range itself
        // is not computed during construction.
        MMEApplication.getInstance().subscriptionTierManager.add(this)
    }

    /**
     * Orbit missions get -60 to 100 m regardless of tier; other types, or no panel at all (mission
     * type then null), get 2 to 500 m with the extended altitude feature, 10 to 300 m with the
     * standard one, and 50 to 80 m otherwise. The extended check comes first, so a tier allowing
     * both gets the wider range.
     */
    fun findMaxMinValues() {
        // determine the altitude range for the mission type and subscription tier


        val missionType = panel?.activity?.missionPlanner?.mission?.missionType

        val newMinValue : Int
        val newMaxValue : Int

        if (missionType == MMEMissionType.ORBIT) {
            newMinValue = -60
            newMaxValue = 100

        } else {
            if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE)) {
                newMinValue = 2
                newMaxValue = 500

            } else if (MMEApplication.getInstance().subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE)) {
                newMinValue = 10
                newMaxValue = 300

            } else {
                newMinValue = 50
                newMaxValue = 80
            }
        }

        systemChangedMaxValues(newMaxValue, newMinValue)
    }

    /**
     * Ignores one callback after code sets the progress by clearing active; any other change is
     * converted to progress + minValue, e.g. progress 40 with minValue 10 gives 50.0, and sent to
     * the planner. A callback arriving with active unset is treated as a user change even when
     * fromUser is false.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (active) {
            // System has changed us, so nothing to do really, but reset the flag
            active = false
        } else {
            // calculate value from seek
            val newAltitude : Double = (progress + minValue).toDouble()
            panelChangedValue(newAltitude)
            // No need for system update, we are notifying ourselves
            active = false
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}


    ////////////////////////////////////////////////////////////////////////
    // BUTTONS
    ////////////////////////////////////////////////////////////////////////

    private fun onPlusButton() {
        // Reads the altitude belonging to the mission type: spot and orbit use their own fields,
        // sampling and every other type use the survey altitude.
        panel?.let { panel ->

            var surveyAltitude = panel.activity.missionPlanner.mission.surveyAltitude
            if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
                // sampling missions use the survey altitude
            } else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
                surveyAltitude = panel.activity.missionPlanner.mission.spotAltitude
            } else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) {
                surveyAltitude =
                    panel.activity.missionPlanner.mission.orbitAltitude
            }

            val newAltitude: Double = surveyAltitude + 1
            // Only the lower bound is checked here, e.g. an altitude of 5 under minValue 10 steps
            // to 6, which is dropped; maxValue is not applied.
            if (newAltitude >= minValue) {
                panelChangedValue(newAltitude)
            }
        }
    }

    private fun onMinusButton() {
        panel?.let { panel ->

            var surveyAltitude = panel.activity.missionPlanner.mission.surveyAltitude
            if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
                // sampling missions use the survey altitude
            } else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
                surveyAltitude = panel.activity.missionPlanner.mission.spotAltitude
            } else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) {
                surveyAltitude =
                    panel.activity.missionPlanner.mission.orbitAltitude
            }

            // Stepping down from exactly minValue, e.g. 10 to 9 with minValue 10, is rejected, so
            // the button stops at the bottom of the range.
            val newAltitude: Double = surveyAltitude - 1
            if (newAltitude >= minValue) {
                panelChangedValue(newAltitude)
            }
        }
    }

    /**
     * Routes a new altitude to the planner parameter for the mission type: spot and orbit have
     * their own, sampling is skipped, and all other types use altitudeSP. Each parameter is
     * nullable, so a missing one drops the value without error.
     */
    private fun panelChangedValue(newValue: Double) {
        panel?.let { panel ->

            // sampling missions have no altitude parameter to update
            if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING) {
            } else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT) {
                panel.activity.missionPlanner.spotAltitudeSP?.set(newValue, true)
            } else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.ORBIT) {
                panel.activity.missionPlanner.orbitAltitudeSP?.set(newValue, true)
            } else {
                panel.activity.missionPlanner.altitudeSP?.set(newValue, true)
            }
        }

    }

    ////////////////////////////////////////////////////////////////////////
    // SYSTEM UPDATES (ASSUMING METRIC)
    ////////////////////////////////////////////////////////////////////////

    private fun systemChangedMaxValues(newMaxValue: Int, newMinValue : Int) {

        // get the current altitude, set it as the new progress if necessary and if we are in
        // it's range
        val oldAltitude = seekBar.progress + minValue

        // oldAltitude must be read before minValue is overwritten because it is rebuilt with the
        // old offset; e.g. progress 20 under min 50 gives 70, which under a new min of 10 becomes
        // progress 60.
        maxValue = newMaxValue

        minValue = newMinValue

        active = true

        // active is set first because a smaller max clamps the progress and fires
        // onProgressChanged; the flag absorbs that callback so the clamp is not sent to the
        // planner. It is set again below because that callback may have consumed it.
        seekBar.max = (maxValue - minValue)

        if ((seekBar.progress + minValue) < minValue)
            panelChangedValue(minValue.toDouble())

        if ((seekBar.progress + minValue) > maxValue)
            panelChangedValue(maxValue.toDouble())

        // The previous altitude is kept at its new offset when it lies above the new minimum;
        // otherwise, including when it equals it, the bar goes to 0. A progress beyond the new max
        // is clamped by the seek bar itself.
        if (oldAltitude > minValue) {
            active = true
            seekBar.progress = oldAltitude - minValue
        } else {
            active = true
            seekBar.progress = 0
        }

        // update any labels with the new range of values
        if (panel?.activity != null && !panel!!.activity.isMetric) {
            // When the activity is not metric the range labels show feet truncated by toInt; a
            // missing panel or activity falls back to metric labels.
            maxAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(maxValue.toDouble()).toInt())
            minAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(minValue.toDouble()).toInt())
        } else {
            maxAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxValue)
            minAltitudeLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minValue)
        }
    }

    /**
     * Takes an altitude decided elsewhere and moves the seek bar without sending it back to the
     * planner, then recomputes ground resolution and rewrites the button and info labels.
     */
    fun systemChangedValue(value: Double) {
        Log.d("TESTING","AltitudeSatelliteView: systemChangedValue newValue: "+ value)

        // set the seek bar position
        active = true
        // toInt truncates, so 75.6 m with minValue 50 lands at progress 25; active makes the
        // resulting onProgressChanged a no-op.
        seekBar.progress = (value - minValue).toInt()

        // Ground resolution uses the height above the target ground level, so value 100 with
        // offset 20 uses 80; the result is stored on the planner and read back by the labels
        // below.
        panel?.let { panel ->

            // get the GSD from altitude taking into account the target Ground Level offset (if there is one)
            panel.activity.missionPlanner.groundResolutionCmPx =
                SurveyParameters.getGroundResolution(
                    value - panel.activity.missionPlanner.mission.targetGroundLevelOffset,
                    panel.activity.drone.camera
                )

            // A zero offset selects the nooffset strings, which omit the offset; otherwise the
            // offset is passed between altitude and resolution.
            if (panel.activity.missionPlanner.mission.targetGroundLevelOffset == 0.0) {
                // Metric passes meters and cm/px unchanged and switches to the two-decimal string
                // below 1.0 cm/px.
                if (panel.activity.isMetric) {
                    //set button info view
                    panel.infoView.altitudeButton.textView.text = resources.getString(
                        R.string.options_menu_info_view_altitude_title_label_metric,
                        value
                    )

                    // 2 decimal places for less than a meter
                    if (panel.activity.missionPlanner.groundResolutionCmPx < 1.0) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res2places_nooffset,
                            value,
                            panel.activity.missionPlanner.groundResolutionCmPx
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res1place_nooffset,
                            value,
                            panel.activity.missionPlanner.groundResolutionCmPx
                        )
                    }
                } else {
                    panel.infoView.altitudeButton.textView.text = resources.getString(
                        R.string.options_menu_info_view_altitude_title_label_imperial,
                        GeoUtilities.feetFrom(value)
                    )

                    // The imperial threshold of 0.5 is compared against the cm/px value before
                    // inchFrom converts it, while altitude and offset are passed in feet.
                    if (panel.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res2places_nooffset,
                            GeoUtilities.feetFrom(value),
                            GeoUtilities.inchFrom(panel.activity.missionPlanner.groundResolutionCmPx)
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res1place_nooffset,
                            GeoUtilities.feetFrom(value),
                            GeoUtilities.inchFrom(panel.activity.missionPlanner.groundResolutionCmPx)
                        )
                    }
                }
            } else {

                if (panel.activity.isMetric) {
                    //set button info view
                    panel.infoView.altitudeButton.textView.text = resources.getString(
                        R.string.options_menu_info_view_altitude_title_label_metric,
                        value
                    )

                    if (panel.activity.missionPlanner.groundResolutionCmPx < 1.0) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res2places,
                            value,
                            panel.activity.missionPlanner.mission.targetGroundLevelOffset,
                            panel.activity.missionPlanner.groundResolutionCmPx
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_metric_res1place,
                            value,
                            panel.activity.missionPlanner.mission.targetGroundLevelOffset,
                            panel.activity.missionPlanner.groundResolutionCmPx
                        )
                    }
                } else {
                    panel.infoView.altitudeButton.textView.text = resources.getString(
                        R.string.options_menu_info_view_altitude_title_label_imperial,
                        GeoUtilities.feetFrom(value)
                    )
                    if (panel.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res2places,
                            GeoUtilities.feetFrom(value),
                            GeoUtilities.feetFrom(panel.activity.missionPlanner.mission.targetGroundLevelOffset),
                            GeoUtilities.inchFrom(panel.activity.missionPlanner.groundResolutionCmPx)
                        )
                    } else {
                        infoLabel.text = resources.getString(
                            R.string.altitude_satellite_view_info_label_imperial_res1place,
                            GeoUtilities.feetFrom(value),
                            GeoUtilities.feetFrom(panel.activity.missionPlanner.mission.targetGroundLevelOffset),
                            GeoUtilities.inchFrom(panel.activity.missionPlanner.groundResolutionCmPx)
                        )
                    }
                }
            }
        }

    }

    /**
     * A tier change can widen or narrow the allowed range, so the seek bar range and range labels
     * are rebuilt here.
     */
    override fun subscriptionStatusRefreshed() {
        findMaxMinValues()
    }
}
