/*
 * Slider panel for the mission's surface distance. A SeekBar offset by minValue covers
 * minValue..maxValue, and plus/minus icons step the mission value by one inside that range.
 * Changes the user makes go to the mission planner's surfaceDistanceSP. When the value changes
 * elsewhere, systemChangedValue moves the slider without sending it back, recomputes ground
 * resolution and rewrites the info and button labels. The active flag tells the progress listener
 * to ignore these moves made by code. Without panel, only the slider and range labels respond, and
 * subscription callbacks re-run load() to redraw the range.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance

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
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

import java.util.Locale

class SurfaceDistanceSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener,
    ServiceLevelMismatchResponseDelegate,
    SubscriptionTierManagerObserver {

    /**
     * Set true just before the code moves the slider. onProgressChanged then clears it and returns
     * instead of writing the value back to the mission planner.
     */
    var active = false
    lateinit var seekBar : SeekBar
    lateinit var infoLabel: TextView
    private lateinit var minSurfaceDistanceHeightLabel: TextView
    private lateinit var maxSurfaceDistanceHeightLabel: TextView
    /**
     * Bounds of the surface distance; slider progress 0 maps to minValue, so the defaults give
     * seekBar.max 45 and progress 10 means 15.
     */
    var minValue: Int = 5
    var maxValue: Int = 50
    var panel : OptionsMenuPanel? = null

    init {
        View.inflate(context, R.layout.view_satellite_distance_surface, this)
        seekBar = findViewById(R.id.surfaceDistanceSeekBar)
        seekBar.setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.plusSurfaceDistanceImageView).setOnClickListener {
            onPlusButton()
        }
        findViewById<ImageView>(R.id.minusSurfaceDistanceImageView).setOnClickListener {
            onMinusButton()
        }
        minSurfaceDistanceHeightLabel = findViewById(R.id.minSurfaceDistanceLabel)
        maxSurfaceDistanceHeightLabel = findViewById(R.id.maxSurfaceDistanceLabel)
        infoLabel = findViewById(R.id.surfaceDistanceSatelliteInfoLabel)


        setChangeDistance(-151f)
        horizontalSlide = false

        // Registering makes the subscription callbacks at the end of this class call load() again.
        MMEApplication.getInstance().subscriptionTierManager.add(this)
    }

    fun load() {
        findMaxMinValues()
    }

    private fun findMaxMinValues() {
        systemChangedMaxValues()
    }

    /**
     * Defaults re-apply the current bounds, which is how load() refreshes. oldValue is read with
     * the old minValue before the bounds change and then re-based on the new one. For example,
     * with an old min of 5 and progress 10, oldValue is 15; with a new min of 10, progress becomes
     * 5. A value at or below the new minimum goes to progress 0, the new minimum itself.
     */
    private fun systemChangedMaxValues(maxValue: Int = this.maxValue, minValue: Int = this.minValue) {
        val oldValue = seekBar.progress + this.minValue

        this.maxValue = maxValue
        this.minValue = minValue

        active = true
        seekBar.max = maxValue - minValue

        // if current value is above new minimum
        if (oldValue > this.minValue) {
            active = true
            // keep the current value
            seekBar.progress = oldValue - this.minValue

        } else { // just stick it at zero
            active = true
            seekBar.progress = 0
        }
        active = false

        panel?.let {
            // Imperial labels are chosen only when the panel has an activity that is not metric.
            // The return skips the metric labels that otherwise act as the fallback, including
            // when panel is null.
            if (it.activity != null  &&  !it.activity!!.isMetric) {
                maxSurfaceDistanceHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial,
                    GeoUtilities.feetFrom(maxValue.toDouble()).toInt())
                minSurfaceDistanceHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial,
                    GeoUtilities.feetFrom(minValue.toDouble()).toInt())
                return
            }
        }
        maxSurfaceDistanceHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric,
            maxValue)
        minSurfaceDistanceHeightLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric,
            minValue)
    }

    /**
     * A programmatic move ends here after clearing active; any other move converts progress back
     * to distance and sends it to surfaceDistanceSP.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (active) {
            active = false
            return
        }
        val newValue = progress + this.minValue

        panel?.activity?.missionPlanner?.surfaceDistanceSP?.set(newValue, true)

        active = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) { }

    override fun onStopTrackingTouch(seekBar: SeekBar?) { }

    private fun onPlusButton() {
        panel?.let {
            // Steps from the mission's stored surface distance, not the slider position, and
            // ignores a step that would pass maxValue.
            val newValue = it.activity!!.missionPlanner!!.mission.surfaceDistance + 1
            if (newValue <= maxValue) {
                it.activity!!.missionPlanner!!.surfaceDistanceSP?.set(newValue, true)
            }
        }
    }

    private fun onMinusButton() {
        panel?.let {
            // The same step downward; a result below minValue is dropped, so the value never
            // leaves the slider's range.
            val newValue = it.activity!!.missionPlanner!!.mission.surfaceDistance - 1
            if (newValue >= minValue) {
                it.activity!!.missionPlanner!!.surfaceDistanceSP?.set(newValue, true)
            }
        }
    }

    // **************************************
    //      System callbacks
    // **************************************
    fun systemChangedValue(newSurfaceDistance: Double) {
        Log.d("TESTING", "AltitudeSatelliteView: systemChangedValue newValue: " + newSurfaceDistance)
        // move the progress bar to match
        active = true
        // Guarded by active so that reflecting a new value does not set it again. toInt truncates,
        // so 20.7 with minValue 5 gives progress 15.
        seekBar.progress = (newSurfaceDistance - minValue).toInt()
        active = false
        panel?.let {
            // Ground resolution is derived from the new distance and the drone's camera and stored
            // on the mission planner. The label formats below then read it back.
            it.activity!!.missionPlanner!!.groundResolutionCmPx = SurveyParameters.getGroundResolution(newSurfaceDistance, it.activity!!.drone.camera)
            if (it.activity!!.isMetric) {
                infoLabel.text = String.format(Locale.getDefault(), it.activity!!.resources.getString(R.string.surface_distance_label_metric),
                    newSurfaceDistance, it.activity!!.missionPlanner!!.groundResolutionCmPx)
                it.infoView.surfaceDistanceButton.textView.text = String.format(Locale.getDefault(), it.activity!!.resources.getString(R.string.surface_distance_title_metric),
                    newSurfaceDistance)
            } else {
                // Imperial output converts the distance to feet and the ground resolution to
                // inches. The metric branch passes both through unchanged.
                infoLabel.text = String.format(Locale.getDefault(), it.activity!!.resources.getString(R.string.surface_distance_label_imperial),
                    GeoUtilities.feetFrom(newSurfaceDistance), GeoUtilities.inchFrom(it.activity!!.missionPlanner!!.groundResolutionCmPx))
                it.infoView.surfaceDistanceButton.textView.text = String.format(Locale.getDefault(), it.activity!!.resources.getString(R.string.surface_distance_title_imperial),
                    GeoUtilities.feetFrom(newSurfaceDistance))
            }
        }
    }

    /**
     * Either subscription change re-runs load(), which re-applies the current bounds and redraws
     * the min/max labels.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        load()
    }

    override fun subscriptionStatusRefreshed() {
        load()
    }
}
