/*
 * Lets the user set the mission's safe altitude with a seek bar and plus/minus buttons, and shows
 * altitude changes that come back from the mission planner. The seek bar's progress is an offset
 * from minValue, and the allowed range depends on the subscription tier. Tier events call load,
 * which picks a range and applies it through systemChangedMaxValues. User edits go to
 * missionPlanner.setSafeHeight, while systemChangedValue moves the bar and rewrites both info
 * texts. The active flag keeps code-driven progress changes from being sent back as edits.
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
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class SafeHeightSatelliteView(context: Context, attrs: AttributeSet): SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener, ServiceLevelMismatchResponseDelegate, SubscriptionTierManagerObserver {

    /**
     * Progress runs from 0 to maxValue - minValue, so the altitude shown is progress + minValue.
     */
    lateinit var seekBar: SeekBar

    // Set before changing the seek bar from code so the next progress callback is ignored
    var active = false
    lateinit var minSafeHeightLabel: TextView
    lateinit var maxSafeHeightLabel: TextView
    lateinit var infoLabel: TextView

    /**
     * While this is null, both buttons do nothing, the seek bar sends no edits, the range falls
     * back to 40..120 and the labels use metric units.
     */
    var panel: OptionsMenuPanel? = null

    /**
     * These defaults match the fallback tier range. The seek bar keeps its layout maximum until
     * systemChangedMaxValues first runs.
     */
    var maxValue: Int = 120
    var minValue: Int = 40

    init {
        View.inflate(context, R.layout.view_satellite_height_safe, this)

        seekBar = findViewById(R.id.safeHeightSeekBar)
        seekBar.setOnSeekBarChangeListener(this)

        var plus: ImageView = findViewById(R.id.plusSafeHeightImageView)
        plus.setOnClickListener { this.onPlusButton(it) }

        var minus: ImageView = findViewById(R.id.minusSafeHeightImageView)
        minus.setOnClickListener { this.onMinusButton(it) }

        minSafeHeightLabel = findViewById(R.id.minSafeHeightLabel)
        maxSafeHeightLabel = findViewById(R.id.maxSafeHeightLabel)
        infoLabel = findViewById(R.id.safeHeightSatelliteInfoLabel)

        changeDistance = -151f
        horizontalSlide = false

        // Registering here is what lets subscriptionStatusRefreshed rerun load whenever the tier
        // changes.
        MMEApplication.instance.subscriptionTierManager.add(this)
    }

    private fun findMaxMinValues() {
        var subTierManager = panel?.activity?.subscriptionTierManager
        var max: Int
        var min: Int
        // The extended feature is checked first, so a tier that allows both features gets 2..500.
        // A null manager or null panel gives 40..120.
        when {
            subTierManager?.doesTierAllow(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE) == true -> {
                max = 500
                min = 2
            }
            subTierManager?.doesTierAllow(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE) == true -> {
                max = 300
                min = 10
            }
            else -> {
                max = 120
                min = 40
            }
        }
        this.systemChangedMaxValues(max, min)
    }

    private fun onMinusButton(view: View) {
        panel?.let {
            // Steps down by one unit. A step that would fall below minValue is dropped, so with
            // safeAltitude 40 and minValue 40 the value 39 is never sent.
            var altitude = (it.activity.missionPlanner.mission.safeAltitude - 1).toDouble()
            if (altitude >= this.minValue) {
                it.activity.missionPlanner.setSafeHeight(altitude, true)
            }
        }
    }

    private fun onPlusButton(view: View) {
        panel?.let {
            var altitude = (it.activity.missionPlanner.mission.safeAltitude + 1).toDouble()
            // Steps up by one unit. A step above maxValue is dropped, so 121 is not sent when the
            // maximum is 120.
            if (altitude <= this.maxValue) {
                it.activity.missionPlanner.setSafeHeight(altitude, true)
            }
        }
    }

    fun load() {
        findMaxMinValues()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (active) {
            active = false
            return
        }
        // Maps progress back to altitude. For example, with minValue 10 a progress of 50 sends 60.
        // fromUser is not checked, so only the active flag filters out code-driven changes.
        var newValue = progress + minValue
        this.panel?.activity?.missionPlanner?.setSafeHeight(newValue.toDouble(), true)
        active = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        load()
    }

    override fun subscriptionStatusRefreshed() {
        load()
    }

    fun systemChangedMaxValues(maxValueInit: Int, minValueInit: Int) {
        // Reads the current altitude while the old minimum still applies, so it can be re-placed
        // in the new range. With old min 40 and progress 20 the altitude is 60.
        var currentTimedDelayValue = seekBar.progress + this.minValue
        this.maxValue = maxValueInit
        this.minValue = minValueInit
        this.active = true
        // Changing the maximum can clamp the progress and fire a callback, which is why active is
        // set just before this line.
        seekBar.max = maxValueInit - minValueInit
        // Set again because a callback from the max change would have cleared the flag before the
        // progress is set below.
        this.active = true
        // In the earlier example, a new range of 10..300 sets progress to 50. An altitude at or
        // below the new minimum is pinned to 0.
        if (currentTimedDelayValue > this.minValue) {
            seekBar.progress = currentTimedDelayValue - this.minValue
        } else {
            seekBar.progress = 0
        }
        this.active = false

        // A null panel or activity gives null here, not false, so the metric labels are used. Feet
        // values are cut to whole numbers by toInt.
        if (panel?.activity?.isMetric == false) {
            this.maxSafeHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(this.maxValue.toDouble()).toInt())
            this.minSafeHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(this.minValue.toDouble()).toInt())
        } else {
            this.maxSafeHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, this.maxValue)
            this.minSafeHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, this.minValue)
        }
    }

    fun systemChangedValue(newAltitude: Double) {
        Log.d("TESTING", "AltitudeSatelliteView: systemChangedValue newValue: "+newAltitude)
        this.active = true
        // The fraction is truncated, so 60.7 m with minValue 10 gives progress 50. A value below
        // minValue gives a negative progress, and the seek bar clamps it to 0.
        seekBar.progress = (newAltitude - this.minValue).toInt()
        this.active = false

        panel?.let {
            // When the offset is exactly zero, the offset part is left out of the info text.
            if (it.activity.missionPlanner.mission.targetGroundLevelOffset == 0.0) {
                if (it.activity.isMetric) {
                    it.infoView.safeAltitudeTextView.text = String.format("Altitude: %.0fm", newAltitude)
                    // Values under 1 cm/px get two decimals, so 0.8 shows as 0.80. Larger values
                    // get one decimal.
                    if (it.activity.missionPlanner.groundResolutionCmPx < 1) {
                        this.infoLabel.text = String.format("Altitude: %.0f m, Ground Resolution (GSD): %.2f cm/px",  newAltitude, it.activity.missionPlanner.groundResolutionCmPx)
                    } else {
                        this.infoLabel.text = String.format("Altitude: %.0f m, Ground Resolution (GSD): %.1f cm/px",  newAltitude, it.activity.missionPlanner.groundResolutionCmPx)
                    }


                } else {
                    it.infoView.safeAltitudeTextView.text = String.format("Altitude: %.0f ft", GeoUtilities.feetFrom(newAltitude))

                    // The threshold is tested on the centimetre value before conversion to inches,
                    // so imperial output switches precision at 0.5 cm/px.
                    if (it.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        this.infoLabel.text = String.format("Altitude: %.0f ft, Ground Resolution (GSD): %.2f in/px",  GeoUtilities.feetFrom(newAltitude), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    } else {
                        this.infoLabel.text = String.format("Altitude: %.0f ft, Ground Resolution (GSD): %.1f in/px",  GeoUtilities.feetFrom(newAltitude), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    }
                }
            } else {
                if (it.activity.isMetric) {
                    it.infoView.safeAltitudeTextView.text = String.format("Altitude: %.0fm", newAltitude)

                    if (it.activity.missionPlanner.groundResolutionCmPx < 1) {
                        // The offset is shown in the mission's stored unit, next to the altitude
                        // in metres.
                        this.infoLabel.text = String.format("Altitude: %.0f m, Offset: %.0f m, Ground Resolution (GSD): %.2f cm/px",  newAltitude, it.activity.missionPlanner.mission.targetGroundLevelOffset, it.activity.missionPlanner.groundResolutionCmPx)
                    } else {
                        this.infoLabel.text = String.format("Altitude: %.0f m, Offset: %.0f m, Ground Resolution (GSD): %.1f cm/px",  newAltitude, it.activity.missionPlanner.mission.targetGroundLevelOffset, it.activity.missionPlanner.groundResolutionCmPx)
                    }
                } else {
                    it.infoView.safeAltitudeTextView.text = String.format("Altitude: %.0f ft", GeoUtilities.feetFrom(newAltitude))

                    if (it.activity.missionPlanner.groundResolutionCmPx < 0.5) {
                        // In imperial mode, the offset is converted to feet just like the
                        // altitude.
                        this.infoLabel.text = String.format("Altitude: %.0f ft, Offset: %.0f ft, Ground Resolution (GSD): %.2f in/px",  GeoUtilities.feetFrom(newAltitude), GeoUtilities.feetFrom(it.activity.missionPlanner.mission.targetGroundLevelOffset), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    } else {
                        this.infoLabel.text = String.format("Altitude: %.0f ft, Offset: %.0f ft, Ground Resolution (GSD): %.1f in/px",  GeoUtilities.feetFrom(newAltitude), GeoUtilities.feetFrom(it.activity.missionPlanner.mission.targetGroundLevelOffset), GeoUtilities.inchFrom(it.activity.missionPlanner.groundResolutionCmPx))
                    }
                }

            }

        }

    }

}
