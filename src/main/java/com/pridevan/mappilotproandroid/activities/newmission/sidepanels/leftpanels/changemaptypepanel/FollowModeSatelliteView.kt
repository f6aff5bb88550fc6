/*
 * Shows three follow buttons in a sliding satellite view and zooms the parent panel's map once to
 * the survey area, the phone or the drone. Each click handler first clears the other two
 * highlights. It then either switches off its own button, if that button is already selected, or
 * highlights it and tries to zoom. If the location it needs cannot be obtained, the selection is
 * undone. Taps and right-to-left swipes close the panel, and left-to-right swipes open it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.SatelliteView

/**
 * Three mutually exclusive follow buttons. selectedTag is -1 for none, 0 for area, 1 for user and
 * 2 for drone; selecting one zooms the map to it once.
 */
class FollowModeSatelliteView(context: Context, attrs: AttributeSet) : SatelliteView(context, attrs),
    GestureControlDelegate {
    /**
     * Only the image views get click listeners; the text views just change colour along with them.
     */
    lateinit var areaFollowImageView: ImageView
    lateinit var userFollowImageView: ImageView
    lateinit var droneFollowImageView: ImageView
    lateinit var areaFollowTextView: TextView
    lateinit var userFollowTextView: TextView
    lateinit var droneFollowTextView: TextView
    var selectedTag: Int = -1
    /**
     * This stays null until it is assigned, and every use is a safe call. With no panel, each
     * click ends with all three buttons unhighlighted and selectedTag at -1.
     */
    var  panel: ChangeMapTypePanel? = null


    // Zooms the map to the survey area boundary; the selection is cleared when that isn't possible.
    private fun onAreaFollow() {
        // The other two buttons are cleared before the check, so at most one button stays
        // highlighted.
        highlightDroneButton(false)
        highlightUserButton(false)
        // A second click while the area button is selected skips this block and reaches the
        // clearing lines at the end, so the button acts as a toggle.
        if (selectedTag != 0) {
            highlightAreaButton(true)
            selectedTag = 0

            val newMissionActivity = panel?.activity
            val mapView = newMissionActivity?.mmeMapView
            // If anything in this chain is null, the let is skipped and execution falls through to
            // the clearing lines below.
            val markerLocations = mapView?.annotationPresenter?.boundaryMarkerLocations
            markerLocations?.let {
                val polygon = MMEPolygon(it.toMutableList())
                // centerMass can be null, for example when the polygon gives no centroid. In that
                // case no region is built and zoomed stays false.
                val centerMass = polygon.centerMass()
                var zoomed = false
                centerMass?.let {
                    val region = MMECoordinateRegion(polygon, centerMass)
                    // The map is looked up again here instead of reusing mapView, and zoomed only
                    // becomes true when this lookup finds a map.
                    panel?.activity?.mmeMapView?.let { mmeMapView ->
                        mmeMapView.zoomTo(region)
                        zoomed = true
                    }
                }
                if (!zoomed) {
                    highlightAreaButton(false)
                    selectedTag = -1
                }
                // Returning here keeps the final clearing lines from undoing a selection that has
                // just been made.
                return
            }
        }

        highlightAreaButton(false)
        selectedTag = -1
    }

    /**
     * The selected look is an orange icon with #F89E00 text, and the unselected look is the plain
     * icon with white text; the drone and user helpers follow the same pattern.
     */
    fun highlightAreaButton(highlight: Boolean) {
        if (highlight) {
            areaFollowImageView.setImageResource(R.drawable.survey_area_icon_orange)
            areaFollowTextView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            areaFollowImageView.setImageResource(R.drawable.survey_area_icon)
            areaFollowTextView.setTextColor(Color.WHITE)
        }
    }

    fun highlightDroneButton(highlight: Boolean) {
        if (highlight) {
            droneFollowImageView.setImageResource(R.drawable.triangle_icon_orange)
            droneFollowTextView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            droneFollowImageView.setImageResource(R.drawable.white_triangle)
            droneFollowTextView.setTextColor(Color.WHITE)
        }
    }

    fun highlightUserButton(highlight: Boolean) {
        if (highlight) {
            userFollowImageView.setImageResource(R.drawable.user_location_icon_orange)
            userFollowTextView.setTextColor(Color.parseColor("#F89E00"))
        } else {
            userFollowImageView.setImageResource(R.drawable.user_location_icon)
            userFollowTextView.setTextColor(Color.WHITE)
        }
    }

    /**
     * This is a toggle: clicking while selectedTag is 2 clears the button. Otherwise the button is
     * selected and the map zooms to the flight controller's aircraft location, passing 16.0 to
     * zoomTo.
     */
    fun onDroneFollow() {
        highlightAreaButton(false)
        highlightUserButton(false)
        if (selectedTag == 2) {
            highlightDroneButton(false)
            selectedTag = -1
        } else {
            highlightDroneButton(true)
            selectedTag = 2
            // Like the area button, this zooms once; without a drone location the selection is undone.
            panel?.activity?.drone?.flightController?.state?.acLocation?.let { panel?.activity?.mmeMapView?.zoomTo(it, 16.0) } ?: run { highlightDroneButton(false); selectedTag = -1 }
        }
    }

    /**
     * Unlike the pull view, a tap on this view closes the panel rather than opening it.
     */
    override fun onSingleTap() {
        panel?.animateClosed()
    }

    /**
     * This toggles in the same way as onDroneFollow but with tag 1, and it zooms to the location
     * manager's most recent phone location instead of the drone.
     */
    fun onUserFollow() {
        highlightDroneButton(false)
        highlightAreaButton(false)
        if (selectedTag == 1) {
            highlightUserButton(false)
            selectedTag = -1
        } else {
            highlightUserButton(true)
            selectedTag = 1
            // Like the area button, this zooms once; without a phone location the selection is undone.
            panel?.activity?.locManager?.mostRecentPhoneLocation?.let { panel?.activity?.mmeMapView?.zoomTo(it, 16.0) } ?: run { highlightUserButton(false); selectedTag = -1 }
        }
    }

    override fun swipeLeftToRight() {
        panel?.animateOpen()
    }

    override fun swipeRightToLeft() {
        panel?.animateClosed()
    }

    init {
        inflate(context, R.layout.view_satellite_mode_follow, this)
        // These base-class settings use the same -195f distance that the panel sets for itself.
        changeDistance = -195f
        horizontalSlide = true
        areaFollowImageView = findViewById(R.id.areaFollowImageView)
        areaFollowImageView.setOnClickListener { onAreaFollow() }
        userFollowImageView = findViewById(R.id.userFollowImageView)
        userFollowImageView.setOnClickListener { onUserFollow() }
        droneFollowImageView = findViewById(R.id.droneFollowImageView)
        droneFollowImageView.setOnClickListener { onDroneFollow() }
        areaFollowTextView = findViewById(R.id.areaFollowTextView)
        userFollowTextView = findViewById(R.id.userFollowTextView)
        droneFollowTextView = findViewById(R.id.droneFollowTextView)
        GestureControl().initialize(this, this, this)
        // The view starts as GONE, so its buttons take no clicks until something makes it visible.
        visibility = View.GONE
    }
}
