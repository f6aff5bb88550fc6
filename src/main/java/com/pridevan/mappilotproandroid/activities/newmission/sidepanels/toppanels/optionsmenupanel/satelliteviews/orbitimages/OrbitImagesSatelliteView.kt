/*
 * Provides a panel with two sliders and plus/minus buttons for setting images per orbit and number
 * of orbits in a mission. Slider progress is stored as an offset above each minimum. User input is
 * converted to an absolute count and written to the mission planner's imagesPerOrbitSP or
 * numberOfOrbitsSP. Values pushed back by the system arrive through the two systemChanged…Value
 * methods, which move the sliders and refresh the labels. The two Active flags mark progress
 * changes made in code, so the slider callback those changes cause is dropped instead of being
 * written back. Ranges are set by load, and load runs again whenever the subscription tier manager
 * reports a refresh.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * Acts as its own slider listener and its own subscription observer, so both sliders and the tier
 * manager call back into this one instance.
 */
class OrbitImagesSatelliteView(context: Context,
                               attrs: AttributeSet): SatelliteView(context, attrs),
                               SeekBar.OnSeekBarChangeListener,
                               SubscriptionTierManagerObserver
{
    private lateinit var imagesPerOrbitSeekBar: SeekBar
    private lateinit var numberOfOrbitsSeekBar: SeekBar
    private lateinit var minImagesPerOrbitLabel: TextView
    private lateinit var maxImagesPerOrbitLabel: TextView
    private lateinit var minNumberOfOrbitsLabel: TextView
    private lateinit var maxNumberOfOrbitsLabel: TextView
    private lateinit var imagesPerOrbitInfoLabel: TextView
    private lateinit var numberOfOrbitsInfoLabel: TextView
    // Set before a programmatic progress change so the resulting slider callback is ignored
    var imagesPerOrbitActive: Boolean = false
    // Does for the number-of-orbits slider what imagesPerOrbitActive does for the images slider.
    var numberOfOrbitsActive: Boolean = false
    var panel: OptionsMenuPanel? = null
    // These defaults only hold until findMaxMinValues replaces them with 50/8 and 10/1.
    var maxImagesPerOrbit: Int = 30
    var minImagesPerOrbit: Int = 5
    var maxNumberOfOrbits: Int = 30
    var minNumberOfOrbits: Int = 5

    init {
        inflate(context, R.layout.view_satellite_images_orbit, this)
        imagesPerOrbitSeekBar = findViewById(R.id.imagesPerOrbitSeekBar)
        imagesPerOrbitSeekBar.setOnSeekBarChangeListener(this)
        // onProgressChanged routes on this tag, and any bar without it is treated as the orbits
        // slider.
        imagesPerOrbitSeekBar.tag = "imagesPerOrbit"
        numberOfOrbitsSeekBar = findViewById(R.id.numberOfOrbitsSeekBar)
        numberOfOrbitsSeekBar.setOnSeekBarChangeListener(this)
        numberOfOrbitsSeekBar.tag = "numberOfOrbits"
        findViewById<ImageView>(R.id.plusImagesPerOrbitImageView).setOnClickListener {
            onPlusImagesPerOrbitButton()
        }
        findViewById<ImageView>(R.id.minusImagesPerOrbitImageView).setOnClickListener {
            onMinusImagesPerOrbitButton()
        }
        findViewById<ImageView>(R.id.plusNumberOfOrbitsImageView).setOnClickListener {
            onPlusNumberOfOrbitsButton()
        }
        findViewById<ImageView>(R.id.minusNumberOfOrbitsImageView).setOnClickListener {
            onMinusNumberOfOrbitsButton()
        }
        minImagesPerOrbitLabel = findViewById(R.id.minImagesPerOrbitLabel)
        maxImagesPerOrbitLabel = findViewById(R.id.maxImagesPerOrbitLabel)
        minNumberOfOrbitsLabel = findViewById(R.id.minNumberOfOrbitsLabel)
        maxNumberOfOrbitsLabel = findViewById(R.id.maxNumberOfOrbitsLabel)
        imagesPerOrbitInfoLabel = findViewById(R.id.imagesPerOrbitLabel)
        numberOfOrbitsInfoLabel = findViewById(R.id.numberOfOrbitsLabel)
        this.changeDistance = -151.0F
        this.horizontalSlide = false

        // Registering here makes subscriptionStatusRefreshed reach load on each refresh.
        val subscriptionTierManager = MMEApplication.getInstance().subscriptionTierManager
        subscriptionTierManager.add(this)
    }

    fun load(){
        findMaxMinValues()
    }

    // Assigns fixed ranges to the fields and then hands the same numbers to
    // systemChangedMaxValues, which resizes the sliders and labels.
    private fun findMaxMinValues(){
        maxImagesPerOrbit = 50
        minImagesPerOrbit = 8
        maxNumberOfOrbits = 10
        minNumberOfOrbits = 1

        systemChangedMaxValues(maxImagesPerOrbit,
                               minImagesPerOrbit,
                               maxNumberOfOrbits,
                               minNumberOfOrbits)
    }

    // fromUser is not checked, so changes made in code also land here and must be filtered by the
    // Active flags.
    override fun onProgressChanged(bar: SeekBar?, newValue: Int, fromUser: Boolean) {
        if (bar?.tag == "imagesPerOrbit"){
            onImagesPerOrbitSliderChange(newValue)
        } else {
            onNumberOfOrbitsSliderChange(newValue)
        }
    }

    // Progress is an offset above the minimum, so progress 12 with minimum 8 becomes 20. A set
    // flag is cleared and that one callback is skipped.
    private fun onImagesPerOrbitSliderChange(newValue: Int){
        if (imagesPerOrbitActive){
            imagesPerOrbitActive = false
            return
        } else {
            val percent = newValue
            val value = percent + minImagesPerOrbit
            panel?.activity?.missionPlanner?.imagesPerOrbitSP?.set(value, true)
        }
        imagesPerOrbitActive = false
    }

    // Same offset rule as the images slider, so progress 3 with minimum 1 sends 4 orbits.
    private fun onNumberOfOrbitsSliderChange(newValue: Int){
        if (numberOfOrbitsActive){
            numberOfOrbitsActive = false
            return
        } else {
            val percent = newValue
            val value = percent + minNumberOfOrbits
            panel?.activity?.missionPlanner?.numberOfOrbitsSP?.set(value, true)
        }
        numberOfOrbitsActive = false
    }

    override fun onStartTrackingTouch(bar: SeekBar?) {
    }

    override fun onStopTrackingTouch(bar: SeekBar?) {
    }

    // Reads the count from the mission rather than the slider. The !! throws if the planner or
    // mission is absent. At 50 with max 50, the candidate 51 is refused and nothing is sent.
    private fun onPlusImagesPerOrbitButton(){
        panel?.let {
            val numberOfImagesPerOrbit = it.activity.missionPlanner?.mission?.imagesPerOrbit
            val newValue = numberOfImagesPerOrbit!! + 1
            if (newValue <= maxImagesPerOrbit) {
                it.activity.missionPlanner?.imagesPerOrbitSP?.set(newValue, true)
            }
        }
    }

    // At 8 with minimum 8, the candidate 7 is below the range and is not sent.
    private fun onMinusImagesPerOrbitButton(){
        panel?.let {
            val numberOfImagesPerOrbit = it.activity.missionPlanner?.mission?.imagesPerOrbit
            val newValue = numberOfImagesPerOrbit!! - 1
            if (newValue >= minImagesPerOrbit) {
                it.activity.missionPlanner?.imagesPerOrbitSP?.set(newValue, true)
            }
        }
    }

    // Reads numOfOrbitPlanes, so at 10 with max 10 the candidate 11 is refused.
    private fun onPlusNumberOfOrbitsButton(){
        panel?.let {
            val numberOfOrbits = it.activity.missionPlanner?.mission?.numOfOrbitPlanes
            val newValue = numberOfOrbits!! + 1
            if (newValue <= maxNumberOfOrbits) {
                it.activity.missionPlanner?.numberOfOrbitsSP?.set(newValue, true)
            }
        }
    }

    private fun onMinusNumberOfOrbitsButton(){
        panel?.let {
            val numberOfOrbits = it.activity.missionPlanner?.mission?.numOfOrbitPlanes
            val newValue = numberOfOrbits!! - 1
            if (newValue >= minNumberOfOrbits) {
                it.activity.missionPlanner?.numberOfOrbitsSP?.set(newValue, true)
            }
        }
    }

    // The parameters shadow the fields of the same names, which is why the fields are assigned
    // through this.
    private fun systemChangedMaxValues(maxImagesPerOrbit: Int,
                                       minImagesPerOrbit: Int,
                                       maxNumberOfOrbits: Int,
                                       minNumberOfOrbits: Int){

        // Images per orbit
        val currentValue = imagesPerOrbitSeekBar.progress
        // Adding the new minimum and later subtracting it again means the check below only tests
        // whether progress is above zero. For example, progress 12 with minimum 8 gives 20, then
        // 12 again.
        var previousValue = minImagesPerOrbit + currentValue
        this.maxImagesPerOrbit = maxImagesPerOrbit
        this.minImagesPerOrbit = minImagesPerOrbit
        // Raised before max changes because shrinking max can clamp progress and fire the
        // listener, which must not reach the planner.
        imagesPerOrbitActive = true
        imagesPerOrbitSeekBar.max = maxImagesPerOrbit - minImagesPerOrbit
        if (previousValue > minImagesPerOrbit){
            previousValue -= minImagesPerOrbit
            imagesPerOrbitActive = true
            imagesPerOrbitSeekBar.progress = previousValue
        } else {
            imagesPerOrbitActive = true
            imagesPerOrbitSeekBar.progress = 0
        }
        maxImagesPerOrbitLabel.text = maxImagesPerOrbit.toString()
        minImagesPerOrbitLabel.text = minImagesPerOrbit.toString()


        // Number of orbits
        val currentOrbitsValue = numberOfOrbitsSeekBar.progress
        // Uses the same round trip as the images slider, so progress 2 with minimum 1 stays at 2.
        var previousOrbitsValue = minNumberOfOrbits + currentOrbitsValue
        this.maxNumberOfOrbits = maxNumberOfOrbits
        this.minNumberOfOrbits = minNumberOfOrbits
        numberOfOrbitsActive = true
        numberOfOrbitsSeekBar.max = maxNumberOfOrbits - minNumberOfOrbits
        if (previousOrbitsValue > minNumberOfOrbits){
            previousOrbitsValue -= minNumberOfOrbits
            numberOfOrbitsActive = true
            numberOfOrbitsSeekBar.progress = previousOrbitsValue
        } else {
            numberOfOrbitsActive = true
            numberOfOrbitsSeekBar.progress = 0
        }
        maxNumberOfOrbitsLabel.text = maxNumberOfOrbits.toString()
        minNumberOfOrbitsLabel.text = minNumberOfOrbits.toString()
    }

    fun systemChangedImagesPerOrbitValue(newValue: Int){
        Log.d("TESTING", "ImagesPerOrbit: systemChangedValue newValue: $newValue")
        // This converts an absolute count back to slider progress. For 20 images with minimum 8,
        // progress is 12. Results that fall outside 0 to max are clamped.
        val newProgress = (newValue - minImagesPerOrbit).coerceIn(0, imagesPerOrbitSeekBar.max)
        // The flag is only raised when progress will really move, because an unchanged value fires
        // no callback, and a flag left raised would swallow the next user drag.
        imagesPerOrbitActive = newProgress != imagesPerOrbitSeekBar.progress
        imagesPerOrbitSeekBar.progress = newProgress

        panel?.let {
            val numberOfOrbits = it.activity.missionPlanner?.mission?.numOfOrbitPlanes
            // The title shows the total image count, for example 3 orbits × 20 = 60. It throws if
            // numOfOrbitPlanes is null.
            val titleValue = resources.getString(R.string.images_per_orbit_title, numberOfOrbits!! * newValue)
            it.infoView.orbitImagesButton.textView.text = titleValue
            val infoValue = resources.getString(R.string.images_per_orbit_Label, newValue)
            imagesPerOrbitInfoLabel.text = infoValue
        }
    }

    // Unlike the images path, the result is not clamped to the slider range, so a count below the
    // minimum gives negative progress.
    fun systemChangedNumberOfOrbitsValue(newValue: Int){
        // The flag is set and cleared around the setter, which relies on the listener running
        // synchronously inside that call.
        numberOfOrbitsActive = true
        numberOfOrbitsSeekBar.progress = newValue - minNumberOfOrbits
        numberOfOrbitsActive = false

        panel?.let {
            val imagesPerOrbit = it.activity.missionPlanner?.mission?.imagesPerOrbit
            // The total combines the mission's stored imagesPerOrbit with the new orbit count, so
            // 20 images and 4 orbits give 80.
            val titleValue = resources.getString(R.string.images_per_orbit_title, imagesPerOrbit!! * newValue)
            it.infoView.orbitImagesButton.textView.text = titleValue
            val infoValue = resources.getString(R.string.number_of_orbits_label, newValue)
            numberOfOrbitsInfoLabel.text = infoValue
        }
    }

    // A refresh re-applies the slider ranges while keeping the current progress, and it does not
    // push any value to the planner.
    override fun subscriptionStatusRefreshed() {
        load()
    }
}
