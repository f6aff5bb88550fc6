/*
 * Shows the terrain elevation profile for a list of mission waypoints and links its outcome to the
 * pre-flight flow. startTerrainProfile checks the selected terrain data source, fills in the plot
 * panel's labels and starts a Profiler. The Profiler reports progress and its result back through
 * the delegate callbacks, which end in profilingFinished. Errors become alerts, and the `state`
 * field chooses between two layouts. In IDLE the alert only offers OK. In ON_UPLOAD it offers No,
 * which resets the pre-flight state machine, or Continue, which moves it on without terrain.
 * Accept and reject choices from the plot are passed to the terrain-aware pre-flight state only
 * during upload.
 */
package com.pridevan.mappilotproandroid.activities.newmission.terrainmanager

import android.view.View
import android.widget.TextView
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.terrainaware.profiler.Profiler
import com.pridevan.dronekitlibrary.terrainaware.profiler.ProfilerDelegate
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.dronekitlibrary.R as LibR
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightState
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.preflightstates.TerrainAwareWaypointMissionCoordinatorPFState
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.PlotContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.PlotContainerDelegate
import kotlinx.coroutines.cancel

/**
 * Acts as the delegate of both the Profiler and the plot view, and observes the flight controller
 * and mission execution, so every UI update for the terrain panel goes through this class.
 */
class TerrainManager(newMissionActivityInit: NewMissionActivity) :  ProfilerDelegate,
    PlotContainerDelegate, MMEFlightControllerObserver, MMEMissionExecutionerObserver {

    /**
     * Replaced on each startTerrainProfile call, and stays null until the first call that has a
     * data source and passes the bounds check.
     */
    var profiler: Profiler? = null
    var plotContainer: PlotContainer? = null
    override var observerName: String? = "TerrainManager"

    var activity: NewMissionActivity = newMissionActivityInit
    /**
     * This class only ever sets it back to IDLE. ON_UPLOAD is read to choose the alert buttons, to
     * forward accept and reject to the pre-flight state, and to suppress the review prompt.
     */
    var state = TerrainManagerState.IDLE

    /**
     * Preconditions: a data source must be selected and locs must be non-empty, because the first
     * location's altitude is read at the end. Both early failures go through profilingFinished, so
     * they are shown like profiler errors.
     */
    fun startTerrainProfile(locs: List<MMELocation>, firstActiveWPIndex: Int, lastActiveWPIndex: Int) {

        val dataSource = activity.terrainDataSourceManager.dataSource
        if (dataSource != null) {

            val sRegion = dataSource.sourceRegion
            if (sRegion != null) {
                // A single waypoint outside the source's coverage region fails the whole profile
                // before any Profiler is created. A source with no region is never checked.
                if (locs.any {! sRegion.containsCoord(it.coordinate)}) {
                    val errorMessage = MMEError(MMEErrorCode.LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE, activity.resources)
                    profilingFinished(false, errorMessage, listOf())
                    return
                }
            }

            // Detaches and cancels the previous Profiler before replacing it, so a run still in
            // progress cannot call back into this manager and overwrite the new plot.
            profiler?.delegate = null
            profiler?.workScope?.cancel()
            profiler = Profiler(this, activity.accountManager, dataSource)
            plotContainer?.plotView?.plotDelegate = this

            if (activity.isMetric) {
                // Ground sample distances under 1000 cm (10 m) are shown with one decimal place,
                // and larger ones in whole metres. For example, 1500 cm appears as the source name
                // followed by 15m.
                if (dataSource.gsd_cm < 1000) {
                    plotContainer?.let { it1 ->
                        val tv: TextView? = it1.findViewById(R.id.terrainDataSourceLabel)
                        tv?.text = dataSource.name + " " + String.format("%.1f", dataSource.gsd_cm/100) + "m"
                    }
                }
                else {
                    plotContainer?.let { it1 ->
                        val tv: TextView? = it1.findViewById(R.id.terrainDataSourceLabel)
                        tv?.text = dataSource.name + " " + String.format("%.0f", dataSource.gsd_cm/100) + "m"
                    }
                }
            }
            else {
                // The imperial label converts the distance to metres first and always shows one
                // decimal place in feet.
                val distInFeet = GeoUtilities.feetFrom(dataSource.gsd_cm/100.0)
                plotContainer?.let { it1 ->
                    val tv: TextView? = it1.findViewById(R.id.terrainDataSourceLabel)
                    tv?.text = dataSource.name + " " + String.format("%.1f", distInFeet) + "ft"
                }
            }

            val mmeu = activity.accountManager.getStoredUserName()
            // A source with its own DEM overlay credits the stored user name when one exists.
            // Otherwise the label names the source's agency with the same message template.
            if (dataSource.hasAssociatedDEMOverlay && mmeu != null) {
                plotContainer?.let {
                    val dataSourceInfoTextView: TextView? = it.findViewById(R.id.dataSourceInfoLabel)
                    dataSourceInfoTextView?.text = activity.resources.getString(LibR.string.terrain_manager_data_source_collected_message, dataSource.dateCreatedSimpleStr, mmeu)
                }
            }
            else {
                plotContainer?.let {
                    val dataSourceInfoTextView: TextView? = it.findViewById(R.id.dataSourceInfoLabel)
                    val agency = dataSource.agency
                    dataSourceInfoTextView?.text = activity.resources.getString(LibR.string.terrain_manager_data_source_collected_message, dataSource.dateCreatedSimpleStr, agency)
                }
            }
            // Hidden until the Profiler reports polling progress through
            // updatePercentageOfPollingComplete.
            plotContainer?.progressBar?.visibility = View.INVISIBLE

            // The first waypoint's altitude is passed as the reference altitude, together with the
            // active waypoint range.
            profiler?.findTerrainAdjustedWaypoints(locs, locs[0].altitude, firstActiveWPIndex, lastActiveWPIndex, activity.terrainDataSourceManager)
        }
        else {
            val errorMessage = MMEError(MMEErrorCode.NO_SELECTED_DATA_SOURCE, activity.resources)
            profilingFinished(false, errorMessage, listOf())
            return
        }
    }

    /**
     * Maps each error code to a title and message. Some codes show the error's own text with a
     * suffix naming the failing step, and others show a fixed resource string. Any unlisted code
     * falls back to a generic data-unavailable alert. Always returns the panel to the planning
     * frame first.
     */
    private fun handleProfilingFinishedWithError(err: MMEError) {
        // handle error and update UI!
        activity.terrainPanel.infoView.goToPlanningFrame()
        val alertMessPackage = MMEAlertMessagePackage(activity)
        var message: String
        if (err.code == MMEErrorCode.MISSING_DATA_IN_VALID_IMAGE) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_missing_terrain_data_title)
            message = err.message
        }
        else if (err.code == MMEErrorCode.NOT_LOGGED_IN) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_user_not_logged_in)
            message = err.message
        }
        else if (err.code == MMEErrorCode.MISSING_DATA) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_missing_terrain_data_title)
            message = activity.resources.getString(LibR.string.terrain_manager_still_processing_message)
        }
        else if (err.code == MMEErrorCode.INSUFFICIENT_LOCATION_COUNT) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title)
            message = activity.resources.getString(LibR.string.terrain_manager_insufficient_location_count_message)
        }
        else if (err.code == MMEErrorCode.PEUCKER_REDUCTION_FAILURE) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title)
            message = activity.resources.getString(LibR.string.terrain_manager_unable_to_reduce_message)
        }
        else if (err.code == MMEErrorCode.MISSING_ELEVATOR_SERVER_TOKEN) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title)
            message = activity.resources.getString(LibR.string.terrain_manager_missing_server_id_message)
        }
        else if (err.code == MMEErrorCode.MISSING_TA_ACCESS_SESSION_ID) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title)
            message = activity.resources.getString(LibR.string.terrain_manager_missing_access_id_message)
        }
        else if (err.code == MMEErrorCode.POLLER_OK_HTTP_FAILURE) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title) + "- Poller http"
            message = err.message
        }
        else if (err.code == MMEErrorCode.POLLER_ASSMEBLY_ERROR) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title) + " - Poller assembly"
            message = err.message
        }
        else if (err.code == MMEErrorCode.ARC_SEC_URL_FETCHER_OK_HTTP_FAILURE) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title) + "- ArSecURLFetcher"
            message = err.message
        }
        else if (err.code == MMEErrorCode.ARC_SEC_URL_FETCHER_ASSEMBLY_ERROR) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title) + " - ArcSecURLFetcher"
            message = err.message
        }
        else if (err.code == MMEErrorCode.TILE_DOES_NOT_EXIST) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title)
            message = activity.resources.getString(LibR.string.terrain_manager_tile_does_not_exist_message)
        }
        else if (err.code == MMEErrorCode.ARC_SEC_DOWNLOAD_FAILURE) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title) + "- Arc Sec Download failure"
            message = err.message
        }
        else if (err.code == MMEErrorCode.NO_SELECTED_DATA_SOURCE) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title)
            message = activity.resources.getString(LibR.string.terrain_manager_unable_to_generate_profile_message)
        }
        else if (err.code == MMEErrorCode.INVALID_TOKEN) {
            // An invalid token shows no alert here. It starts a login re-check instead, which
            // decides what happens next.
            handleInvalidTokenAlert()
            return
        }
        else if (err.code == MMEErrorCode.NO_INTERNET) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_data_unavailable_title)
            message = activity.resources.getString(LibR.string.terrain_manager_data_unavailable_message_check_network)
        }
        else if (err.code == MMEErrorCode.URL_NO_RETURN_DATA) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title) + "- Arc Sec Download error"
            message = err.message
        }
        else if (err.code == MMEErrorCode.LOCATION_OUT_OF_BOUNDS_OF_DATA_SOURCE) {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_profiler_error_title)
            message = activity.resources.getString(LibR.string.terrain_manager_out_of_bounds_message)

        }
        else {
            alertMessPackage.title = activity.resources.getString(LibR.string.terrain_manager_data_unavailable_title)
            message = activity.resources.getString(LibR.string.terrain_manager_data_unavailable_message_not_at_location)
        }

        alertMessPackage.message = message

        // While idle, the user can only acknowledge the alert. During upload they must choose
        // whether the mission goes ahead without terrain adjustment.
        if (this.state == TerrainManagerState.IDLE) {
            alertMessPackage.addOKButton {
                activity.terrainPanel.infoView.goToPlanningFrame()
            }
        }
        else {
            alertMessPackage.message += "\n\n" + activity.resources.getString(LibR.string.terrain_continue_to_upload_alert_message)
            // Declining abandons the upload entirely: state returns to IDLE and the pre-flight
            // state machine starts over.
            alertMessPackage.addCustomButton(activity.resources.getString(R.string.noButtonTitle)) {
                this.state = TerrainManagerState.IDLE
                this.activity.preFlightStateMachine.reset()
                this.activity.terrainPanel.infoView.goToPlanningFrame()
            }
            alertMessPackage.addCustomButton(activity.resources.getString(R.string.continueButtonTitle)) {
                this.continueWithOutTerrainProcedure()
            }
        }
        activity.messageManager.present(alertMessPackage, true)
    }



    /**
     * Hides the terrain panel and advances the current pre-flight state, so the mission proceeds
     * with unadjusted waypoints. Posted to the UI thread because it can be reached from alert
     * buttons and from the login-check callback.
     */
    private fun continueWithOutTerrainProcedure() {

        // this must be run on the ui thread

        activity.runOnUiThread {
            activity.terrainPanel.visibility = View.GONE
            state = TerrainManagerState.IDLE
            activity.preFlightStateMachine.state.goToNext()
        }
    }

    /**
     * Forwards the aircraft's travelled distance to the chart so the current position along the
     * profile is marked.
     */
    private fun setDistanceProgress(distance: Double) {
        plotContainer?.plotView?.updateChartDistanceProgress(distance)
    }

    private fun setElevationProgres(progress: Double) {
        plotContainer?.plotView?.updateChartAltitudeProgress(progress)
    }

    /**
     * Asks the account manager to re-validate the login. If it is valid, the profile is requested
     * again through the info view's profile action. If it is not valid during upload, the flight
     * continues without terrain. If it is not valid while idle, the panel returns to planning and
     * the pre-flight machine is reset.
     */
    private fun handleInvalidTokenAlert() {

        activity.accountManager.checkUserLoginStatus(MMELoginType.INVALID_TOKEN_TERRAIN_REFRESH, activity) { loginStatusCheck ->
            if (loginStatusCheck.type == MMELoginStatusCheckType.valid_status) {
                // login is valid, show profile now
                activity.terrainPanel.infoView.onProfileClick()
            }
            else {
                if (state != TerrainManagerState.IDLE) {
                    continueWithOutTerrainProcedure()
                }
                else {
                    activity.terrainPanel.infoView.goToPlanningFrame()
                    state = TerrainManagerState.IDLE
                    activity.preFlightStateMachine.reset()
                }
            }
        }
    }

    /**
     * Accepting only matters during upload, and only when the current pre-flight state is the
     * terrain-aware waypoint coordinator. In every other case the call does nothing.
     */
    override fun terrainAccepted() {
        // if terrain was accepted
        if (activity.terrainManager.state == TerrainManagerState.ON_UPLOAD) {
            val cState: PreFlightState = activity.preFlightStateMachine.state
            if (cState is TerrainAwareWaypointMissionCoordinatorPFState) {
                cState.terrainWasAccepted()
            }
        }
    }

    /**
     * Outside upload, rejecting just closes the profile and returns to the planning frame.
     */
    override fun terrainRejected() {

        // if terrain was rejected
        if (activity.terrainManager.state == TerrainManagerState.ON_UPLOAD) {
            val cState: PreFlightState = activity.preFlightStateMachine.state
            if (cState is TerrainAwareWaypointMissionCoordinatorPFState) {
                cState.terrainWasRejected()
            }
        }
        else {
            activity.terrainPanel.infoView.goToPlanningFrame()
        }
    }

    /**
     * Showing the overlay again rebuilds it from the current data source. A source without a DEM
     * overlay leaves the map unchanged.
     */
    override fun terrainToggled(shouldHide: Boolean) {

        if (shouldHide) {
            activity.mmeMapView.overlayPresenter.removeDEMOverlay()
        }
        else {
            val dataSource = activity.terrainDataSourceManager.dataSource
            if (dataSource != null) {
                val demOverlay = dataSource.getDEMOverlay(activity.accountManager.application)
                if (demOverlay != null) {
                    activity.mmeMapView.overlayPresenter.addDEMOverlay(demOverlay,activity.accountManager.application)
                }
            }
        }
    }

    /**
     * A null selection means the chart selection was cleared, so the elevation marker is removed
     * from the map.
     */
    override fun chartValueSelected(loc: MMELocation?) {
        loc?.let {
            activity.mmeMapView.annotationPresenter.makeElevationAnnotation(it)
        } ?: run {
            activity.mmeMapView.annotationPresenter.removeElevationAnnotation()
        }
    }

    override fun elevationProgress(elevation: Double) {
        setElevationProgres(elevation)
    }


    /**
     * Distance progress is drawn only after the Profiler has produced reduced locations, so there
     * is a profile to mark against.
     */
    override fun flightControllerDistanceTravelled(distanceTravelled: Double) {

        if (profiler?.reducedATLLocations != null) {
            setDistanceProgress(distanceTravelled)
        }

    }

    override fun flightControllerState(state: MMEFlightControllerState) {

        if (state.isFlying) {
            activity.mmeMapView.annotationPresenter.airplaneAnnotation
        }
    }

    /**
     * Landing always ends any upload-related terrain state, whether or not the mission completed.
     */
    override fun missionUpdateLanded(missionCompleted: Boolean) {

        state = TerrainManagerState.IDLE
    }


     /**
      * Reached from the Profiler and from the early failures in startTerrainProfile. The progress
      * bar is removed in both cases. An error short-circuits to the error handler and nothing is
      * plotted.
      */
     override fun profilingFinished(
        success: Boolean,
        error: MMEError?,
        alertStrs: List<List<String>>
    ) {

        plotContainer?.progressBar?.visibility = View.GONE

        if (error != null) {
            handleProfilingFinishedWithError(error)
            return
        }

        // show alerts
        for (alertArr in alertStrs) {
            // Each alert entry must be exactly a title and a message. For example, an entry with
            // two strings is shown, while an entry with one or three strings is silently skipped.
            if (alertArr.size != 2) {
                continue
            }
            val title = alertArr[0]
            val message = alertArr[1]

            val alertMessPackage = MMEAlertMessagePackage(activity)
            alertMessPackage.title = title
            alertMessPackage.message = message
            alertMessPackage.addOKButton(){}

            activity.messageManager.present(alertMessPackage, true)
        }


        // The app review manager is told about a successful plot only when the profile produced no
        // warnings and no upload is in progress.
        if (alertStrs.isEmpty() && state != TerrainManagerState.ON_UPLOAD) {
            activity.appStoreReviewManager.terrainPlotted(
                    activity,
                    FlavorUtil().getAppVersion(activity.accountManager.application)
            )
        }

        // The plot is told whether this is an upload, so the accept and reject choices fit the
        // current mode. The plot delegate is set again after plotting.
        profiler?.let { prof1 ->
            plotContainer?.plotWithProfiler(prof1,state == TerrainManagerState.ON_UPLOAD, activity.isMetric)
            plotContainer?.plotView?.plotDelegate = this
        }
    }


    /**
     * The Profiler reports a fraction. For example, 0.42 sets the bar to 42, and the label
     * switches to the processing-new-data text.
     */
    override fun updatePercentageOfPollingComplete(percentage: Double) {

        plotContainer?.progressBar?.visibility = View.VISIBLE
        plotContainer?.progressBar?.progress = (percentage*100).toInt()
        plotContainer?.profilingStatusLabel?.text = activity.resources.getString(LibR.string.terrain_manger_processing_new_data_label)
    }



    /**
     * Replaces the bar with a text percentage. The percent sign is passed as a format argument, so
     * the resource string supplies its placement.
     */
    override fun updatingCalculatingLabel(percentage: Int) {

        plotContainer?.progressBar?.visibility = View.GONE
        plotContainer?.profilingStatusLabel?.text = activity.resources.getString(LibR.string.terrain_manager_calculating_percentage_alert_message, percentage, "%")

    }

    /**
     * Shows download progress as a count of tiles fetched against the expected total, with the bar
     * hidden.
     */
    override fun updatingTileDownloadingCount(count: Int, expected: Int) {

        plotContainer?.progressBar?.visibility = View.GONE
        plotContainer?.profilingStatusLabel?.text = activity.resources.getString(LibR.string.terrain_manager_downloading_count_alert_message, count, expected)

    }

}
