/*
 * Shows a panel for editing a mission's along-track and across-track overlap percentages with two
 * seek bars and plus/minus buttons. User input flows one way: bar moves and button taps become
 * overlap values sent to the panel activity's mission planner. Values come back the other way
 * through systemChangedValue and systemChangedMaxAcross. These redraw labels and bar positions,
 * while the alongActive and acrossActive flags make onProgressChanged skip the echo. A bar's
 * progress is an offset from the current minimum, so the limits set from the subscription tier in
 * findMaxMinValues are needed to read or write it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * Input handlers do nothing until panel is set, and with no panel load falls back to the narrowest
 * range of 75 to 85.
 */
class OverlapSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener, ServiceLevelMismatchResponseDelegate, SubscriptionTierManagerObserver {
    var panel: OptionsMenuPanel? = null

    // Set when the progress is changed by code, so the next progress callback is ignored
    var alongActive: Boolean = false
    var acrossActive: Boolean = false

    /**
     * Limits are in percent; progress 0 maps to the minimum and progress max minus min maps to the
     * maximum, so 5..95 gives a bar of 0..90.
     */
    var minAlongTrackOverlap: Int = 5
    var maxAlongTrackOverlap: Int = 95

    var minAcrossTrackOverlap: Int = 5
    var maxAcrossTrackOverlap: Int = 95

    var alongSeekBar: SeekBar
    var acrossSeekBar: SeekBar

    var minAlongLabel: TextView
    var maxAlongLabel: TextView
    var minAcrossLabel: TextView
    var maxAcrossLabel: TextView

    var alongInfoLabel: TextView
    var acrossInfoLabel: TextView

    init {
        View.inflate(context, R.layout.view_satellite_overlap, this)

        this.changeDistance = -151f
        this.horizontalSlide = false

        alongSeekBar = findViewById(R.id.alongTrackSeekBar)
        alongSeekBar.setOnSeekBarChangeListener(this)
        // onProgressChanged uses this tag to tell the bars apart; any bar not tagged "along" is
        // treated as across.
        alongSeekBar.tag = "along"

        acrossSeekBar = findViewById(R.id.acrossTrackSeekBar)
        acrossSeekBar.setOnSeekBarChangeListener(this)
        acrossSeekBar.tag = "across"

        minAlongLabel = findViewById(R.id.minAlongTrackLabel)
        maxAlongLabel = findViewById(R.id.maxAlongTrackLabel)
        minAcrossLabel = findViewById(R.id.minAcrossTrackLabel)
        maxAcrossLabel = findViewById(R.id.maxAcrossTrackLabel)

        val alongMinusImageView = findViewById<ImageView>(R.id.alongTrackMinusImageView)
        alongMinusImageView.setOnClickListener { onMinusAlong() }

        val alongPlusImageView = findViewById<ImageView>(R.id.alongTrackPlusImageView)
        alongPlusImageView.setOnClickListener { onPlusAlong() }

        val acrossMinusImageView = findViewById<ImageView>(R.id.acrossTrackMinusImageView)
        acrossMinusImageView.setOnClickListener { onMinusAcross() }

        val acrossPlusImageView = findViewById<ImageView>(R.id.acrossTrackPlusImageView)
        acrossPlusImageView.setOnClickListener { onPlusAcross() }

        alongInfoLabel = findViewById(R.id.alongTrackInfoLabel)
        acrossInfoLabel = findViewById(R.id.acrossTrackInfoLabel)

        this.isEnabled = false

        // Registering as an observer lets the manager call subscriptionStatusRefreshed, which
        // reruns load.
        val mManager = MMEApplication.instance.subscriptionTierManager
        mManager?.add(this)
    }

    /**
     * Call after panel is assigned, since the limits come from the panel activity's tier manager.
     */
    fun load() {
        findMaxMinValues()
    }

    // Overlap range depends on the subscription tier
    private fun findMaxMinValues() {
        val mManager = panel?.activity?.subscriptionTierManager

        val max: Int
        val min: Int

        // The extended tier gives 5..95, the standard tier 50..95, and no manager or neither
        // feature gives 75..85; both axes get the same range.
        if (mManager != null && mManager.doesTierAllow(SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE))  {
            max = 95
            min = 5
        } else if (mManager != null && mManager.doesTierAllow(SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE)) {
            max = 95
            min = 50
        } else {
            max = 85
            min = 75
        }

        systemChangedMaxAcross(max, min, max, min)
    }


    private fun onMinusAcross() {
        // Steps by one percent and stops at the current minimum, so with min 50 and value 50
        // nothing changes.
        val panel = this.panel ?: return

        val acrossTrackOverlap = panel.activity.missionPlanner.mission.acrossTrackOverlap
        if (acrossTrackOverlap > minAcrossTrackOverlap) {
            panel.activity.missionPlanner.setAcrossTrackOverlap(acrossTrackOverlap - 1, true)
        }
    }

    private fun onMinusAlong() {
        val panel = this.panel ?: return
        val alongTrackOverlap = panel.activity.missionPlanner.mission.alongTrackOverlap
        if (alongTrackOverlap > minAlongTrackOverlap) {
            panel.activity.missionPlanner.setAlongTrackOverlap(alongTrackOverlap - 1, true)
        }
    }

    private fun onPlusAcross() {
        val panel = this.panel ?: return

        val acrossTrackOverlap = panel.activity.missionPlanner.mission.acrossTrackOverlap
        // Stops at the current maximum, so 95 with max 95 is left as is.
        if (acrossTrackOverlap < maxAcrossTrackOverlap) {
            panel.activity.missionPlanner.setAcrossTrackOverlap(acrossTrackOverlap + 1, true)
        }
    }

    private fun onPlusAlong() {
        val panel = this.panel ?: return
        val alongTrackOverlap = panel.activity.missionPlanner.mission.alongTrackOverlap
        if (alongTrackOverlap < maxAlongTrackOverlap) {
            panel.activity.missionPlanner.setAlongTrackOverlap(alongTrackOverlap + 1, true)
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        val panel = this.panel ?: return
        // Progress is an offset from the minimum: with min 50, progress 20 becomes 70 percent.
        if (seekBar?.tag == "along") {
            // A set flag means this change came from systemChangedValue or systemChangedMaxAcross;
            // clearing it here consumes one callback, so the next user move goes through.
            if (alongActive) {
                alongActive = false
                return
            }
            val overlap = progress + minAlongTrackOverlap
            panel.activity.missionPlanner.setAlongTrackOverlap(overlap, true)
            alongActive = false
        } else {
            if (acrossActive) {
                acrossActive = false
                return
            }
            val overlap = progress + minAcrossTrackOverlap
            panel.activity.missionPlanner.setAcrossTrackOverlap(overlap, true)
            acrossActive = false
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}

    /**
     * Mirrors mission values into the view: updates the info labels, then positions both bars
     * without feeding the change back to the planner.
     */
    fun systemChangedValue(alongTrackInit: Int, acrossTrackInit: Int) {
        val panel = this.panel
        if (panel != null) {
            panel.infoView.overlapTitleLabel.text = this.resources.getString(R.string.options_menu_info_view_overlap_title_label, alongTrackInit, acrossTrackInit)
        }

        alongInfoLabel.text = this.resources.getString(R.string.overlap_satellite_view_along_track_label, alongTrackInit, "%")
        acrossInfoLabel.text = this.resources.getString(R.string.overlap_satellite_view_across_track_label, acrossTrackInit, "%")

        acrossActive = true
        // Values at or below the minimum pin the bar to 0, e.g. 40 with min 50; values above the
        // max are clamped by the seek bar itself.
        if (acrossTrackInit > minAcrossTrackOverlap) {
            acrossSeekBar.progress = acrossTrackInit - minAcrossTrackOverlap
        } else {
            acrossSeekBar.progress = 0
        }

        alongActive = true
        if (alongTrackInit > minAlongTrackOverlap) {
            alongSeekBar.progress = alongTrackInit - minAlongTrackOverlap
        } else {
            alongSeekBar.progress = 0
        }
        // Reset in case a bar already had that progress and no callback fired to clear its flag.
        acrossActive = false
        alongActive = false
    }

    override fun subscriptionStatusRefreshed() {
        this.load()
    }

    fun systemChangedMaxAcross(maxAcross: Int, minAcross: Int, maxAlong: Int, minAlong: Int) {
        // Current values are read with the old minimums before they are replaced, so the overlap
        // shown stays the same: old min 5 and progress 70 give 75, which under a new min 50
        // becomes progress 25 on a bar with max 45.
        val current_val_across = acrossSeekBar.progress + minAcrossTrackOverlap
        val current_val_along =  alongSeekBar.progress + minAlongTrackOverlap

        maxAlongTrackOverlap = maxAlong
        maxAcrossTrackOverlap = maxAcross
        minAlongTrackOverlap = minAlong
        minAcrossTrackOverlap = minAcross

        // Raised before max and progress are written, so those writes are not sent to the mission
        // planner as new overlap values.
        alongActive = true
        acrossActive = true
        acrossSeekBar.max = maxAcross - minAcross

        if (current_val_across > minAcrossTrackOverlap) {
            acrossSeekBar.setProgress(current_val_across - minAcrossTrackOverlap)
       } else {
            acrossSeekBar.progress = 0
       }

        alongSeekBar.max = (maxAlong - minAlongTrackOverlap)

        if (current_val_along > minAlongTrackOverlap) {
            alongSeekBar.progress = (current_val_along - minAlongTrackOverlap)
        } else {
            alongSeekBar.progress = 0
        }
        alongActive = false
        acrossActive = false

        // %% yields a literal percent sign, so 95 shows as 95%.
        maxAlongLabel.text = String.format("%d%%", maxAlong)
        minAlongLabel.text = String.format("%d%%", minAlong)
        maxAcrossLabel.text = String.format("%d%%", maxAcross)
        minAcrossLabel.text = String.format("%d%%", minAcross)
    }
}
