/*
 * A slider panel for the mission's safe altitude, with plus and minus buttons and labels for the
 * ends of the range. The range comes from the subscription tier: 2–500 with extended altitude,
 * 10–300 with standard altitude, and 40–120 otherwise. It is reloaded whenever the tier manager
 * reports a refresh or a mismatch clears. The seek bar holds an offset from minValue. User changes
 * go to safeHeightSP, while system values come back through systemChangedValue. The active flag
 * keeps these programmatic progress changes from being written back.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

import java.util.Locale

class SafeAltitudeSatelliteView(context: Context, attrs: AttributeSet) :
    SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener, ServiceLevelMismatchResponseDelegate,
    SubscriptionTierManagerObserver {
    // system variables
    var panel: OptionsMenuPanel? = null
    var seekBar: SeekBar
    var infoLabel: TextView
    private var maxSafeHeightLabel: TextView
    private var minSafeHeightLabel: TextView
    /**
     * Defaults match the lowest tier until load runs.
     */
    var maxValue = 120
    var minValue = 40
    /**
     * When true, the next onProgressChanged call is consumed without writing a value; it is
     * cleared right after.
     */
    var active = false

    init {
        View.inflate(context, R.layout.view_satellite_height_safe, this)
        seekBar = findViewById(R.id.safeHeightSeekBar)
        seekBar.setOnSeekBarChangeListener(this)
        val plusButton = findViewById<ImageView>(R.id.plusSafeHeightImageView)
        plusButton.setOnClickListener { onPlusButton() }
        val minusButton = findViewById<ImageView>(R.id.minusSafeHeightImageView)
        minusButton.setOnClickListener { onMinusButton() }
        minSafeHeightLabel = findViewById(R.id.minSafeHeightLabel)
        maxSafeHeightLabel = findViewById(R.id.maxSafeHeightLabel)
        infoLabel = findViewById(R.id.safeHeightSatelliteInfoLabel)
        changeDistance = -151f
        isHorizontalSlide = false
        // Registered as an observer here, so tier refreshes call back into load.
        MMEApplication.getInstance().subscriptionTierManager.add(this)
    }

    /**
     * Extended is checked before standard, so it wins if the tier allows both.
     */
    private fun findMaxMinValues() {
        var newMax = 120
        var newMin = 40
        if (MMEApplication.getInstance().subscriptionTierManager
                .doesTierAllow(SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE)
        ) {
            newMax = 500
            newMin = 2
        } else if (MMEApplication.getInstance().subscriptionTierManager
                .doesTierAllow(SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE)
        ) {
            newMax = 300
            newMin = 10
        }
        systemChangedMaxValues(newMax, newMin)
    }

    override fun subscriptionStatusRefreshed() {
        load()
    }

    // ServiceLevelMismatchResponseDelegate functions
    override fun selectedPreview(feature: SubscriptionFeature) {
        super.selectedPreview(feature)
    }

    override fun selectedCancel(feature: SubscriptionFeature) {
        super.selectedCancel(feature)
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
        super.selectedWhitelist(feature)
    }

    override fun selectedOK(feature: SubscriptionFeature) {
        super.selectedOK(feature)
    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        load()
    }

    fun load() {
        findMaxMinValues()
    }

    // OnSeekBarChangeListener functions
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Swallows the callback raised by a programmatic progress change from systemChangedValue
        // or systemChangedMaxValues.
        if (active) {
            active = false
            return
        }
        // Example: minValue 10 and progress 50 set the safe height to 60.
        val newValue = minValue + progress
        panel?.activity?.missionPlanner?.safeHeightSP?.set(newValue.toDouble(),true)
        active = false
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    private fun onPlusButton() {
        panel?.let {
            val newValue: Double = it.activity.missionPlanner.mission.safeAltitude + 1.0
            // Steps past the maximum are ignored; at 120 with max 120, the 121 is dropped.
            if (newValue <= maxValue) {
                it.activity.missionPlanner.safeHeightSP?.set(newValue,true)
            }
        }
    }

    private fun onMinusButton() {
        panel?.let {
            val newValue: Double = it.activity.missionPlanner.mission.safeAltitude - 1.0
            // Steps below minValue are ignored, mirroring the plus button.
            if (newValue >= minValue) {
                it.activity.missionPlanner.safeHeightSP?.set(newValue,true)
            }
        }
    }

    private fun systemChangedMaxValues(newMaxValue: Int, newMinValue: Int) {
        // The current value is read before minValue changes, so it stays in absolute metres.
        val currentValue = minValue + seekBar.progress
        maxValue = newMaxValue
        minValue = newMinValue
        active = true
        // Example: the extended tier with a current value of 60 gives max 498 and progress 58; a
        // value at or below the new minimum resets progress to 0.
        seekBar.max = maxValue - minValue
        if (currentValue > minValue) {
            active = true
            seekBar.progress = currentValue - minValue
        } else {
            active = true
            seekBar.progress = 0
        }
        // A null panel gives null rather than false here, so the labels fall through to metric.
        if (panel?.activity?.isMetric == false) {
            maxSafeHeightLabel.text = resources.getString(
                R.string.options_menu_info_view_altitude_unit_imperial, (GeoUtilities.feetFrom(
                    maxValue.toDouble()
                )).toInt()
            )
            minSafeHeightLabel.text = resources.getString(
                R.string.options_menu_info_view_altitude_unit_imperial, (GeoUtilities.feetFrom(
                    minValue.toDouble()
                )).toInt()
            )
        } else {
            maxSafeHeightLabel.text =
                resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxValue)
            minSafeHeightLabel.text =
                resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minValue)
        }
    }

    /**
     * Moves the slider to a value set elsewhere without echoing it back, then refreshes this
     * view's label and the info view's safe-altitude button text.
     */
    fun systemChangedValue(newValue: Double) {
        Log.d("TESTING", "AltitudeSatelliteView: systemChangedValue newValue: $newValue")
        active = true
        // The offset is truncated, so 75.5 with minValue 40 gives progress 35.
        seekBar.progress = (newValue - minValue).toInt()
        // Cleared again here because the seek bar may not raise a callback when the progress is
        // unchanged.
        active = false
        if (panel == null) { // not initialized yet
            return
        }
        if (panel!!.activity.isMetric) {
            // Locale.US keeps a dot as the decimal separator whatever the device locale.
            infoLabel.text = String.format(Locale.US, panel!!.activity.getString(R.string.safe_height_label_metric), newValue)
            panel!!.infoView.safeAltitudeButton.textView.text = String.format(Locale.US, panel!!.activity.getString(R.string.just_safe_label_metric), newValue)
        } else {
            infoLabel.text = String.format(Locale.US, panel!!.activity.getString(R.string.safe_height_label_imperial), GeoUtilities.feetFrom(newValue))
            panel!!.infoView.safeAltitudeButton.textView.text = String.format(Locale.US, panel!!.activity.getString(R.string.just_safe_label_imperial), GeoUtilities.feetFrom(newValue))
        }
    }
}
