/*
 * Fills the labels of an info view that summarizes the active survey: area, distance, flight time,
 * batteries, points, images, storage and speed. The constructor inflates the layout, looks up each
 * label and registers the view for gestures that open or close its panel. Callers then push values
 * one at a time through the update methods. The unit-dependent labels read the activity's isMetric
 * flag at call time, so a changed unit setting shows only after those labels are updated again.
 * Numbers are formatted with String.format and the default locale.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView

/**
 * Displays the info for the active survey
 */
class LayoutDetailInfoView(context: Context, attrs: AttributeSet) : InfoView(context, attrs), GestureControlDelegate {

    // ---------------------------------------------------------------------------------------------
    // Member Variables
    // ---------------------------------------------------------------------------------------------
    lateinit var areaValLabel: TextView
    lateinit var distanceValLabel: TextView
    lateinit var flightTimeValLabel: TextView
    lateinit var numberBatteriesValLabel: TextView
    lateinit var numberPointsValLabel: TextView
    lateinit var numberImagesValLabel: TextView
    lateinit var storageValLabel: TextView
    lateinit var surveySpeedLabel: TextView



    // ---------------------------------------------------------------------------------------------
    // Methods
    // ---------------------------------------------------------------------------------------------
    init {
        inflate(context, R.layout.view_info_detail_layout, this)

        areaValLabel = findViewById(R.id.areaTextView) as TextView
        distanceValLabel = findViewById(R.id.distanceTextView) as TextView
        flightTimeValLabel = findViewById(R.id.DurationTextView) as TextView
        numberPointsValLabel = findViewById(R.id.PointsTextView) as TextView
        numberImagesValLabel = findViewById(R.id.ImagesTextView) as TextView
        numberBatteriesValLabel = findViewById(R.id.BatteriesTextView) as TextView
        storageValLabel = findViewById(R.id.StorageTextView) as TextView
        surveySpeedLabel = findViewById(R.id.PathSpeedTextView) as TextView

        GestureControl().initialize(this, this, this)
    }

    /**
     * A tap or a right-to-left swipe closes the panel, and a left-to-right swipe opens it.
     */
    override fun swipeRightToLeft() = panel.animateClosed()
    override fun swipeLeftToRight() = panel.animateOpen()
    override fun onSingleTap() = panel.animateClosed()

    /**
     * Negative counts show "--", zero shows "Free" and positive counts show the number, e.g. 0 ->
     * Free, 12 -> 12.
     */
    fun updateNumberOfPointsLabel(numOfPoints: Int){
        if (numOfPoints < 0)
            numberPointsValLabel.text = "--"
        else if (numOfPoints >= 1)
            numberPointsValLabel.text = numOfPoints.toString()
        else
            numberPointsValLabel.text = "Free"
    }

    fun updateNumberOfImagesLabel(numOfImages: Int){
        numberImagesValLabel.text = numOfImages.toString()
    }

    /**
     * The input is already in gigabytes and is only rounded to two decimals, e.g. 1.456 -> 1.46
     * GB.
     */
    fun updateStorageLabelInGB(storage: Double){
        storageValLabel.text = String.format("%.2f GB", storage)
    }

    /**
     * Splits a count of seconds into minutes and seconds with integer division, e.g. 125 -> 2m 5s.
     * Seconds are not zero-padded, and a negative input gives negative parts, e.g. -65 -> -1m -5s.
     */
    fun updateFlightTimeLabel(flightTime: Int){
        flightTimeValLabel.text = String.format("%dm %ds", flightTime / 60, flightTime % 60)
    }

    /**
     * The input is in meters: metric divides by 1000 (1500 -> 1.50 km), and imperial converts
     * through GeoUtilities.mileFromMeter.
     */
    fun updateDistanceLabel(dist: Double){
        if (panel.activity.isMetric)
            distanceValLabel.text = String.format("%.2f km", dist / 1000.0)
        else
            distanceValLabel.text = String.format("%.2f mi", GeoUtilities.mileFromMeter(dist))
    }

    fun updateAreaLabel(area: Double) {
        // area is given in acres
        if (panel.activity.isMetric)
            // Multiplies by hectares per acre, e.g. 10 acres -> 4.05 hect; imperial shows the
            // input unchanged.
            areaValLabel.text = String.format("%.2f hect", area * 0.404686)
        else
            areaValLabel.text = String.format("%.2f acres", area)


    }

    /**
     * Metric prints the input directly as m/s, so it is expected in meters per second; imperial
     * converts it with GeoUtilities.mphFrom.
     */
    fun updateSurveySpeedLabel(speedInit: Double) {
        if (panel.activity.isMetric)
            surveySpeedLabel.text = String.format("%.2f m/s", speedInit)
        else
            surveySpeedLabel.text = String.format("%.2f mph", GeoUtilities.mphFrom(speedInit))
    }


    /**
     * Shown as a plain integer, with no unit and no special case for zero.
     */
    fun updateNumberOfBatteriesLabel(numOfBatteries: Int){
        numberBatteriesValLabel.text = numOfBatteries.toString()
    }

}
