/*
 * Orbit panel info view that inflates its layout, holds the plane lines and labels containers, and
 * turns gestures into panel moves. An upward swipe opens the inherited panel, a downward swipe or
 * single tap closes it, and the remaining gestures fall back to the delegate's defaults. The
 * gimbal angles button hands control to the activity's gimbal angles view. Aircraft location
 * updates are drawn as progress dots on the lines container.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer.PlaneLabelsContainer
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.orbitviewerpanel.orbitviewer.PlaneLinesContainer

import kotlinx.coroutines.launch

class OrbitInfoView(context: Context, attrs: AttributeSet) : InfoView(context, attrs),
    GestureControlDelegate {


    val planeLinesContainer: PlaneLinesContainer
    val planeLabelsContainer: PlaneLabelsContainer
    val gimbalAnglesButton : TextView
    /**
     * Must be assigned before any click or gesture reaches this view, since every handler here
     * reads it and an unset lateinit throws.
     */
    lateinit var newMissionActivity: NewMissionActivity
    init {
        inflate(context, R.layout.view_info_orbit, this)

        planeLinesContainer = findViewById<PlaneLinesContainer>(R.id.planeLinesContainer)
        planeLabelsContainer = findViewById<PlaneLabelsContainer>(R.id.planeLabelsContainer)
        gimbalAnglesButton = findViewById<TextView>(R.id.gimbalAnglesButton)
        gimbalAnglesButton.setOnClickListener {
            newMissionActivity.gimbalAnglesView.visibility = View.VISIBLE
            // launch returns at once, so the satellites are hidden at the next step before these
            // closes finish; inside the coroutine the options menu closes first, then the orbit
            // panel.
            newMissionActivity.lifecycleScope.launch {
            newMissionActivity.optionsMenuPanel.animateClosed()
            newMissionActivity.orbitPanel.animateClosed()
            }
            newMissionActivity.optionsMenuPanel.satellitePresenter.hideSatellites()
        }

        LayoutInflater.from(getContext())

        GestureControl().initialize(this, this, this)

    }

    /**
     * This and the next four handlers only defer to the delegate's default behaviour.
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
        // Panel animations run in the activity's lifecycle scope, so they are cancelled if that
        // scope ends.
        newMissionActivity.lifecycleScope.launch {
            panel.animateOpen()
        }

    }

    override fun swipeTopToBottom() {
        newMissionActivity.lifecycleScope.launch {

            panel.animateClosed()
        }
    }

    override fun onSingleTap() {
        newMissionActivity.lifecycleScope.launch {
            panel.animateClosed()
        }
    }


    fun updateACLocation(acLoc: MMELocation, index: Int) {
        planeLinesContainer.makeProgressDot (acLoc)
    }

}
