/*
 * A settings view for the along-track and across-track overlap percentages, adjusted with two seek
 * bars and plus/minus buttons, with changes written to the mission planner through the attached
 * panel. Each bar's progress is an offset from the current minimum overlap, so progress 0 means
 * the minimum. On each subscription refresh, load recomputes the tier's limits and
 * systemChangedMaxAcross rescales the bars. When the system reports new values, systemChangedValue
 * updates the labels and bars, and raises the alongActive/acrossActive flags so that the resulting
 * onProgressChanged call is ignored rather than sent back to the planner.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class OverlapRateSatelliteView (context: Context, attrs: AttributeSet) : SatelliteView(context, attrs),
    SeekBar.OnSeekBarChangeListener, SubscriptionTierManagerObserver{
    /**
     * Stays null until assigned from outside. While it is null, button and seek bar input does
     * nothing, and findMaxMinValues falls through to the narrowest limits (75 to 85) because each
     * tier check compares against true.
     */
    var panel: OptionsMenuPanel? = null
    var alongRateSeekBar: SeekBar
    var acrossRateSeekBar: SeekBar

    /**
     * Raised around programmatic progress changes so that onProgressChanged skips the call for
     * that bar. It is cleared either by that skip or right after the change.
     */
    var alongActive = false
    var acrossActive = false

    /**
     * Default limits until systemChangedMaxAcross replaces them. The minimum is also the bar
     * offset: with a minimum of 50, an overlap of 70 shows as progress 20.
     */
    var minAlongTrackOverlap = 5
    var maxAlongTrackOverlap = 95
    var minAcrossTrackOverlap = 5
    var maxAcrossTrackOverlap = 95

    var minAlongRate: TextView
    var maxAlongRateLabel: TextView
    var minAcrossRateLabel: TextView
    var maxAcrossRateLabel: TextView
    var alongRateInfoLabel: TextView
    var acrossRateInfoLabel: TextView

    init {

        View.inflate(context, R.layout.view_satellite_rate_overlap, this)
        changeDistance = -151.0f
        horizontalSlide = false

        alongRateSeekBar = findViewById(R.id.alongTrackRateSeekBar)
        alongRateSeekBar.setOnSeekBarChangeListener(this)
        // onProgressChanged tells the bars apart by tag. Any bar whose tag is not "along" is
        // treated as the across bar.
        alongRateSeekBar.tag = "along"
        acrossRateSeekBar = findViewById(R.id.acrossTrackRateSeekBar)
        acrossRateSeekBar.setOnSeekBarChangeListener(this)
        acrossRateSeekBar.tag = "across"

        minAlongRate = findViewById(R.id.minAlongTrackRateLabel)

        maxAlongRateLabel = findViewById(R.id.maxAlongTrackRateLabel)
        minAcrossRateLabel = findViewById(R.id.minAcrossTrackRateLabel)
        maxAcrossRateLabel = findViewById(R.id.maxAcrossTrackRateLabel)

        val alongRateMinusImageView = findViewById<ImageView>(R.id.alongTrackRateMinusImageView)
        alongRateMinusImageView.setOnClickListener {
            onMinusAlong(it)
        }

        val alongRatePlusImageView = findViewById<ImageView>(R.id.alongTrackRatePlusImageView)
        alongRatePlusImageView.setOnClickListener {
            onPlusAlong(it)
        }

        val acrossRateMinusImageView = findViewById<ImageView>(R.id.acrossTrackRateMinusImageView)
        acrossRateMinusImageView.setOnClickListener {
            onMinusAcross(it)
        }

        val acrossRatePlusImageView = findViewById<ImageView>(R.id.acrossTrackRatePlusImageView)
        acrossRatePlusImageView.setOnClickListener {
            onPlusAcross(it)
        }

        alongRateInfoLabel = findViewById(R.id.alongTrackRateInfoLabel)
        acrossRateInfoLabel = findViewById(R.id.acrossTrackRateInfoLabel)

        isEnabled = false

        // Registers for subscription refreshes, which reach subscriptionStatusRefreshed and then
        // load to reapply the tier limits.
        MMEApplication.instance.subscriptionTierManager.add(this)
    }

    fun onMinusAlong(@Suppress("UNUSED_PARAMETER") view: View) {

        panel?.let { panel ->
            var value = panel.activity.missionPlanner.mission.alongTrackOverlap

            // Steps down only while above the current minimum, so a press at the minimum changes
            // nothing. The new value goes to the planner rather than to the bar directly.
            if (value > minAlongTrackOverlap) {
                value -= 1
                panel.activity.missionPlanner.setAlongTrackOverlap(value, true)
            }
        }
    }

    fun onPlusAlong(@Suppress("UNUSED_PARAMETER") view: View) {

        panel?.let { panel ->
            var value = panel.activity.missionPlanner.mission.alongTrackOverlap

            // At the maximum the press is ignored; otherwise the planner receives the value one
            // higher.
            if (value < maxAlongTrackOverlap) {
                value += 1
                panel.activity.missionPlanner.setAlongTrackOverlap(value, true)
            }
        }
    }

    fun onMinusAcross(@Suppress("UNUSED_PARAMETER") view: View) {

        panel?.let { panel ->
            var value = panel.activity.missionPlanner.mission.acrossTrackOverlap

            // Same rule as the along-track minus button, checked against the across-track minimum.
            if (value > minAcrossTrackOverlap) {
                value -= 1
                panel.activity.missionPlanner.setAcrossTrackOverlap(value, true)
            }
        }
    }

    fun onPlusAcross(@Suppress("UNUSED_PARAMETER") view: View) {

        panel?.let { panel ->
            var value = panel.activity.missionPlanner.mission.acrossTrackOverlap
            // Same rule as the along-track plus button, checked against the across-track maximum.
            if (value < maxAcrossTrackOverlap) {
                value += 1
                panel.activity.missionPlanner.setAcrossTrackOverlap(value, true)
            }
        }
    }

    /**
     * Called when the operator uses the overlap rate seek bar
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, @Suppress("UNUSED_PARAMETER") fromUser: Boolean) {

        panel?.let { panel ->

            if (seekBar?.tag == "along") {
                // The change came from systemChangedValue or systemChangedMaxAcross rather than
                // the operator, so it is not written back. The flag is cleared here as well.
                if (alongActive) {
                    alongActive = false
                    return
                }

                // Turns the offset back into a percentage. For example, a minimum of 50 and
                // progress 20 gives 70.
                val value: Int = progress +minAlongTrackOverlap

                panel.activity.missionPlanner.setAlongTrackOverlap(value, true)
                alongActive = false
            }
            else {
                if (acrossActive) {
                    acrossActive = false
                    return
                }

                // Any bar not tagged "along" lands here, and its value is rebuilt against the
                // across-track minimum.
                val value: Int = progress +minAcrossTrackOverlap

                panel.activity.missionPlanner.setAcrossTrackOverlap(value, true)
                acrossActive = false
            }
        }
    }

    /**
     * Called when the operator touches the seek bar.
     */
    override fun onStartTrackingTouch(@Suppress("UNUSED_PARAMETER") seekBar: SeekBar?) {
    }

    /**
     * Called when the operator releases the seek bar.
     */
    override fun onStopTrackingTouch(@Suppress("UNUSED_PARAMETER") seekBar: SeekBar?) {
    }

    // Subscription manager
    override fun subscriptionStatusRefreshed() {
        load()
    }

    // Determine the minimum and maximum overlap rates from the subscription type
    fun findMaxMinValues() {
        val min: Int
        val max: Int

        // Tiers are checked from widest to narrowest: extended allows 5 to 95, standard allows 50
        // to 95, and anything else allows 75 to 85.
        if (panel?.activity?.subscriptionTierManager?.doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)==true) {
            min = 5
            max = 95
        }
        else if (panel?.activity?.subscriptionTierManager?.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)==true) {
            min = 50
            max = 95
        }
        else {
            min = 75
            max = 85
        }

        // The same limits apply to both axes; the arguments follow the across-then-along order of
        // the parameters.
        systemChangedMaxAcross(max, min, max, min)
    }

    /**
     * Refreshes the overlap limits from the subscription tier
     */
    fun load() {

        findMaxMinValues()
    }

    /**
     * The system has indicated a change in value. Set the overlap info labels and
     * set the rate bar
     */
    fun systemChangedValue(alongTrackInit: Int, acrossTrackInit: Int) {
        // The combined title, for example "Overlap 70/60", is set only when a panel is attached;
        // the labels in this view are always updated.
        panel?.let { panel ->
            val alongTrackTitle150 = String.format("Overlap %d/%d", alongTrackInit, acrossTrackInit)
            panel.infoView.overlapTitleLabel.text = alongTrackTitle150
        }

        val alongTrackAlongTrackTitle = String.format("Along Track: %d%%", alongTrackInit)
        alongRateInfoLabel.text = alongTrackAlongTrackTitle

        val alongTrackAcrossTrackTitle = String.format("Across Track: %d%%", acrossTrackInit)
        acrossRateInfoLabel.text = alongTrackAcrossTrackTitle

        // Raised so the progress change below does not trigger a planner write from
        // onProgressChanged.
        acrossActive = true

        // Values at or below the minimum show as progress 0. SeekBar clamps values above its max
        // to the max.
        if (acrossTrackInit > minAcrossTrackOverlap) {
            acrossRateSeekBar.progress = acrossTrackInit - minAcrossTrackOverlap
        }
        else
            acrossRateSeekBar.progress = 0
        acrossActive = false


        alongActive = true

        if (alongTrackInit > minAlongTrackOverlap) {
            alongRateSeekBar.progress = alongTrackInit - minAlongTrackOverlap
        }
        else {
            alongRateSeekBar.progress = 0
        }
        alongActive = false
    }

    /**
     * This is called if the system changes the maximum ranges of the overlap rate. The
     * min and max values are set and the min and max labels updated.
     */
    fun systemChangedMaxAcross(maxAcross: Int, minAcross: Int, maxAlong: Int, minAlong: Int) {
        // Converts the current bar positions back to percentages using the old minimums before
        // they are replaced. For example, an old minimum of 5 and progress 65 gives 70, which
        // under a new minimum of 50 becomes progress 20.
        val acrossRateProgress = acrossRateSeekBar.progress + minAcrossTrackOverlap
        val alongRateProgress = alongRateSeekBar.progress + minAlongTrackOverlap

        maxAlongTrackOverlap = maxAlong
        maxAcrossTrackOverlap = maxAcross

        minAlongTrackOverlap = minAlong
        minAcrossTrackOverlap = minAcross

        // Both guards are raised because changing max or progress below can trigger
        // onProgressChanged, and these changes must not reach the planner.
        alongActive = true
        acrossActive = true

        // The max is set before the progress so the new progress is not clamped against the old
        // range.
        acrossRateSeekBar.max = maxAcrossTrackOverlap - minAcrossTrackOverlap

        // A percentage now below the new minimum pins the bar to 0 on screen only; the planner
        // value is not changed here.
        if (acrossRateProgress > minAcrossTrackOverlap) {
            acrossRateSeekBar.progress = acrossRateProgress - minAcrossTrackOverlap
        }
        else
            acrossRateSeekBar.progress = 0


        alongRateSeekBar.max = maxAlongTrackOverlap - minAlongTrackOverlap

        if (alongRateProgress > minAlongTrackOverlap) {
            alongRateSeekBar.progress = alongRateProgress - minAlongTrackOverlap
        }
        else {
            alongRateSeekBar.progress = 0
        }
        acrossActive = false
        alongActive = false

        // The end labels show the limits as percentages, for example "95%".
        maxAlongRateLabel.text = String.format("%d%%", maxAlong)
        minAlongRate.text = String.format("%d%%", minAlong)

        maxAcrossRateLabel.text = String.format("%d%%", maxAcross)
        minAcrossRateLabel.text = String.format("%d%%", minAcross)
    }
}
