/*
 * Acts as a bottom side panel that hosts the vertical mission viewer. It inflates its layout,
 * points the info view, its nested viewer and the pull view back at itself, and registers itself
 * for gestures. Swipes and taps launch open or close animations on the activity's lifecycle scope:
 * opening hides the pull view and closing shows it again. As a mission executioner observer, it
 * passes aircraft position updates to the info view only during vertical missions.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.missionplanners.VerticalMissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

import kotlinx.coroutines.launch

class VerticalViewerPanel (context: Context, attrs: AttributeSet)
    : SidePanel(context, attrs), GestureControlDelegate, MMEMissionExecutionerObserver {

    /**
     * Set by the first animateOpen and never reset here. While it is false, displayVertical opens
     * the panel before drawing anything.
     */
    private var shownFirstTime = false
    override var isUIObserver = true
    override var observerName: String? = "VerticalViewerPanel"
    var infoView : VerticalViewerInfoView
    var pullView : VerticalViewerPullView

    init {
        inflate(context, R.layout.panel_vertical, this)
        infoView = findViewById(R.id.verticalInfoView)
        infoView.verticalViewer.panel = this

        pullView = findViewById(R.id.verticalPullView)
        pullView.panel = this
        infoView.panel = this

        GestureControl().initialize(this, this, this)
        horizontalSlide = false
        changeDistance = 225f
    }

    override fun elevationProgress(progress: Double) {
        super.elevationProgress(progress)
    }

    /**
     * Updates that arrive while another mission type is planned are dropped.
     */
    override fun missionNewSurveyCornerTargetIndex(index: Int, acLoc : MMELocation) {
        if(activity.missionPlanner.mission.missionType == MMEMissionType.VERTICAL) {
            infoView.updateACLocation(acLoc, index)
        }
    }

    fun removeFlightSpecificAnnotations() {
        infoView.verticalViewer.verticalLinesContainer.removeProgressDot()
    }

    fun clearViews() {
        infoView.verticalViewer.clear()
        infoView.verticalViewer.verticalLinesContainer.clearView()
        infoView.verticalViewer.verticalLabelsContainer.clearView()
    }

    override suspend fun animateOpen() {
        shownFirstTime = true
        super.animateOpen()
        // Runs only after the suspended open animation finishes, so the pull view disappears once
        // the panel is fully open.
        pullView.visibility = View.GONE
    }
    override suspend fun animateClosed() {
        super.animateClosed()
        pullView.visibility = View.VISIBLE
    }

    /**
     * A left-to-right swipe, a single tap and a long tap all close the panel. Only a right-to-left
     * swipe opens it.
     */
    override fun swipeLeftToRight() {
        activity.lifecycleScope.launch { animateClosed() }
    }

    override fun swipeRightToLeft() {
        activity.lifecycleScope.launch { animateOpen() }
    }

    override fun onSingleTap() {
        activity.lifecycleScope.launch { animateClosed() }
    }

    override fun onLongTap() {
        activity.lifecycleScope.launch { animateClosed() }
    }

    /**
     * On the first call, it launches a coroutine that opens the panel and then calls this method
     * again. By then shownFirstTime is true, so the second call fills the viewer instead of
     * looping. The caller returns before anything is drawn.
     */
    fun displayVertical() {
        // The panel has to be opened once before the viewer can be filled
        if(!shownFirstTime){
            activity.lifecycleScope.launch {
                animateOpen()
                displayVertical()
            }
            return
        }
        // The cast yields null for any other planner type, and then the viewer is left unchanged.
        val planner = activity.missionPlanner as? VerticalMissionPlanner
        if(planner!= null) {
            infoView.verticalViewer.newPlaneFlights(planner.planeFlights, planner.stisPerPlane)
        }
    }
}
