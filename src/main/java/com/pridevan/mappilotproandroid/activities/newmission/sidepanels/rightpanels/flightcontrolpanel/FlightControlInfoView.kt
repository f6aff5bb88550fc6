/*
 * Defines a slide-out flight-control panel that shows one set of buttons at a time for the current
 * mission phase: upload, take-off, in-flight pause with return home, or continue with return home.
 * A simulator button is added when a simulator exists or is running. Each readyFor/readyTo method
 * (and notReadyToUpload) first hides every button with removeAll, shows the buttons for its phase,
 * then calls setWidthForCount to resize the panel and reset panel.changeDistance. Button taps dim
 * their button, run checks on subscription tier, login status or waypoint count, and then either
 * call into the drone or show an alert whose handlers restore the button, often through
 * takeOffCancelled. Simulator and subscription-alert results come back through the implemented
 * observer and delegate methods, and the simulator callbacks post their view changes to the UI
 * thread.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMECoordinateRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginStatusCheckType
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMELoginType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mmedrone.components.MMESimulatorObserver
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionType
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.Animator
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * Every handler reaches the activity, drone and alert manager through the inherited panel, so none
 * of them can run until panel is available. Tier-mismatch alerts get this view as their delegate,
 * so the user's answer returns through the selected overrides below.
 */
class FlightControlInfoView(context: Context, attrs: AttributeSet) : InfoView(context, attrs), GestureControlDelegate, MMESimulatorObserver,
    ServiceLevelMismatchResponseDelegate
{

    // Each image button is paired with a label; the pair is always shown, hidden, dimmed and
    // re-enabled together.
    private lateinit var simButton : ImageView
    private lateinit var simButtonLabel : TextView
    private lateinit var uploadButton : ImageView
    // This field and the two take-off fields are not private, unlike the other pairs, so code
    // outside this class can reach them.
    lateinit var uploadLabel : TextView
    lateinit var takeOffButton : ImageView
    lateinit var takeOffLabel : TextView
    private lateinit var pauseButton : ImageView
    private lateinit var pauseButtonLabel : TextView
    private lateinit var continueButton : ImageView
    private lateinit var continueButtonLabel : TextView
    private lateinit var returnHomeButton : ImageView
    private lateinit var returnHomeButtonLabel : TextView

    // Width of one button slot in dp, set once in init. addImageView adds it to
    // panel.changeDistance and removeImageView subtracts it, while setWidthForCount multiplies it
    // by the button count.
    private var buttonWidthDp: Float = 0f
    // The same slot width converted to pixels; it is used only for the panel's layout width.
    private var buttonWidthPx: Float = 0f
    // Fixed extra width in pixels, from 25 dp, that setWidthForCount adds beside the buttons.
    private var pullViewWidthPx: Float = 0f

    init
    {
        // Must run before the findViewById calls below, which would otherwise find no views for
        // the lateinit fields.
        View.inflate(context, R.layout.view_info_control_flight, this)

        // Connect UI
        simButton = findViewById(R.id.SimulateImageView)
        simButtonLabel = findViewById(R.id.SimulatorTextView)
        // The simulator button toggles the simulator: it starts it after confirmation when
        // stopped, and stops it when running.
        simButton.setOnClickListener {
            onSimulateButton()
        }

        uploadButton = findViewById(R.id.UploadImageView)
        uploadButton.setOnClickListener {
            // The upload button doubles as export when the drone is exporting. onExportButton
            // rejects the mission kinds it cannot export and hands every other mission to
            // onUploadButton.
            if (panel.activity.drone.exportingDrone)
                onExportButton(this)
            else
                onUploadButton(this)
        }
        uploadLabel = findViewById(R.id.UploadTextView)

        takeOffButton = findViewById(R.id.TakeOffImageView)
        takeOffButton.setOnClickListener {
            onTakeOffButton()
        }
        takeOffLabel = findViewById(R.id.TakeOffTextView)

        pauseButton = findViewById(R.id.PauseImageView)
        pauseButton.setOnClickListener {
            onPauseButton()
        }
        pauseButtonLabel = findViewById(R.id.PauseTextView)

        continueButton = findViewById(R.id.ContinueImageView)
        continueButton.setOnClickListener {
            onContinueButton()
        }
        continueButtonLabel = findViewById(R.id.ContinueTextView)

        returnHomeButton = findViewById(R.id.ReturnHomeImageView)
        returnHomeButton.setOnClickListener {
            onReturnHomButton()
        }
        returnHomeButtonLabel = findViewById(R.id.ReturnHomeTextView)


        // Setup gesture control with view
        GestureControl().initialize(this, this, this)

        // Evaluates to 70.833333 dp per button slot.
        buttonWidthDp = 85f - 14.166667f
        buttonWidthPx = Animator.getPxFromDp(buttonWidthDp, this)
        pullViewWidthPx = Animator.getPxFromDp(25f, this)
    }

    // Shows the button with its label and widens the panel's change distance by one button
    private fun addImageView(imageView: ImageView, label: TextView)
    {
        // Only visibility changes here; enabling and alpha are left as they were, so a button
        // hidden while dimmed comes back dimmed.
        imageView.visibility = View.VISIBLE
        label.visibility = View.VISIBLE

        // setWidthForCount later assigns changeDistance outright, so this increment only holds
        // until that call.
        panel.changeDistance += buttonWidthDp
    }

    // Shows the upload button, preceded by the simulator button whenever the drone has a simulator
    // object, running or not, and sizes the panel for one or two slots.
    private fun addSimAndUploadButton()
    {
        removeAll()

        // Starts at 1 for the upload button, which is always shown; the simulator adds a second
        // slot.
        var btnCount = 1
        if (panel.activity.drone.simulator != null)
        {
            addImageView(simButton, simButtonLabel)
            btnCount++

            Log.d("TESTINGButtons", "addSIMandUpload")
        }
        else
        {
            Log.d("TESTINGButtons", "adding just upload button")
        }

        addImageView(uploadButton, uploadLabel)

        // ensure that upload button starts out enabled
        uploadButton.isEnabled = true
        uploadButton.alpha = 1f
        uploadLabel.alpha = 1f

        // Must come after the visibility changes, because it replaces the changeDistance built up
        // by addImageView and removeAll with the value for btnCount.
        setWidthForCount(btnCount)
    }

    // Returns true when take-off may go ahead. The checks run only when a simulator object exists
    // and is not running; with no simulator, or a running one, it returns true at once. Only the
    // first matching else-if branch acts, so the order sets priority. Virtual control counts as in
    // use when the drone requires it, the forcedVirtualControlSetting default is set, or the
    // executioner is virtual. Spot, sampling, stop-to-image and connectionless missions under
    // virtual control get a plain message alert; tier failures get a service-level alert.
    private fun confirmServiceLevelAuth() : Boolean
    {
        val drone = panel.activity.drone
        val simulator = drone.simulator
        var message : String? = null

        // If the simulator is not running - check auth
        if (simulator != null && !simulator.simulatorState)
        {
            // The title is used only by the plain message alert at the end; the service-level
            // alerts build their own.
            val title = panel.activity.resources.getString(R.string.flight_control_on_takeoff_feature_in_preview_title)

            var alertManager : ServiceLevelMismatchAlertManager? = null
            val subFeature = drone.associatedFeature
            if (subFeature != null && !panel.activity.subscriptionTierManager.doesTierAllow(panel.activity.drone.associatedFeature!!.type))
            {
                // Drone and camera feature tiers are checked before the mission-type, option and
                // terrain tiers, so they are reported first when several fail.
                alertManager = ServiceLevelMismatchAlertManager(panel.activity.drone.associatedFeature!!.type, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.drone.camera.associatedFeature != null && !panel.activity.subscriptionTierManager.doesTierAllow(panel.activity.drone.camera.associatedFeature!!.type))
            {
                alertManager = ServiceLevelMismatchAlertManager(panel.activity.drone.camera.associatedFeature!!.type, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE))
            {
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.GRID && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE))
            {
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.missionPlanner.mission.stopToImage && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE))
            {
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.terrainManager.state == TerrainManagerState.IS_FLYING_WITH_TERRAIN_ADJUSTED && panel.activity.terrainDataSourceManager.dataSource?.featureType == SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE))
            {
                // The three terrain branches apply only while the terrain manager is flying with
                // adjusted terrain. Each branch matches exactly one data-source feature type, so
                // at most one terrain tier is ever checked.
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.terrainManager.state == TerrainManagerState.IS_FLYING_WITH_TERRAIN_ADJUSTED && panel.activity.terrainDataSourceManager.dataSource?.featureType == SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE))
            {
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.terrainManager.state == TerrainManagerState.IS_FLYING_WITH_TERRAIN_ADJUSTED && panel.activity.terrainDataSourceManager.dataSource?.featureType == SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE))
            {
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE))
            {
                // Spot tier failures are caught here before the spot virtual-control branch below.
                // That branch is therefore reached only for spot missions the tier allows.
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT && (panel.activity.drone.requiresVirtualControl || panel.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") || panel.activity.drone.missionExecutioner.isVirtual))
            {
                // whips up a quick alert
                message = panel.activity.resources.getString(R.string.flight_control_on_takeoff_feature_not_compatible_with_virtual_message, "Spot Check Mission")

            }
            else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING && (panel.activity.drone.requiresVirtualControl || panel.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") || panel.activity.drone.missionExecutioner.isVirtual))
            {
                // whips up a quick alert
                message = panel.activity.resources.getString(R.string.flight_control_on_takeoff_feature_not_compatible_with_virtual_message, "Sampling Mission")

            }
            else if (panel.activity.missionPlanner.mission.stopToImage && (panel.activity.drone.requiresVirtualControl || panel.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") || panel.activity.drone.missionExecutioner.isVirtual))
            {
                // whips up a quick alert
                message = panel.activity.resources.getString(R.string.flight_control_on_takeoff_feature_not_compatible_with_virtual_message, "Stop to Image")
            }
            else if (!panel.activity.missionPlanner.mission.isActiveConnect && (panel.activity.drone.requiresVirtualControl || panel.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") || panel.activity.drone.missionExecutioner.isVirtual))
            {
                // whips up a quick alert
                message = panel.activity.resources.getString(R.string.connectionless_disabled_alert_virtual_message)
            }
            else if (panel.activity.missionPlanner.mission.isVictoryLap && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE))
            {
                // Unlike the other tier branches, this shows the alert at once and clears the
                // stored victoryLapSetting. alertManager and message stay null, so the method just
                // falls to return false.
                ServiceLevelMismatchAlertManager(SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application)).showServiceLevelMismatchAlert(true)
                panel.activity.mmeUserDefaults.setBoolValue(false, "victoryLapSetting")
            }
            else if ((panel.activity.drone.requiresVirtualControl || panel.activity.mmeUserDefaults.getBoolValue("forcedVirtualControlSetting") || panel.activity.drone.missionExecutioner.isVirtual) && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE))
            {
                // The virtual-control tier is checked last, so any earlier tier or compatibility
                // problem is reported instead when both apply.
                alertManager = ServiceLevelMismatchAlertManager(SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE, this, panel.activity, FlavorUtil().getAppVersion(panel.activity.accountManager.application))
            }
            else
            {
                // nothing blocks the takeoff
                return true
            }

            if (alertManager != null)
            {
                // The user's choice returns through selectedCancel, selectedOK, selectedPreview,
                // selectedWhitelist or serviceLevelMismatchNoLongerPresentFor.
                alertManager.showServiceLevelMismatchAlert(true)
            }

            if (message != null)
            {
                val mmeamp = MMEAlertMessagePackage(panel.activity)
                mmeamp.title = title
                mmeamp.message = message
                // Dismissing the compatibility message undoes take-off preparation and returns the
                // panel to the upload state.
                mmeamp.addOKButton {
                    takeOffCancelled()
                }
                panel.activity.messageManager.present(mmeamp, true)
            }

            // Every blocking branch ends here, so onTakeOffButton never starts the mission in the
            // same call that raised an alert.
            return false
        }

        return true
    }

    // Shared end point of initiateTakeOff, reached either immediately or after the in-air delay.
    private fun continueTakeOff()
    {
        panel.activity.drone.missionExecutioner.startMission(0)
    }

    // Rejects a mission with fewer than three waypoints. For example, two waypoints produce the
    // alert, and its OK reports an MMEError to flightControlPanel.flightStarted. Otherwise the
    // mission starts at once on the ground. In the air, the restart is first logged and the start
    // waits on MMETimer's 5000 delay.
    private fun initiateTakeOff()
    {
        // Mission can always start running - even if the simulator is on (or off!)
        // A mission can't start with fewer than 3 waypoints
        if (panel.activity.drone.missionExecutioner.waypointCount < 3)
        {
            val mmeamp = MMEAlertMessagePackage(panel.activity)
            val title = panel.activity.resources.getString(R.string.mission_planner_flight_start_error_alert_title)
            mmeamp.title = title

            val message = panel.activity.resources.getString(R.string.mission_planner_flight_start_error_alert_missing_waypoints_message)
            mmeamp.message = message

            mmeamp.addOKButton {
                // The failure is passed to flightControlPanel so it can react as it does to a
                // failed start; the take-off button is not re-enabled here.
                panel.activity.flightControlPanel.flightStarted(MMEError(MMEErrorCode.UNDEFINED, panel.activity.resources, "Missing waypoints"))
            }

            panel.activity.messageManager.present(mmeamp, true)

        }
        else
        {
            // Comparing with true treats a missing flight controller or state as not flying, so
            // the mission then starts without the delay.
            if (panel.activity.drone.flightController?.state?.isFlying == true)
            {
                Log.d("TESTINGFlightLog", "initiate take off")
                // The in-air restart is recorded before the delay, so the log entry precedes the
                // mission start.
                panel.activity.flightLogger.missionUpdateRestartedInAir()
                MMETimer().startDelay(5000)
                {
                    Log.d("TESTINGFlightLog", "continue take off after delay")
                    continueTakeOff()

                }
            }
            else
            {
                continueTakeOff()
            }
        }
    }

    // Acts only when isOnTheWayHome is false, so continue does nothing during a return home.
    private fun onContinueButton()
    {
        if (panel.activity.drone.missionExecutioner.isOnTheWayHome == false)
        {
            panel.activity.drone.missionExecutioner.continueMission()
        }
    }

    // Spot, sampling and stop-to-image missions cannot be exported. The alert names the kind, and
    // its OK runs takeOffCancelled, which rebuilds the upload buttons through readyForUpload. Any
    // other mission goes through the regular upload path, which dims the button again.
    private fun onExportButton(view: View)
    {
        Firebase.crashlytics.log("onExportButton")

        // disable the upload button while this is processed
        uploadButton.isEnabled = false
        uploadButton.alpha = 0.5f
        uploadLabel.isEnabled = false
        uploadLabel.alpha = 0.5f

        if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT || panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING || panel.activity.missionPlanner.mission.stopToImage)
        {
            val mmeamp = MMEAlertMessagePackage(panel.activity)

            // The mission-type checks come before stopToImage, so a spot or sampling mission that
            // also stops to image is named by its type.
            var type = ""
            if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT)
            {
                type = "Spot Missions"
            }
            else if (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING)
            {
                type = "Sampling Missions"
            }
            else if (panel.activity.missionPlanner.mission.stopToImage)
            {
                type = "Stop to Image Missions"
            }


            // export_error_mission_type_error takes the mission-kind text as its format argument.
            val title = panel.activity.resources.getString(R.string.export_error_title)
            mmeamp.title = title

            val message = panel.activity.resources.getString(R.string.export_error_mission_type_error, type)

            mmeamp.message = message
            mmeamp.addOKButton {
                takeOffCancelled()
            }

            panel.activity.messageManager.present(mmeamp, true)

        }
        else
        {
            onUploadButton(view)
        }

    }

    // Same guard as continue: pausing is ignored while the drone is on the way home.
    private fun onPauseButton()
    {
        if (panel.activity.drone.missionExecutioner.isOnTheWayHome == false)
        {
            panel.activity.drone.missionExecutioner.pauseMission()
        }
    }

    // Dims the return-home pair and asks for confirmation. No restores the pair at once. Yes calls
    // startGoHome, whose completion restores the pair and then either shows the returned error or
    // records a success tip.
    private fun onReturnHomButton()
    {
        // disable the button
        returnHomeButton.isEnabled = false
        returnHomeButton.alpha = 0.5f
        returnHomeButtonLabel.isEnabled = false
        returnHomeButtonLabel.alpha = 0.5f

        val mmeamp = MMEAlertMessagePackage(panel.activity)

        val title = panel.activity.resources.getString(R.string.flight_control_on_rth_title)
        mmeamp.title = title

        val message = panel.activity.resources.getString(R.string.flight_control_on_rth_message)
        mmeamp.message = message


        val noTitle = panel.activity.resources.getString(com.pridevan.dronekitlibrary.R.string.noButtonTitle)
        mmeamp.addCustomButton(noTitle) {

            // re-enable the button and return
            returnHomeButton.isEnabled = true
            returnHomeButton.alpha = 1f
            returnHomeButtonLabel.isEnabled = true
            returnHomeButtonLabel.alpha = 1f
        }

        val yesTitle = panel.activity.resources.getString(R.string.yesButtonTitle)
        mmeamp.addCustomButton(yesTitle) {

            // The completion is not assumed to run on the UI thread, so both the view changes and
            // the failure alert are posted with runOnUiThread.
            panel.activity.drone.flightController?.startGoHome {

                errorMessage ->

                // re-enable the button inside the completion
                panel.activity.runOnUiThread(Runnable {
                    returnHomeButton.isEnabled = true
                    returnHomeButton.alpha = 1f
                    returnHomeButtonLabel.isEnabled = true
                    returnHomeButtonLabel.alpha = 1f
                })

                // A null errorMessage is the success signal; any non-null text is shown as the
                // alert message as it stands.
                if (errorMessage != null)
                {
                    val failmmeamp = MMEAlertMessagePackage(panel.activity)

                    val failtitle = panel.activity.resources.getString(R.string.flight_control_on_rth_error_title)
                    failmmeamp.title = failtitle

                    failmmeamp.message = errorMessage
                    failmmeamp.addOKButton() {

                    }
                    panel.activity.runOnUiThread { panel.activity.messageManager.present(failmmeamp, true) }
                }
                else
                {
                    panel.activity.flightLogger.addNewAppTip("Go Home Success")
                }
            }
        }


        panel.activity.messageManager.present(mmeamp, true)
    }

    // Uses the drone from droneHandler's connected drone rather than panel.activity.drone. The
    // button stays dimmed until simulatorStarted or simulatorStopped restores it; the cancel and
    // no-drone paths call simulatorStopped(null) directly to do the same.
    private fun onSimulateButton()
    {
        // Disable the button while this request is processed, it is re-enabled once the simulator
        // reports back
        simButton.isEnabled = false
        simButton.alpha = 0.5f
        simButtonLabel.isEnabled = false
        simButtonLabel.alpha = 0.5f

        Log.d("TESTING", "FlightControlInfoView: onSimulatorButton")
        panel.activity.droneHandler?.getConnectedDrone()?.let {
            connectedDrone ->

            val sim = connectedDrone.simulator
            // A connected drone without a simulator gets the same no-aircraft alert as having no
            // connected drone.
            if (sim != null)
            {
                if (sim.simulatorState == false)
                {
                    val mmeamp = MMEAlertMessagePackage(panel.activity)

                    val title = panel.activity.resources.getString(R.string.flight_control_start_simulator_title)
                    mmeamp.title = title

                    val message = panel.activity.resources.getString(R.string.flight_control_start_simulator_message)
                    mmeamp.message = message

                    // Cancelling leaves the simulator untouched and only restores the button
                    // through simulatorStopped with no message.
                    mmeamp.addCancelButton {
                        // re-enable the button inside the completion
                        simulatorStopped(null)
                    }

                    // Start point priority is the loaded mission plan's home, then the aircraft's
                    // last location. With neither, start is never called and the button stays
                    // dimmed.
                    mmeamp.addOKButton {
                        // start the simulator from home if you have it
                        if (panel.activity.loadedMissionPlan != null && panel.activity.loadedMissionPlan!!.home != null)
                        {
                            panel.activity.loadedMissionPlan!!.home?.let {
                                connectedDrone.simulator?.start(it)

                                // The home annotation and zoom are set only on the home path, not
                                // on the aircraft-location fallback.
                                panel.activity.mmeMapView.annotationPresenter.makeHomePointAnnotation(it, false)

                                // The region is centred on the boundary markers' centre of mass.
                                // When the polygon yields none, start is also called with the
                                // aircraft location, if one is known.
                                val polygon = MMEPolygon(panel.activity.mmeMapView.annotationPresenter.boundaryMarkerLocations.toMutableList())
                                polygon.centerMass()?.let {
                                    val region = MMECoordinateRegion(polygon, it)
                                    panel.activity.mmeMapView.zoomTo(region)
                                } ?:  kotlin.run {
                                    // no boundary to center with, just use aircraft location if you have it
                                    connectedDrone.flightController?.state?.acLocation?.let {
                                        connectedDrone.simulator?.start(it)
                                    }
                                }

                                // Ends the OK handler so the backup start below runs only when the
                                // loaded plan has no home.
                                return@addOKButton
                            }
                        }

                        // BACKUP PLAN: start the simulator from the last drone position
                        // let's grab the acLocation if we have it...
                        connectedDrone.flightController?.state?.acLocation?.let {
                            connectedDrone.simulator?.start(it)
                        }

                    }

                    panel.activity.messageManager.present(mmeamp, true)
                }
                else
                {
                    Log.d("TESTING", "FlightControlInfoView: stop simulating")
                    // Stopping needs no confirmation; the button is restored when simulatorStopped
                    // reports back.
                    sim.stop()
                }
            }
            else
            {
                // TODO: log that the simulator is null
                val mmeamp = MMEAlertMessagePackage(panel.activity)

                val title = panel.activity.resources.getString(R.string.flight_control_start_simulator_error_title)
                mmeamp.title = title

                val message = panel.activity.resources.getString(R.string.flight_control_start_simulator_error_message_no_aircraft)
                mmeamp.message = message

                mmeamp.addOKButton {  }

                panel.activity.messageManager.present(mmeamp, true)
            }

        } ?: kotlin.run {
            // TODO: log that the drone is null
            val mmeamp = MMEAlertMessagePackage(panel.activity)

            val title = panel.activity.resources.getString(R.string.flight_control_start_simulator_error_title)
            mmeamp.title = title

            val message = panel.activity.resources.getString(R.string.flight_control_start_simulator_error_message_no_aircraft)
            mmeamp.message = message

            mmeamp.addOKButton {  }

            // The no-drone case also calls simulatorStopped(null), so the button is re-enabled
            // even though no simulator will report back.
            panel.activity.messageManager.present(mmeamp, true)

            simulatorStopped(null)
        }
    }

    // Dims the take-off pair before any check, and a successful start leaves it dimmed.
    // takeOffCancelled re-enables it. serviceLevelMismatchNoLongerPresentFor calls this again to
    // retry after a tier change.
    private fun onTakeOffButton()
    {
        takeOffButton.isEnabled = false
        takeOffButton.alpha = 0.5f
        takeOffLabel.isEnabled = false
        takeOffLabel.alpha = 0.5f

        if (confirmServiceLevelAuth())
        {
            initiateTakeOff()
        }
    }

    // Dims the upload pair, then applies two gates. First, uploading while flying needs the in-air
    // restart tier. Second, the account must pass the login status check. Failing either restores
    // the pair. Passing starts the preflight upload sequence for panel.activity.drone.
    private fun onUploadButton(view: View)
    {
        Firebase.crashlytics.log("onUploadButton")

        // disable the upload button while this is processed
        uploadButton.isEnabled = false
        uploadButton.alpha = 0.5f
        uploadLabel.isEnabled = false
        uploadLabel.alpha = 0.5f

        // check whether we may upload while in the air
        panel.activity.drone.flightController?.state?.let {

            // A missing flight controller or state skips this in-air check entirely.
            if (it.isFlying && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE))
            {
                val mmeamp = MMEAlertMessagePackage(panel.activity)

                val title = panel.activity.resources.getString(R.string.flight_control_on_upload_while_flying_not_allowed_title)
                mmeamp.title = title

                val message = panel.activity.resources.getString(R.string.flight_control_on_upload_while_flying_not_allowed_message)
                mmeamp.message = message

                mmeamp.addOKButton {
                    // re-enable the upload button
                    uploadButton.isEnabled = true
                    uploadButton.alpha = 1f
                    uploadLabel.isEnabled = true
                    uploadLabel.alpha = 1f
                }

                // The return after this is a non-local return from onUploadButton, since let is
                // inline, so the login check never runs.
                panel.activity.messageManager.present(mmeamp, true)

                // get outa here...
                return
            }
        }

        // see if the user is allowed to perform this action
        panel.activity.accountManager.checkUserLoginStatus(MMELoginType.MAP_PILOT_OPERATION, panel.activity) {
                // The status arrives in this callback, so the pair stays dimmed until the check
                // answers.
                statusCheck ->

            // if we're good, we can do this!
            // else, re-enable the button
            if (statusCheck.type == MMELoginStatusCheckType.valid_status)
            {
                // Now that we know the drone is ready for upload, kick off the upload sequence on the preflight
                // state machine
                panel.activity.preFlightStateMachine.startUploadSequenceForDrone(panel.activity.drone)

                // are we connected to the simulator? if so, we'll remove the SIM button
                panel.activity.drone.simulator?.let {
                    if (it.simulatorState)
                    {
                        // With the simulator running, its pair is hidden so only the upload slot
                        // remains. setWidthForCount(1) must follow, because removeImageView
                        // changes only visibility and changeDistance.
                        removeImageView(simButton, simButtonLabel)
                        setWidthForCount(1)
                    }
                }
            }
            else
            {
                // re-enable the button inside the completion, so it
                // can be pressed again, if needed
                uploadButton.isEnabled = true
                uploadButton.alpha = 1f
                uploadLabel.isEnabled = true
                uploadLabel.alpha = 1f
            }

        }
    }

    // Every phase method calls this first, so buttons from the previous phase never linger. It
    // subtracts six slot widths from changeDistance, which setWidthForCount then replaces.
    private fun removeAll()
    {
        removeImageView(simButton, simButtonLabel)
        removeImageView(uploadButton, uploadLabel)
        removeImageView(takeOffButton, takeOffLabel)
        removeImageView(returnHomeButton, returnHomeButtonLabel)
        removeImageView(continueButton, continueButtonLabel)
        removeImageView(pauseButton, pauseButtonLabel)
    }

    private fun removeImageView(imageView: ImageView, label: TextView)
    {
        // GONE rather than INVISIBLE, so hidden buttons take no space in the layout.
        imageView.visibility = View.GONE
        label.visibility = View.GONE

        panel.changeDistance -= buttonWidthDp
    }

    // Sizes the panel for count slots. The layout width is the 25 dp pull area plus count slots,
    // in pixels. changeDistance becomes count × buttonWidthDp − 35. For example, with two slots
    // changeDistance is 2 × 70.833333 − 35 = 106.666666, and the width is the pixels for 25 +
    // 141.666666 dp.
    private fun setWidthForCount(count : Int)
    {
        val slideView = panel
        // Throws when the panel has no layout params yet, so this can only run after the panel has
        // been given layout params.
        val layoutParams: ViewGroup.LayoutParams = slideView.layoutParams
            ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup.LayoutParams")

        val newWidth = (buttonWidthPx * count).toInt()
        val finalWidth = pullViewWidthPx.toInt() + newWidth
        // The translation is reset only while the panel is closed, so an open panel is not moved.
        // It is set to the buttons' pixel width minus 35 dp in pixels.
        if (!panel.isOpen) slideView.translationX = newWidth - Animator.getPxFromDp(35f, this)
        layoutParams.width = finalWidth
        // Reassigning layoutParams makes the view apply the new width.
        slideView.layoutParams = layoutParams


        panel.changeDistance = (count * buttonWidthDp) - 35f
    }

    // Undoes take-off preparation: it clears the flight preview, removes every waypoint from the
    // executioner, idles the terrain manager, restores the take-off pair and returns the panel to
    // the upload state. It is reached from alert OK buttons, export rejection and all four
    // mismatch responses.
    private fun takeOffCancelled()
    {
        panel.activity.mmeMapView.overlayPresenter.removeFlightPreview()
        // Removing the waypoints means a later take-off needs waypoints again, or initiateTakeOff
        // rejects it for having fewer than three.
        panel.activity.drone.missionExecutioner.removeAllWaypoints()

        panel.activity.terrainManager.state = TerrainManagerState.IDLE

        takeOffButton.isEnabled = true
        takeOffButton.alpha = 1f
        takeOffLabel.isEnabled = true
        takeOffLabel.alpha = 1f

        // readyForTakeOff only changes visibility, so re-enabling the take-off pair above is what
        // lets it work the next time it is shown.
        readyForUpload()

        // make sure the flight plan is unlocked after a cancelled takeoff when no mission plan is loaded or active
        if (panel.activity.loadedMissionPlan == null && panel.activity.missionPlanner.activeMissionPlan == null)
        {
            // The flight plan is unlocked only when neither a loaded nor an active mission plan
            // exists.
            panel.activity.missionPlanner.unlockFlightPlan()
        }
    }

    // addSimAndUploadButton enables the upload button first, so the disabling here must come after
    // it. The label is only dimmed; its enabled flag is left as it was.
    fun notReadyToUpload()
    {
        addSimAndUploadButton()

        uploadButton.isEnabled = false
        uploadButton.alpha = 0.5f
        uploadLabel.alpha = 0.5f
    }

    override fun onSingleTap() {
        // A single tap anywhere on this view closes the panel.
        panel.animateClosed()
    }

    // Shows pause and return home, plus the simulator while it runs, for 2 or 3 slots. This is the
    // same set as readyToStop.
    fun readyForFlight()
    {
        Log.d("TESTING", "FlightControlView: readyForFlight!")
        removeAll()

        var btnCount = 2
        val drone = panel.activity.drone
        drone.simulator?.let {
            if (it.simulatorState) // the simulator is running, lets include the simulator button
            {
                addImageView(simButton, simButtonLabel)
                btnCount += 1
            }
        }
        addImageView(pauseButton, pauseButtonLabel)
        addImageView(returnHomeButton, returnHomeButtonLabel)

        setWidthForCount(btnCount)
    }

    // Shows only take-off, plus the simulator while it runs, for 1 or 2 slots. The take-off pair
    // keeps whatever enabled state it last had.
    fun readyForTakeOff()
    {
        Log.d("TESTINGV5", "ready for takeoff");

        removeAll()

        var btnCount = 1
        val drone = panel.activity.drone
        drone.simulator?.let {
            if (it.simulatorState) // the simulator is running, lets include the simulator button
            {
                addImageView(simButton, simButtonLabel)
                btnCount += 1
            }
        }

        addImageView(takeOffButton, takeOffLabel)
        setWidthForCount(btnCount)
    }

    // Disables upload when the mission type's tier is missing; this covers linear, grid, sampling
    // and spot missions. Otherwise upload is offered when the camera is registered or the
    // simulator is running, and shown dimmed when neither holds.
    fun readyForUpload()
    {
        Log.d("TESTINGV5", "FlightControlView: ready for upload")
        if ((panel.activity.missionPlanner.mission.missionType == MMEMissionType.LINEAR && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE)) || (panel.activity.missionPlanner.mission.missionType == MMEMissionType.GRID && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE)) || (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SAMPLING && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE)) || (panel.activity.missionPlanner.mission.missionType == MMEMissionType.SPOT && !panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE)))
        {
            // then we need to explicitly disable the upload button
            notReadyToUpload()
        }
        else
        {
            // uploading needs a registered camera, unless the simulator is running
            if (panel.activity.drone.camera.isRegistered)
            {
                addSimAndUploadButton()
            }
            else if (panel.activity.drone.simulator?.simulatorState == true)
            {
                // Comparing with true treats a missing simulator as not running, so a drone
                // without a registered camera or a simulator falls to notReadyToUpload.
                addSimAndUploadButton()
            }
            else
            {
                notReadyToUpload()
            }
        }

    }

    // Shows continue and return home, plus the simulator while it runs, for 2 or 3 slots.
    fun readyToContinue()
    {
        removeAll()

        var btnCount = 2
        val drone = panel.activity.drone
        drone.simulator?.let {
            if (it.simulatorState) // the simulator is running, lets include the simulator button
            {
                addImageView(simButton, simButtonLabel)
                btnCount += 1
            }
        }
        addImageView(continueButton, continueButtonLabel)
        addImageView(returnHomeButton, returnHomeButtonLabel)

        setWidthForCount(btnCount)
    }

    // Shows pause and return home, plus the simulator while it runs, for 2 or 3 slots.
    fun readyToStop()
    {
        removeAll()

        var btnCount = 2
        val drone = panel.activity.drone
        drone.simulator?.let {
            if (it.simulatorState) // the simulator is running, lets include the simulator button
            {
                addImageView(simButton, simButtonLabel)
                btnCount += 1
            }
        }
        addImageView(pauseButton, pauseButtonLabel)
        addImageView(returnHomeButton, returnHomeButtonLabel)

        setWidthForCount(btnCount)
    }

    override fun selectedCancel(feature: SubscriptionFeature) {
        // Every answer to a service-level alert except the mismatch clearing cancels the take-off,
        // so the same cleanup runs whichever button was chosen.
        takeOffCancelled()
    }

    override fun selectedOK(feature: SubscriptionFeature) {
        takeOffCancelled()
    }

    override fun selectedPreview(feature: SubscriptionFeature) {
        takeOffCancelled()
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
        takeOffCancelled()
    }

    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        // The tier now allows the feature, so the whole take-off tap is replayed, which reruns
        // confirmServiceLevelAuth from the top.
        onTakeOffButton()
    }

    override fun simulatorStarted(message: String?)
    {
        // Observer callbacks are posted to the UI thread before touching any view.
        panel.activity.runOnUiThread(Runnable {
            // a non-null message means the simulator failed to start, so treat it as stopped
            message?.let {
                simulatorStopped(null)
                // Leaves only the posted block; simulatorStopped has already queued the restore to
                // the stopped look.
                return@Runnable
            }

            simButton.isEnabled = true
            simButton.alpha = 1f
            simButtonLabel.isEnabled = true
            simButtonLabel.alpha = 1f

            // The running look; simulatorStopped switches the icon and text colour back.
            simButton.setImageResource(R.drawable.simulator_icon_orange)
            simButtonLabel.setTextColor(Color.parseColor("#F89E00"))
        })

    }

    override fun simulatorStopped(message: String?)
    {
        // Restores the enabled, full-opacity button with its stopped icon and white label. It also
        // serves as the reset for cancel and failure paths.
        panel.activity.runOnUiThread(Runnable {
            simButton.isEnabled = true
            simButton.alpha = 1f
            simButtonLabel.isEnabled = true
            simButtonLabel.alpha = 1f


            simButton.setImageResource(R.drawable.simulator_icon)
            simButtonLabel.setTextColor(Color.WHITE)
        })
    }

    override fun swipeLeftToRight() {
        // A left-to-right swipe closes the panel and a right-to-left swipe opens it.
        panel.animateClosed()
    }

    override fun swipeRightToLeft() {
        panel.animateOpen()
    }
}
