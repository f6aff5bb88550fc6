/*
 * Drives a bottom side panel that shows the levels of an orbit mission. Swipes and taps from a
 * GestureControl open or close it through coroutines on the activity's lifecycle scope; opening
 * hides the pull tab and the gimbal angle view, and closing shows the tab again. displayOrbits
 * reads the orbits from the activity's planner when it is an OrbitMissionPlanner and hands them to
 * the info view. It also builds one altitude label per orbit for the label container and the
 * gimbal sliders. As an executioner observer it forwards the aircraft location during orbit
 * missions, and clearViews empties all three views.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel

import android.content.Context
import android.util.AttributeSet

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.OrbitMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

import java.util.Locale

import kotlinx.coroutines.launch

class OrbitViewerPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs),
    GestureControlDelegate, MMEMissionExecutionerObserver {

    override var isUIObserver = true
    override var observerName: String? = "OrbitViewerPanel"

    lateinit var infoView: OrbitInfoView
    lateinit var pullView: OrbitPullView

    init {
        inflate(context, R.layout.panel_orbit, this)
        infoView = findViewById(R.id.orbitInfoView)
        pullView = findViewById(R.id.orbitPullView)
        // Both child views get a back reference to this panel before gestures are wired to it.
        pullView.panel = this
        infoView.panel = this
        val control = GestureControl()
        control.initialize(this, this, this)
        horizontalSlide = false
        changeDistance = 225f
    }

    override suspend fun animateOpen() {
        // Set before the animation runs, so a displayOrbits call waiting on this open finds the
        // flag already true.
        shownFirstTime = true
        super.animateOpen()
        pullView.visibility = GONE
        infoView.display
        activity.gimbalAnglesView.visibility = GONE
    }

    override suspend fun animateClosed() {
        super.animateClosed()
        pullView.visibility = VISIBLE
    }

    override fun swipeLeftToRight() {
        activity.lifecycleScope.launch {
            animateClosed()
        }
    }

    override fun swipeRightToLeft() {
        activity.lifecycleScope.launch {
            animateOpen()
        }
    }

    /**
     * Single and long taps both close the panel, the same as a left-to-right swipe.
     */
    override fun onSingleTap() {
        activity.lifecycleScope.launch {
            animateClosed()
        }
    }

    override fun onLongTap() {
        activity.lifecycleScope.launch {
            animateClosed()
        }
    }

    private var shownFirstTime = false
    fun displayOrbits() {

        // The panel has to be opened once before the orbits can be laid out
        if (!shownFirstTime) {
            activity.lifecycleScope.launch {
                animateOpen()
                // This retry runs only after animateOpen returns in the same coroutine, when
                // shownFirstTime is already true, so it recurses just once.
                displayOrbits()
            }
            return
        }
        // Any other planner type leaves the views unchanged.
        val orbitPlanner = activity.missionPlanner as? OrbitMissionPlanner ?: return
        infoView.planeLinesContainer.makePoints(orbitPlanner.orbits)

        val labels = mutableListOf<String>()
        for (orbit in orbitPlanner.orbits) {
            if (activity.isMetric) {
                // Each label uses the altitude of the orbit's first point, so 30.0 gives "30.0 m".
                // Locale.US keeps a dot as the decimal separator, and an empty orbit makes first()
                // throw.
                labels.add(String.format(Locale.US, "%.1f m", orbit.first().altitude))
            } else {
                labels.add(String.format(Locale.US, "%.1f ft", GeoUtilities.feetFrom(orbit.first().altitude)))
            }
        }
        // Each receiver gets its own copy, so the label container and the gimbal sliders never
        // share one mutable list.
        infoView.planeLabelsContainer.setLabels(labels.toMutableList())

        activity.gimbalAnglesView.addGimbalSliders(labels.toMutableList())
    }

    fun removeFlightSpecificAnnotations() {
        // Only the progress dot goes; the lines and labels stay in place.
        infoView.planeLinesContainer.removeProgressDot()
    }

    override fun missionNewSurveyCornerTargetIndex(index: Int, location: MMELocation) {
        // Updates from other mission types are ignored, and index and location are passed on
        // unchanged.
        if (activity.missionPlanner.mission.missionType != MMEMissionType.ORBIT) return
        infoView.updateACLocation(location, index)
    }

    fun clearViews() {
        activity.gimbalAnglesView.clear()
        infoView.planeLinesContainer.clearView()
        infoView.planeLabelsContainer.clearViews()
    }

}
