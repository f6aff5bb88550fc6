/*
 * Lets the user set the mission's along-track and across-track overlap percentages with two seek
 * bars and four plus/minus buttons, within limits that depend on the subscription tier. User
 * changes are never written to the bars directly; each one is sent through
 * panel.activity.missionPlanner.overlapSP.set with the other direction's current mission value.
 * systemChangedValue takes an overlap pair and redraws the labels and bars. Seek bar progress is
 * an offset from the current minimum, so systemChangedMaxAcross updates the limit fields and the
 * bars' max together. The alongActive and acrossActive flags stop the progress callback from
 * writing back when code moves a bar. The view registers with the subscription tier manager and
 * recomputes its limits whenever the subscription status changes.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

import java.util.Locale

class OverlapSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener,
    ServiceLevelMismatchResponseDelegate /* handles the user's response to the service level mismatch alert */,
    SubscriptionTierManagerObserver {

    /**
     * While this is null, every button, slider and limit update does nothing, and findMaxMinValues
     * leaves the limits as they are.
     */
    var panel: OptionsMenuPanel? = null

    /**
     * Limits are in percent and start at 5 to 95; systemChangedMaxAcross replaces them according
     * to the tier.
     */
    var minAlongTrackOverlap = 5
    private var maxAlongTrackOverlap = 95
    private var minAcrossTrackOverlap = 5
    private var maxAcrossTrackOverlap = 95

    private val alongSeekBar: SeekBar
    private val acrossSeekBar: SeekBar

    private val minAlongLabel: TextView
    private val maxAlongLabel: TextView
    private val minAcrossLabel: TextView
    private val maxAcrossLabel: TextView

    private val alongInfoLabel: TextView
    private val acrossInfoLabel: TextView

    // Set before the seek bars are moved programmatically so the resulting progress callback is ignored
    private var alongActive: Boolean = false
    private var acrossActive: Boolean = false

    init {

        // The layout must be inflated first, or the lookups below find nothing for these non-null
        // fields.
        View.inflate(context, R.layout.view_satellite_overlap, this)

        super.setChangeDistance(-151f)
        super.setHorizontalSlide(false)

        alongSeekBar = findViewById(R.id.alongTrackSeekBar)
        alongSeekBar.setOnSeekBarChangeListener(this)
        // Both bars share this listener, and onProgressChanged uses the tag to tell them apart.
        alongSeekBar.tag = "along"

        acrossSeekBar = findViewById(R.id.acrossTrackSeekBar)
        acrossSeekBar.setOnSeekBarChangeListener(this)
        acrossSeekBar.tag = "across"

        minAlongLabel = findViewById(R.id.minAlongTrackLabel)
        maxAlongLabel = findViewById(R.id.maxAlongTrackLabel)

        minAcrossLabel = findViewById(R.id.minAcrossTrackLabel)
        maxAcrossLabel = findViewById(R.id.maxAcrossTrackLabel)

        findViewById<ImageView>(R.id.alongTrackMinusImageView).setOnClickListener {
            onMinusAlong()
        }

        findViewById<ImageView>(R.id.alongTrackPlusImageView).setOnClickListener {
            onPlusAlong()
        }

        findViewById<ImageView>(R.id.acrossTrackMinusImageView).setOnClickListener {
            onMinusAcross()
        }

        findViewById<ImageView>(R.id.acrossTrackPlusImageView).setOnClickListener {
            onPlusAcross()
        }

        alongInfoLabel = findViewById(R.id.alongTrackInfoLabel)
        acrossInfoLabel = findViewById(R.id.acrossTrackInfoLabel)

        isEnabled = false

        // With this registration, subscriptionStatusRefreshed and
        // serviceLevelMismatchNoLongerPresentFor call back into findMaxMinValues when the tier
        // changes.
        MMEApplication.instance.subscriptionTierManager.add(this)

    }

    /**
     * Limits come from the highest tier allowed. The extended tier keeps 5 to 95, the standard
     * tier gives 50 to 95, and with neither the range is 75 to 85. The same range is applied to
     * both directions.
     */
    fun findMaxMinValues() {

        var maxAcrossAlong = 95
        var minAcrossAlong = 5

        if (MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {

        } else if (MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {

            minAcrossAlong = 50

        } else {

            maxAcrossAlong = 85
            minAcrossAlong = 75

        }

        // The arguments are ordered max and min for across, then max and min for along.
        systemChangedMaxAcross(maxAcrossAlong, minAcrossAlong, maxAcrossAlong, minAcrossAlong)

    }

    /**
     * Lowers the along-track overlap by one point. At the minimum, it shows a service level alert
     * for the first overlap feature the tier lacks, checking standard before extended; if both are
     * allowed, the press does nothing.
     */
    private fun onMinusAlong() {
        panel?.let { panel ->
            var newOV = panel.activity.missionPlanner.mission.alongTrackOverlap
            if (newOV > minAlongTrackOverlap) {

                newOV -= 1
                // The across value is passed through from the mission unchanged, so only the
                // along-track value moves.
                panel.activity.missionPlanner.overlapSP?.set(newOV, panel.activity.missionPlanner.mission.acrossTrackOverlap, true)

            } else {

                if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {

                    ServiceLevelMismatchAlertManager(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion()).showServiceLevelMismatchAlert(false)
                    return

                }

                if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {

                    ServiceLevelMismatchAlertManager(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion()).showServiceLevelMismatchAlert(false)
                    return

                }

            }

        }
    }

    /**
     * Raises the along-track overlap by one point. At the maximum, only the standard overlap
     * feature is checked, so with standard allowed a press at the top does nothing.
     */
    private fun onPlusAlong() {
        panel?.let { panel ->
            var newOV = panel.activity.missionPlanner.mission.alongTrackOverlap
            if (newOV < maxAlongTrackOverlap) {

                newOV += 1
                panel.activity.missionPlanner.overlapSP?.set(newOV, panel.activity.missionPlanner.mission.acrossTrackOverlap, true)

            } else {

                if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {

                    ServiceLevelMismatchAlertManager(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion()).showServiceLevelMismatchAlert(false)

                }

            }
        }

    }

    /**
     * This is the across-track counterpart of onMinusAlong, with the same alert order: standard
     * first, then extended.
     */
    private fun onMinusAcross() {
        panel?.let { panel ->
            var newOV = panel.activity.missionPlanner.mission.acrossTrackOverlap
            if (newOV > minAcrossTrackOverlap) {

                newOV -= 1
                panel.activity.missionPlanner.overlapSP?.set(
                    panel.activity.missionPlanner.mission.alongTrackOverlap,
                    newOV,
                    true
                )

            } else {

                if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {

                    ServiceLevelMismatchAlertManager(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion()).showServiceLevelMismatchAlert(false)
                    return

                }

                if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {

                    ServiceLevelMismatchAlertManager(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion()).showServiceLevelMismatchAlert(false)
                    return

                }

            }

        }
    }

    /**
     * This is the across-track counterpart of onPlusAlong; at the maximum it checks only the
     * standard feature.
     */
    private fun onPlusAcross() {
        panel?.let { panel ->
            var newOV = panel.activity.missionPlanner.mission.acrossTrackOverlap
            if (newOV < maxAcrossTrackOverlap) {

                newOV += 1
                panel.activity.missionPlanner.overlapSP?.set(
                    panel.activity.missionPlanner.mission.alongTrackOverlap,
                    newOV,
                    true
                )

            } else {

                if (!MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {

                    ServiceLevelMismatchAlertManager(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion()).showServiceLevelMismatchAlert(false)

                }

            }
        }
    }


    /**
     * Any bar whose tag is not "along" is handled as the across bar.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        if (seekBar?.tag == "along") {
            onAlongTrackSliderChange(progress)
        } else {
            onAcrossTrackerSliderChange(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {

    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {

    }

    /**
     * Progress p maps to minAcrossTrackOverlap + p; in the 75 to 85 range, progress 3 gives 78.
     * When acrossActive is set, the change came from code, so the flag is cleared and nothing is
     * written back.
     */
    private fun onAcrossTrackerSliderChange(progress: Int) {
        panel?.let { panel ->
            if (acrossActive) {

                acrossActive = false
                return

            }

            val newOV: Int = minAcrossTrackOverlap + progress
            panel.activity.missionPlanner.overlapSP?.set(panel.activity.missionPlanner.mission.alongTrackOverlap, newOV, true)

            acrossActive = false
        }
    }

    /**
     * This mirrors onAcrossTrackerSliderChange, mapping progress onto minAlongTrackOverlap and
     * guarded by alongActive.
     */
    private fun onAlongTrackSliderChange(progress: Int) {
        panel?.let { panel ->

            if (alongActive) {

                alongActive = false
                return

            }

            val newOV: Int = minAlongTrackOverlap + progress
            panel.activity.missionPlanner.overlapSP?.set(newOV, panel.activity.missionPlanner.mission.acrossTrackOverlap, true)

            alongActive = false

        }
    }

    /**
     * Applies new limits. Current values are read from the bars using the old minimums before the
     * fields are overwritten. Any value outside the new range is then pushed to the nearest bound.
     * For example, with the old range 5 to 95 and across progress 10, the value is 15; under a 75
     * to 85 range it is set to 75.
     */
    private fun systemChangedMaxAcross(
        maxAcrossTrackOverlap: Int,
        minAcrossTrackOverlap: Int,
        maxAlongTrackOverlap: Int,
        minAlongTrackOverlap: Int,
    ) {
        // Inside this block, bare limit names refer to the parameters and this.-prefixed names
        // refer to the fields.
        panel?.let { panel ->

            val oldMinAcrossTrackOverlap = acrossSeekBar.progress + this.minAcrossTrackOverlap
            val oldMinAlongTrackOverlap = alongSeekBar.progress + this.minAlongTrackOverlap

            this.maxAlongTrackOverlap = maxAlongTrackOverlap
            this.maxAcrossTrackOverlap = maxAcrossTrackOverlap
            this.minAlongTrackOverlap = minAlongTrackOverlap
            this.minAcrossTrackOverlap = minAcrossTrackOverlap

            // Setting max can clamp progress and fire onProgressChanged, so the flag is raised
            // first to keep that callback from writing a value.
            acrossActive = true
            acrossSeekBar.max = maxAcrossTrackOverlap - minAcrossTrackOverlap

            if (oldMinAcrossTrackOverlap < this.minAcrossTrackOverlap) {
                panel.activity.missionPlanner.overlapSP?.set(
                    panel.activity.missionPlanner.mission.alongTrackOverlap,
                    minAcrossTrackOverlap,
                    true
                )
            } else if (oldMinAcrossTrackOverlap > maxAcrossTrackOverlap) {
                panel.activity.missionPlanner.overlapSP?.set(
                    panel.activity.missionPlanner.mission.alongTrackOverlap,
                    maxAcrossTrackOverlap,
                    true
                )
            }

            alongActive = true
            // With a 75 to 85 range, the bar gets max 10, giving eleven positions.
            alongSeekBar.max = maxAlongTrackOverlap - this.minAlongTrackOverlap

            if (oldMinAlongTrackOverlap < minAlongTrackOverlap) {
                panel.activity.missionPlanner.overlapSP?.set(
                    minAlongTrackOverlap,
                    panel.activity.missionPlanner.mission.acrossTrackOverlap,
                    true
                )
            } else if (oldMinAlongTrackOverlap > maxAlongTrackOverlap) {
                panel.activity.missionPlanner.overlapSP?.set(
                    maxAlongTrackOverlap,
                    panel.activity.missionPlanner.mission.acrossTrackOverlap,
                    true
                )
            }

            // The "%d%%" format yields text such as "75%", and Locale.US keeps the digits ASCII.
            maxAlongLabel.text = String.format(Locale.US, "%d%%", maxAlongTrackOverlap)
            minAlongLabel.text = String.format(Locale.US, "%d%%", minAlongTrackOverlap)

            maxAcrossLabel.text = String.format(Locale.US, "%d%%", maxAcrossTrackOverlap)
            minAcrossLabel.text = String.format(Locale.US, "%d%%", minAcrossTrackOverlap)

        }
    }

    /**
     * Redraws the menu button title, the two info labels and both bars for the given pair; it
     * never writes to the mission.
     */
    fun systemChangedValue(alongOverlap: Int, acrossOverlap: Int) {
        panel?.let { panel ->
            panel.infoView.overlapButton.textView.text = this.resources.getString(
                R.string.options_menu_info_view_overlap_title_label,
                alongOverlap,
                acrossOverlap
            )
        }

        alongInfoLabel.text = this.resources.getString(
            R.string.overlap_satellite_view_along_track_label,
            alongOverlap,
            "%"
        )
        acrossInfoLabel.text = this.resources.getString(
            R.string.overlap_satellite_view_across_track_label,
            acrossOverlap,
            "%"
        )

        // setProgress calls onProgressChanged synchronously when the value changes, and the flag
        // turns that call into a no-op. The flag is also cleared afterwards because no callback
        // arrives when the progress is unchanged.
        acrossActive = true
        // Values at or below the minimum put the thumb at 0. With a minimum of 75 and an incoming
        // 60, progress becomes 0 and the label still shows 60.
        if (acrossOverlap > minAcrossTrackOverlap) {
            acrossSeekBar.progress = acrossOverlap - minAcrossTrackOverlap
        } else {
            acrossSeekBar.progress = 0
        }
        acrossActive = false

        alongActive = true
        if (alongOverlap > minAlongTrackOverlap) {
            alongSeekBar.progress = alongOverlap - minAlongTrackOverlap
        } else {
            alongSeekBar.progress = 0
        }
        alongActive = false
    }

    /**
     * Both observer callbacks recompute the limits from the current tier.
     */
    override fun subscriptionStatusRefreshed() {
        findMaxMinValues()
    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        findMaxMinValues()
    }


}
