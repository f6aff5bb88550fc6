/*
 * Runs the terrain bottom panel, which opens and closes in response to taps and swipes. It
 * inflates its layout, finds the info and pull child views and gives each a back-reference to this
 * panel. Opening hides the pull handle and opens the terrain plot container. Closing removes the
 * elevation annotation from the map, shows the handle again and closes the plot.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.terrainpanel

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.pridevan.dronekitlibrary.mmedrone.missionoperation.MMEMissionExecutionerObserver
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.SidePanel

class TerrainPanel(context: Context, attrs: AttributeSet) : SidePanel(context, attrs), GestureControlDelegate, MMEMissionExecutionerObserver {
    lateinit var infoView: TerrainInfoView
    lateinit var pullView: TerrainPullView
    var originX: Float? = null
    var previouslyProfiling: Boolean = false
    override var observerName: String? = "TerrainPanel"
    var isPlanning: Boolean = true

    init {
        // The layout must be inflated before the lookups below, or findViewById cannot find the
        // child views.
        View.inflate(context, R.layout.panel_terrain, this)
        infoView = this.findViewById(R.id.terrainInfoView)
        pullView = this.findViewById(R.id.terrainPullView)
        // The children reach this panel through these references, so they are set in init before
        // any gesture can arrive.
        pullView.panel = this
        infoView.panel = this
        // This panel is passed in every role, so its own gestures reach the tap and swipe
        // overrides below.
        GestureControl().initialize(this, this, this)
        horizontalSlide = false
        changeDistance = 175f
    }

    override fun animateClosed() {
        super.animateClosed()
        activity.mmeMapView.annotationPresenter.removeElevationAnnotation()
        pullView.visibility = View.VISIBLE
        activity.terrainManager.plotContainer?.animateClosed()
    }

    override fun animateOpen() {
        super.animateOpen()
        pullView.visibility = View.GONE
        activity.terrainManager.plotContainer?.animateOpen()
    }

    /**
     * The work is posted to the UI thread so the views can change. The panel returns to the
     * planning frame, closes and becomes visible whether or not the mission completed.
     */
    override fun missionUpdateLanded(missionCompleted: Boolean) {
        activity.runOnUiThread {
            infoView.goToPlanningFrame()
            animateClosed()
            visibility = View.VISIBLE
        }
    }

    /**
     * Both taps and a left-to-right swipe close the panel. Only a right-to-left swipe opens it.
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

}
