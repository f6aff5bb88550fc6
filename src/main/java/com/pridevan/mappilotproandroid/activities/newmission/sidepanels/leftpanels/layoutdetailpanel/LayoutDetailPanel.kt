/*
 * A collapsible side panel that shows a mission layout's details and offers save, clear-boundary
 * and unlock buttons, each acting on the hosting activity's mission planner. Init inflates the
 * layout, wires the buttons, hands the pull view and info view a reference back to this panel and
 * hides all three buttons, so callers must use the show methods to reveal them. Opening hides the
 * pull view and closing shows it, so one of the two is visible. As a mission execution observer,
 * it hides or restores buttons when a flight starts, and unlocking returns mission, terrain and
 * executioner state to a fresh planning state.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionSaver
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class LayoutDetailPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate, MMEMissionExecutionerObserver {
    private lateinit var trashButton: ImageView;
    lateinit var saveButton: ImageView;
    private lateinit var unlockButton: ImageView;
    lateinit var infoView: LayoutDetailInfoView;
    lateinit var pullView: LayoutDetailPullView;
    /**
     * Name by which this panel is identified as a mission execution observer.
     */
    override var observerName: String?  = "LayoutDetailPanel"

    init {
        View.inflate(context, R.layout.panel_detail_layout, this);
        this.unlockButton = findViewById(R.id.lockImageView);
        this.unlockButton.setOnClickListener { onLockButton(this.unlockButton) };
        this.saveButton = findViewById(R.id.saveImageView);
        this.saveButton.setOnClickListener { onSaveButton(this.saveButton) };
        this.trashButton = findViewById(R.id.trashImageView);
        this.trashButton.setOnClickListener { onTrashButton(this.trashButton) };
        this.infoView = findViewById(R.id.layoutDetailInfoView);
        this.pullView = findViewById(R.id.layoutDetailPullView);
        // Both child views get a back-reference so their own gestures and labels can be driven
        // through this panel.
        this.pullView.panel = this;
        this.infoView.panel = this;

        val gestureControl = GestureControl();
        gestureControl.initialize(this, this, this);
        this.changeDistance = -140f;

        // The close runs 250 ms later, after the buttons below are already hidden.
        MMETimer().startDelay(250, { -> this.animateClosed(); });
        this.hideTrashButton();
        this.hideUnlockButton();
        this.hideSaveButton();
    }

    /**
     * Saves the planner's current mission through MissionSaver, using the activity as both owner
     * and context.
     */
    private fun onSaveButton(view: View) {
        Firebase.crashlytics.log("onSaveButton")
        val saver = MissionSaver(this.activity);
        saver.saveMission(activity.missionPlanner.mission, activity);
    }

    /**
     * Asks for confirmation before clearing; Cancel does nothing.
     */
    private fun onTrashButton(view: View) {
        Firebase.crashlytics.log("onTrashButton")
        val amp = MMEAlertMessagePackage(activity);
        amp.addCancelButton({ -> });
        // OK clears the flight path, drops the active plan and deselects both the KML and the MME
        // boundary.
        amp.addOKButton({ -> activity.missionPlanner.clearFlightPath(); activity.missionPlanner.activeMissionPlan = null; activity.selectedKMLBoundary = null; activity.selectedMMEBoundary = null });
        amp.title = activity.resources.getString(R.string.layout_detail_clear_boundary_title);
        amp.message = activity.resources.getString(R.string.layout_detail_clear_boundary_message);
        // The second argument to present is passed as true.
        activity.messageManager.present(amp, true);
    }

    /**
     * Showing the pull view while closed leaves a visible handle for reopening the panel.
     */
    override fun animateClosed() {
        super.animateClosed();
        this.pullView.visibility = View.VISIBLE;
    }

    override fun animateOpen() {
        super.animateOpen();
        this.pullView.visibility = View.GONE;
    }

    /**
     * Touches views, so the work is posted to the UI thread. A null error hides trash and unlock,
     * while an error shows unlock again so the plan can be unlocked.
     */
    override fun flightStarted(error: MMEError?) {
        activity.runOnUiThread({
            if (error == null) {
                this.hideTrashButton();
                this.hideUnlockButton();
            } else {
                this.showUnlockButton();
            }
        });
    }

    public fun hideSaveButton() {
        this.saveButton.visibility = View.GONE;
    }

    public fun hideTrashButton() {
        this.trashButton.visibility = View.GONE;
    }

    public fun hideUnlockButton() {
        this.unlockButton.visibility = View.GONE;
    }

    /**
     * Puts the flight control panel in its ready-for-upload state, unlocks the plan, sets terrain
     * to idle and returns the terrain panel, closed, to its planning frame.
     */
    public fun onLockButton(view: View) {
        this.activity.flightControlPanel.infoView.readyForUpload();
        this.activity.missionPlanner.unlockFlightPlan();
        this.activity.terrainManager.state = TerrainManagerState.IDLE;
        this.activity.terrainPanel.animateClosed();
        this.activity.terrainPanel.infoView.goToPlanningFrame();

        val missionBoundary = this.activity.missionPlanner.mission.boundaryLocations;
        /** Terrain data is only requested once the boundary has at least three points. */
        if (missionBoundary.size > 2) {
            // The home location, when one is found, goes first, followed by the boundary. For
            // example, a four-point boundary with a known home yields five locations.
            val locations = mutableListOf<MMELocation>();
            val homeLocation = this.activity.findHomeLocation();
            if (homeLocation != null) { // Add the home location, if any.
                locations.add(homeLocation); }
            locations.addAll(missionBoundary);
            Log.d("TESTINGSOURCE", "onLockButton getTerraindataSources")
            this.activity.terrainDataSourceManager.getTerrainDataSources(locations); // Enclose the boundary and home.
        }

        // Reset all elements of a mission plan to start from beginning
        this.activity.missionPlanner.mission.surveyCornerStartIndex = 0
        this.activity.missionPlanner.mission.previousFlightSurveyCornerTargetIndex = 0
        this.activity.missionPlanner.flightPathAbandonedLoc = null
        this.activity.missionPlanner.activeMissionPlan = null
        // Besides the planner fields around it, the drone's mission executioner is reset, so no
        // earlier execution progress carries over.
        this.activity.drone.missionExecutioner.reset();
        this.activity.missionPlanner.missionUUID = null;
        this.activity.missionPlanner.missionPlanUUID = null;
        this.activity.missionPlanner.mission.microMissionIndex = 0;
    }

    /**
     * GestureControlDelegate methods.
     */
    override fun onLongTap() {
        // A long tap closes the panel and a single tap opens it.
        this.animateClosed();
    }

    override fun onSingleTap() {
        this.animateOpen();
    }

    /**
     * Clears the area label as well, whereas resetLayoutParameters leaves the area untouched.
     */
    fun reset() {
        this.infoView.areaValLabel.text = "-";
        this.resetLayoutParameters();
    }

    /**
     * Puts "-" in every per-layout statistic label, for use when no computed layout values apply.
     */
    public fun resetLayoutParameters() {
        this.infoView.distanceValLabel.text = "-";
        this.infoView.flightTimeValLabel.text = "-";
        this.infoView.numberBatteriesValLabel.text = "-";
        this.infoView.numberImagesValLabel.text = "-";
        this.infoView.numberPointsValLabel.text = "-";
        this.infoView.storageValLabel.text = "-";
        this.infoView.surveySpeedLabel.text = "-";
    }

    public fun showSaveButton() {
        this.saveButton.visibility = View.VISIBLE;
    }

    public fun showTrashButton() {
        this.trashButton.visibility = View.VISIBLE;
    }

    public fun showUnlockButton() {
        this.unlockButton.visibility = View.VISIBLE;
    }

    /** GestureControlDelegate functions */
    override fun swipeLeftToRight() {
        // A left-to-right swipe opens the panel and a right-to-left swipe closes it.
        this.animateOpen();
    }

    override fun swipeRightToLeft() {
        this.animateClosed();
    }
}
