/*
 * Shows a terrain data-source picker inside a bottom panel and starts a terrain profile of the
 * survey area with the chosen source. When the data-source manager fetches sources, its callbacks
 * reset the list and pick a selection. The selection comes from the mission plan's saved base map,
 * else the earlier selection, else a default based on subscription tier; mapListLogic then
 * rebuilds the adapter. A profile request runs tier, source and point-count checks, starts the
 * terrain manager and swaps the panel to the plot; goToPlanningFrame swaps it back. firstLoad must
 * run before any path that reads newMissionActivity, and UI changes are launched on
 * Dispatchers.Main.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import com.pridevan.dronekitlibrary.alerts.message.MMEAlertMessagePackage
import com.pridevan.dronekitlibrary.mapsmadeeasy.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchAlertManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.ServiceLevelMismatchResponseDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeature
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierManagerObserver
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSource
import com.pridevan.dronekitlibrary.terrainaware.sources.TerrainDataSourceManagerDelegate
import com.pridevan.mappilotproandroid.FlavorUtil
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import com.pridevan.mappilotproandroid.activities.newmission.terrainmanager.TerrainManagerState
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class TerrainInfoView(context: Context, attrs: AttributeSet) : InfoView(context, attrs),
    GestureControlDelegate, ServiceLevelMismatchResponseDelegate,
    SubscriptionTierManagerObserver, TerrainDataSourceManagerDelegate {


    /**
     * Index of the selected row in dataSources. It is reset to 0 whenever a fetch starts or
     * sources arrive, and mapListLogic passes it to setSelection.
     */
    var selectedPosition: Int = 0
    /**
     * Set to null on every fetch reset. If it is non-null, goToPlanningFrame replays a click on it
     * to restore the highlighted row.
     */
    var selectedRowView: View? = null
    /**
     * Set only by firstLoad. Reading it earlier throws UninitializedPropertyAccessException, which
     * affects the alerts, the adapters and every resource lookup here.
     */
    lateinit var newMissionActivity: NewMissionActivity
    /**
     * Most places that assign this also push the same source into the data-source manager's
     * dataSource, so both normally name the same source.
     */
    var selectedTerrainDataSource: TerrainDataSource? = null
    /**
     * Saved by profile() so that selectedPreview can start the same profile after the user
     * dismisses a tier-mismatch alert.
     */
    var locsToProfile: List<MMELocation> = ArrayList()
    /**
     * Replaced by a copy of the latest sources in mapListLogic. onItemClick indexes it by adapter
     * position, so its order must match the list rows.
     */
    var dataSources = mutableListOf<TerrainDataSource>()
    var listView: ListView
    var infoTextView: TextView
    var profileTextView: TextView
    var profileButton: ImageView

    /**
     * Inflates the layout into this view, hooks up gesture handling and routes both the profile
     * label and the profile icon to onProfileClick. The progress bar starts hidden until a fetch
     * begins.
     */
    init {
        View.inflate(context, R.layout.view_info_terrain, this)
        GestureControl().initialize(this, this, this)

        listView = findViewById(R.id.terrainList)
        infoTextView = findViewById(R.id.defineSurveyAreaInfoLabel)
        profileTextView = findViewById(R.id.profileTextView)
        profileTextView.setOnClickListener {
            onProfileClick()
        }
        profileButton = findViewById(R.id.profileButton)
        profileButton.setOnClickListener {
            onProfileClick()
        }

        val progressBar: ProgressBar = findViewById(R.id.progressBar)
        progressBar.visibility = GONE
    }

    /**
     * Scans in order and reports the first source whose sourceID contains sourceIDStr as a
     * substring, not as an exact match. For sources with IDs [a-srtm, b-aster] and "aster", it
     * reports (b-aster, 1). With no match or an empty list it reports (null, 0), so callers must
     * test the source, not the index.
     */
    fun findPreviouslySelectedSourceInSources(
        sourceIDStr: String,
        sources: List<TerrainDataSource>,
        completionHandler: (TerrainDataSource?, Int) -> Unit
    ) {
        var i = 0

        for (source in sources) {
            if (source.sourceID.contains(sourceIDStr)) {
                completionHandler(source, i)
                return
            }
            i++
        }

        //Nothing Found so give nothing back
        completionHandler(null, 0)
    }

    /**
     * Switches the panel from planning to profiling. It opens the panel if needed, shows the plot
     * container and picks which plot buttons appear from the terrain manager's state.
     */
    private fun goToProfilingFrame() {
        CoroutineScope(Dispatchers.Main).launch {
            (this@TerrainInfoView.panel as TerrainPanel).isPlanning = false

            if (!this@TerrainInfoView.panel.isOpen) {
                this@TerrainInfoView.panel.animateOpen()
            }

            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.visibility = VISIBLE
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.showRejectButton()

            // In ON_UPLOAD the accept button is shown and the other button is titled reject. In
            // any other state accept is hidden and the button is titled dismiss.
            if (this@TerrainInfoView.panel.activity.terrainManager.state == TerrainManagerState.ON_UPLOAD) {
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.rejectButton?.text =
                    newMissionActivity.resources.getString(R.string.rejectButtonTitle)

                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.showAcceptButton()
            } else {
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.hideAcceptButton()
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.rejectButton?.text =
                    newMissionActivity.resources.getString(R.string.dismissButtonTitle)

            }

            // The toggle button appears only when the selected source has a DEM overlay to switch.
            if (this@TerrainInfoView.selectedTerrainDataSource != null &&
                this@TerrainInfoView.selectedTerrainDataSource!!.hasAssociatedDEMOverlay
            ) {
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.showToggleButton()
            } else {
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.hideToggleButton()
            }

            // Hides the planning controls (profile label, icon and source list) while the plot is
            // on screen.
            this@TerrainInfoView.profileTextView.visibility = GONE
            this@TerrainInfoView.profileButton.visibility = GONE
            this@TerrainInfoView.listView.visibility = GONE
            // The plot view's delegate is handed to the terrain manager only outside ON_UPLOAD; in
            // ON_UPLOAD the existing delegate is left as is.
            if (this@TerrainInfoView.panel.activity.terrainManager.state != TerrainManagerState.ON_UPLOAD) {
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.plotView?.plotDelegate =
                    this@TerrainInfoView.panel.activity.terrainManager
            }
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.profilingStatusLabel?.visibility =
                VISIBLE

            // The status text depends on requiresMMEURLCreation. A null source gets the
            // initializing message.
            if (this@TerrainInfoView.selectedTerrainDataSource != null &&
                this@TerrainInfoView.selectedTerrainDataSource!!.requiresMMEURLCreation
            ) {
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.profilingStatusLabel?.text =
                    newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manger_processing_new_data_label)
            } else {
                this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.profilingStatusLabel?.text =
                    newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_initializing_new_data_label_message)

            }
        }
    }

    /**
     * Rebuilds the list from sources using parallel name and activated lists. A row is marked when
     * its sourceID equals the current selection's sourceID exactly. For example, sources [A, B, C]
     * with B selected give activated [false, true, false] and selectedPosition 1.
     */
    private fun mapListLogic(sources: List<TerrainDataSource>) {
        dataSources = sources.toMutableList()
        listView = findViewById(R.id.terrainList)

        val names = ArrayList<String>()

        val activated = ArrayList<Boolean>()


        var foundSelectedAlready = false;
        var i = 0
        Log.d("TESTINGLIST", "mapListLogic: current source = ${selectedTerrainDataSource?.name}")
        for (terrainSource in sources) {
            names.add(terrainSource.name)

            if (terrainSource.sourceID == selectedTerrainDataSource?.sourceID) {
                activated.add(true)
                selectedPosition = i
                foundSelectedAlready = true
            } else {
                activated.add(false)
            }

            i++

        }

        // If nothing matched, the first source becomes the selection, both here and in the
        // manager. The isNotEmpty check keeps an empty source list from indexing into activated or
        // sources.
        if (!foundSelectedAlready && activated.isNotEmpty()) {
            selectedPosition = 0
            activated[selectedPosition] = true
            newMissionActivity.terrainDataSourceManager.dataSource = sources[0]
            selectedTerrainDataSource = sources[0]
        }

        // The adapter gets dataSources along with names and activated, all in the same order, so a
        // row position maps straight to a source.
        val adapter = TerrainListAdapter(newMissionActivity, dataSources, names, activated)
        adapter.infoView = this
        listView.adapter = adapter

        listView.setSelection(selectedPosition)

    }

    /**
     * Starts the profile over the active waypoint range reported by the mission executioner, then
     * switches the panel to the plot view.
     */
    private fun userCanUseTerrain(locs: List<MMELocation>) {
        panel.activity.terrainManager
            .startTerrainProfile(
                locs,
                panel.activity.drone.missionExecutioner.firstActiveWPIndex,
                panel.activity.drone.missionExecutioner.lastActiveWPIndex
            )

        goToProfilingFrame()
    }

    /**
     * Must be called before any other method that reads newMissionActivity.
     */
    fun firstLoad(activityInit: NewMissionActivity) {
        newMissionActivity = activityInit
    }

    /**
     * Undoes goToProfilingFrame. It stops profiler work, marks the panel as planning, hides every
     * plot control, shows the source list again, resets the status label, removes the elevation
     * annotation and re-clicks the saved row.
     */
    fun goToPlanningFrame() {
        CoroutineScope(Dispatchers.Main).launch {
            Log.d("TESTINGDUP", "goToPlanningFrame:")
            (this@TerrainInfoView.panel as TerrainPanel).activity.terrainManager.profiler?.workScope?.let { ws ->
                Log.d("TESTINGDUP", "goToPlanningFrame: cancelWorkScope")
                // The profiler's work scope is cancelled before stopWork is called, so coroutines
                // still running under that scope are cancelled as well.
                ws.cancel()
            }
            Firebase.crashlytics.log("goToPlanningFrame")

            (this@TerrainInfoView.panel as TerrainPanel).activity.terrainManager.profiler?.stopWork()
            (this@TerrainInfoView.panel as TerrainPanel).isPlanning = true

            this@TerrainInfoView.panel.visibility = VISIBLE
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.hideAcceptButton()
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.hideRejectButton()
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.hideToggleButton()
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.visibility = GONE

            this@TerrainInfoView.listView.visibility = VISIBLE
            this@TerrainInfoView.profileTextView.visibility = VISIBLE
            this@TerrainInfoView.profileButton.visibility = VISIBLE
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.profilingStatusLabel?.visibility =
                GONE

            // Resets the label to the initializing message, so the next profile starts from that
            // text whatever the last run showed.
            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.profilingStatusLabel?.text =
                newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_initializing_new_data_label_message)

            this@TerrainInfoView.panel.activity.terrainManager.plotContainer?.lineChart?.visibility =
                GONE

            (this@TerrainInfoView.panel as TerrainPanel).activity.mmeMapView.annotationPresenter.removeElevationAnnotation()
            // Does nothing when no row view has been saved.
            selectedRowView?.performClick()

        }
    }

    /**
     * position must be a valid index into dataSources, or the lookup throws. The old DEM overlay
     * is removed before the picked source's overlay is added, so at most one is shown by this
     * path.
     */
    fun onItemClick(position: Int) {
        val pickedSource = dataSources[position]
        panel.activity.mmeMapView.overlayPresenter.removeDEMOverlay()
        selectedTerrainDataSource = pickedSource

        newMissionActivity.terrainDataSourceManager.dataSource = pickedSource

        pickedSource.getDEMOverlay(panel.activity.accountManager.application)?.let { dem ->
            panel.activity.mmeMapView.overlayPresenter.addDEMOverlay(
                dem,
                panel.activity.accountManager.application
            )
        }
        // The map zooms only for sources that define a region.
        pickedSource.sourceRegion?.let {
            panel.activity.mmeMapView.zoomTo(it)
        }
    }

    /**
     * Silently does nothing with fewer than 3 survey corners or no home location. Otherwise it
     * builds a closed loop home, corners, home: 4 corners give 6 locations. Home takes the first
     * corner's altitude.
     */
    fun onProfileClick() {
        if (panel.activity.missionPlanner.surveyCornerLocations.size < 3) {
            return
        }

        val homeLocation = panel.activity.findHomeLocation()

        if (homeLocation == null) {
            return
        }
        homeLocation.altitude = panel.activity.missionPlanner.surveyCornerLocations[0].altitude

        val locs = mutableListOf(homeLocation)
        locs.addAll(panel.activity.missionPlanner.surveyCornerLocations)
        locs.add(homeLocation)

        profile(locs)
    }

    /**
     * A single tap collapses the panel.
     */
    override fun onSingleTap() {
        panel.animateClosed()
    }

    /**
     * Checks run in this order: general terrain-aware tier, empty source list, no selection, more
     * than 2 corners, then the selected source's own feature tier. The first failing check shows
     * its alert and stops, so a tier mismatch is reported even when no sources exist.
     */
    fun profile(locs: List<MMELocation>) {
        locsToProfile = locs

        // ServiceLevelMismatchAlertManager reports the user's answer back through the delegate
        // methods below, with this view passed as the delegate.
        if (!panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE)) {
            val alertManager = ServiceLevelMismatchAlertManager(
                SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE,
                this,
                newMissionActivity,
                FlavorUtil().getAppVersion(newMissionActivity.accountManager.application)
            )

            alertManager.showServiceLevelMismatchAlert(false)
            return
        }

        // An empty list and a missing selection show the same title and message.
        if (dataSources.isEmpty()) {
            val alertPackage = MMEAlertMessagePackage(panel.activity)
            val title =
                newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_terrain_aware_error_title)
            val mssg =
                newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_data_source_needs_selected)

            alertPackage.title = title
            alertPackage.message = mssg

            alertPackage.addOKButton {

            }
            panel.activity.messageManager.present(alertPackage, overrides = true)

            return
        }

        if (selectedTerrainDataSource == null) {
            val alertPackage = MMEAlertMessagePackage(panel.activity)
            val title =
                newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_terrain_aware_error_title)
            val mssg =
                newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_data_source_needs_selected)

            alertPackage.title = title
            alertPackage.message = mssg

            alertPackage.addOKButton {

            }
            panel.activity.messageManager.present(alertPackage, overrides = true)

            return
        }//end if null
        else { //selectedTerrainDataSource is not null
            // The corner count is checked here as well, because profile can be called directly
            // with locations other than the ones onProfileClick builds.
            if (panel.activity.missionPlanner.surveyCornerLocations.size > 2) {
                if (panel.activity.subscriptionTierManager.doesTierAllow(selectedTerrainDataSource!!.featureType)) {
                    userCanUseTerrain(locsToProfile)
                } else { //service level is not met, so present alert
                    // A source that needs a higher tier gets its own mismatch alert. Choosing
                    // preview there leads to selectedPreview with the saved locsToProfile.
                    val alertManager = ServiceLevelMismatchAlertManager(
                        selectedTerrainDataSource!!.featureType,
                        this,
                        newMissionActivity,
                        FlavorUtil().getAppVersion(newMissionActivity.accountManager.application)
                    )

                    alertManager.showServiceLevelMismatchAlert(false)
                }
            } else {
                val alertPackage = MMEAlertMessagePackage(panel.activity)
                val title =
                    newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_terrain_aware_error_title)
                val mssg =
                    newMissionActivity.resources.getString(com.pridevan.dronekitlibrary.R.string.terrain_manager_more_then_2_points_needed)

                alertPackage.title = title
                alertPackage.message = mssg

                alertPackage.addOKButton {

                }
                panel.activity.messageManager.present(alertPackage, overrides = true)
            }
        }//end else
    }

    ///////////////////////////////////////////////////////////////////////////
    ////// S E R V I C E   L E V E L    M I S M A T C H   D E L E G A T E /////
    /////////////////////////////////////////////////////////////////////////
    override fun selectedCancel(feature: SubscriptionFeature) {
    }

    override fun selectedOK(feature: SubscriptionFeature) {
    }

    /**
     * Starts the saved profile without repeating any of the checks in profile().
     */
    override fun selectedPreview(feature: SubscriptionFeature) {
        userCanUseTerrain(locsToProfile)
    }

    override fun selectedWhitelist(feature: SubscriptionFeature) {
    }

    /**
     * With more than 2 mission boundary points, sources are requested for home (when known) plus
     * the boundary. Otherwise only a session at home is started. Without a home location, it only
     * logs.
     */
    override fun serviceLevelMismatchNoLongerPresentFor(feature: SubscriptionFeature) {
        if (panel.activity.missionPlanner.mission.boundaryLocations.size > 2) {
            Log.d(
                "TESTINGSOURCE",
                "TerrainInfoView: loginCompleted: asking for sources since we have a survey area"
            )

            val locsForDataSource = mutableListOf<MMELocation>()
            val homeLoc = panel.activity.findHomeLocation()

            if (homeLoc != null) {
                locsForDataSource.add(homeLoc)
            }


            // Uses the mission's boundaryLocations, not the surveyCornerLocations that profile()
            // checks.
            locsForDataSource.addAll(panel.activity.missionPlanner.mission.boundaryLocations)
            panel.activity.terrainDataSourceManager.getTerrainDataSources(locsForDataSource)
        } else {
            val homeLocation = panel.activity.findHomeLocation()

            if (homeLocation != null) {
                Log.d(
                    "TESTINGSOURCE",
                    "TerrainInfoView: loginCompleted asking for session since we just have a hoempoint"
                )
                panel.activity.terrainDataSourceManager.startASession(homeLocation) {

                }
            } else {
                Log.d(
                    "TESTINGSOURCE",
                    "TerrainInfoView: loginCompleted but CANNOT ask for session since we can't finde home point"
                )
            }

        }
    }

    ///////////////////////////////////////////////////////////////////
    //// S U B S C R I P T I O N   T I E R   O B S E R V E R        //
    /////////////////////////////////////////////////////////////////
    override fun subscriptionStatusRefreshed() {
        // Acts only when the terrain-aware tier is allowed, and then only starts a session at
        // home; no sources are requested here.
        if (panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE)) {
            val homeLocation = panel.activity.findHomeLocation()

            if (homeLocation != null) {
                Log.d(
                    "TESTINGSOURCE",
                    "TerrainInfoView: loginCompleted asking for session since we just have a hoempoint"
                )
                panel.activity.terrainDataSourceManager.startASession(homeLocation) {

                }
            } else {
                Log.d(
                    "TESTINGSOURCE",
                    "TerrainInfoView: loginCompleted but CANNOT ask for session since we can't finde home point"
                )
            }

        }
    }

    ///////////////////////////////////////////////////////////////////////////////////
    ////////// G E S T U R E    C O N T R O L    D E L E G A T E                ////
    ////////////////////////////////////////////////////////////////////////////////
    override fun swipeBottomToTop() {
        // Swiping up opens the panel.
        panel.animateOpen()
    }

    /**
     * Swiping down closes the panel.
     */
    override fun swipeTopToBottom() {
        panel.animateClosed()
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    ///// T E R R A I N    D A T A    S O U R C E    M A N A G E R    D E L E G A T E  /////////
    ///////////////////////////////////////////////////////////////////////////////////////////
    override fun terrainDataSourceStartFetch() {
        // Clears the list with an empty adapter, shows the progress bar and resets the row state.
        // selectedTerrainDataSource is kept so that terrainDataSourcesFound can select it again.
        CoroutineScope(Dispatchers.Main).launch {
            this@TerrainInfoView.findViewById<View>(R.id.defineSurveyAreaInfoLabel).visibility = GONE

            val adapter = TerrainListAdapter(newMissionActivity, ArrayList(), ArrayList(), ArrayList())
            adapter.infoView = this@TerrainInfoView
            listView.adapter = adapter

            val progressBar: ProgressBar = findViewById(R.id.progressBar)
            progressBar.visibility = VISIBLE

            // Removing every element of the list from itself empties it.
            dataSources.removeAll(dataSources)
            selectedRowView = null

            selectedPosition = 0
        }
    }

    /**
     * Repeats the fetch reset, then picks a selection in this order: the plan's terrainBaseMap by
     * substring; else the current selection's sourceID; else a default based on tier. mapListLogic
     * then settles the selection by exact sourceID match.
     */
    override fun terrainDataSourcesFound(sources: List<TerrainDataSource>) {
        CoroutineScope(Dispatchers.Main).launch {
            this@TerrainInfoView.findViewById<View>(R.id.defineSurveyAreaInfoLabel).visibility =
                GONE

            val adapter =
                TerrainListAdapter(newMissionActivity, ArrayList(), ArrayList(), ArrayList())
            adapter.infoView = this@TerrainInfoView
            listView.adapter = adapter

            val progressBar: ProgressBar = findViewById(R.id.progressBar)
            progressBar.visibility = VISIBLE

            dataSources.removeAll(dataSources)
            selectedRowView = null

            selectedPosition = 0

            progressBar.visibility = GONE
            val preferredSource: String?
            val plan =
                panel.activity.loadedMissionPlan ?: panel.activity.missionPlanner.activeMissionPlan?.missionPlan

            preferredSource = plan?.terrainBaseMap

            if (preferredSource != null) {
                findPreviouslySelectedSourceInSources(
                    preferredSource,
                    sources
                ) { source: TerrainDataSource?, index: Int ->
                    if (source != null) {
                        selectedTerrainDataSource = source
                        panel.activity.terrainDataSourceManager.dataSource = source

                        selectedPosition = index
                    } else {
                        // When the saved base map is not in the list, the first source is used. An
                        // empty list leaves the selection unchanged.
                        if (sources.isNotEmpty()) {
                            selectedPosition = 0
                            selectedTerrainDataSource = sources[0]
                            panel.activity.terrainDataSourceManager.dataSource = selectedTerrainDataSource
                        }
                    }
                }
            } else {
                // If the old sourceID is no longer listed, the manager's dataSource becomes null
                // and the index becomes 0. selectedTerrainDataSource keeps the old source, so
                // mapListLogic finds no equal row and falls back to the first source.
                if (selectedTerrainDataSource != null) {

                    findPreviouslySelectedSourceInSources(
                        selectedTerrainDataSource!!.sourceID,
                        sources
                    ) { source: TerrainDataSource?, index: Int ->
                        panel.activity.terrainDataSourceManager.dataSource = source
                        selectedPosition = index
                    }
                } else {
                    // Elite or pro tiers default to a source whose ID contains "copernicus", then
                    // one containing "aster". Other tiers look only for "srtm". If none is found,
                    // the selection stays null here.
                    if (panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE) ||
                        panel.activity.subscriptionTierManager.doesTierAllow(SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE)
                    ) {
                        findPreviouslySelectedSourceInSources(
                            "copernicus",
                            sources
                        ) { source: TerrainDataSource?, index: Int ->
                            if (source != null) {
                                selectedTerrainDataSource = source
                                panel.activity.terrainDataSourceManager.dataSource = source

                                selectedPosition = index
                            } else {
                                findPreviouslySelectedSourceInSources(
                                    "aster",
                                    sources
                                ) { source2: TerrainDataSource?, index2: Int ->
                                    if (source2 != null) {
                                        selectedTerrainDataSource = source2
                                        panel.activity.terrainDataSourceManager.dataSource = source2

                                        selectedPosition = index2
                                    }
                                }
                            }
                        }
                    } else {
                        findPreviouslySelectedSourceInSources(
                            "srtm",
                            sources
                        ) { source: TerrainDataSource?, index: Int ->
                            if (source != null) {
                                selectedTerrainDataSource = source
                                panel.activity.terrainDataSourceManager.dataSource = source

                                selectedPosition = index
                            }
                        }


                    }

                }
            }

            // Settles the final selection and builds the list. If no row matches exactly, this is
            // where the selection falls back to the first source.
            mapListLogic(sources)
        }

    }

}
