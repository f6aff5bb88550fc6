/*
 * Provides the slider panel that sets the distance between orbits between a minimum and a maximum.
 * User input comes from the seek bar or the plus and minus icons and goes to the mission planner's
 * distanceBetweenOrbitsSP setter. New values come back through systemChangedValue, which moves the
 * seek bar and rewrites the labels. Whenever the code moves the seek bar itself, it sets the
 * active flag first so that the listener does not send the value straight back. The panel must be
 * assigned before any input has an effect, and each subscription refresh resets the bounds through
 * load.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

class DistanceBetweenOrbitsSatelliteView(context : Context, attrs: AttributeSet) : SatelliteView(context, attrs), SeekBar.OnSeekBarChangeListener, SubscriptionTierManagerObserver {
    private var seekBar : SeekBar
    private var minDistanceBetweenOrbitsLabel : TextView
    private var maxDistanceBetweenOrbitsLabel : TextView
    private var infoLabel : TextView

    // Set before programmatic seek bar changes so the next progress callback is ignored
    var active = false
    var panel: OptionsMenuPanel? = null

    /**
     * The bounds are in metric units, and the imperial labels convert them with
     * GeoUtilities.feetFrom. Seek bar progress runs from 0 to maxValue minus minValue.
     */
    var maxValue = 30
    private var minValue = 5

    init {
        inflate(context, com.pridevan.mappilotproandroid.R.layout.view_satellite_orbit_distance, this)
        seekBar = findViewById(R.id.seekBar)
        seekBar.setOnSeekBarChangeListener(this)
        findViewById<ImageView>(R.id.plusDistanceBetweenOrbitImageView).setOnClickListener({onPlusButton()})
        findViewById<ImageView>(R.id.minusDistanceBetweenOrbitImageView).setOnClickListener({onMinusButton()})

        minDistanceBetweenOrbitsLabel = findViewById(R.id.minDistanceBetweenOrbitLabel)
        maxDistanceBetweenOrbitsLabel = findViewById(R.id.maxDistanceBetweenOrbitLabel)
        infoLabel = findViewById(R.id.distanceBetweenOrbitsLabel)
        setChangeDistance(-151f)
        setHorizontalSlide(false)
        // Registering here means every subscription refresh calls load, which resets the bounds
        // and the labels.
        MMEApplication.instance.subscriptionTierManager.add(this)
    }

    fun load(){
        findMaxMinValues()
    }

    private fun findMaxMinValues() {

        // Both bounds are constants, so each call restores the range to 5 to 30 and sends it
        // through systemChangedMaxValues, which updates the seek bar range and the labels.
        val maxV = 30
        val minV = 5

        maxValue = maxV
        minValue = minV
        systemChangedMaxValues(maxV, minV)
    }

    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {

        if(active) {
            active = false
            return
        }

        // Progress is an offset from the minimum: with minValue 5, a progress of 10 means 15.
        val progressAlt = progress + minValue

        // If the panel, the activity, the mission planner or the setter is null, the change is
        // dropped.
        panel?.activity?.missionPlanner?.distanceBetweenOrbitsSP?.set(progressAlt.toDouble(), true)

        active = false
    }

    private fun onPlusButton() {
        val panel = panel ?: return

        // The step starts from the value the mission holds, not from the seek bar. At 30 the
        // result, 31, is above maxValue, so nothing is set.
        val md = panel.activity.missionPlanner.mission.distanceBetweenOrbits + 1

        if(md <= maxValue) {
            panel.activity.missionPlanner.distanceBetweenOrbitsSP?.set(md, true)
        }
    }

    private fun onMinusButton() {
        val panel = panel ?: return

        // At 5 the result, 4, is below minValue, so nothing is set.
        val md = panel.activity.missionPlanner.mission.distanceBetweenOrbits - 1

        if(md >= minValue) {
            panel.activity.missionPlanner.distanceBetweenOrbitsSP?.set(md, true)
        }
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {

    }

    private fun systemChangedMaxValues(maxValueNew : Int, minValueNew: Int) {

        // The old value is converted back to real units before minValue changes. For example,
        // progress 10 with minimum 5 gives 15, which becomes progress 10 again under the new
        // minimum.
        val oldProgress = seekBar.progress + minValue
        this.maxValue = maxValueNew
        this.minValue = minValueNew
        // Changing max can itself move the progress, so the flag is set before each assignment to
        // the seek bar.
        active = true
        seekBar.max = maxValueNew - minValueNew

        if(oldProgress > minValue) {
            active = true
            seekBar.progress = oldProgress - minValue

        } else {
            active = true
            seekBar.progress = 0
        }

        // Only a panel that is present and set to non-metric shows feet; a missing panel falls
        // through to the metric labels.
        if(panel?.activity?.isMetric == false) {
            maxDistanceBetweenOrbitsLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(maxValueNew.toDouble()).toInt())
            minDistanceBetweenOrbitsLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_imperial, GeoUtilities.feetFrom(minValueNew.toDouble()).toInt())
        } else {
            maxDistanceBetweenOrbitsLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, maxValueNew)
            minDistanceBetweenOrbitsLabel.text = resources.getString(R.string.options_menu_info_view_altitude_unit_metric, minValueNew)
        }
    }

    fun systemChangedValue(newDistanceBetweenOrbits: Double) {

        Log.d("TESTING", "DistanceBetweenOrbits: systemChangedValue newValue: " + newDistanceBetweenOrbits)

        active = true
        // The conversion truncates: with minValue 5, a value of 12.7 gives progress 7.
        seekBar.progress = (newDistanceBetweenOrbits - minValue).toInt()


        // The seek bar is updated even without a panel, but the text needs the panel for the unit
        // setting and for the info button.
        val panel = panel ?: return
        if(panel.activity.isMetric) {
            // Both the info button's title and this view's own label show the new value.
            panel.infoView.distanceBetweenOrbitsButton.textView.text = resources.getString(R.string.orbit_separation_title_metric, newDistanceBetweenOrbits)

            infoLabel.text = resources.getString(R.string.orbit_separation_label_metric, newDistanceBetweenOrbits)
        } else {
            panel.infoView.distanceBetweenOrbitsButton.textView.text = resources.getString(R.string.orbit_separation_title_imperial, GeoUtilities.feetFrom(newDistanceBetweenOrbits))
            infoLabel.text = resources.getString(R.string.orbit_separation_label_imperial, GeoUtilities.feetFrom(newDistanceBetweenOrbits))
        }
    }

    override fun subscriptionStatusRefreshed() {
        load()
    }
}
