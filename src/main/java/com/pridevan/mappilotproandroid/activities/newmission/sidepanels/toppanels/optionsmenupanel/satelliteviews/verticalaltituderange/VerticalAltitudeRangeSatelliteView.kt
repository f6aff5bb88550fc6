/*
 * A vertical panel with a two-thumb slider for the lower and upper altitude of a mission, plus
 * one-step buttons for each thumb. Button taps and user drags send the new pair to the mission
 * planner's verticalAltitudeRangeSP through setAltitudeRange(..., true) and never write the slider
 * here. The app writes back through systemChangedValue, which moves the thumbs and refreshes the
 * labels. The app also calls load, which applies minValue and maxValue as slider bounds. The
 * active flag and the valueChange counter keep slider callbacks caused by app writes from being
 * sent back to the planner.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView
import com.google.android.material.slider.LabelFormatter
import com.google.android.material.slider.RangeSlider

import java.util.Locale

class VerticalAltitudeRangeSatelliteView(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs), RangeSlider.OnChangeListener {
    /**
     * Set from outside. While it is null, the buttons do nothing, drags are not forwarded, and
     * systemChangedValue only moves the thumbs.
     */
    var panel: OptionsMenuPanel? = null
    /**
     * Counts the callbacks swallowed while active is true. It is reset to 0 whenever suppression
     * ends.
     */
    private var valueChange = 0

    /**
     * These bounds are shown unconverted on the metric labels and through GeoUtilities.feetFrom on
     * the imperial ones. Assigning these fields does nothing visible until load is called.
     */
    var minValue = -60
    var maxValue = 100

    // RangeSlider
    private lateinit var rangeSlider: RangeSlider

    // Max & min values above range slider
    private lateinit var maxSurveyAltitudeLabel: TextView
    private lateinit var minSurveyAltitudeLabel: TextView

    // Lower & upper altitudes of the mission
    lateinit var infoLabel: TextView

    // Used to stop the client from being alerted to minValue/maxValue changes ..etc due to app initiated system intervention
    var active = false


    init {
        View.inflate(context, R.layout.view_satellite_range_altitude_vertical, this)

        // --------- Range Slider -----------//

        rangeSlider = findViewById(R.id.rangeSlider)
        rangeSlider.addOnChangeListener(this)
        // The slider's own value bubbles are hidden; the text labels show the bounds and the range
        // instead.
        rangeSlider.labelBehavior = LabelFormatter.LABEL_GONE
        rangeSlider.haloRadius = 0

        // -------- Plus & Minus Buttons --------//

        findViewById<ImageView>(R.id.plusMaximumVerticalAltitudeImageView).setOnClickListener {
            this.onMaxPlusButton()
        }

        findViewById<ImageView>(R.id.plusMinimumVerticalAltitudeImageView).setOnClickListener {
            this.onMinPlusButton()
        }

        findViewById<ImageView>(R.id.minusMaximumVerticalAltitudeImageView).setOnClickListener {
            this.onMaxMinusButton()
        }

        findViewById<ImageView>(R.id.minusMinimumVerticalAltitudeImageView).setOnClickListener {
            this.onMinMinusButton()
        }

        // ------- Labels giving the max & min values of the RangeSlider ---- //

        maxSurveyAltitudeLabel = findViewById(R.id.maxVerticalAltitudeLabel)
        minSurveyAltitudeLabel = findViewById(R.id.minVerticalAltitudeLabel)

        // ------- Info label ------ //

        infoLabel = findViewById(R.id.verticalAltitudeLabel)
        setChangeDistance(-151.0f)
        setHorizontalSlide(false)

        // Raised just before the initial assignment, so the callbacks it triggers are counted and
        // swallowed rather than forwarded.
        active = true

        rangeSlider.values = listOf<Float>(20.0f, 60.0f)
        rangeSlider.minSeparationValue = 2.0f
    }

    /**
     * Callers change minValue and maxValue, then call this to push them to the slider bounds and
     * labels.
     */
    fun load() {
        findMaxMinValues()
    }

    private fun findMaxMinValues() {
        systemChangedMaxValues(minValue, maxValue)
    }

    private fun onMinMinusButton() {
        if (panel != null) {
            // Lowering the bottom thumb must stay within the bound. With minValue -60, a lower
            // value of -59 may step to -60, but -60 may not step to -61.
            if ((rangeSlider.values[0] - 1f) >= minValue) {
                // The new pair goes only to the planner. The thumbs stay where they are unless
                // systemChangedValue is later called.
                panel!!.activity.missionPlanner.verticalAltitudeRangeSP?.setAltitudeRange(
                    rangeSlider.values[0] - 1,
                    rangeSlider.values[1],
                    true
                )
            }
        }
    }

    private fun onMinPlusButton() {
        if (panel != null) {
            // The lower value must stay strictly below the upper one. With upper at 60, lower 58
            // may step to 59, but 59 may not step to 60.
            if ((rangeSlider.values[0] + 1f) < rangeSlider.values[1]) {
                panel!!.activity.missionPlanner.verticalAltitudeRangeSP?.setAltitudeRange(
                    rangeSlider.values[0] + 1,
                    rangeSlider.values[1],
                    true
                )

            }
        }
    }

    private fun onMaxMinusButton() {
        if (panel != null) {
            // This mirrors the lower-plus check. With lower at 20, upper 22 may drop to 21, but 21
            // may not drop to 20.
            if ((rangeSlider.values[1] - 1f) > rangeSlider.values[0]) {
                panel!!.activity.missionPlanner.verticalAltitudeRangeSP?.setAltitudeRange(
                    rangeSlider.values[0],
                    rangeSlider.values[1] - 1,
                    true
                )
            }
        }
    }

    private fun onMaxPlusButton() {
        if (panel != null) {
            // With maxValue 100, upper 99 may step to 100, but 100 may not step further.
            if ((rangeSlider.values[1] + 1f) <= maxValue) {
                panel!!.activity.missionPlanner.verticalAltitudeRangeSP?.setAltitudeRange(
                    rangeSlider.values[0],
                    rangeSlider.values[1] + 1,
                    true
                )
            }
        }
    }

    // Called back when the rangeSlider value has been changed

    override fun onValueChange(slider: RangeSlider, value: Float, fromUser: Boolean) {
        // While active, the first two callbacks are swallowed and then forwarding resumes, so a
        // two-thumb assignment made by the app is not echoed back to the mission planner.
        if (active) {
            valueChange++
            if (valueChange > 1) {
                active = false
                valueChange = 0
            }
        } else {
            // Both thumb values are read from the slider rather than the single changed value, so
            // the planner always gets a full pair.
            panel?.activity?.missionPlanner?.verticalAltitudeRangeSP?.setAltitudeRange(
                slider.values[0],
                slider.values[1],
                true
            )
        }
    }

    // Selects Feet or meters for the labels based on the app's metric setting
    private fun systemChangedMaxValues(_minValue: Int, _maxValue: Int) {
        // Adjust the slider bounds and the labels to the new range
        maxValue = _maxValue
        minValue = _minValue

        // Clearing the flag and the counter means the next slider change is forwarded, even if an
        // app assignment left the counter part-way.
        active = false
        valueChange = 0

        // The bounds are applied as floats, so the defaults give a track from -60 to 100.
        rangeSlider.valueFrom = _minValue.toFloat()
        rangeSlider.valueTo = _maxValue.toFloat()

        // Imperial labels are shown only when a panel and activity exist and the setting is not
        // metric. In every other case, including a null panel, the metric labels are used.
        if (panel != null && panel!!.activity != null && !panel!!.activity.isMetric) {
            // The feet value is cut to a whole number by toInt, not rounded.
            maxSurveyAltitudeLabel.text =
                resources.getString(
                    R.string.options_menu_info_view_altitude_unit_imperial,
                    GeoUtilities.feetFrom(maxValue).toInt()
                )
            minSurveyAltitudeLabel.text =
                resources.getString(
                    R.string.options_menu_info_view_altitude_unit_imperial,
                    GeoUtilities.feetFrom(minValue).toInt()
                )
        } else {
            maxSurveyAltitudeLabel.text =
                resources.getString(
                    R.string.options_menu_info_view_altitude_unit_metric,
                    maxValue
                )
            minSurveyAltitudeLabel.text =
                resources.getString(
                    R.string.options_menu_info_view_altitude_unit_metric,
                    minValue
                )
        }
    }

    fun systemChangedValue(_lower: Int, _upper: Int) {
        // Sets the slider to a new lower and upper altitude range

        active = true
        rangeSlider.values = listOf<Float>(
            _lower.toFloat(),
            _upper.toFloat()
        )
        active = false
        valueChange = 0

        if (panel == null) return

        // Both labels read the mission's lowerAltitude and upperAltitude, not the arguments. They
        // only match the thumbs if the mission already holds the same pair.
        if (panel!!.activity.isMetric) {
            infoLabel.text = resources.getString(
                R.string.lower_upper_altitude_range_label_metric,
                panel!!.activity.missionPlanner.mission.lowerAltitude,
                panel!!.activity.missionPlanner.mission.upperAltitude
            )


            // --------- Show the metric range on the info view button.

            panel!!.infoView.verticalAltitudeRangeButton.textView.text = String.format(
                Locale.US,
                "%.0fm - %.0fm",
                panel!!.activity.missionPlanner.mission.lowerAltitude,
                panel!!.activity.missionPlanner.mission.upperAltitude
            )
        } else {
            // Both altitudes are converted with GeoUtilities.feetFrom before formatting, both for
            // the info label and for the button text below.
            infoLabel.text = resources.getString(
                R.string.lower_upper_altitude_range_label_imperial,
                GeoUtilities.feetFrom(panel!!.activity.missionPlanner.mission.lowerAltitude),
                GeoUtilities.feetFrom(panel!!.activity.missionPlanner.mission.upperAltitude)
            )

            // --------- Show the range in feet on the info view button.

            panel!!.infoView.verticalAltitudeRangeButton.textView.text = String.format(
                Locale.US,
                "%.0fft - %.0fft",
                GeoUtilities.feetFrom(panel!!.activity.missionPlanner.mission.lowerAltitude),
                GeoUtilities.feetFrom(panel!!.activity.missionPlanner.mission.upperAltitude)
            )
        }
    }
}
