/*
 * Shows one flight plane at a time as a vertical profile, picked from tabs numbered from 1.
 * newPlaneFlights stores the plane lists and rebuilds the tabs and a viewer-index lookup. For the
 * selected plane it then draws the red map line, the altitude labels and the vertical lines. A tab
 * tap sets currentPlane and reruns newPlaneFlights with the stored lists, and updateACLocation
 * uses the lookup to place or remove the aircraft dot. Upward swipes open the hosting panel, while
 * downward swipes and single taps close it.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMEPolygon
import com.pridevan.dronekitlibrary.stoptoimage.StopToImageLocation
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.launch
import kotlin.math.abs

class VerticalViewer(context: Context, attrs: AttributeSet) :
    InfoView(context, attrs), GestureControlDelegate, TabLayout.OnTabSelectedListener {
    /**
     * This and the next four gesture callbacks only call the GestureControlDelegate default
     * implementation.
     */
    override fun onDoubleTap() {
        super<GestureControlDelegate>.onDoubleTap()
    }

    override fun onLongTap() {
        super<GestureControlDelegate>.onLongTap()
    }

    override fun onSingleTapConfirmed() {
        super<GestureControlDelegate>.onSingleTapConfirmed()
    }

    override fun swipeLeftToRight() {
        super<GestureControlDelegate>.swipeLeftToRight()
    }

    override fun swipeRightToLeft() {
        super<GestureControlDelegate>.swipeRightToLeft()
    }

    override fun swipeBottomToTop() {
        // The open and close animations run as coroutines on the activity's lifecycleScope.
        panel.activity.lifecycleScope.launch {
            panel.animateOpen()
        }
    }

    override fun swipeTopToBottom() {
        panel.activity.lifecycleScope.launch{
            panel.animateClosed()
        }
    }

    override fun onSingleTap() {
        panel.activity.lifecycleScope.launch {
            panel.animateClosed()
        }
    }

    var verticalLinesContainer: VerticalLinesContainer
    var verticalLabelsContainer: VerticalLabelsContainer
    private var currentPlane = 0
    private var segmentedControl: TabLayout
    private var initializingSegControl = false //Prevent segcontrolview from changing during update.
    /**
     * Each entry is a (plane, point) pair, and its position in the list is the viewerIndex that
     * updateACLocation receives.
     */
    private var planeIndexInfo: MutableList<PlaneIndexInfo> = mutableListOf()
    /**
     * The last lists given to newPlaneFlights, kept so that a tab tap can redraw without new
     * input.
     */
    private var currentPlaneFlights: List<List<MMELocation>> = mutableListOf()
    private var currentSTIPerPlane: List<List<StopToImageLocation>> = mutableListOf()

    init {
        View.inflate(context, R.layout.viewer_vertical, this)
        verticalLinesContainer = findViewById(R.id.verticalLinesContainer)
        verticalLabelsContainer = findViewById(R.id.verticalLabelsContainer)
        segmentedControl = findViewById(R.id.segmentedControl)
        segmentedControl.addOnTabSelectedListener(this)
        LayoutInflater.from(context)
        // This view is passed in each role, so its own overrides receive the detected gestures.
        GestureControl().initialize(this, this, this)
    }

    fun newPlaneFlights(planeFlights: List<List<MMELocation>>, stisPerPlane: List<List<StopToImageLocation>>) {
        //CREATE AN ARRAY TO FIND WHICH VIEWER CHECKER MUST BE UPDATED...
        planeIndexInfo = mutableListOf()
        // Only plane 0 keeps its first point; every later plane starts at point 1. For plane sizes
        // 3, 4 and 2 this gives (0,0), (0,1), (0,2), (1,1), (1,2), (1,3), (2,1), which is seven
        // entries.
        planeFlights.forEachIndexed { i, planeFlight ->
            if (i % 2 == 0) {
                val start = if (i > 1) 1 else 0
                for (j in start until planeFlight.size) {
                    planeIndexInfo.add(PlaneIndexInfo(i, j))
                }
            } else {
                for (j in 1 until planeFlight.size) {
                    planeIndexInfo.add(PlaneIndexInfo(i, j))
                }
            }
        }

        //CLEAR SEGMENTED CONTROL
        segmentedControl.removeAllTabs()
        // addTab and select() can fire onTabSelected; this flag makes that callback return early
        // instead of recursing into this method.
        initializingSegControl = true
        planeFlights.forEachIndexed { iPlane, _ ->
            val tab = segmentedControl.newTab()
            tab.text = (iPlane + 1).toString()
            segmentedControl.addTab(tab)
        }

        //RESET THE CURRENT PLANE IF THERE ARE FEWER PLANES THAN BEFORE
        if (planeFlights.size < currentPlaneFlights.size) currentPlane = 0
        currentPlaneFlights = planeFlights
        currentSTIPerPlane = stisPerPlane
        segmentedControl.getTabAt(currentPlane)?.select() //Select the plane highlighted....
        initializingSegControl = false

        // Tabs and stored lists are already updated, but drawing stops when the selected plane is
        // missing or empty, so the [0] lookups below cannot fail.
        if (currentPlane >= planeFlights.size || planeFlights[currentPlane].isEmpty()) return

        //SHOW CURRENT PLANE ON MAP
        panel.activity.mmeMapView.getOverlayPresenter().makeRedLine(MMEPolygon(currentPlaneFlights[currentPlane]))

        //FIND THE FARTHEST DISTANCE FROM THE FIRST POINT IN PLANE
        val mostWestPointSoFar = planeFlights[currentPlane][0]
        // After the loop this holds the largest distance from the plane's first point to any of
        // its points.
        var farthestWestSoFar = -999999.0 //any big negative number works here because distances are never negative
        planeFlights[currentPlane].forEach { pt ->
            val relDistFromMostWestSoFarToCurrentPt =
                pt.distance(mostWestPointSoFar)
            if (relDistFromMostWestSoFarToCurrentPt > farthestWestSoFar) {
                farthestWestSoFar = relDistFromMostWestSoFarToCurrentPt
            }
        }

        //UPDATE DISPLAY WITH NEW PLANE
        val discreteAltitudes = findDiscreteAltitudesArray(planeFlights[currentPlane])
        verticalLabelsContainer.setLabelsForEachDiscreteAltitude(
            discreteAltitudes,
            panel.activity
        )
        // A plane with no matching stop-to-image list is drawn with an empty one.
        val stisForPlane = if (stisPerPlane.isEmpty() || currentPlane >= stisPerPlane.size) mutableListOf<StopToImageLocation>() else stisPerPlane[currentPlane]
        verticalLinesContainer.showCurrentPlane(
            currentPlane = currentPlane,
            planeFlights = planeFlights,
            mostWestPointAC = mostWestPointSoFar,
            relDistFromMostWestSoFarToCurrentPt = farthestWestSoFar,
            asl = discreteAltitudes,
            stis = stisForPlane
        )
    }

    /**
     * Altitudes within 0.01 of one already kept count as duplicates, and the first one seen is
     * kept. For 50.0, 50.005, 80.0 and 30.0 the result is [30.0, 50.0, 80.0], sorted ascending.
     */
    private fun findDiscreteAltitudesArray(planeFlight: List<MMELocation>): List<Double> {
        val discreteAltitudes: MutableList<Double> = mutableListOf()
        planeFlight.forEach { flightPt ->
            val alreadyIncluded = discreteAltitudes.indexOfFirst { discretePt ->
                abs(discretePt - flightPt.altitude) < 0.01
            } != -1
            if (!alreadyIncluded) discreteAltitudes += flightPt.altitude
        }
        discreteAltitudes.sort()
        return discreteAltitudes
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        //SEG CONTROL HAS BEEN TAPPED...
        if (initializingSegControl || tab == null) return
        currentPlane = tab.position
        newPlaneFlights(currentPlaneFlights, currentSTIPerPlane) //...and refresh the display.
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    fun updateACLocation(acLoc: MMELocation, viewerIndex: Int) {
        // viewerIndex must lie within planeIndexInfo, so a call after clear() or before any
        // newPlaneFlights throws. The dot is drawn only for points of the plane on display.
        if (planeIndexInfo[viewerIndex].viewPlaneIndex != currentPlane) {
            verticalLinesContainer.removeProgressDot()
        } else {
            verticalLinesContainer.makeProgressDot(acLoc)
        }
    }

    fun clear() {
        // Selection, lookup and tabs are reset; currentSTIPerPlane keeps its previous contents.
        currentPlane = 0
        planeIndexInfo = mutableListOf()
        currentPlaneFlights = mutableListOf()
        segmentedControl.removeAllTabs()
    }
}
