/*
 * Hosts the mission screen, where a map, side panels and camera controls are wired to one drone
 * object and its handlers. onCreate finds each panel and satellite view, gives it a back-reference
 * to this activity or its owning panel, and hides most of them. It also reads intent extras to
 * preselect a saved mission plan, a KML line or polygon, or a stored boundary, then builds the
 * planner, state machines and logger. When the map reports it has loaded, location updates and the
 * start-up state machine begin. A drone disconnect resets the flight UI, and onDestroy detaches
 * delegates, timers and listeners before handlers are destroyed.
 */
package com.pridevan.mappilotproandroid.activities.newmission

import android.content.Intent
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

import com.pridevan.dronekitlibrary.MMEActivity
import com.pridevan.dronekitlibrary.MMEMapView
import com.pridevan.dronekitlibrary.MMEMapViewDelegate
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.LocationManager
import com.pridevan.dronekitlibrary.mmedrone.MMEDefaultDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDrone
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandler
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.FlightLogger
import com.pridevan.mappilotproandroid.MappingKitBundleFactory
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.alerts.AndroidAlertMessageManager
import com.pridevan.mappilotproandroid.activities.newmission.missionplanning.MissionPlanner
import com.pridevan.mappilotproandroid.activities.newmission.preflightstatemachine.PreFlightStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.PanelPresenter
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKCustomNetworkInputView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.rtkpanel.RTKPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel.TerrainPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.changemaptypepanel.ChangeMapTypePanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.leftpanels.layoutdetailpanel.LayoutDetailPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.AircraftErrorPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightcontrolpanel.FlightControlPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats.FlightStatsPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.ExposureSettingsView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.FPVPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.FocusSliderSettingsView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.GimbalSettingsView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.SettingsSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.WhiteBalanceSettingsView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.AperturePickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.ExposureModePickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.ISOPickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.fpvpanel.pickerviews.ShutterSpeedPickerView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.exitpanel.ExitPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.OptionsMenuPanel
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.AltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MaxSpeedSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MaxTimeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.MissionTypeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.NumberOfPassesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OffsetSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OverlapRateSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.OverlapSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.RotationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.SafeHeightSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.StopToImageToggleView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.SurveyHeightSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.startupstatemachine.StartUpStateMachine
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

/**
 * Acts as the map delegate, the gesture delegate for the two large video views, and the surface
 * callback for both, so taps and surface events on those views arrive here.
 */
class NewMissionActivity : MMEActivity(), MMEMapViewDelegate, SurfaceGestureListenerDelegate, SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    /**
     * Two large preview targets, one texture-based and one surface-based; both are made visible in
     * onCreate, and productIsDisconnected checks either one's visibility.
     */
    lateinit var bigTextureView: TextureView
    lateinit var bigSurfaceView: SurfaceView

    lateinit var changeMapTypePanel: ChangeMapTypePanel
    lateinit var customNetworkInputView: RTKCustomNetworkInputView
    lateinit var drone: MMEDrone
    /**
     * Filled from MappingKitBundleFactory in onCreate; an empty list triggers a blocking alert,
     * and every entry is disassembled and then destroyed on teardown.
     */
    lateinit var droneHandlers: List<MMEDroneHandler>
    var droneHandler: MMEDroneHandler? = null

    lateinit var exposureSettingsView: ExposureSettingsView
    lateinit var settingsSatelliteView: SettingsSatelliteView
    lateinit var exposureModePickerView: ExposureModePickerView
    lateinit var shutterSpeedPickerView: ShutterSpeedPickerView
    lateinit var isoPickerView: ISOPickerView
    lateinit var aperturePickerView: AperturePickerView

    lateinit var gimbalSettingsView: GimbalSettingsView
    lateinit var whiteBalanceSettingsView: WhiteBalanceSettingsView
    lateinit var focusSettingsView: FocusSliderSettingsView


    lateinit var loadingSymbol: ProgressBar
    lateinit var backToFPVImageView: ImageView
    lateinit var doubleTapToFocusHelpMessage: TextView
    lateinit var rtkPanel: RTKPanel

    lateinit var locManager: LocationManager

    lateinit var mmeMapView: MMEMapView

    var senderResultLauncher: ActivityResultLauncher<Intent>? = null
    lateinit var preFlightStateMachine: PreFlightStateMachine

    lateinit var optionsMenuPanel: OptionsMenuPanel
    lateinit var fpvPanel: FPVPanel
    lateinit var layoutDetailPanel: LayoutDetailPanel
    lateinit var flightStatsPanel: FlightStatsPanel
    lateinit var flightControlPanel: FlightControlPanel

    lateinit var aircraftErrorPanel: AircraftErrorPanel
    lateinit var startUpStateMachine: StartUpStateMachine

    lateinit var terrainManager: TerrainManager
    lateinit var terrainPanel: TerrainPanel

    lateinit var flightLogger: FlightLogger
    lateinit var activeFlightArchiver: ActiveFlightArchiver

    lateinit var panelPresenter: PanelPresenter
    lateinit var missionPlanner: MissionPlanner
    lateinit var stopToImageToggleView: StopToImageToggleView

    /**
     * Set from the "MissionPlanUUID" intent extra; when non-null, productIsDisconnected skips
     * placing a home point at the aircraft.
     */
    var loadedMissionPlan: MissionPlan? = null
    /**
     * Picked by title from the KML file named in the intent extras; a polygon with the same title
     * as a line takes precedence because polygons are scanned second.
     */
    var selectedKMLBoundary: KMLBoundary? = null
    var selectedMMEBoundary: MMEBoundaryInfo? = null
    /**
     * Defaults to true and is replaced only when the "isMetric" key exists in user defaults.
     */
    var isMetric: Boolean = true


    /**
     * When true at onResume, the start-up sequence runs again and the flag is cleared.
     */
    var isShowingTutorial: Boolean = false

    /**
     * Cleared in onStop and during teardown; in this file it is set back to true only in the
     * tutorial branch of onResume.
     */
    var isActive = true




    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_mission)

        // API 30 and above hides only the status bar through the insets controller; older versions
        // fall back to the deprecated full-screen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            @Suppress("DEPRECATION")
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        val activity = this
        // The launcher is registered during onCreate, as the Activity Result API requires
        // registration before the activity starts. Its callback calls preFlightStateMachine, which
        // is assigned later in this method but before any result can arrive.
        senderResultLauncher = activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            preFlightStateMachine.didSendDocument(result)
        }

        // Created before the panels, because later code reads drone in the PreFlightStateMachine
        // constructor and in the gesture and teardown paths.
        drone = MMEDefaultDrone(this)

        loadingSymbol = findViewById(R.id.newMissionLoadingSymbol)
        loadingSymbol.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.newMissionLoadingTextView).visibility = View.INVISIBLE


        messageManager = AndroidAlertMessageManager(this)
        if (mmeUserDefaults.objectExists("isMetric")) {
            isMetric = mmeUserDefaults.getBoolValue(
                    "isMetric")
        }
        droneHandlers = MappingKitBundleFactory.getAvailableDroneHandlers(this)


        // Without a drone handler the screen cannot work, so a modal alert is shown: OK closes the
        // activity, and the other button opens a help page in a browser, then closes the activity
        // as well.
        if (droneHandlers.isEmpty()) {
            val alertMessagePackage = MMEAlertMessagePackage(this)
            alertMessagePackage.title = resources.getString(R.string.drone_handler_not_found_alert_title)
            alertMessagePackage.message = resources.getString(R.string.drone_handler_not_found_alert_message)
            Firebase.crashlytics.log("DroneHandlers is empty")

            FirebaseAnalytics.getInstance(this).logEvent("MissingDroneHandlers", null)

            alertMessagePackage.addOKButton { finish() }
            alertMessagePackage.addCustomButton(resources.getString(R.string.getAPKButtonTitle)) {
                // When no app can handle the view intent, a toast is shown instead, and finish()
                // still runs afterwards.
                try {
                    val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://support.example/hc/en-us/articles/installation"))
                    ContextCompat.startActivity(this, i, null)
                } catch (exc: Throwable) {
                    showToast(resources.getString(R.string.toast_no_application_can_handle_this_link))
                }

                finish()
            }

            messageManager!!.present(alertMessagePackage, true)
        }


        val missionPlanUUID = intent.extras?.getString("MissionPlanUUID")
        // Scans the stored mission plans and keeps the first one whose uuid equals the extra; the
        // break stops the scan there, so a later duplicate uuid is never chosen.
        if (missionPlanUUID != null) {
            MMEFileUtilities.readFromMissionPlansFile(accountManager.application) { missionPlans: List<MissionPlan> ->
                for (missionPlan in missionPlans) {
                    if (missionPlan.uuid == missionPlanUUID) {
                        loadedMissionPlan = missionPlan
                        break
                    }
                }
            }
        }

        val kmlBoundaryFilepath = intent.extras?.getString("kmlBoundaryFilePath")
        if (kmlBoundaryFilepath != null) {
            val kmlBoundaryTitle = intent.extras?.getString("kmlBoundaryTitle")
            // Both the file path and the title extras are needed; with either missing, no KML
            // boundary is selected. Every matching entry overwrites the last one, so the final
            // match in polygon order wins over any line match.
            if (kmlBoundaryTitle != null) {
                val kmlBoundaryGroup = KMLBoundaryGroup(kmlBoundaryFilepath)

                for (kmlLine in kmlBoundaryGroup.lines) {
                    if (kmlLine.title == kmlBoundaryTitle) {
                        selectedKMLBoundary = kmlLine
                    }
                }

                for (kmlPolygon in kmlBoundaryGroup.boundaries) {
                    if (kmlPolygon.title == kmlBoundaryTitle) {
                        selectedKMLBoundary = kmlPolygon
                    }
                }

            }
        }

        val mmeBoundaryGroupUUID = intent.extras?.getString("MMEBoundaryGroupUUID")
        // The group UUID only gates this branch; only the "MMEBoundaryUUID" extra is passed to
        // getBoundary, and the result is stored when the callback runs.
        if (mmeBoundaryGroupUUID != null) {
            val missionPlanUUID = intent.extras?.getString("MMEBoundaryUUID")
            if (missionPlanUUID != null) {
                mmeBoundariesHandler.getBoundary(missionPlanUUID) { mmeBoundaryInfo ->
                    selectedMMEBoundary = mmeBoundaryInfo
                }
            }
        }

        terrainManager = TerrainManager(this)

        locManager = LocationManager(this)

        // Each panel below gets a back-reference to this activity straight after lookup, before
        // any of its load methods run, since those methods may reach back through it.
        val exitPanel = findViewById<ExitPanel>(R.id.exitPanel)
        exitPanel.activity = this

        optionsMenuPanel = findViewById(R.id.optionsMenuPanel)
        optionsMenuPanel.activity = this
        optionsMenuPanel.directionIndicatorSatelliteView = findViewById(R.id.directionIndicatorView)
        settingsSatelliteView = findViewById(R.id.settingsSatelliteView)

        // Camera settings views and pickers hold this activity as newMissionActivity; the four
        // pickers start hidden and are hidden again in productIsDisconnected.
        exposureSettingsView = findViewById(R.id.exposureSettingsView)
        exposureSettingsView.newMissionActivity = this

        exposureModePickerView = findViewById(R.id.exposureModePickerView)
        exposureModePickerView.newMissionActivity = this
        exposureModePickerView!!.visibility = View.GONE

        shutterSpeedPickerView = findViewById(R.id.shutterSpeedPickerView)
        shutterSpeedPickerView.newMissionActivity = this
        shutterSpeedPickerView!!.visibility = View.GONE

        isoPickerView = findViewById(R.id.ISOPickerView)
        isoPickerView.newMissionActivity = this
        isoPickerView!!.visibility = View.GONE

        aperturePickerView = findViewById(R.id.aperturePickerView)
        aperturePickerView.newMissionActivity = this
        aperturePickerView!!.visibility = View.GONE

        gimbalSettingsView = findViewById(R.id.gimbalSettingsView)
        gimbalSettingsView.newMissionActivity = this

        whiteBalanceSettingsView = findViewById(R.id.whiteBalanceSettingsView)
        whiteBalanceSettingsView.newMissionActivity = this

        focusSettingsView = findViewById(R.id.focusSliderSettingsView)
        focusSettingsView.newMissionActivity = this



        fpvPanel = findViewById(R.id.fpvPanel)
        fpvPanel.activity = this
        // The settings satellite view is bound to the FPV panel and copies its changeDistance at
        // this moment, so a later change on fpvPanel is not seen here.
        settingsSatelliteView.panel = fpvPanel
        settingsSatelliteView.changeDistance = fpvPanel.changeDistance
        flightStatsPanel = findViewById(R.id.flightStatsPanel)
        flightStatsPanel.activity = this
        flightControlPanel = findViewById(R.id.flightControlPanel)
        flightControlPanel.activity = this

        terrainPanel = findViewById(R.id.terrainPanel)
        terrainPanel.activity = this
        // The terrain info view is loaded first, then registered with the subscription tier
        // manager and set as delegate of the terrain data source manager; teardown undoes both.
        terrainPanel.infoView.firstLoad(this)

        subscriptionTierManager.add(terrainPanel.infoView)

        terrainManager.plotContainer = findViewById(R.id.plotContainer)
        terrainDataSourceManager.delegate = terrainPanel.infoView
        terrainDataSourceManager.endSession()

        // The plot container is looked up and may be absent from the layout, hence the null check
        // before it is hidden.
        if (terrainManager.plotContainer != null) {
            terrainManager.plotContainer!!.visibility = View.GONE
        }

        layoutDetailPanel = findViewById(R.id.layoutDetailPanel)
        layoutDetailPanel.activity = this

        aircraftErrorPanel = findViewById(R.id.aircraftErrorPanel)
        aircraftErrorPanel.activity = this
        aircraftErrorPanel.visibility = View.GONE

        // Each options-menu satellite view follows the same steps: point it at optionsMenuPanel,
        // hide it, then register it on the panel. Safe height and survey altitude are loaded right
        // away, while altitude and overlap are loaded after the planner exists.
        val altitudeSatelliteView: AltitudeSatelliteView = findViewById<AltitudeSatelliteView>(R.id.altitudeSatelliteView)
        altitudeSatelliteView.panel = optionsMenuPanel
        altitudeSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.altitudeSatelliteView = altitudeSatelliteView

        val rotationSatelliteView: RotationSatelliteView = findViewById<RotationSatelliteView>(R.id.rotationSatelliteView)
        rotationSatelliteView.panel = optionsMenuPanel
        rotationSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.rotationSatelliteView = rotationSatelliteView

        val missionTypeSatelliteView: MissionTypeSatelliteView = findViewById<MissionTypeSatelliteView>(R.id.missionTypeSatelliteView)
        missionTypeSatelliteView.panel = optionsMenuPanel
        missionTypeSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.missionTypeSatelliteView = missionTypeSatelliteView

        val overlapSatelliteView: OverlapSatelliteView = findViewById<OverlapSatelliteView>(R.id.overlapSatelliteView)
        overlapSatelliteView.panel = optionsMenuPanel
        overlapSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.overlapSatelliteView = overlapSatelliteView

        val maxSpeedSatelliteView: MaxSpeedSatelliteView = findViewById<MaxSpeedSatelliteView>(R.id.maxSpeedSatelliteView)
        maxSpeedSatelliteView.panel = optionsMenuPanel
        maxSpeedSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.maxSpeedStatelliteview = maxSpeedSatelliteView

        val maxTimeSatelliteView: MaxTimeSatelliteView = findViewById<MaxTimeSatelliteView>(R.id.maxTimeSatelliteView)
        maxTimeSatelliteView.panel = optionsMenuPanel
        maxTimeSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.maxTimeSatelliteView = maxTimeSatelliteView

        val offsetSatelliteView: OffsetSatelliteView = findViewById<OffsetSatelliteView>(R.id.offsetSatelliteView)
        offsetSatelliteView.panel = optionsMenuPanel
        offsetSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.offsetSatelliteView = offsetSatelliteView

        val numberOfPassesSatelliteView: NumberOfPassesSatelliteView = findViewById<NumberOfPassesSatelliteView>(R.id.numberOfPassesSatelliteView)
        numberOfPassesSatelliteView.panel = optionsMenuPanel
        numberOfPassesSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.numberOfPassesSatelliteView = numberOfPassesSatelliteView

        val safeHeightSatelliteView: SafeHeightSatelliteView = findViewById<SafeHeightSatelliteView>(R.id.safeHeightSatelliteView)
        safeHeightSatelliteView.panel = optionsMenuPanel
        safeHeightSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.safeHeightSatelliteView = safeHeightSatelliteView
        safeHeightSatelliteView.load()

        val surveyAltitudeSatelliteView: SurveyHeightSatelliteView = findViewById<SurveyHeightSatelliteView>(R.id.surveyAltitudeSatelliteView)
        surveyAltitudeSatelliteView.panel = optionsMenuPanel
        surveyAltitudeSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.surveyAltitudeSatelliteView = surveyAltitudeSatelliteView
        optionsMenuPanel.surveyAltitudeSatelliteView.load()


        val overlapRateSatelliteView: OverlapRateSatelliteView = findViewById<OverlapRateSatelliteView>(R.id.overlapRateSatelliteView)
        overlapRateSatelliteView.panel = optionsMenuPanel
        overlapRateSatelliteView.setVisibility(View.GONE)
        optionsMenuPanel.overlapRateSatelliteView = overlapRateSatelliteView

        // The stop-to-image toggle is linked to the options panel and hidden, but it is kept on
        // this activity rather than registered on the panel.
        stopToImageToggleView = findViewById<StopToImageToggleView>(R.id.stopToImageToggleView)
        stopToImageToggleView.panel = optionsMenuPanel
        stopToImageToggleView.setVisibility(View.GONE)


        // The map-type, follow-mode and zone-control satellites all point back to
        // changeMapTypePanel; zone control is hidden and un-highlighted again when the product
        // disconnects.
        changeMapTypePanel = findViewById(R.id.changeMapTypePanel)
        changeMapTypePanel.activity = this
        changeMapTypePanel.mapTypeSatellite = findViewById(R.id.mapTypeSatellliteView)
        changeMapTypePanel.mapTypeSatellite!!.panel = changeMapTypePanel

        changeMapTypePanel.followModeSatelliteView = findViewById(R.id.followModeSatelliteview)
        changeMapTypePanel.followModeSatelliteView!!.panel = changeMapTypePanel


        changeMapTypePanel.zoneControlSatelliteView = findViewById(R.id.zoneControlSatelliteView)
        changeMapTypePanel.zoneControlSatelliteView.panel = changeMapTypePanel

        // The custom RTK network input is loaded before being hidden, so its saved values are in
        // place when it is shown later.
        customNetworkInputView = findViewById(R.id.customNetworkInputView)
        customNetworkInputView.activity = this
        customNetworkInputView.load()
        customNetworkInputView.visibility = View.GONE

        rtkPanel = findViewById(R.id.rtkPanel)
        rtkPanel.activity = this
        rtkPanel.visibility = View.GONE
        rtkPanel.infoView.firstLoad(this)

        // The gesture listener objects are not kept in a field; they are built with this activity
        // as delegate, so onDoubleTap and the other tap callbacks here receive their events.
        bigSurfaceView = findViewById(R.id.mapSurfaceView)
        bigSurfaceView.visibility = View.VISIBLE
        SurfaceGestureListener(this, bigSurfaceView)
        bigSurfaceView.holder.addCallback(this)

        bigTextureView = findViewById(R.id.mapTextureView)
        bigTextureView.visibility = View.VISIBLE
        TextureGestureListener(this, bigTextureView)
        bigTextureView.surfaceTextureListener = this

        backToFPVImageView = findViewById(R.id.backToFPVImageView)
        backToFPVImageView.visibility = View.GONE
        // Tapping this image returns the FPV video from the large view to the FPV panel's info
        // view.
        backToFPVImageView.setOnClickListener { fpvPanel.infoView.moveFPVBackToInfoView() }

        doubleTapToFocusHelpMessage = findViewById(R.id.doubleTapToFocusHelpMessage)
        doubleTapToFocusHelpMessage.visibility = View.GONE



        // The planner gets the options and layout panels now; its mapView is filled in only after
        // the initial map load.
        panelPresenter = PanelPresenter(this)
        missionPlanner = MissionPlanner(optionsMenuPanel, layoutDetailPanel, this)

        gimbalSettingsView.firstLoad()

        optionsMenuPanel.altitudeSatelliteView.load()

        optionsMenuPanel.overlapSatelliteView.load()

        // mmeMapView is a lateinit field read on the next line, so it must already be assigned
        // once this call returns, or reading it throws.
        FlavorUtil().initialMapLoad(this)
        missionPlanner.mapView = mmeMapView


        preFlightStateMachine = PreFlightStateMachine(this, this.drone)
        flightLogger = FlightLogger(this)
        activeFlightArchiver = ActiveFlightArchiver(this)

        startUpStateMachine = StartUpStateMachine(optionsMenuPanel, this)


        flightControlPanel.visibility = View.GONE
        flightStatsPanel.visibility = View.GONE

        // The FPV panel starts fully transparent, so it takes part in layout without being seen.
        fpvPanel.setAlpha(0.0f)
        // Fix the panel heights once, after the first layout pass
        fpvPanel.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            // The listener removes itself first so it runs only once; setting new layout params
            // triggers another layout pass, which would otherwise call it again. Both views are
            // then fixed at a height of 350 pixels.
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int,
                bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int,
                oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                val lp = fpvPanel.layoutParams
                lp.height = 350
                fpvPanel.layoutParams = lp
                val lp2 = settingsSatelliteView.layoutParams
                lp2.height = 350
                settingsSatelliteView.layoutParams = lp2
            }
        })

        flightControlPanel.infoView.readyForUpload()
        FlavorUtil().secondaryMapLoad(this)

        hideSystemBarsa()


        // All settings satellites are hidden. The white-balance and focus views then take the auto
        // buttons owned by the settings satellite as their main buttons.
        settingsSatelliteView.hideAllSatelliteViews()
        settingsSatelliteView.visibility = View.GONE

        whiteBalanceSettingsView.mainButton = settingsSatelliteView.autoWhiteBalanceButton
        focusSettingsView.mainButton = settingsSatelliteView.autoFocusButton


    }

    override fun onLongTap() {
        super.onLongTap()
    }

    override fun onSingleTap() {
        super.onSingleTap()
    }

    override fun onSingleTapConfirmed() {
        super.onSingleTapConfirmed()
    }

    /**
     * Focuses the camera at the frame centre only when the aircraft is almost still: an airspeed
     * of 0.05 passes the 0.1 check and focuses, while 0.3 shows a "moving" toast. With no flight
     * controller state, a "no drone" toast is shown instead.
     */
    override fun onDoubleTap() {
        val flightController = drone.flightController
        var flightControllerState = flightController?.state

        if (flightControllerState != null) {
            val airSpeed = flightControllerState.airSpeed

            Log.d("TESTINGCAMERA", "fpvinfoview: double tap: airspeed = $airSpeed")
            if (airSpeed < 0.1) {
                drone.camera.focusAtCenter()
            } else {
                showToast(resources.getString(R.string.fpv_panel_double_tap_to_focus_while_in_motion_error_message))
            }

        } else {
            showToast(resources.getString(R.string.fpv_panel_double_tap_to_focus_missing_drone_error_message))
        }
    }


    /**
     * Runs once the map is ready. Location updates start at once; after a short timer delay of
     * 250, the start-up state machine begins and the terrain panel animates closed.
     */
    override fun mapFinishedLoading() {
        locManager.start(this)

        val timer = MMETimer()
        timer.startDelay(250) {
            startUpStateMachine.beginStartUp()
            terrainPanel.animateClosed()
        }


    }


    /**
     * Only keeps the texture the system hands over for the large texture view; size and update
     * events are ignored.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        Log.d("TESTINGSURFACE", "NewMissionActivity: onSurfaceTextureAvailable")
        availableBigTextureView = surface
    }

    private var availableBigTextureView: SurfaceTexture? = null

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
    /**
     * Returning true lets the framework release the SurfaceTexture after this callback, so the
     * stored reference must not be drawn to afterwards.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        return true
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}

    override fun surfaceCreated(holder: SurfaceHolder) {}

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
    }

    /**
     * The map view needs the lifecycle events forwarded to it; each forward comes after the
     * matching super call here, except onDestroy, which forwards before super.
     */
    override fun onStart() {
        Firebase.crashlytics.log("new mission activity onStart")
        super.onStart()
        mmeMapView.onStart()
    }

    override fun onResume() {
        Log.d("TESTINGTUTORIAL", "NewMissionActivity: onResumre")
        Firebase.crashlytics.log("new mission activity onResume")
        // Coming back from the tutorial restarts the start-up sequence, which is the only place in
        // this file that sets isActive back to true.
        if (isShowingTutorial) {
            Firebase.crashlytics.log("new mission activity onResume as Tutorial")
            Log.d("TESTINGTUTORIAL", "NewMissionActivity: begin sus startup since we were in tutorial")
            isShowingTutorial = false
            isActive = true
            startUpStateMachine.beginStartUp()

        }
        super.onResume()
    }

    override fun onPause() {
        Firebase.crashlytics.log("new mission activity onPause")
        Log.d("TESTINGTUTORIAL", "NewMissionActivity: onPause")
        super.onPause()

    }

    override fun onStop() {
        Firebase.crashlytics.log("new mission activity onStop")
        super.onStop()
        mmeMapView.onStop()
        isActive = false
    }



    /**
     * The result launcher is unregistered and cleared before teardown, so no document result can
     * reach the pre-flight state machine after this point; super.onDestroy runs last.
     */
    override fun onDestroy() {
        Firebase.crashlytics.log("new mission activity onDestroy")
        Log.d("TESTINGTUTORIAL", "NewMissionActivity: onDestory")
        this.senderResultLauncher?.unregister()
        this.senderResultLauncher = null
        mmeMapView.onDestroy()
        Firebase.crashlytics.log("new mission activity onDestroy")

        deconstructNewMissionActivity()

        super.onDestroy()


    }

    override fun onLowMemory() {
        Firebase.crashlytics.log("new mission activity onLowMemory")
        Log.d("TESTINGTUTORIAL", "NewMissionActivity: onLowMemory")
        super.onLowMemory()
        mmeMapView.onLowMemory()
    }


    /**
     * Detaches this activity and its views from long-lived managers, so their callbacks stop
     * reaching views being destroyed. The steps run in order: handler delegates are disassembled,
     * map, terrain, surface, subscription and location links are cleared, then handlers are
     * destroyed, sync delegates are cleared and the remaining timers are stopped.
     */
    private fun deconstructNewMissionActivity() {


        Log.d("TESTINGTUTORIAL", "NewMissionActivity: deconstructNewMissionActivity")
        Firebase.crashlytics.log("deconstrcut new mission activity")

        // The false argument is passed to every handler; the handlers themselves are destroyed
        // further down, after location updates and the battery timer have stopped.
        for (droneHandler in droneHandlers) {
            droneHandler.disassembleDelegates(false)
        }
        importedFileController.mmeMapView = null

        drone.missionExecutioner.reset()

        terrainDataSourceManager.cancelFetchers()
        terrainDataSourceManager.endSession()

        // The FPV panel's own texture and surface callbacks are removed as well as this
        // activity's, because both pairs were registered on views that die with this screen.
        fpvPanel.infoView.textureView.surfaceTextureListener = null
        if (fpvPanel.infoView.surfaceView != null) {
            fpvPanel.infoView.surfaceView.holder.removeCallback(fpvPanel.infoView)
        }

        if (bigTextureView != null) {
            bigTextureView.surfaceTextureListener = null
        }
        if (bigSurfaceView != null) {
            bigSurfaceView.holder.removeCallback(this)
        }

        subscriptionTierManager.removeAll()

        terrainDataSourceManager.delegate = null

        airData.delegate = null

        if (locManager != null) {
            locManager.stop()
        }

        isActive = false
        optionsMenuPanel.pullView.phoneBatteryTimer.stop()
        for (droneHandler in droneHandlers) {
            droneHandler.destroy()
        }

        flightSync.delegate = null

        missionPlanSync.delegate = null

        // Each logger timer is stopped if present and then set to null, so a later stop or check
        // finds nothing left to run.
        if (flightLogger != null && flightLogger.timer != null) {
            flightLogger.timer?.stop()
        }
        flightLogger.timer = null

        if (flightLogger != null && flightLogger.endIntervalTimer != null) {
            flightLogger.endIntervalTimer?.stop()
        }
        flightLogger.endIntervalTimer = null


        // Stops the pulsing highlight on the overlap and altitude icons in the options menu.
        optionsMenuPanel.infoView.endAnimatedHighlighting(optionsMenuPanel.infoView.overlapImageView)
        optionsMenuPanel.infoView.endAnimatedHighlighting(optionsMenuPanel.infoView.altitudeImageView)

        if (flightControlPanel?.alertTimer != null) {
            flightControlPanel?.alertTimer?.stop()
        }
        flightControlPanel?.alertTimer = null


    }

    /**
     * Only finishes the activity; the actual teardown happens through onDestroy and
     * deconstructNewMissionActivity.
     */
    fun goBackToMainMenu() {
        Firebase.crashlytics.log("goBackToMainMenu, start disassembly")
        finish()

    }


    /**
     * Returns the screen to its no-aircraft state: zone control and the flight preview are
     * cleared, the options menu is reset, the aircraft marker is removed, flight panels and camera
     * pickers are hidden, and the simulator is marked stopped.
     */
    fun productIsDisconnected() {



        Log.d("TESTINGRESTART", "activity product is disconnected")
        changeMapTypePanel.zoneControlSatelliteView.aircraftWentOffline()
        changeMapTypePanel.zoneControlSatelliteView.visibility = View.GONE
        changeMapTypePanel.infoView.highlightZoneControlButton(false)

        mmeMapView.droneIsGPSLocked = false

        mmeMapView.overlayPresenter.removeFlightPreview()

        optionsMenuPanel.reset()

        mmeMapView.annotationPresenter.removeAirplaneAnnotation()

        panelPresenter.hideFlightControlPanels()

        fpvPanel.visibility = View.GONE
        shutterSpeedPickerView!!.visibility = View.GONE
        isoPickerView!!.visibility = View.GONE
        aperturePickerView!!.visibility = View.GONE
        exposureModePickerView!!.visibility = View.GONE
        flightControlPanel.infoView.simulatorStopped(null)


        // Only when no saved plan was loaded and the aircraft reports landed with a known location
        // is the home point placed there; the second argument is true while the flight plan is not
        // locked.
        if (loadedMissionPlan == null) {
            val flightController = drone.flightController
            if (flightController != null && flightController.isLanded) {
                val acLocation = drone.flightController?.state?.acLocation
                if (acLocation != null) {
                    mmeMapView.annotationPresenter.makeHomePointAnnotation(
                            acLocation,
                        !missionPlanner.flightPlanIsLocked)
                }
            }
        }

        // After the video preview is cleaned, the FPV feed is moved back to the panel if either
        // large preview view is still visible.
        fpvPanel.infoView.surfaceView.visibility = View.GONE
        drone.camera.cleanVideoPreview {

            if (bigSurfaceView.visibility == View.VISIBLE || bigTextureView.visibility == View.VISIBLE) {
                fpvPanel.infoView.moveFPVBackToInfoView()
            }

        }


    }

    /**
     * Builds a location from the home point annotation's latitude and longitude with altitude 0.0.
     * It returns null when there is no annotation, when the annotation has no location, or when
     * the result fails isValid.
     */
    fun findHomeLocation() : MMELocation? {
        if (mmeMapView.annotationPresenter.homePointAnnotation != null &&
                mmeMapView.annotationPresenter.homePointAnnotation!!.loc != null) {
            val HL = MMELocation(mmeMapView.annotationPresenter.homePointAnnotation!!.loc!!.coordinate.latitude, mmeMapView.annotationPresenter.homePointAnnotation!!.loc!!.coordinate.longitude, 0.0)
            if (HL.isValid) {
                return HL
            }
        }
        return null
    }

}
