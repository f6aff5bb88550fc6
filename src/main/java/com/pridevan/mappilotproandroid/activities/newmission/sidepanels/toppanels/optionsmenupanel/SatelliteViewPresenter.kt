/*
 * Wires the options panel's satellite views to the layout and closes them as a group.
 * addSatellites looks up each view in the activity by id, gives it a back-reference to the panel
 * and hides it. It also stores the view in the matching panel field and hands it to the matching
 * info button, whose onButtonPress later shows it. A few of the views also get load or commonInit.
 * Every view goes into one private list, so hideSatellites can hide them all, plus two toggle
 * views, before a button opens the next one. addSatellites must run first; before it, the list is
 * empty and the buttons have no view to open.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel

import android.view.View

import com.pridevan.dronekitlibrary.mmedrone.MMEDroneHandlerStatus
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.altitude.AltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.distancebetweenorbits.DistanceBetweenOrbitsSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.gimbalangle.GimbalAngleSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.groundoffset.GroundOffsetSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxspeed.MaxSpeedSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.maxtime.MaxTimeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.missiontype.MissionTypeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.numberofpasses.NumberOfPassesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.OrbitImagesSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.overlap.OverlapSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.rotation.RotationSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.safeheight.SafeAltitudeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.samplingrate.SamplingRateSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.surfacedistance.SurfaceDistanceSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalaltituderange.VerticalAltitudeRangeSatelliteView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.verticalorientation.VerticalOrientationSatelliteView

/**
 * Keeps the panel and a list of the views it wires, so the panel fields, the info buttons and the
 * hide-all step all share the same view objects.
 */
class SatelliteViewPresenter(optionsMenuPanelInit: OptionsMenuPanel) {

    var optionsMenuPanel = optionsMenuPanelInit
    /**
     * Filled only by addSatellites and its helpers, sixteen views in all. It is never cleared, so
     * a second addSatellites call would store each view twice, and hideSatellites would simply
     * hide each one twice.
     */
    private val satellites = mutableListOf<SatelliteView>()

    //----------------------------------------------------------------------
    // Initialisation
    fun addSatellites() {
        val activity = optionsMenuPanel.activity
        // Reused for every block and typed as the base class so each subtype fits. Because the
        // variable is non-null, an id that findViewById cannot find fails here at runtime rather
        // than later on a tap.
        var view: SatelliteView

        // Altitude
        view = activity.findViewById<AltitudeSatelliteView>(R.id.altitudeSatelliteView)
        view.panel = optionsMenuPanel
        // Starts hidden; it becomes visible only when its button's onButtonPress runs.
        view.visibility = View.GONE
        optionsMenuPanel.altitudeSatelliteView = view
        satellites.add(view)
        // Without this link, tapping the altitude button only toggles its highlight and shows no
        // view.
        optionsMenuPanel.infoView.altitudeButton.satelliteView = view

        // Rotation
        view = activity.findViewById<RotationSatelliteView>(R.id.rotationSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.rotationSatelliteView = view
        satellites.add(view)
        optionsMenuPanel.infoView.rotationButton.satelliteView = view

        // Mission type
        view = activity.findViewById<MissionTypeSatelliteView>(R.id.missionTypeSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.missionTypeSatelliteView = view
        satellites.add(view)
        optionsMenuPanel.infoView.missionTypeButton.satelliteView = view
        // Of these views, only the mission type view gets commonInit. It runs after the view has
        // its panel, is stored on the panel and is linked to its button.
        view.commonInit()

        // Overlap
        view = activity.findViewById<OverlapSatelliteView>(R.id.overlapSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.overlapSatelliteView = view
        optionsMenuPanel.infoView.overlapButton.satelliteView = view
        satellites.add(view)

        // Max speed
        view = activity.findViewById<MaxSpeedSatelliteView>(R.id.maxSpeedSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.maxSpeedSatelliteView = view
        optionsMenuPanel.infoView.maxSpeedButton.satelliteView = view
        satellites.add(view)

        // Max Time
        view = activity.findViewById<MaxTimeSatelliteView>(R.id.maxTimeSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.maxTimeSatelliteView = view
        optionsMenuPanel.infoView.maxTimeButton.satelliteView = view
        satellites.add(view)

        // Ground offset
        view = activity.findViewById<GroundOffsetSatelliteView>(R.id.offsetSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.offsetSatelliteView = view
        optionsMenuPanel.infoView.groundOffsetButton.satelliteView = view
        satellites.add(view)

        // Number of passes
        view = activity.findViewById<NumberOfPassesSatelliteView>(R.id.numberOfPassesSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.numberOfPassesSatelliteView = view
        optionsMenuPanel.infoView.numberOfPassesButton.satelliteView = view
        satellites.add(view)

        // Safe altitude
        view = activity.findViewById<SafeAltitudeSatelliteView>(R.id.safeHeightSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.safeAltitudeSatelliteView = view
        optionsMenuPanel.infoView.safeAltitudeButton.satelliteView = view
        // The safe altitude view is loaded after its panel and button are set but before it joins
        // the list.
        view.load()
        satellites.add(view)

        // Sampling rate
        view = activity.findViewById<SamplingRateSatelliteView>(R.id.overlapRateSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.samplingRateSatelliteView = view
        optionsMenuPanel.infoView.samplingRateButton.satelliteView = view
        satellites.add(view)

        // The remaining six views are wired by helpers of the same shape. Their order only decides
        // the order in which hideSatellites walks the list.
        makeDistanceBetweenOrbitsSatelliteView()
        makeOrbitImagesSatelliteView()
        makeSurfaceDistanceSatelliteView()
        makeVerticalAltitudeRangeSatelliteView()
        makeVerticalOrientationSatelliteView()
        makeGimbalAngleSatelliteView()
    }

    /**
     * load runs right after the panel is set and the view is hidden, before the view is stored on
     * the panel or linked to its button.
     */
    private fun makeVerticalAltitudeRangeSatelliteView() {
        val activity = optionsMenuPanel.activity
        val view: VerticalAltitudeRangeSatelliteView = activity.findViewById(R.id.verticalAltitudeRangeSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        view.load()
        optionsMenuPanel.verticalAltitudeRangeSatelliteView = view
        optionsMenuPanel.infoView.verticalAltitudeRangeButton.satelliteView = view
        satellites.add(view)
    }

    /**
     * Same order as the vertical altitude range helper: load runs before the panel field and the
     * button link are set.
     */
    private fun makeSurfaceDistanceSatelliteView() {
        val activity = optionsMenuPanel.activity
        val view: SurfaceDistanceSatelliteView = activity.findViewById(R.id.surfaceDistanceSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        view.load()
        optionsMenuPanel.surfaceDistanceSatelliteView = view
        optionsMenuPanel.infoView.surfaceDistanceButton.satelliteView = view
        satellites.add(view)
    }

    /**
     * This helper calls no load.
     */
    private fun makeDistanceBetweenOrbitsSatelliteView() {
        val activity = optionsMenuPanel.activity
        val view: DistanceBetweenOrbitsSatelliteView = activity.findViewById(R.id.distanceBetweenOrbitsSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.distanceBetweenOrbitsSatelliteView = view
        optionsMenuPanel.infoView.distanceBetweenOrbitsButton.satelliteView = view
        satellites.add(view)
    }

    private fun makeOrbitImagesSatelliteView() {
        val activity = optionsMenuPanel.activity
        val view: OrbitImagesSatelliteView = activity.findViewById(R.id.orbitImagesSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.orbitImagesSatelliteView = view
        optionsMenuPanel.infoView.orbitImagesButton.satelliteView = view
        // Unlike the other helpers, load runs here after the panel field and the button link are
        // already set.
        view.load()
        satellites.add(view)
    }

    private fun makeVerticalOrientationSatelliteView() {
        val activity = optionsMenuPanel.activity
        val view: VerticalOrientationSatelliteView = activity.findViewById(R.id.verticalOrientationSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.verticalOrientationSatelliteView = view
        optionsMenuPanel.infoView.verticalOrientationButton.satelliteView = view
        satellites.add(view)
    }

    private fun makeGimbalAngleSatelliteView() {
        val activity = optionsMenuPanel.activity
        val view: GimbalAngleSatelliteView = activity.findViewById(R.id.gimbalAngleSatelliteView)
        view.panel = optionsMenuPanel
        view.visibility = View.GONE
        optionsMenuPanel.gimbalAngleSatelliteView = view
        optionsMenuPanel.infoView.gimbalAngleButton.satelliteView = view
        satellites.add(view)
    }

    //----------------------------------------------------------------------
    // Show and hide
    fun hideSatellites() {
        // Hide all of the satellites
        for (satellite in satellites) {
            // Hides each listed view whatever its current state; a view already gone is left as it
            // is.
            satellite.visibility = View.GONE
        }

        // Special case for the stop to image toggle
        optionsMenuPanel.activity.stopToImageToggleView.visibility = View.GONE

        // And for the active/connect toggle
        optionsMenuPanel.activity.activeConnectToggleView.visibility = View.GONE

        // Show the drone direction indicator if connected and the GPS is locked
        if (optionsMenuPanel.activity.drone.handler.status == MMEDroneHandlerStatus.CONNECTED_TO_AIRCRAFT && optionsMenuPanel.activity.drone.flightController?.state?.gpsIsLocked == true) {
            // This runs on every button press through onButtonPress. That handler then hides the
            // indicator again when it opens a satellite.
            optionsMenuPanel.directionIndicatorSatelliteView.visibility = View.VISIBLE
        } else {
            optionsMenuPanel.directionIndicatorSatelliteView.visibility = View.GONE
        }
    }

}
