/*
 * Lets the user set along-track and across-track overlap percentages with two seek bars and four
 * plus/minus taps. Every user edit goes to the mission planner's overlapSP.set, with the other
 * axis passed through from the mission unchanged. The view does not keep the values itself.
 * systemChangedValue pushes values back into the labels and seek bars, and the
 * alongActive/acrossActive flags make onProgressChanged drop the progress change that push causes.
 * Seek bar progress is stored as an offset from the allowed minimum, and findMaxMinValues sets
 * that range from the subscription tier; it runs through load and again on each subscription
 * refresh.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate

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

import java.util.Locale

class SamplingRateSatelliteView(context: Context, attrs: AttributeSet)
    : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener, SubscriptionTierManagerObserver {

    //
    // Instance variables
    //
    lateinit private var alongRateSeekBar: SeekBar
    lateinit private var acrossRateSeekBar: SeekBar
    lateinit private var minAlongRate: TextView
    lateinit private var maxAlongRateLabel: TextView
    lateinit private var minAcrossRateLabel: TextView
    lateinit private var maxAcrossRateLabel: TextView
    lateinit private var alongRateInfoLabel: TextView
    lateinit private var acrossRateInfoLabel: TextView
    var panel: OptionsMenuPanel? = null
    // Set before a programmatic progress change so that onProgressChanged ignores it
    private var alongActive: Boolean = false
    private var acrossActive: Boolean = false
    /**
     * These are percent bounds, and progress 0 on a seek bar means the minimum, so overlap =
     * progress + min. They stay at 5..95 until findMaxMinValues runs.
     */
    private var minAlongTrackOverlap = 5
    private var maxAlongTrackOverlap = 95
    private var minAcrossTrackOverlap = 5
    private var maxAcrossTrackOverlap = 95

    //
    // init
    //
    init {
        View.inflate(context, R.layout.view_satellite_rate_overlap, this)
        changeDistance = -151f
        horizontalSlide = false

        alongRateSeekBar = findViewById(R.id.alongTrackRateSeekBar)
        alongRateSeekBar.setOnSeekBarChangeListener(this)
        // The tags let the shared onProgressChanged tell the bars apart, and any tag other than
        // "along" is treated as across.
        alongRateSeekBar.tag = "along"

        acrossRateSeekBar = findViewById(R.id.acrossTrackRateSeekBar)
        acrossRateSeekBar.setOnSeekBarChangeListener(this)
        acrossRateSeekBar.tag  = "across"

        minAlongRate = findViewById(R.id.minAlongTrackRateLabel)
        maxAlongRateLabel = findViewById(R.id.maxAlongTrackRateLabel)

        minAcrossRateLabel = findViewById(R.id.minAcrossTrackRateLabel)
        maxAcrossRateLabel = findViewById(R.id.maxAcrossTrackRateLabel)

        val alongTM = findViewById<ImageView>(R.id.alongTrackRateMinusImageView)
        alongTM.setOnClickListener {
            onMinusAlong()
        }

        val alongTP = findViewById<ImageView>(R.id.alongTrackRatePlusImageView)
        alongTP.setOnClickListener {
            onPlusAlong()
        }

        val acrossTM = findViewById<ImageView>(R.id.acrossTrackRateMinusImageView)
        acrossTM.setOnClickListener {
            onMinusAcross()
        }

        val acrossTP = findViewById<ImageView>(R.id.acrossTrackRatePlusImageView)
        acrossTP.setOnClickListener {
            onPlusAcross()
        }

        alongRateInfoLabel = findViewById(R.id.alongTrackRateInfoLabel)
        acrossRateInfoLabel = findViewById(R.id.acrossTrackRateInfoLabel)

        isEnabled = false

        // Registering as an observer makes subscriptionStatusRefreshed recompute the allowed range
        // whenever the tier changes.
        MMEApplication.instance.subscriptionTierManager?.let {
            it.add(this)
        }
    }

    /**
     * Until this runs, the bounds stay at the 5..95 defaults whatever the tier allows.
     */
    fun load() {
        findMaxMinValues()
    }

    private fun findMaxMinValues() {
        var minOverlap = 5
        var maxOverlap = 95
        // Extended is checked first, so a tier allowing both gets 5..95. Standard alone gives
        // 50..95, and neither gives 75..85.
        if (MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE)) {
            // System allows down to 5
            minOverlap = 5
        } else if (MMEApplication.instance.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {
            // System allows down to 50
            minOverlap = 50
        } else {
            // System allows 75 to 85
            maxOverlap = 85
            minOverlap = 75
        }
        // Both axes get the same range, passed in the order max, min, max, min.
        systemChangedMaxAcross(maxOverlap, minOverlap, maxOverlap, minOverlap)
    }

    /**
     * Reads the current along value from the mission and lowers it by one only while it is above
     * the minimum, so a tap at the minimum does nothing. The !! throws if missionPlanner is null.
     */
    private fun onMinusAlong() {
        panel?.let { sidePanel ->
            var alongTrackOverlap = sidePanel.activity.missionPlanner!!.mission.alongTrackOverlap
            if (alongTrackOverlap > minAlongTrackOverlap) {
                alongTrackOverlap--
                sidePanel.activity.missionPlanner?.overlapSP?.set(alongTrackOverlap, sidePanel.activity.missionPlanner!!.mission.acrossTrackOverlap, true)

            }
        }
    }

    /**
     * Mirrors onMinusAlong, raising by one and stopping at maxAlongTrackOverlap.
     */
    private fun onPlusAlong() {
        panel?.let { sidePanel ->
            var alongTrackOverlap = sidePanel.activity.missionPlanner!!.mission.alongTrackOverlap
            if (alongTrackOverlap < maxAlongTrackOverlap) {
                alongTrackOverlap++
                sidePanel.activity.missionPlanner?.overlapSP?.set(alongTrackOverlap, sidePanel.activity.missionPlanner!!.mission.acrossTrackOverlap, true)
            }
        }
    }

    /**
     * Same as onMinusAlong, but for the across axis, with along passed through unchanged.
     */
    private fun onMinusAcross() {
        panel?.let { sidePanel ->
            var acrossTrackOverlap = sidePanel.activity.missionPlanner!!.mission.acrossTrackOverlap
            if (acrossTrackOverlap > minAcrossTrackOverlap) {
                acrossTrackOverlap--
                sidePanel.activity.missionPlanner?.overlapSP?.set(sidePanel.activity.missionPlanner!!.mission.alongTrackOverlap, acrossTrackOverlap, true)
            }
        }
    }

    /**
     * Raises across by one, up to maxAcrossTrackOverlap.
     */
    private fun onPlusAcross() {
        panel?.let { sidePanel ->
            var acrossTrackOverlap = sidePanel.activity.missionPlanner!!.mission.acrossTrackOverlap
            if (acrossTrackOverlap < maxAcrossTrackOverlap) {
                acrossTrackOverlap++
                sidePanel.activity.missionPlanner?.overlapSP?.set(sidePanel.activity.missionPlanner!!.mission.alongTrackOverlap, acrossTrackOverlap, true)
            }
        }
    }

    /**
     * This runs for programmatic progress sets as well as user drags. When the flag is set, the
     * call only clears it, so values pushed in by the system are not sent back to the planner.
     */
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        panel?.let { sidePanel ->
            when (seekBar?.tag) {
                "along" -> {
                    if (alongActive) {
                        alongActive = false
                    } else {
                        // For example, progress 20 with a minimum of 50 sends an along overlap of
                        // 70.
                        val alongValue = progress + minAlongTrackOverlap
                        sidePanel.activity.missionPlanner?.overlapSP?.set(alongValue, sidePanel.activity.missionPlanner!!.mission.acrossTrackOverlap, true)
                        alongActive = false
                    }
                }

                else -> {
                    // Any bar not tagged "along" lands here and is handled as across.
                    if (acrossActive) {
                        acrossActive = false
                    } else {
                        val acrossValue = progress + minAcrossTrackOverlap
                        sidePanel.activity.missionPlanner?.overlapSP?.set(sidePanel.activity.missionPlanner!!.mission.alongTrackOverlap, acrossValue, true)
                        acrossActive = false
                    }
                }
            }
        }
    }

    /**
     * Only progress changes matter, so start and stop of touch tracking are ignored.
     */
    override fun onStartTrackingTouch(seekBar: SeekBar?) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
    }

    /**
     * Current values are read with the old minimum before the bounds change, then converted back
     * to progress with the new minimum. For example, old min 5 and progress 40 give 45, and with a
     * new min of 50 this falls to progress 0, shown as 50.
     */
    private fun systemChangedMaxAcross(maxAcross: Int, minAcross: Int, maxAlong: Int, minAlong: Int) {
        val sba = acrossRateSeekBar.progress + minAcrossTrackOverlap
        val sbf = alongRateSeekBar.progress + minAlongTrackOverlap
        maxAlongTrackOverlap = maxAlong
        maxAcrossTrackOverlap = maxAcross
        minAlongTrackOverlap = minAlong
        minAcrossTrackOverlap = minAcross

        // Both flags are set so that onProgressChanged ignores the progress writes below.
        alongActive = true
        acrossActive = true
        // The max is set before the progress so the new progress is checked against the new range.
        // A value above it is capped by the SeekBar, so 90 in a 75..85 range gives progress 15,
        // capped at 10, which is 85.
        acrossRateSeekBar.max = (maxAcross - minAcross)
        if (sba > minAcrossTrackOverlap) {
            acrossRateSeekBar.progress = sba - minAcrossTrackOverlap
        } else {
            acrossRateSeekBar.progress = 0
        }

        alongRateSeekBar.max = (maxAlong - minAlong)
        if (sbf > minAlongTrackOverlap) {
            alongRateSeekBar.progress = sbf - minAlongTrackOverlap
        } else {
            alongRateSeekBar.progress = 0
        }

        // The end labels show the new range as whole percents.
        maxAlongRateLabel.text = String.format(Locale.US,"%d%%", maxAlong)
        minAlongRate.text = String.format(Locale.US,"%d%%", minAlong)
        maxAcrossRateLabel.text = String.format(Locale.US,"%d%%", maxAcross)
        minAcrossRateLabel.text = String.format(Locale.US,"%d%%", minAcross)
    }

    /**
     * Shows values the system supplies, for example "Overlap 70/80" on the overlap button and in
     * the info labels. The seek bars are moved with the flags set, so these moves are not sent
     * back.
     */
    fun systemChangedValue(along: Int, across: Int) {
        panel?.infoView?.overlapButton?.textView?.text = String.format(Locale.US, "Overlap %d/%d", along, across)

        alongRateInfoLabel.text = String.format(Locale.US, "Along Track: %d%%", along)
        acrossRateInfoLabel.text = String.format(Locale.US, "Across Track: %d%%", across)
        acrossActive = true
        // Values at or below the minimum pin the bar to 0 rather than going negative.
        if (across > minAcrossTrackOverlap) {
            acrossRateSeekBar.progress = across - minAcrossTrackOverlap
        } else {
            acrossRateSeekBar.progress = 0
        }
        alongActive = true
        if (along > minAlongTrackOverlap) {
            alongRateSeekBar.progress = along - minAlongTrackOverlap
        } else {
            alongRateSeekBar.progress = 0
        }
    }

    /**
     * Recomputes the allowed range after the subscription tier is refreshed.
     */
    override fun subscriptionStatusRefreshed() {
        load()
    }
}
