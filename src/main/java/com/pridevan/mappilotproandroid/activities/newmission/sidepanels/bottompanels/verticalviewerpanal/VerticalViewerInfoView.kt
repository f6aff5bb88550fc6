/*
 * Shows a VerticalViewer inside an info panel by inflating its layout and handling gestures
 * itself. Aircraft location and heading updates go straight to the viewer. A single tap or a
 * downward swipe closes the owning panel, and an upward swipe opens it. Each animation runs as a
 * coroutine in the lifecycle scope of the panel's activity, so it is cancelled when that activity
 * is destroyed.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.lifecycle.lifecycleScope

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.mappilotproandroid.R
import com.pridevan.mappilotproandroid.activities.newmission.NewMissionActivity
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControl
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.GestureControlDelegate
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.InfoView
import com.pridevan.mappilotproandroid.activities.newmission.sidepanels.bottompanels.verticalviewerpanal.verticalviewer.VerticalViewer

import kotlinx.coroutines.launch

class VerticalViewerInfoView(context: Context, attrs: AttributeSet) : InfoView(context, attrs),
    GestureControlDelegate {

    /**
     * Must be assigned before it is read, otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var newMissionActivity: NewMissionActivity
    val verticalViewer: VerticalViewer

    init {
        inflate(context, R.layout.view_info_vertical, this)
        // This lookup must come after inflate, because the viewer exists only once the layout is
        // attached to this view.
        verticalViewer = findViewById(R.id.verticalViewer)
        LayoutInflater.from(context)

        val mGestureControl = GestureControl()
        mGestureControl.initialize(this, this, this)
    }

    override fun onSingleTap() {
        panel.activity.lifecycleScope.launch {
            panel.animateClosed()
        }
    }

    /**
     * Receive updates regarding the current location of the aircraft
     */
    fun updateACLocation(acLoc: MMELocation, acHeading: Int) {
        // The location and heading are passed on unchanged, with no filtering or conversion here.
        verticalViewer.updateACLocation(acLoc, acHeading)
    }

    //------------------------------------------------------------------------------------
    //------------------------------- Gesture Controls -----------------------------------

    override fun swipeTopToBottom() {
        panel.activity.lifecycleScope.launch {
            panel.animateClosed()
        }
    }

    override fun swipeBottomToTop() {
        panel.activity.lifecycleScope.launch {
            panel.animateOpen()
        }
    }
}
