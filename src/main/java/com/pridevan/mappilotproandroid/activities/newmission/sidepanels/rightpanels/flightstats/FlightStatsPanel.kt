/*
 * A slide-in side panel that shows live flight statistics: altitude above takeoff and above
 * ground, distance flown, speed, elapsed time against a limit, image count and motion blur. Setup
 * inflates the layout, links both child views back to this panel, attaches gesture handling and
 * closes the panel after a 250 ms delay. Observer callbacks from the drone, flight controller and
 * mission executioner each post their label update through activity.runOnUiThread. When a flight
 * starts, an ElevationManager and a tile dictionary are built, and later flight-controller states
 * use them to work out height above ground.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.rightpanels.flightstats

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.pridevan.dronekitlibrary.MMETimer
import com.pridevan.dronekitlibrary.mapsmadeeasy.GeoUtilities
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmedrone.MMEDroneObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerObserver
import com.pridevan.dronekitlibrary.mmedrone.components.flightcontroller.MMEFlightControllerState
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.dronekitlibrary.terrainaware.ElevationManager
import com.pridevan.dronekitlibrary.terrainaware.arcsec.MMEArcSecTile
import com.pridevan.dronekitlibrary.terrainaware.arcsecoperations.ArcSecDictionaryManager
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

/**
 * Serves as its own gesture delegate and as an observer of mission progress, flight-controller
 * state and drone smear, identified to its sources by observerName.
 */
class FlightStatsPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate, MMEMissionExecutionerObserver, MMEFlightControllerObserver, MMEDroneObserver {
    lateinit var infoView: FlightStatsInfoView
    lateinit var pullView: FlightStatsPullView
    /**
     * Stays null until flightStarted finds a terrain data source; while null, the ground-height
     * part of the altitude label shows "--".
     */
    var elevationManager: ElevationManager? = null
    /**
     * Starts empty and is replaced whenever the getArcSecDictionary callback delivers tiles, so
     * lookups before that run against the previous or empty map.
     */
    var imageDict: Map <String, MMEArcSecTile> = mutableMapOf()

    /**
     * Held in minutes: getFlightTimeLimitStr multiplies it by 60 and compares it with
     * flightTimeInMin.
     */
    var flightTimeLimit = 0.0

    init {
        inflate(context, R.layout.panel_stats_flight, this)

        infoView = findViewById(R.id.flightStatsInfoView)
        pullView = findViewById(R.id.flightStatsPullView)

        pullView.panel = this
        infoView.panel = this

        GestureControl().initialize(this, this, this)
        // animateInitialShowing also uses this value as the panel's starting translationX.
        changeDistance = 175f
        MMETimer().startDelay(250, {animateClosed()})
    }

    override fun animateClosed() {
        super.animateClosed()
        // The pull view is visible only while the panel is closed; animateOpen sets it to GONE.
        pullView.visibility = VISIBLE
    }

    fun animateInitialShowing() {
        this.visibility = View.VISIBLE
        // Places the panel at the changeDistance offset before animating closed.
        translationX = changeDistance
        animateClosed()
    }

    override fun animateOpen() {
        super.animateOpen()
        pullView.visibility = View.GONE
    }

    override fun drone(smear: Double) {
        activity.runOnUiThread {
            var color = Color.WHITE
            // Thresholds are strict: with a ground resolution of 2 cm/px, a smear of 5 shows red,
            // 3 shows yellow and exactly 2 stays white.
            if (smear > 2*activity.missionPlanner.groundResolutionCmPx) {
                color = Color.RED
            } else if (smear > activity.missionPlanner.groundResolutionCmPx) {
                color = Color.YELLOW
            }
            updateMotionBlur(smear, color)
        }
    }

    override fun flightControllerDistanceTravelled(distanceTravelled: Double) {
        activity.runOnUiThread {
            updateFlightDistanceLabel(distanceTravelled)
        }
    }

    override fun flightControllerElapsedSeconds(elapsedFlightSeconds: Long) {
        activity.runOnUiThread {
            updateElapsedFlightLabel(elapsedFlightSeconds.toInt())
        }
    }

    override fun flightControllerState(state: MMEFlightControllerState) {
        activity.runOnUiThread {
            updateFlightSpeedLabel(state.airSpeed)
            // With no aircraft location the altitude label is not updated for this state at all.
            val acLoc = state.acLocation
            if (acLoc != null) {
                elevationManager?.let { elevationManager ->
                    val acElev = elevationManager.findElevationAtLoc(acLoc, imageDict) {  }

                    // -888.0 marks an unknown elevation
                    if (acElev != -888.0) {
                        val flightController = activity.drone.flightController
                        if (flightController != null) {
                            // Height above ground is ATL minus the terrain rise since takeoff:
                            // with ATL 100, takeoff elevation 50 and terrain 70 at the aircraft,
                            // agl = 100 - (70 - 50) = 80.
                            val agl = state.ATL - (acElev - flightController.takeOffElev)
                            updateFlightATLLabel(state.ATL, agl)
                        } else {
                            updateFlightATLLabel(state.ATL, -888.0)
                        }
                    } else {
                        updateFlightATLLabel(state.ATL, -888.0)
                    }
                }
                // The let block above is skipped when no manager exists, so this branch still
                // writes the altitude part of the label.
                if (elevationManager == null) {
                    updateFlightATLLabel(state.ATL, -888.0)
                }
            }
        }
    }

    override fun flightStarted(error: MMEError?) {
        activity.runOnUiThread {
            infoView.flightTimeLabel.text = "-"

            val elevationDataSource = activity.accountManager.application.terrainDataSourceManager.dataSource
            if (elevationDataSource != null) {
                elevationManager = ElevationManager(activity.accountManager.application, elevationDataSource)
                // The tile request covers the survey corners plus the home location when one is
                // found.
                var surveyEdges = activity.missionPlanner.surveyCornerLocations.toMutableList()
                activity.findHomeLocation()?.let{ surveyEdges.add(it)}
                ArcSecDictionaryManager(null, activity.accountManager, elevationDataSource).getArcSecDictionary(surveyEdges, elevationDataSource) { imageDict, _ -> this.imageDict = imageDict}
            }

            // Opens only for an error-free start and only if the panel is not already open.
            if (!isOpen && error == null) {
                animateOpen()
            }
        }
    }


    override var observerName: String? = "FlightStatsPanel"

    /**
     * The shutter event count is shown as the image count.
     */
    override fun missionUpdate(shutterEvents: Int) {
        activity.runOnUiThread {
            updateImageCountLabel(shutterEvents, 0.0)
        }
    }

    /**
     * Closes on landing whether or not the mission was completed.
     */
    override fun missionUpdateLanded(missionCompleted: Boolean) {
        activity.runOnUiThread {
            if (isOpen) {
                animateClosed()
            }
        }
    }

    /**
     * Every gesture closes the panel except a right-to-left swipe, which opens it.
     */
    override fun onLongTap() {
        animateClosed()
    }

    override fun onSingleTap() {
        animateClosed()
    }

    override fun swipeLeftToRight() {
        animateClosed()
    }

    override fun swipeRightToLeft() {
        animateOpen()
    }

    // UPDATING STATS
    fun updateFlightATLLabel(altitude: Double, agl: Double) {
        // The -888.0 marker sent by flightControllerState is shown as "--" in place of the ground
        // height.
        if (agl == -888.0) {
            if (activity.isMetric) {
                infoView.altitudeATLLabel.text = String.format("%.1f/-- m", altitude)
            } else {
                infoView.altitudeATLLabel.text = String.format("%.1f/-- ft", GeoUtilities.feetFrom(altitude))
            }
        } else {
            if (activity.isMetric) {
                infoView.altitudeATLLabel.text = String.format("%.1f/%.1f m", altitude, agl)
            } else {
                infoView.altitudeATLLabel.text = String.format("%.1f/%.1f ft", GeoUtilities.feetFrom(altitude), GeoUtilities.feetFrom(agl))
            }
        }
    }

    fun updateFlightDistanceLabel(distance: Double) {
        if (activity.isMetric) {
            // Distance arrives in meters, so 1500 shows as "1.5 km".
            infoView.distanceFlownLabel.text = String.format("%.1f km", (distance / 1000))
        } else {
            infoView.distanceFlownLabel.text = String.format("%.1f mi", GeoUtilities.mileFromMeter(distance))
        }
    }

    fun updateFlightSpeedLabel(speed: Double) {
        if (activity.isMetric) {
            infoView.speedLabel.text = String.format("%.1f m/s", speed)
        } else {
            infoView.speedLabel.text = String.format("%.1f mph", GeoUtilities.mphFrom(speed))
        }
    }

    /**
     * Stores the limit for later elapsed-time updates and shows "-" as the elapsed part until the
     * first tick arrives.
     */
    fun updateFlightTimeLimitLabel(flightTimeLimit: Double) {
        this.flightTimeLimit = flightTimeLimit
        val flightLimitStr = getFlightTimeLimitStr()
        infoView.flightTimeLabel.text = "-/$flightLimitStr"
    }

    private fun getFlightTimeLimitStr(): String {
        // A limit within 0.9 minutes of the drone's flight time shows as "None": with
        // flightTimeInMin 30, a limit of 29.5 exceeds 29.1.
        if (flightTimeLimit > activity.drone.flightTimeInMin - 0.9) {
            return "None"
        } else {
            // Converts minutes to m:ss and pads the seconds only, so 12.5 gives 750 s as "12:30"
            // and 12.1 gives 726 s as "12:06".
            val totalFlightSeconds = (flightTimeLimit * 60).toInt()
            val seconds = totalFlightSeconds % 60
            return if (seconds < 10) {
                String.format("${totalFlightSeconds / 60}:0$seconds")
            } else {
                String.format("${totalFlightSeconds / 60}:$seconds")
            }
        }
    }

    fun updateImageCountLabel(imageCount: Int, storage: Double) {
        infoView.imageCountLabel.text = imageCount.toString()
    }

    /**
     * Pads both minutes and seconds to two digits below ten: 65 s gives "01:05 / limit" and 605 s
     * gives "10:05 / limit".
     */
    private fun updateElapsedFlightLabel(seconds: Int) {
        if (seconds % 60 < 10) {
            if (seconds / 60 < 10) {
                infoView.flightTimeLabel.text = String.format("0${seconds / 60}:0${(seconds.toDouble() % 60).toInt()}" + " / " + getFlightTimeLimitStr())
            } else {
                infoView.flightTimeLabel.text = String.format("${seconds / 60}:0${(seconds.toDouble() % 60).toInt()}" + " / " + getFlightTimeLimitStr())
            }
        } else {
            if (seconds / 60 < 10) {
                infoView.flightTimeLabel.text = String.format("0${seconds / 60}:${(seconds.toDouble() % 60).toInt()}" + " / " + getFlightTimeLimitStr())
            } else {
                infoView.flightTimeLabel.text = String.format("${seconds / 60}:${(seconds.toDouble() % 60).toInt()}" + " / " + getFlightTimeLimitStr())
            }
        }
    }

    private fun updateMotionBlur(groundSmear: Double, color: Int) {
        infoView.motionBlurLabel.setTextColor(color)
        // Third-party cameras always show "-" in white, overriding the color chosen by the drone
        // callback.
        if (!activity.drone.camera.isThirdParty) {
            if (activity.isMetric) {
                infoView.motionBlurLabel.text = String.format("%.1f cm", groundSmear)
            } else {
                infoView.motionBlurLabel.text = String.format("%.1f in", GeoUtilities.inchFrom(groundSmear))
            }
        } else {
            infoView.motionBlurLabel.text = "-"
            infoView.motionBlurLabel.setTextColor(Color.WHITE)
        }
    }
}
